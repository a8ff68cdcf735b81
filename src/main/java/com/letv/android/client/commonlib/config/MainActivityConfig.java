/*
 * Configures the intent that brings the main screen to the front and tells it which jump to make.
 * Every builder sets its own extras and then goes through jump, which writes "LaunchMode" and
 * "fromPush". A nonzero mode always forces fromPush to true, so the main screen sees any real jump
 * as coming from a push. Builders return this for chaining.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Starts (or brings back) the main screen, optionally with a jump the main screen handles: the
 * "fromPush" extra with a "LaunchMode" (33 a feed channel, 34 a video, 36 the task tab, 37 the
 * earn tab, 21 a web page). Jumps the main screen does not know just open it.
 */
public class MainActivityConfig extends LeIntentConfig {

    /**
     * Zero means no jump, and it is the only mode that lets jump's fromPush argument through
     * unchanged.
     */
    private static final int LAUNCH_MODE_NONE = 0;
    private static final int LAUNCH_MODE_WEB = 21;
    private static final int LAUNCH_MODE_FEED_CHANNEL = 33;
    private static final int LAUNCH_MODE_FEED_VIDEO = 34;
    private static final int LAUNCH_MODE_TASK = 36;
    private static final int LAUNCH_MODE_MAKE_MONEY = 37;

    public MainActivityConfig(Context context) {
        super(context);
        // With both flags, Android finishes the activities above an existing main screen and
        // delivers the intent to it through onNewIntent instead of creating a second instance.
        getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    private MainActivityConfig jump(int launchMode, boolean fromPush) {
        Intent intent = getIntent();
        // Example: createForTaskNavigation(false) gives LaunchMode 36 and fromPush true, while
        // createForHuyaTab gives LaunchMode 0 and fromPush false.
        intent.putExtra("fromPush", fromPush || launchMode != LAUNCH_MODE_NONE);
        intent.putExtra("LaunchMode", launchMode);
        return this;
    }

    public MainActivityConfig createForPush() {
        return jump(LAUNCH_MODE_NONE, true);
    }

    /**
     * The feed: a channel when channelId is given, otherwise the video vid.
     *
     * @param position where the feed was asked from (statistics)
     */
    public MainActivityConfig createForHotFeed(int position, String channelId, long vid) {
        Intent intent = getIntent();
        intent.putExtra("position", position);
        intent.putExtra("vid", vid);
        // Position and vid are always put, and a non-empty channelId wins over vid. For example,
        // channelId "" with vid 42 gives playId "42" and LaunchMode 34, while null with 0 gives
        // LaunchMode 0 but still fromPush true.
        if (channelId != null && channelId.length() > 0) {
            intent.putExtra("channelId", channelId);
            return jump(LAUNCH_MODE_FEED_CHANNEL, true);
        }
        if (vid > 0) {
            intent.putExtra("playId", String.valueOf(vid));
            return jump(LAUNCH_MODE_FEED_VIDEO, true);
        }
        return jump(LAUNCH_MODE_NONE, true);
    }

    public MainActivityConfig createForHot(String channel, boolean fromPush) {
        getIntent().putExtra("channelId", channel);
        // channelId is put even when it is null or empty; only a non-empty one selects mode 33.
        return jump(channel != null && channel.length() > 0 ? LAUNCH_MODE_FEED_CHANNEL : LAUNCH_MODE_NONE, fromPush);
    }

    public MainActivityConfig createForPlay(long cid, long vid, boolean fromPush) {
        Intent intent = getIntent();
        intent.putExtra("cid", cid);
        intent.putExtra("playId", String.valueOf(vid));
        // Mode 34 is nonzero, so fromPush ends up true whatever value is passed.
        return jump(LAUNCH_MODE_FEED_VIDEO, fromPush);
    }

    public MainActivityConfig createForWebView(String url, boolean fromPush) {
        getIntent().putExtra("url", url);
        return jump(LAUNCH_MODE_WEB, fromPush);
    }

    public MainActivityConfig createForTaskNavigation(boolean fromPush) {
        return jump(LAUNCH_MODE_TASK, fromPush);
    }

    public MainActivityConfig createForMakeMoneyNavigation(boolean fromPush) {
        return jump(LAUNCH_MODE_MAKE_MONEY, fromPush);
    }

    public MainActivityConfig createForTopicPlay(long topicId, boolean fromPush) {
        getIntent().putExtra("topicId", topicId);
        // The topic, live, live channel and cashier builders use mode 0, so fromPush keeps the
        // passed value and only their own extras tell these jumps apart.
        return jump(LAUNCH_MODE_NONE, fromPush);
    }

    public MainActivityConfig createForLive(String liveId) {
        getIntent().putExtra("liveId", liveId);
        // Unlike the other live builders, this one always marks the jump as coming from a push.
        return jump(LAUNCH_MODE_NONE, true);
    }

    public MainActivityConfig createForLivePlay(String liveId, boolean checkWatch, boolean fromPush) {
        Intent intent = getIntent();
        intent.putExtra("liveId", liveId);
        intent.putExtra("checkWatch", checkWatch);
        return jump(LAUNCH_MODE_NONE, fromPush);
    }

    public MainActivityConfig createForLiveChannel(String pid, String liveId, boolean checkWatch, boolean fromPush) {
        Intent intent = getIntent();
        intent.putExtra("pid", pid);
        intent.putExtra("liveId", liveId);
        intent.putExtra("checkWatch", checkWatch);
        return jump(LAUNCH_MODE_NONE, fromPush);
    }

    public MainActivityConfig createForJumpSportGame(String url, boolean fromPush) {
        // A sports game link is opened as a plain web jump with mode 21, so fromPush is true.
        return createForWebView(url, fromPush);
    }

    public MainActivityConfig createForJumpShortVideo(String id, boolean fromPush) {
        Intent intent = getIntent();
        // A null or empty id falls back to mode 0, and no playId is put.
        if (id != null && id.length() > 0) {
            intent.putExtra("playId", id);
            return jump(LAUNCH_MODE_FEED_VIDEO, fromPush);
        }
        return jump(LAUNCH_MODE_NONE, fromPush);
    }

    public MainActivityConfig createForJumpCashier(String cashierId, boolean fromPush) {
        getIntent().putExtra("cashierId", cashierId);
        return jump(LAUNCH_MODE_NONE, fromPush);
    }

    public MainActivityConfig createForHuyaTab(String tab) {
        getIntent().putExtra("tab", tab);
        // Both tab builders pass fromPush false with mode 0, so the intent marks neither a push
        // nor a jump.
        return jump(LAUNCH_MODE_NONE, false);
    }

    public MainActivityConfig createForShanYinTab() {
        return jump(LAUNCH_MODE_NONE, false);
    }
}
