/*
 * Builds the Intent that opens the live-playback screen, using the Intent inherited from
 * LeIntentConfig. Each launch method writes a mode value under INTENT_KEY_MODE and then the extras
 * for that mode, and returns this so calls can be chained. MODE_LIVE carries a live id,
 * MODE_LIVE_STREAM carries a stream code and URL, and MODE_LUNBO_WEISHI carries a channel id and
 * page index. The one-argument live launchers all delegate to the four-argument launchLive.
 * BookLiveProgram is a separate plain holder for a program the user books.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

public class LiveConfig extends LeIntentConfig {

    /**
     * Values written under INTENT_KEY_MODE; the receiver must branch on them to know which of the
     * other extras are present.
     */
    public static final int MODE_LIVE = 0;
    public static final int MODE_LIVE_STREAM = 1;
    public static final int MODE_LUNBO_WEISHI = 2;
    public static final int LIVE_TYPE_TELECAST_PLAY = 2;

    public LiveConfig(Context context) {
        super(context);
    }

    /***
     * 登录直播页面
     * 自动填充直播id
     * @param liveId 直播id
     */
    public LiveConfig launchLive(String liveId) {
        // Defaults: half screen and full screen both allowed, ads allowed, no live status.
        return launchLive(liveId, false, true, null);
    }

    /***
     * 首页跳转直播
     * 首页固定pageIndex
     * @param liveId 直播id
     */
    public LiveConfig homeLaunchLive(String liveId) {
        // The page index is written before delegating, and launchLive never writes
        // INTENT_KEY_PAGEINDEX, so the 0 stays on the Intent.
        getIntent().putExtra(INTENT_KEY_PAGEINDEX, 0);
        return launchLive(liveId, false, true, null);
    }

    /***
     * 登录直播页面
     * 自动填充直播id
     * @param liveId
     * @param onlyFull (true:只显示全屏，false:半屏和全屏都显示)
     */
    public LiveConfig launchLive(String liveId, boolean onlyFull, boolean canPlayAd, String live_status) {
        // Writes all five extras on every call, including a null live_status from the short
        // overloads, so any earlier values under these keys are replaced.
        Intent intent = getIntent();
        intent.putExtra(INTENT_KEY_MODE, MODE_LIVE);
        intent.putExtra(INTENT_KEY_LIVEID, liveId);
        intent.putExtra(INTENT_KEY_ONLY_FULL, onlyFull);
        intent.putExtra(INTENT_KEY_CAN_PLAY_AD, canPlayAd);
        intent.putExtra(INTENT_KEY_LIVE_STATUS, live_status);
        return this;
    }

    /***
     * 登录直播页面
     * 自动填充直播id
     * @param liveId
     */
    public LiveConfig launchLiveFull(String liveId) {
        // Same as launchLive(liveId) except onlyFull is true, so only the full-screen player is
        // shown.
        return launchLive(liveId, true, true, null);
    }

    /***
     * 登录直播页面(使用互动直播的streamcode播放)
     * @param streamCode streamCode
     */
    public LiveConfig launchLiveWithStream(String streamCode, String streamUrl) {
        // Stream mode always forces full screen only and allows ads; no live id is written, so the
        // receiver must read the stream code and URL instead.
        Intent intent = getIntent();
        intent.putExtra(INTENT_KEY_MODE, MODE_LIVE_STREAM);
        intent.putExtra(INTENT_KEY_STREAMCODE, streamCode);
        intent.putExtra(INTENT_KEY_STREAMURL, streamUrl);
        intent.putExtra(INTENT_KEY_ONLY_FULL, true);
        intent.putExtra(INTENT_KEY_CAN_PLAY_AD, true);
        return this;

    }

    /**
     * 
     * 直播轮播微视
     * @param channelId
     * @param pageIndex
     */
    public LiveConfig launchLunboWeishi(String channelId, int pageIndex) {
        // Unlike the live modes, this mode writes no onlyFull extra; the caller chooses the page
        // index.
        Intent intent = getIntent();
        intent.putExtra(INTENT_KEY_MODE, MODE_LUNBO_WEISHI);
        intent.putExtra(INTENT_KEY_CHANNELID, channelId);
        intent.putExtra(INTENT_KEY_CAN_PLAY_AD, true);
        intent.putExtra(INTENT_KEY_PAGEINDEX, pageIndex);
        return this;

    }

    /**
     * Extra keys shared by these builders and whatever reads the Intent; renaming a string breaks
     * that reader.
     */
    public static final String INTENT_KEY_MODE        = "mode";
    public static final String INTENT_KEY_CHANNELID   = "channelid";
    public static final String INTENT_KEY_LIVEID      = "liveid";
    public static final String INTENT_KEY_STREAMCODE  = "stream_code";
    public static final String INTENT_KEY_STREAMURL   = "stream_url";
    public static final String INTENT_KEY_ONLY_FULL   = "onlyfull";
    public static final String INTENT_KEY_CAN_PLAY_AD = "canplayad";
    public static final String INTENT_KEY_LIVE_STATUS = "live_status";
    public static final String INTENT_KEY_PAGEINDEX   = "pageIndex";

    /**
     * 预订直播节目的实体
     * 
     */
    public static class BookLiveProgram {

        /**
         * The short constructor leaves id null and launchMode 0, and neither constructor sets
         * end_time, so callers assign it directly.
         */
        public String  programName;
        public String  channelName;
        public String  code;
        public String  play_time;
        public String  end_time;
        public String  id;
        public Context context;
        public int     launchMode;
        /**
         * Use this form when no program id or launch mode is known.
         */
        public BookLiveProgram(Context context, String programName, String channelName, String code, String play_time) {
            this.context = context;
            this.programName = programName;
            this.channelName = channelName;
            this.code = code;
            this.play_time = play_time;
        }
        public BookLiveProgram(Context context, String programName, String channelName, String code, String play_time,
                               String id, int launchMode) {
            this.context = context;
            this.programName = programName;
            this.channelName = channelName;
            this.code = code;
            this.play_time = play_time;
            this.id = id;
            this.launchMode = launchMode;
        }

    }

}
