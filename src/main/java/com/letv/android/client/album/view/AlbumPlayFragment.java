/*
 * A layout that owns the player's foreground video view and passes play, pause, seek, stop and
 * life-cycle calls down to it, guarding each against a missing view. init must run first: it finds
 * the child views, builds the watermark controller and the foreground view, and gives the
 * AlbumPlayer a playing handler if it has none. mWaitForAd gates start, so the feature stays held
 * while an ad plays. A stream change puts a second view in the same frame; it is stopped and
 * dropped when the change succeeds, fails or is cancelled.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumPlayingHandler;
import com.letv.android.client.album.controller.AlbumWaterMarkController;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.PlayObservable;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.utils.BackgroundVideoView;
import com.letv.android.client.album.utils.ForegroundVideoView;
import com.letv.core.bean.PlayRecord;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.subtitle.manager.SubtitleRenderManager;

import java.util.Observable;
import java.util.Observer;

/**
 * The video area of the player (layout fragment_play_album): holds the foreground video view
 * that plays the feature, a background one while a stream change runs on a second player, the
 * watermark and the subtitles. The flow starts videos through it; the controls pause, resume
 * and seek through it.
 */
public class AlbumPlayFragment extends RelativeLayout implements Observer {

    /**
     * Created in init and null before it, which every guarded method below checks.
     */
    public ForegroundVideoView mForegroundVideoView;
    /**
     * Never assigned in this class; stopBackgroundVideoView stops it and sets it back to null.
     */
    public BackgroundVideoView mBackgroundVideoView;
    public AlbumWaterMarkController mWaterMarkController;
    public ImageView mWaterMarkImageView;
    public SubtitleRenderManager mSubtitleRenderManager;
    public boolean mIsSeeking;
    /**
     * Set true by onSeekFinish and not cleared anywhere in this class.
     */
    public boolean mIsSeekByUser;
    /**
     * True from onPause until the next start.
     */
    public boolean mIsOnPause;

    private AlbumPlayer mPlayer;
    private FrameLayout mVideoFrame;
    /**
     * While true, start leaves the video view alone; it is set by waitForAdPlayback.
     */
    private boolean mWaitForAd;
    /**
     * The view last added as foreground, kept so that it can be removed when it is replaced.
     */
    private View mForegroundView;

    public AlbumPlayFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the layout is inflated, because it looks up children by id. The handler is
     * created only when the player lacks one, so a handler that is already set is kept.
     */
    public void init(AlbumPlayer player) {
        mPlayer = player;
        mVideoFrame = (FrameLayout) findViewById(R.id.play_album_video_frame);
        mWaterMarkImageView = (ImageView) findViewById(R.id.play_album_watermark);
        mSubtitleRenderManager = SubtitleRenderManager.getInstance();
        mWaterMarkController = new AlbumWaterMarkController(this, mWaterMarkImageView, mVideoFrame, player);
        mForegroundVideoView = new ForegroundVideoView(player);
        if (player.mPlayingHandler == null) {
            player.mPlayingHandler = new AlbumPlayingHandler(player);
        }
    }

    // ---------------------------------------------------------------- the video views

    public void initVideoView(boolean forceUseSWPlayer, boolean ima) {
        if (mForegroundVideoView == null) {
            return;
        }
        // An earlier video view is stopped before a new one is set up; ima selects the ad-aware
        // setup, and otherwise forceUseSWPlayer is passed on.
        if (mForegroundVideoView.mVideoView != null) {
            mForegroundVideoView.stopPlayback();
        }
        if (ima) {
            mForegroundVideoView.initVideoViewIma();
        } else {
            mForegroundVideoView.initVideoView(forceUseSWPlayer);
        }
    }

    public void startPlayNet(String url, long seek, boolean isChangeStream, boolean forceSeek) {
        if (mForegroundVideoView != null) {
            mForegroundVideoView.resetPlayFlag();
            mForegroundVideoView.startPlayNet(url, seek, isChangeStream, forceSeek);
        }
    }

    public void addForegroundVideoView(View view) {
        // The previous foreground view is removed first, so only one view added here is in the
        // frame at a time; index 0 puts it beneath later children such as a background view.
        removeForegroundVideoView();
        mForegroundView = view;
        mVideoFrame.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The second player of a stream change plays unseen until it takes over. */
    public void addBackgroundVideoView(View view) {
        // A 1x1 size keeps the view attached to the frame while leaving it almost invisible.
        mVideoFrame.addView(view, new FrameLayout.LayoutParams(1, 1));
    }

    public void removeForegroundVideoView() {
        if (mVideoFrame != null && mForegroundView != null) {
            mVideoFrame.removeView(mForegroundView);
        }
        mForegroundView = null;
    }

    public void stopBackgroundVideoView() {
        if (mBackgroundVideoView != null) {
            mBackgroundVideoView.stopPlayback();
            mBackgroundVideoView = null;
        }
    }

    public MediaController.MediaPlayerControl getVideoView() {
        return mForegroundVideoView == null ? null : mForegroundVideoView.mVideoView;
    }

    public ForegroundVideoView getForegroundVideoView() {
        return mForegroundVideoView;
    }

    // ---------------------------------------------------------------- playing

    public void start() {
        mIsOnPause = false;
        MediaController.MediaPlayerControl view = getVideoView();
        // mIsOnPause is cleared even when an ad holds the start back, so the page no longer counts
        // as paused during the ad.
        if (view != null && !mWaitForAd) {
            view.start();
        }
    }

    public void pause() {
        if (mForegroundVideoView != null) {
            mForegroundVideoView.pause();
        }
    }

    public boolean isPlaying() {
        return mForegroundVideoView != null && mForegroundVideoView.isPlaying();
    }

    public boolean isPaused() {
        return mForegroundVideoView != null && mForegroundVideoView.isPaused();
    }

    public long getCurrentPosition() {
        return mForegroundVideoView == null ? 0 : mForegroundVideoView.getCurrentPosition();
    }

    public long getDuration() {
        return mForegroundVideoView == null ? 0 : mForegroundVideoView.getDuration();
    }

    /** Position of the feature in the play info, ms. */
    public long getCurrTime() {
        // Prefers the flow's play-info time and falls back to the view's position only when there
        // is no player or no flow. For example, with a flow whose currTime is 90000, the result is
        // 90000 whatever the view reports.
        AlbumPlayFlow flow = mPlayer == null ? null : mPlayer.getFlow();
        return flow == null ? getCurrentPosition() : flow.mPlayInfo.currTime;
    }

    public void seekTo(long position, boolean fix) {
        if (mForegroundVideoView != null) {
            mForegroundVideoView.seekTo(position, fix);
        }
    }

    /** The user let go of the seek bar at second (s). */
    public void onSeekFinish(int second) {
        mIsSeekByUser = true;
        // Seconds become milliseconds in long arithmetic (75 gives 75000), and fix is passed as
        // true.
        seekTo(second * 1000L, true);
    }

    public void stopPlayback() {
        if (mForegroundVideoView != null) {
            mForegroundVideoView.stopPlayback();
        }
    }

    // ---------------------------------------------------------------- ads

    /** Holds the feature while a front or mid ad plays, and lets it go after. */
    public void waitForAdPlayback(boolean wait) {
        // Setting wait pauses at once, but clearing it does not restart playback; the caller has
        // to call start afterwards.
        mWaitForAd = wait;
        if (wait) {
            pause();
        }
    }

    public boolean needWaitAd() {
        return mWaitForAd;
    }

    /** Tells the ad SDK about the play's life (7 pause, 8 resume, 9 destroy, 3 stream change). */
    public void callAdsPlayInterface(int state) {
        // Each link of the chain is checked for null; onControlPanelVisible gets true only for
        // state 8, and false for 7, 9, 3 or any other value.
        if (mPlayer != null && mPlayer.getPlayAdListener() != null && mPlayer.getPlayAdListener().getIVideoStatusInformer() != null) {
            mPlayer.getPlayAdListener().getIVideoStatusInformer().onControlPanelVisible(state == 8);
        }
    }

    public void closePauseAd() {
        if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
            mPlayer.getPlayAdListener().closePauseAd();
        }
    }

    public long getAdsVideoTotalTime() {
        return 0;
    }

    public long getAdsRequestTime() {
        return 0;
    }

    public long getAdsPlayLoadTime() {
        return 0;
    }

    public long getAdsCombineCostTime() {
        return 0;
    }

    public long getAdsPlayFirstFrameTime() {
        return 0;
    }

    // ---------------------------------------------------------------- the play's life

    /** The first frame is on screen: the watermark starts. */
    public void onVideoFirstPlay() {
        if (mWaterMarkController != null) {
            mWaterMarkController.startWaterMark();
        }
    }

    /**
     * The start-up flow is over: the front ad started (AdBaseStrategy.onFrontAdsStart) or the
     * feature shows its first frame (ForegroundVideoView.onFirstPlay). The video plays on.
     */
    public void onFlowFinish() {
    }

    public void onPause() {
        mIsOnPause = true;
        if (mForegroundVideoView != null) {
            mForegroundVideoView.onPause();
        }
        pause();
    }

    public void onStop(boolean byHomeKey) {
        // Only the handler's timer is stopped here; pausing playback is left to onPause.
        if (mPlayer != null && mPlayer.mPlayingHandler != null) {
            mPlayer.mPlayingHandler.stopTimer();
        }
    }

    public void onDestroy() {
        // Both the foreground and the background players are stopped, then the watermark and the
        // handler's timer.
        stopPlayback();
        stopBackgroundVideoView();
        if (mWaterMarkController != null) {
            mWaterMarkController.onDestory();
        }
        if (mPlayer != null && mPlayer.mPlayingHandler != null) {
            mPlayer.mPlayingHandler.stopTimer();
        }
    }

    /** Hands the play record to the play history (message 1201). */
    public void savePlayRecord(AlbumPlayFlow flow, PlayRecord record) {
        if (flow == null || record == null) {
            return;
        }
        // A playedDuration of -1 is kept as it is; any other value is replaced by the flow's time
        // in whole seconds, so a currTime of 125400 ms gives 125. updateTime is in seconds too.
        if (record.playedDuration != -1) {
            record.playedDuration = flow.mPlayInfo.currTime / 1000;
        }
        record.updateTime = System.currentTimeMillis() / 1000;
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1201, record));
    }

    /** The P2P download engine (CDE) is not used by this app: the stream plays straight from its address. */
    public void startCdeDownloadBuffer() {
    }

    public void stopCdeDownloadBuffer() {
    }

    public void resumeCde() {
    }

    public void destoryCde() {
    }

    public void prepareSubtitleInfo() {
    }

    public void statisticsOnPlayingOrError(AlbumPlayFlow flow) {
        if (flow != null) {
            // Records whether the view is playing, as the text true or false, under a fixed label
            // in the flow's play info.
            flow.addPlayInfo("播放状态", String.valueOf(isPlaying()));
        }
    }

    public void onChangeStreamSuccess() {
        // Success, error and cancel of a stream change all end the same way: the second player is
        // stopped and dropped.
        stopBackgroundVideoView();
    }

    public void onChangeStreamError() {
        stopBackgroundVideoView();
    }

    public void onChangeStreamCancel() {
        stopBackgroundVideoView();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the network-change notice is handled; any other data is ignored.
        if (PlayObservable.ON_NET_CHANGE.equals(data) && mForegroundVideoView != null) {
            mForegroundVideoView.checkIsNoNetAndBufferOver();
        }
    }
}
