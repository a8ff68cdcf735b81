/*
 * Loads a new stream in a second player while the foreground player keeps playing, then hands over
 * once the two positions line up. startPlayNet starts it SEEK_OFFSET ahead of the foreground
 * position, net of the front ad. When playback begins, onPlayed pauses it and picks a case. It
 * seeks past a combined mid ad, waits out a separate ad, or switches at once if the foreground has
 * stalled or is within WAIT_PERIOD. Otherwise it re-seeks ahead while retries remain, or polls
 * through mHandler until the foreground catches up or 3000 ms pass. That check runs at first frame
 * when supported (not 4D or Dolby), otherwise on the playing state. Errors and retries report a
 * stream change error to the fragment.
 */
package com.letv.android.client.album.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.ad.AdState;
import com.letv.android.client.album.flow.listener.LoadLayoutFragmentListener;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.LogInfo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 后台视频播放器，用于切换码流时在后台加载新码流，追上前台进度后再切换
 */
public class BackgroundVideoView extends AlbumVideoView {

    private static final String TAG = "BackgroundVideoView";
    /**
     * Used both as the polling interval in ms and as the gap small enough to switch at once.
     */
    private static final int WAIT_PERIOD = 30;
    /**
     * Starting ahead of the foreground gives this player time to buffer before the foreground
     * reaches that point.
     */
    private static final int SEEK_OFFSET = 3000;
    private static final int MSG_WAIT = 1;
    private static final int MAX_RETRY_COUNT = 3;//背景播放器重试的次数
    /**
     * Starts at 1, so with MAX_RETRY_COUNT 3 at most two forward re-seeks happen.
     */
    private int mCurrRetry = 1;
    /**
     * Background position the handler waits for the foreground to reach; 0 means no wait is set.
     */
    private long mBackgroundTime;
    private int mWaitedTotalTime;
    /**
     * The caller's requested start, kept for the restart in onResume and used as a lower bound in
     * onPlayed.
     */
    private long mDefaultSeek;
    private boolean mHasFirstPlay;

    public BackgroundVideoView(AlbumPlayer player) {
        super(player);
        mIsBackground = true;
    }

    @Override
    public boolean startPlayNet(String uri, long startTime, boolean useTransportplayer, boolean loadHdsKey) {
        mDefaultSeek = startTime;
        // The requested start is replaced; e.g. a foreground at 60000 ms gives a start of 63000
        // ms.
        startTime = getForegroundTime() + SEEK_OFFSET;
        mHasFirstPlay = false;
        mWaitedTotalTime = 0;
        return super.startPlayNet(uri, startTime, useTransportplayer, loadHdsKey);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
    }

    @Override
    protected void onStateChangeToPlaying(AlbumPlayFlow flow, LoadLayoutFragmentListener listener) {
        // With first-frame support, switching waits for onFirstPlay unless the first frame has
        // already arrived.
        if (mHasFirstPlay || !hasFirstPlayFunc()) {
            onPlayed(flow);
        }
    }

    @Override
    protected void onStateChangeToError(AlbumPlayFlow flow, LoadLayoutFragmentListener listener) {
        mPlayFragment.onChangeStreamError();
    }

    @Override
    protected void onStateChangeToStopPlayBack(AlbumPlayFlow flow, LoadLayoutFragmentListener listener) {
        // Detaches itself from the fragment once playback stops.
        mPlayFragment.mBackgroundVideoView = null;
    }

    @Override
    protected void retryStream(AlbumPlayFlow flow, int error, int extra) {
        mPlayFragment.onChangeStreamError();
    }

    //支持首帧回调时，首帧播放后再做切换处理
    @Override
    protected void onFirstPlay() {
        mHasFirstPlay = true;
        if (hasFirstPlayFunc()) {
            onPlayed(mPlayer.getFlow());
        }
    }

    @Override
    public void onResume() {
        // Restarts the whole load. startPlayNet then replaces the saved seek with the current
        // foreground position plus the offset.
        if (mPlayUri != null) {
            startPlayNet(mPlayUri.toString(), mDefaultSeek, true, true);
        }
    }

    private int getForegroundTime() {
        int currForegroundTime = 0;
        if (mPlayer.getFlow() != null && mPlayFragment.mForegroundVideoView != null && mPlayFragment.mForegroundVideoView.mVideoView != null) {
            //前台播放时间需减去贴片广告时长，小于0时取0
            currForegroundTime = (int) Math.max(0, (int) mPlayFragment.mForegroundVideoView.getCurrentPosition() - AdState.getInstance().frontAdDuration);
            //前台时间为0时，使用离开时的位置
            if (currForegroundTime == 0) {
                currForegroundTime = mPlayFragment.mForegroundVideoView.mPositionWhenLeave;
                LogInfo.log(TAG, "currForegroundTime为0，设置成离开时的position：" + currForegroundTime);
            }
        }
        return currForegroundTime;
    }

    private void onPlayed(AlbumPlayFlow flow) {
        // Pausing fixes the background position while the two positions are compared and the
        // switch is decided.
        mVideoView.pause();
        int currForegroundTime = getForegroundTime();
        int backgroundTime = mVideoView.getCurrentPosition();
        LogInfo.log(TAG, "currForegroundTime:" + currForegroundTime + ";backgroundTime:" + backgroundTime);
        //当前正在播放中插广告时
        if (flow.mAdStrategy != null && flow.mAdStrategy.isPlayingCombineMidAd()) {
            AdState mAdState = AdState.getInstance();
            // Lands after the front ad, the mid section and the time already spent in the mid ad.
            mVideoView.seekTo((int) (mAdState.frontAdDuration + mAdState.midDuration + mAdState.midAdPlayTime));
            return;
        } else if (flow.mAdStrategy != null && flow.mAdStrategy.isPlayingSeparateAd()) {
            //当前正在播放插片广告时
            return;
        } else if (mPlayFragment.mForegroundVideoView != null && !mPlayFragment.mForegroundVideoView.isPlaying()) {
            //当前前台播放器不在播放状态时，直接切换
            LogInfo.log(TAG, "切换码流，前台播放器不是播放状态，直接切换(卡顿)");
            mVideoView.seekTo(currForegroundTime);
            onChangeStreamSuccess();
        } else if (Math.abs(currForegroundTime - backgroundTime) < WAIT_PERIOD) {
            LogInfo.log(TAG, "切换码流，误差在30ms以内，可以直接切换");
            onChangeStreamSuccess();
        } else if (mCurrRetry < MAX_RETRY_COUNT && currForegroundTime >= mDefaultSeek) {
            //前台时间超过后台时间时追加SEEK_OFFSET再seek，否则等待前台追上后台
            if (currForegroundTime > backgroundTime) {
                // E.g. foreground 64000 past background 63000 seeks to 67000 and counts one retry.
                currForegroundTime += SEEK_OFFSET;
                LogInfo.log(TAG, "切换码流，当前播放时间大于后台播放器时间，需要再追加seek:" + currForegroundTime);
                mCurrRetry++;
                mVideoView.seekTo(currForegroundTime);
                mVideoView.start();
            } else {
                LogInfo.log(TAG, "切换码流，当前播放时间小于后台播放器时间，等待");
                // Clears any earlier wait before starting a new one from this background position.
                cancelTime();
                mBackgroundTime = backgroundTime;
                mHandler.sendEmptyMessage(MSG_WAIT);
            }
        } else {
            // Reached when retries are used up or the foreground is still before the requested
            // start.
            if (mCurrRetry >= MAX_RETRY_COUNT) {
                LogInfo.log(TAG, "切换码流，重试超过次数，直接切换，seek to:" + currForegroundTime);
            } else {
                LogInfo.log(TAG, "切换码流，当前播放时间小于切码流时的时间点，直接切换，seek to:" + currForegroundTime);
            }
            mVideoView.seekTo(currForegroundTime);
            onChangeStreamSuccess();
        }
    }

    private void onChangeStreamSuccess() {
        mPlayer.mAlbumPlayFragment.onChangeStreamSuccess();
    }

    public void cancelTime() {
        // Drops every pending MSG_WAIT, which ends any polling in progress.
        mHandler.removeCallbacksAndMessages(null);
        mWaitedTotalTime = 0;
        mBackgroundTime = 0;
    }

    private boolean hasFirstPlayFunc() {
        // The first-frame path is used only for players that are neither 4D nor Dolby.
        return !mPlayer.mIs4dVideo && !mPlayer.mIsDolbyVideo;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_WAIT:
                    mWaitedTotalTime += WAIT_PERIOD;
                    int currForegroundTime = getForegroundTime();
                    //每WAIT_PERIOD毫秒检查一次，前台时间追上后台时间或等待超时则切换
                    if ((mBackgroundTime != 0 && currForegroundTime >= mBackgroundTime) || mWaitedTotalTime > 3000) {
                        if(mWaitedTotalTime>3000){
                            LogInfo.log(TAG, "切换码流，等待成功(等待超时)");
                        } else {
                            LogInfo.log(TAG, "切换码流，等待成功");
                        }
                        // cancelTime runs after the switch so no further MSG_WAIT stays queued.
                        onChangeStreamSuccess();
                        cancelTime();
                        return;
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_WAIT, WAIT_PERIOD);
                    break;
            }
        };
    };

    //不在后台播放器里做处理的方法
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled by this player.
        return false;
    }
}
