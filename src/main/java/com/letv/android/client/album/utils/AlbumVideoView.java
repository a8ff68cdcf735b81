/*
 * Wraps one playback control, either a LetvMediaPlayerControl built by LetvVideoViewBuilder or an
 * IjkVideoView when the new-core preference is on, and drives it for online, local and IMA
 * playback on behalf of an AlbumPlayer. A caller first builds the control with initVideoView or
 * initVideoViewIma. These pick a decoder type into mOldType, register this object as listener and
 * attach the view to the play fragment. Then startPlayNet, startPlayLocal or startPlayIma loads a
 * URL, and changeVideoView rebuilds the control whenever an attempt needs a different type. Player
 * callbacks return through onChange, onPrepared, onError and the anonymous info and seek
 * listeners. They update the shared AlbumPlayFlow statistics, the loading UI and ad events, and
 * call the protected onStateChangeTo hooks that subclasses extend. Errors raise a retry count that
 * local play spends once through rePlay and online play hands to retryStream, and a non-zero count
 * steers later type choices toward SW_COMMON.
 */
package com.letv.android.client.album.utils;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.MediaController;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumLoadController;
import com.letv.android.client.album.flow.AlbumPlayBaseFlow;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.ad.AdState;
import com.letv.android.client.album.flow.listener.LoadLayoutFragmentListener;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.android.client.album.view.media.CjplayerMediaPlayerControl;
import com.letv.android.client.album.view.media.IjkVideoView;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.core.BaseApplication;
import com.letv.core.config.LetvConfig;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.util.DataUtils;
import com.media.ffmpeg.FFMpegPlayer;
import com.novaplayer.LetvMediaPlayerControl;
import com.novaplayer.LetvVideoViewBuilder;
import com.novaplayer.fourd.LetvMediaPlayerControl4D;
import com.novaplayer.fourd.LetvVideoViewBuilder4D;
import com.novaplayer.info.PlayUrl;
import com.novaplayer.listener.OnVideoViewStateChangeListener;
import com.novaplayer.utils.NativeInfos;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements both the android MediaPlayer listener set and the IMediaPlayer listener set, so the
 * same object can be registered on whichever control initVideoViewListener finds.
 */
public abstract class AlbumVideoView implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, OnVideoViewStateChangeListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoViewStateChangeListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Playback position in ms saved by onPause; onResume passes it to the control as the init
     * position and seeks back to it when it is positive.
     */
    public int mPositionWhenLeave = 0;
    /**
     * Values for mPlayType: onError retries local play through rePlay and online play through
     * retryStream, and onChange routes every state of an IMA play to onStateChangeOfIma.
     */
    public static final int PLAY_TYPE_LOCAL = 257;
    public static final int PLAY_TYPE_ONLINE = 258;
    public static final int PLAY_TYPE_IMA = 259;
    public int mPlayType = PLAY_TYPE_ONLINE;
    protected AlbumPlayer mPlayer;
    protected AlbumPlayFragment mPlayFragment;
    /**
     * The active control; changeVideoView replaces it on each type change, and after onDestory
     * sets it to null most methods return early or report 0 or false.
     */
    public MediaController.MediaPlayerControl mVideoView;
    /**
     * Also prefixes log text through getVideoViewName, picks the background container in
     * addVideoView and keeps loading UI and pause-ad closing away from this player.
     */
    protected boolean mIsBackground = false;//是否是后台播放器:角标和文案
    /**
     * Set by onError once a local play has had its single retry; while true, onError returns right
     * after logging. resetPlayFlag clears it.
     */
    protected boolean mIsRetryFinish = false;
    /**
     * Number of errors that led to a retry; a non-zero count makes checkVideoViewTypeOnNetPlay
     * choose SW_COMMON for ordinary video.
     */
    protected int mRetryTimes = 0;
    protected boolean mIsChangeStream = false;//切换码流标识,用于切换码流时调用广告判定
    /**
     * Set by rePlay just before it switches to SW_COMMON so startPlayLocal skips its own switch;
     * startPlayLocal clears it again.
     */
    protected boolean mForceChangeVideoType = false;//是否强制切换为软解
    /**
     * Start position as passed to the last startPlayNet or startPlayLocal, before zeroing or trial
     * capping; onError replays a local file from here.
     */
    public long mSeek;
    /**
     * Position actually sent to the control by seekTo, after any front-ad offset has been added.
     */
    public long mUserSeek;
    /**
     * Type of the control currently built: changeVideoView compares against it to skip rebuilding,
     * setCacheTime chooses buffer parameters from it, and DEFAULT keeps the info listeners from
     * calling onFirstPlay.
     */
    protected LetvVideoViewBuilder.Type mOldType;
    /**
     * URL of the last started play; rePlay restarts it and onError writes it into error
     * statistics.
     */
    public Uri mPlayUri;
    /**
     * Last state received by onChange; onVideoSizeChanged dispatches it again and the
     * seek-complete listeners compare it with 3 so a playing view is not restarted.
     */
    public int mCurrState;
    public String mLinkShell = "";
    /**
     * Copy of startPlayNet's forceSeek; when true, seekTo is told not to add the front-ad
     * duration.
     */
    private boolean mForceSeek;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this object; the info listeners use it for stream-switch callbacks.
     */
    protected Handler mHandler = new Handler();

    /**
     * Caches the player's fragment, so the player must already hold its mAlbumPlayFragment; most
     * methods use mPlayFragment directly.
     */
    public AlbumVideoView(AlbumPlayer player) {
        mPlayer = player;
        mPlayFragment = mPlayer.mAlbumPlayFragment;
    }

    /**
     * 在线视频播放
     */
    public boolean startPlayNet(String url, long seek, boolean isChangeStream, boolean forceSeek) {
        // Returns false when there is nothing to play or nothing to play it on; every other path,
        // listen mode included, returns true.
        if (TextUtils.isEmpty(url) || mVideoView == null || mPlayer == null || mPlayer.getFlow() == null) {
            return false;
        }

        // Recorded first so onError and onChange can tell online, local and IMA plays apart.
        mPlayType = PLAY_TYPE_ONLINE;
        mForceSeek = forceSeek;

        AlbumPlayFlow flow = mPlayer.getFlow();
        flow.addPlayInfo(getVideoViewName() + "创建播放器," + "播放地址", url);
        // mIsStarted is what lets onPrepared start playback under new leading; mIsRetry is cleared
        // for this attempt.
        flow.mIsStarted = true;
        flow.mIsRetry = false;
        // Replaces mType17 with now minus its old value, so a stored start time of 1000 read at
        // 1450 becomes an elapsed 450.
        flow.mPlayInfo.mType17 = (System.currentTimeMillis() - flow.mPlayInfo.mType17);
        flow.mPlayInfo.mVideoLoadConsumeTime = System.currentTimeMillis();

        // Only online, non-Dolby, non-panorama Default-type videos longer than 180000 keep the
        // user's speed. videoTotalTime is in ms, since onFirstPlay divides it by 1000 for seconds,
        // so a 150000 ms clip resets the speed to 1.0.
        boolean isNeedReseatPlaySpeed = !mPlayer.getFlow().isLocalFile() && !mPlayer.mIsDolbyVideo && !mPlayer.mIsPanoramaVideo && mPlayer.mPlayerType == AlbumPlayer.PlayerType.Default && mPlayer.getFlow().mPlayInfo.videoTotalTime > 180000;
        if (!isNeedReseatPlaySpeed) {//非普通在线长视频时重置为正常播放速度
            PreferencesManager.getInstance().setAlbumPlaySpeed(1.0F);
        }

        // In listen mode the URL and seek are handed to the RxBus and no control work happens,
        // although the flow was already marked started above.
        if (PreferencesManager.getInstance().getListenModeEnable()) {
            RxBus.getInstance().send(new LetvRxBusEvent.PlayUrlInBackgroudEvent(url, seek));
            return true;
        }

        // Normal playback always clears the controller's listen-mode flag.
        mPlayer.getController().setIsListenMode(false);

        // While casting, VIP videos stop the cast and show a toast; other videos restart the cast
        // at the seek in whole seconds, so 90500 ms becomes 90.
        if (mPlayer.mIsPlayingDlna && mPlayer.getMediaController().mDlnaProtocol != null) {
            if (mPlayer.getPayController() != null && mPlayer.getPayController().isVipVideo()) {
                mPlayer.getMediaController().mDlnaProtocol.protocolStop(true, true);
                UIsUtils.showToast(R.string.dlna_disable);
            } else {
                mPlayer.getMediaController().mDlnaProtocol.protocolStart((int) (seek / 1000));
            }

        }

        // Rebuilds the control if this attempt needs another decoder type and reapplies buffer
        // parameters; it runs before the URL is set because the URL goes to whatever mVideoView
        // holds afterwards.
        checkVideoViewTypeOnNetPlay(flow);

        // Reset first so a value from an earlier play does not carry over; it is set again for a
        // non-"ios" format or VideoType.Dolby.
        NativeInfos.mOffLinePlay = false;
        if (!"ios".equals(BaseApplication.getInstance().getVideoFormat()) || flow.mVideoType == PlayConstant.VideoType.Dolby) {
            NativeInfos.mOffLinePlay = true;
            NativeInfos.mIfNative3gpOrMp4 = true;
        }
        NativeInfos.mIsLive = false;
        mPlayUri = Uri.parse(url);
        // mSeek keeps the raw request for replays; only the local seek below is zeroed or capped.
        mSeek = seek;

        // Negative seeks become 0. While a combined front ad is playing the seek is dropped unless
        // forced, so the ad plays from its start.
        if (seek <= 0 || (flow.isPlayingCombineFrontAd() && !forceSeek)) {
            seek = 0;
        }
        // With pay status 0 the start is capped at the trial length: tryTime 360 gives a cap of
        // 360000, so a seek of 500000 starts at 360000.
        if (mPlayer.getFlow().mPayInfo.status == 0 && seek > mPlayer.getFlow().mPayInfo.tryTime * 1000) {
            seek = mPlayer.getFlow().mPayInfo.tryTime * 1000;
        }

        // The Ijk-based control also gets the start as its init position; the other control gets a
        // PlayUrl built from URL, current type and play level. Both also get the seekTo below.
        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            ((CjplayerMediaPlayerControl) mVideoView).setInitPosition((int) seek);
            ((CjplayerMediaPlayerControl) mVideoView).setVideoPlayUrl(url);
            ((CjplayerMediaPlayerControl) mVideoView).getView().requestFocus();
        } else {
            PlayUrl playUrl = PlayUtils.getPlayUrl(url, mOldType, flow.mPlayLevel);
            ((LetvMediaPlayerControl) mVideoView).setVideoPlayUrl(playUrl);
            ((LetvMediaPlayerControl) mVideoView).getView().requestFocus();
        }
        // Hot-muted players and channel cards start silent; onPrepared mutes again once the
        // underlying player exists.
        if (mPlayer.isHotMute() || mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card) {
            mute();
        }
        // fix is the inverse of forceSeek, so a forced seek is taken as an absolute position
        // without adding the front-ad duration.
        if (seek > 0) {
            seekTo(seek, !mForceSeek);
        }

        // Under new leading, onPrepared calls start instead, because the flow's mIsStarted was set
        // above.
        if (!LetvConfig.isNewLeading()) {//一体化在准备好播放后触发start
            mPlayFragment.start();
        }
        // Kept for rePlay, which passes it back on retry; a stream change also calls the ads
        // interface with 3.
        mIsChangeStream = isChangeStream;
        if (isChangeStream) {
            mPlayFragment.callAdsPlayInterface(3);
        }
        return true;
    }

    /**
     * 播放本地视频
     */
    public void startPlayLocal(String url, long seek) {
        // Same guard as startPlayNet, but failure is silent because nothing is returned.
        if (TextUtils.isEmpty(url) || mVideoView == null || mPlayer == null || mPlayer.getFlow() == null) {
            return;
        }
        // Local play turns listen mode off and sends an empty URL with seek 0 on the RxBus for the
        // background path.
        if (PreferencesManager.getInstance().getListenModeEnable()) {
            PreferencesManager.getInstance().setListenMode(false);
            RxBus.getInstance().send(new LetvRxBusEvent.PlayUrlInBackgroudEvent("", 0L));
        }
        mPlayType = PLAY_TYPE_LOCAL;

        AlbumPlayFlow flow = mPlayer.getFlow();
        flow.addPlayInfo("创建本地播放器,播放地址", url);
        flow.mIsStarted = true;
        flow.mIsRetry = false;
        flow.mPlayInfo.mVideoLoadConsumeTime = System.currentTimeMillis();

        // Unlike online play, a running cast is restarted here without a VIP check.
        if (mPlayer.mIsPlayingDlna && mPlayer.getMediaController().mDlnaProtocol != null) {
            mPlayer.getMediaController().mDlnaProtocol.protocolStart((int) (seek / 1000));
        }

        NativeInfos.mIsLive = false;
        NativeInfos.mOffLinePlay = true;
        mPlayUri = Uri.parse(url);
        mSeek = seek;
        // Local files always play on SW_COMMON. When rePlay has already switched and set the flag,
        // this switch is skipped and the flag is reset for the next call.
        if (!mForceChangeVideoType) {
            changeVideoView(LetvVideoViewBuilder.Type.SW_COMMON);
        }
        mForceChangeVideoType = false;

        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            ((CjplayerMediaPlayerControl) mVideoView).setVideoPlayUrl(url);
            ((CjplayerMediaPlayerControl) mVideoView).getView().requestFocus();
        } else {
            ((LetvMediaPlayerControl) mVideoView).setVideoPlayUrl(PlayUtils.getPlayUrl(url, mOldType, flow.mPlayLevel));
            ((LetvMediaPlayerControl) mVideoView).getView().requestFocus();
        }

        // fix is false, so a local seek is never shifted by a front-ad duration.
        if (seek > 0) {
            seekTo(seek, false);
        }
        if (!LetvConfig.isNewLeading()) {//一体化在准备好播放后触发start
            mPlayFragment.start();
        }
    }

    /**
     * Unlike the other start methods, this calls mVideoView.start() directly instead of going
     * through the fragment, and leaves mSeek untouched.
     */
    public void startPlayIma(String url) {
        if (TextUtils.isEmpty(url) || mVideoView == null || mPlayer.getFlow() == null) {
            return;
        }
        mPlayType = PLAY_TYPE_IMA;

        AlbumPlayFlow flow = mPlayer.getFlow();
        flow.addPlayInfo("创建本地播放器,播放IMA,地址: ", url);
        flow.mIsStarted = true;
        flow.mPlayInfo.mVideoLoadConsumeTime = System.currentTimeMillis();

        mPlayUri = Uri.parse(url);

        // Setting the URL is tried up to three times, and each OutOfMemoryError triggers the app's
        // low-memory handling before the next try. For example, an error on try one sets i to 1
        // and try two may succeed and break. After three failures the code still requests focus
        // and starts.
        int i = 0;
        do {
            try {
                // The control type here follows the same preference initVideoViewIma used to build
                // it, not an instanceof check.
                if (PreferencesManager.getInstance().isNewCoreEnable()) {
                    ((CjplayerMediaPlayerControl) mVideoView).setVideoPlayUrl(url);
                } else {
                    ((LetvMediaPlayerControl) mVideoView).setVideoPlayUrl(PlayUtils.getPlayUrl(url, mOldType, flow.mPlayLevel));
                }
                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                BaseApplication.getInstance().onAppMemoryLow();
            }
            i++;
        } while (i < 3);

        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            ((CjplayerMediaPlayerControl) mVideoView).getView().requestFocus();
        } else {
            ((LetvMediaPlayerControl) mVideoView).getView().requestFocus();
        }
        mVideoView.start();
    }

    /**
     * Seeks the control and starts the fragment. With fix set on a combined stream whose front ad
     * has finished, the ad length is added: frontAdDuration 15000 and seek 60000 give 75000.
     */
    public void seekTo(final long seek,final boolean fix) {
        if(mVideoView==null){
            return;
        }
        long userSeek = seek;
        if (fix && mPlayer.getFlow()!=null&&!mPlayer.getFlow().isPlayingCombineFrontAd() && mPlayer.getFlow().mIsCombineAd) {//当正在播放前贴时，此时不做处理
            userSeek = AdState.getInstance().frontAdDuration + seek;
        }

        LogInfo.log("zhuqiao", getVideoViewName() + "###############seekto:" + userSeek);
        // Non-positive positions still reach the control but do not mark seeking; the flag is
        // cleared by the seek-complete listeners or by onFirstPlay.
        if (userSeek > 0) {
            mPlayFragment.mIsSeeking = true;
        }
        mVideoView.seekTo((int) userSeek);
        mPlayFragment.start();
        mUserSeek = userSeek;
    }

    /**
     * Restores the control when the host resumes. It cancels a pending smooth stream switch and
     * reapplies source type, init position and sensor use unless mHaptUrl is set. It then resets
     * buffers, seeks back to mPositionWhenLeave and either starts or stays paused while a pause ad
     * shows.
     */
    public void onResume() {
        LogInfo.log("zhuqiao", "videoview onResume");

        if (mVideoView == null) {
            return;
        }

        if (mPlayer.getFlow() != null && mPlayer.getFlow().isUsingSinglePlayerSmoothSwitchStream()) {
            mPlayFragment.onChangeStreamCancel();
        }

        // Source types follow initVideoView: VR gets 2, panorama 1, everything else 0.
        if (TextUtils.isEmpty(mPlayer.mHaptUrl)) {
            if (mVideoView instanceof CjplayerMediaPlayerControl) {
                if (mPlayer.mIsVR) {
                    ((CjplayerMediaPlayerControl) mVideoView).setSourceType(2);
                } else {
                    ((CjplayerMediaPlayerControl) mVideoView).setSourceType(mPlayer.mIsPanoramaVideo ? 1 : 0);
                }
                ((CjplayerMediaPlayerControl) mVideoView).setInitPosition(mPositionWhenLeave);
                // Panorama video follows the bottom controller's sensor toggle.
                if (mPlayer.mIsPanoramaVideo) {
                    ((CjplayerMediaPlayerControl) mVideoView).usingSensor(4, mPlayer.getMediaController().getBottomController().isSensorSelected());
                }
            } else {
                if (mPlayer.mIsVR) {
                    ((LetvMediaPlayerControl) mVideoView).setSourceType(2);
                } else {
                    ((LetvMediaPlayerControl) mVideoView).setSourceType(mPlayer.mIsPanoramaVideo ? 1 : 0);
                }
                ((LetvMediaPlayerControl) mVideoView).setInitPosition(mPositionWhenLeave);
                if (mPlayer.mIsPanoramaVideo) {
                    ((LetvMediaPlayerControl) mVideoView).usingSensor(4, mPlayer.getMediaController().getBottomController().isSensorSelected());
                }
            }
        }
        // Buffer parameters for the current type are reapplied before seeking back.
        setCacheTime();

        if (mPositionWhenLeave > 0) {
            mPlayFragment.mIsSeeking = true;
            mVideoView.seekTo(mPositionWhenLeave);
        }
        if (mPlayer.getFlow() != null && (mPlayer.getFlow().mIsPauseAdIsShow || mPlayer.getFlow().mIsThirdPauseAdIsShow)) {
            mPlayFragment.pause();
        } else {
            mPlayFragment.start();
        }
    }

    /**
     * Saves the position for onResume; a zero position is ignored so the last saved value survives
     * a control that has already reset.
     */
    public void onPause() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.getCurrentPosition() != 0) {
            mPositionWhenLeave = mVideoView.getCurrentPosition();
        }
    }

    public void stopPlayback() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            ((CjplayerMediaPlayerControl) mVideoView).stopPlayback();
        } else {
            ((LetvMediaPlayerControl) mVideoView).stopPlayback();
        }
        // The view leaves the fragment only after the control has stopped.
        mPlayFragment.removeForegroundVideoView();
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * The LetvMediaPlayerControl reports playing only while it has an underlying media player; a
     * control of any other type counts as not playing.
     */
    public boolean isPlaying() {
        if (mVideoView == null) {
            return false;
        }
        Boolean playing = false;
        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            playing = mVideoView.isPlaying();
        } else if (mVideoView instanceof LetvMediaPlayerControl) {
            playing = ((LetvMediaPlayerControl) mVideoView).getMediaPlayer() != null && mVideoView.isPlaying();
        }
        return playing;
    }

    /**
     * Null and unknown controls both give false, since instanceof is false for null.
     */
    public boolean isPaused() {
        Boolean paused = false;
        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            paused = ((CjplayerMediaPlayerControl) mVideoView).isPaused();
        } else if (mVideoView instanceof LetvMediaPlayerControl) {
            paused = ((LetvMediaPlayerControl) mVideoView).isPaused();
        }

        return mVideoView != null && paused;
    }


    /**
     * Both this and getDuration return 0 once the control has been released by onDestory.
     */
    public long getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mVideoView != null ? mVideoView.getDuration() : 0;
    }

    /**
     * Allows retries again by clearing the count and the finished flag that onError and the online
     * type choice read.
     */
    public void resetPlayFlag() {
        mRetryTimes = 0;
        mIsRetryFinish = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogInfo.log("zhuqiao", getVideoViewName() + "onPrepared");
        if (LetvConfig.isNewLeading() && mPlayer.getFlow().mIsStarted) {//且播放流程已经开始
            mPlayFragment.start();
        }
        if (mPlayer.isHotMute() || mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card) {
            mute();
        }
    }

    /**
     * Gate for subclasses when the player becomes prepared. It returns false at the first
     * condition that holds: fragment paused, activity in pause state, VIP trial over, cast
     * running, error view shown, or an ad to wait for. Otherwise it returns true.
     */
    protected boolean checkWhenPrepared() {
        //如果在前贴 以及黑名单请求过程中按了home键，回来时播放准备好不播放
        if (mPlayFragment.mIsOnPause) {
            return false;
        }

        if (mPlayer.mActivity instanceof AlbumPlayActivity && ((AlbumPlayActivity) mPlayer.mActivity).mIsPauseState) {
            return false;
        }

        if (mPlayer.getPayController() != null && mPlayer.getPayController().isVipTrailEnd()) {//试看结束
            return false;
        }

        if (mPlayer.mIsPlayingDlna) {//投屏中
            return false;
        }

        if (mPlayer.mErrorTopController != null && mPlayer.mErrorTopController.isVisible()) {//错误界面在顶部显示，此时不需要播放
            return false;
        }

        if (mPlayFragment.needWaitAd()) {//需要等待广告，此时不开始播放
            return false;
        }

        return true;
    }

    /**
     * Completion only logs; finishing work belongs in onStateChangeToCompleted, which subclasses
     * can override.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogInfo.log("AlbumRestModeController", "onCompletion ---> ");
    }

    /**
     * 视频状态改变回调
     */
    @Override
    public void onChange(int state) {
        // The state is stored before the null checks, so mCurrState stays current even when
        // dispatch is skipped.
        mCurrState = state;
        AlbumPlayFlow flow = mPlayer.getFlow();
        AlbumLoadController loadListener  = mPlayer.getLoadListener();
        if (loadListener == null || flow == null || mVideoView == null) {
            return;
        }

        // IMA plays skip the shared dispatch and only forward their states to the ad listener.
        if (mPlayType == PLAY_TYPE_IMA) {
            onStateChangeOfIma(state, flow, loadListener);
            return;
        }

        // 状态值: 3 播放中, 4 暂停, -1 错误, 0 空闲, 5 播放完成, 6 停止, 7 强制, 2 准备完成
        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            if (mCurrState == 3) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_PLAYING");
                onStateChangeToPlaying(flow, loadListener);
                // Entering playing also turns off the half-screen fragment's animation when the
                // host is the play activity.
                if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                    ((AlbumPlayActivity) mPlayer.mActivity).getHalfFragment().setEnableAnim(false);
                }
            } else if (mCurrState == 4) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_PAUSED");
                onStateChangeToPause(flow, loadListener);
            } else if (mCurrState == -1) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_ERROR");
                onStateChangeToError(flow, loadListener);
            } else if (mCurrState == 0) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_IDLE");
                onStateChangeToIdle(flow, loadListener);
            } else if (mCurrState == 5) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_PLAYBACK_COMPLETED");
                onStateChangeToCompleted(flow, loadListener);
            } else if (mCurrState == 6) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_STOPBACK");
                onStateChangeToStopPlayBack(flow, loadListener);
            } else if (mCurrState == 7) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_ENFORCEMENT");
                onStateChangeToEnforcement(flow, loadListener);
            } else if (mCurrState == 2) {
                LogInfo.log("jpf", getVideoViewName() + "STATE_PREPARED");
                onStateChangeToPrepare(flow, loadListener);
            }
        } else {
            flow.mPlayInfo.mCurrentState = mCurrState;
            if (mCurrState == 3) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_PLAYING");
                onStateChangeToPlaying(flow, loadListener);
                if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                    ((AlbumPlayActivity) mPlayer.mActivity).getHalfFragment().setEnableAnim(false);
                }
            } else if (mCurrState == 4) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_PAUSED");
                onStateChangeToPause(flow, loadListener);
            } else if (mCurrState == -1) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_ERROR");
                onStateChangeToError(flow, loadListener);
            } else if (mCurrState == 0) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_IDLE");
                onStateChangeToIdle(flow, loadListener);
            } else if (mCurrState == 5) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_PLAYBACK_COMPLETED");
                onStateChangeToCompleted(flow, loadListener);
            } else if (mCurrState == 6) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_STOPBACK");
                onStateChangeToStopPlayBack(flow, loadListener);
            } else if (mCurrState == 7) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_ENFORCEMENT");
                onStateChangeToEnforcement(flow, loadListener);
            } else if (mCurrState == 2) {
                LogInfo.log("zhuqiao", getVideoViewName() + "STATE_PREPARED");
                onStateChangeToPrepare(flow, loadListener);
            }
        }
    }

    /**
     * For IMA, state 3 hides loading and removes the black cover. Every state, 3 included, is then
     * sent to the flow's ad listener as message 1001 with the state under "state".
     */
    protected void onStateChangeOfIma(int state, AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
        LogInfo.log("zhuqiao", getVideoViewName() + "IMA state: " + state);
        if (state == 3) {
            if (loadListener.isLoadingShow()) {
                loadListener.finish();
            }
            mPlayer.mPlayerView.coverBlackOnVideoView(false);
        }

        Message msg = new Message();
        msg.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        msg.setData(bundle);
        flow.mAdListener.notifyADEvent(msg);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        AlbumPlayFlow flow = mPlayer.getFlow();
        AlbumLoadController loadListener  = mPlayer.getLoadListener();
        if (loadListener == null || flow == null || mVideoView == null) {
            return;
        }

        if (mCurrState == 3) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_PLAYING");
            onStateChangeToPlaying(flow, loadListener);
        } else if (mCurrState == 4) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_PAUSED");
            onStateChangeToPause(flow, loadListener);
        } else if (mCurrState == -1) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_ERROR");
            LogInfo.log("jpf", getVideoViewName() + "STATE_ERROR");
            onStateChangeToError(flow, loadListener);
        } else if (mCurrState == 0) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_IDLE");
            onStateChangeToIdle(flow, loadListener);
        } else if (mCurrState == 5) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_PLAYBACK_COMPLETED");
            onStateChangeToCompleted(flow, loadListener);
        } else if (mCurrState == 6) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_STOPBACK");
            onStateChangeToStopPlayBack(flow, loadListener);
        } else if (mCurrState == 7) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_ENFORCEMENT");
            onStateChangeToEnforcement(flow, loadListener);
        } else if (mCurrState == 2) {
            LogInfo.log("Malone", getVideoViewName() + "STATE_PREPARED");
            onStateChangeToPrepare(flow, loadListener);
        }
    }

    /**
     * 播放
     */
    protected void onStateChangeToPlaying(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
        // Counts the play for statistics, marks the flow error-free and clears any code in the top
        // error view.
        mPlayFragment.statisticsOnPlayingOrError(flow);
        flow.mErrorState = AlbumPlayBaseFlow.PlayErrorState.NORMAL;

        if (!mPlayer.mIsPlayingNonCopyright && !mIsBackground) {
            mPlayFragment.closePauseAd();
        }
        if (mPlayer.mErrorTopController != null) {
            mPlayer.mErrorTopController.setPlayErrorCode("", false);
        }
    }

    /**
     * Empty hooks for subclasses; the base class itself reacts only to the playing, error and
     * prepared states.
     */
    protected void onStateChangeToPause(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
    }

    protected void onStateChangeToStopPlayBack(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
    }

    /**
     * On error the fragment records statistics and stops the CDE download buffer, which
     * onFirstPlay and the stream-switch callbacks start again.
     */
    protected void onStateChangeToError(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
        mPlayFragment.statisticsOnPlayingOrError(flow);
        mPlayFragment.stopCdeDownloadBuffer();
    }

    protected void onStateChangeToIdle(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
    }

    protected void onStateChangeToEnforcement(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
    }

    protected void onStateChangeToCompleted(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
    }

    /**
     * Pauses a newly prepared player if the play activity is in pause state. The Ijk-based control
     * is muted here, while the other control is muted in onPrepared.
     */
    protected void onStateChangeToPrepare(AlbumPlayFlow flow, LoadLayoutFragmentListener loadListener) {
        boolean needPause = mPlayer.mActivity instanceof AlbumPlayActivity && ((AlbumPlayActivity) mPlayer.mActivity).mIsPauseState;
        if (needPause) {
            pause();
        }

        if (mVideoView instanceof CjplayerMediaPlayerControl && (mPlayer.isHotMute() || mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card)) {
            mute();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int error, int extra) {
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return false;
        }
        // Failures while logging are swallowed so they cannot stop the retry logic below.
        try {
            //失败日志
            addPlayErrorLog(error, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flow.isLebox()) {
            flow.connectLeboxFailed();
            return false;
        }
        if (mIsRetryFinish) {
            return false;
        }
        // Fields default to "-" and are filled from the flow.
        String cid = "-";
        String aid = "-";
        String vid = "-";
        String zid = "-";
        String isim = "-";

        if (mPlayer.getFlow() != null) {
            cid = DataUtils.getData(mPlayer.getFlow().mCid);
            aid = DataUtils.getData(mPlayer.getFlow().mAid);
            vid = DataUtils.getData(mPlayer.getFlow().mVid);
            zid = DataUtils.getData(mPlayer.getFlow().mZid);
            isim = mPlayer.getFlow().mPlayInfo.mUuidTimp;
        }

        String videoLevel = flow.mStreamLevel;
        // Extra info reads "vt=<level>&playurl=<url>", each part only when present; a level "720p"
        // with no URI gives "vt=720p&".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(videoLevel)) {
            sb.append("vt=").append(videoLevel).append("&");
        }
        if (mPlayUri != null) {
            sb.append("playurl=").append(mPlayUri.toString());
        }

        if (error == -91) {
            StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "0403", null, sb.toString(), cid, aid, vid, zid, null, null, "pl", isim);
        } else if (error == -103) {
            StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "0405", null, sb.toString(), cid, aid, vid, zid, null, null, "pl", isim);
        } else if (mRetryTimes == 0) {
            if (mPlayType == PLAY_TYPE_LOCAL) {
                StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "19001", null, null, cid, aid, vid, zid, null, null, "pl", isim);
            } else {
                StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "0406", null, sb.toString(), cid, aid, vid, zid, null, null, "pl", isim);
            }
        }

        // Local: mRetryTimes becomes 1, the file replays from mSeek on SW_COMMON, and
        // mIsRetryFinish is then set so a second error returns early.
        if (mPlayType == PLAY_TYPE_LOCAL) {
            mRetryTimes++;
            rePlay(mSeek, true, false);
            mIsRetryFinish = mRetryTimes == 1;//重试一次之后，就不再重试了
        } else if (NetworkUtils.isNetworkAvailable()) {
            mRetryTimes++;
            retryStream(flow, error, extra);
        }
        return false;
    }

    /**
     * Hook for online retries; empty here, so without an override an online error only raises the
     * count.
     */
    protected void retryStream(AlbumPlayFlow flow, int error, int extra) {
    }

    /**
     * The HTTP-style code sits in the high 16 bits of extra. Extra 26476544 (404 << 16) gives 404,
     * logged as HTTP 404, and 92012544 (1404 << 16) gives 1404, logged as HTTP 404 after
     * subtracting 1000. Codes 3000 to 3003 get their own text, and 3001 also stops the CDE
     * service. The shift keeps the sign, so a negative extra lands in the fallback. Every path
     * reports the code to the flow.
     */
    private void addPlayErrorLog(int error, int extra) throws Exception {
        int http_error = extra >> 16;
        if (http_error >= 400 && http_error < 600) {
            mPlayer.getFlow().addPlayInfo(getVideoViewName() + "播放失败", "error=" + error + ",extra=" + extra + ",error=" + http_error + ",http错误:" + http_error);
        } else if (http_error >= 1400 && http_error < 1600) {
            mPlayer.getFlow().addPlayInfo(getVideoViewName() + "播放失败", "error=" + error + ",extra=" + extra + ",error=" + http_error + ",http错误:" + (http_error - 1000));
        } else if (http_error == 3000) {
            mPlayer.getFlow().addPlayInfo(getVideoViewName() + "播放失败", "error=" + error + ",extra=" + extra + ",error=" + http_error + ",非tcp协议地址");
        } else if (http_error == 3001) {
            mPlayer.getFlow().addPlayInfo(getVideoViewName() + "播放失败", "error=" + error + ",extra=" + extra + ",error=" + http_error + ",port端口错误");
            BaseApplication.getInstance().stopCde();
        } else if (http_error == 3002) {
            mPlayer.getFlow().addPlayInfo(getVideoViewName() + "播放失败", "error=" + error + ",extra=" + extra + ",error=" + http_error + ",无法解析hostname");
        } else if (http_error == 3003) {
            mPlayer.getFlow().addPlayInfo(getVideoViewName() + "播放失败", "error=" + error + ",extra=" + extra + ",error=" + http_error + ",tcp连接失败");
        } else {
            mPlayer.getFlow().addPlayInfo(getVideoViewName() + "播放失败", "error=" + error + ",extra=" + extra + ",error=" + http_error + ",其他错误");
        }
        mPlayer.getFlow().reportPlayError(String.valueOf(http_error));
    }

    /**
     * Log prefix marking messages from the background player; empty for the foreground one.
     */
    private String getVideoViewName() {
        return mIsBackground ? "后台播放器 " : "";
    }

    /**
     * Puts the control's view into the fragment's background or foreground container according to
     * mIsBackground; it runs after each build.
     */
    protected void addVideoView() {

        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            if (mIsBackground) {
                mPlayFragment.addBackgroundVideoView(((CjplayerMediaPlayerControl) mVideoView).getView());
            } else {
                mPlayFragment.addForegroundVideoView(((CjplayerMediaPlayerControl) mVideoView).getView());
            }
        } else {
            if (mIsBackground) {
                mPlayFragment.addBackgroundVideoView(((LetvMediaPlayerControl) mVideoView).getView());
            } else {
                mPlayFragment.addForegroundVideoView(((LetvMediaPlayerControl) mVideoView).getView());
            }
        }

    }

    /**
     * Wires this object plus the info and seek listeners onto the current control. changeVideoView
     * calls it again after each rebuild so the new control also reports back here.
     */
    protected void initVideoViewListener() {
        if (mVideoView instanceof LetvMediaPlayerControl) {
            ((LetvMediaPlayerControl) mVideoView).setOnErrorListener(this);
            ((LetvMediaPlayerControl) mVideoView).setOnPreparedListener(this);
            ((LetvMediaPlayerControl) mVideoView).setOnCompletionListener(this);
            ((LetvMediaPlayerControl) mVideoView).setVideoViewStateChangeListener(this);
            // 4D playback returns here, so it gets no first-frame, stall or seek-complete handling
            // from these listeners.
            if (mPlayer.mIs4dVideo) {
                return;
            }
            ((LetvMediaPlayerControl) mVideoView).setOnInfoListener(new MediaPlayer.OnInfoListener() {

                // Stall start time, kept per listener instance, so a listener created by a rebuild
                // starts at 0.
                private long startTime = 0L;

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Every buffering start or end is forwarded to the ad listener as message 6
                    // with the info code under "block_value", even before the first frame.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        Message m = new Message();
                        m.what = 6;
                        Bundle bundle = new Bundle();
                        bundle.putInt("block_value", what);
                        m.setData(bundle);
                        mPlayer.getPlayAdListener().notifyADEvent(m);
                    }
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // During a smooth single-player stream switch, the first rendered frame
                        // completes the switch instead of counting as a first play.
                        if (mPlayer.getFlow().isUsingSinglePlayerSmoothSwitchStream()) {
                            mPlayFragment.onChangeStreamSuccess();
                            return false;
                        }

                        if (mPlayer.getFlow().mIsStartPlay && !mIsBackground) {//如果在后台播放第一次，重新回到前台时移除Loading时会调用此监听，但不是准备播放，故不在此处处理播放出第一帧
                            return false;
                        }

                        // Controls of type DEFAULT never reach onFirstPlay from this event.
                        if (mOldType == LetvVideoViewBuilder.Type.DEFAULT) {
                            return false;
                        }

                        LogInfo.log("zhuqiao", getVideoViewName() + "onFirstPlay");
                        onFirstPlay();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // Stalls are only counted once the first frame has played.
                        if (!mPlayer.getFlow().mIsStartPlay) {
                            return false;
                        }
                        mPlayer.getFlow().mPlayInfo.blockTime = 0;
                        LogInfo.log("zhuqiao", "卡顿开始");
                        startTime = System.currentTimeMillis();

                        mPlayer.getFlow().updateBlockDataStatistics(true, 0, false, "-");
                        if (!mIsBackground && mPlayer.getLoadListener() != null) {
                            mPlayer.getLoadListener().loading();
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        if (!mPlayer.getFlow().mIsStartPlay) {
                            return false;
                        }

                        LogInfo.log("zhuqiao", "卡顿结束");
                        // Stall length is the time since the matching start, so a start at 10000
                        // and an end at 12500 report 2500 ms.
                        mPlayer.getFlow().updateBlockDataStatistics(false, System.currentTimeMillis() - startTime, false, "-");
                        mPlayer.getFlow().reportBlock("-");
                        if (!mIsBackground && mPlayer.getLoadListener() != null) {
                            mPlayer.getLoadListener().finish();
                        }

                    } else if (what == 101) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPlayFragment.startCdeDownloadBuffer();
                                mPlayFragment.onChangeStreamSuccess();
                            }
                        });

                    } else if (what == 102) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPlayFragment.startCdeDownloadBuffer();
                                mPlayFragment.onChangeStreamError();
                            }
                        });
                    }
                    return false;
                }
            });
            ((LetvMediaPlayerControl) mVideoView).setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    LogInfo.log("zhuqiao", "seek结束");

                    LogInfo.log("zhuqiao", "onSeekComplete seek结束");
                    mPlayFragment.mIsSeeking = false;
                    if (mPlayer.getPayController() != null && mPlayer.getPayController().isVipTrailEnd()) {
                        pause();
                    } else {
                        boolean needPause = mPlayFragment.mIsOnPause || mPlayFragment.needWaitAd();
                        if (needPause) {
                            pause();
                        } else {
                            if (mCurrState != 3) {
                                LogInfo.log("zhuqiao", "onSeekComplete seek结束 ---> ");
                                mPlayFragment.start();

                                AlbumPlayFlow flow = mPlayer.getFlow();
                                // The mid-ad check runs only after such a start, so a seek made
                                // while already in state 3 does not notify the ad SDK.
                                if (flow != null && AdState.getInstance().midDuration > 0 && flow.mAdStrategy != null && !flow.mAdStrategy.hasPlayedCombineMidAd() && mPlayer.getMidAdController().isInMinAdTimeAfterSeek(mPlayFragment.getCurrTime())) {//seek落在中插广告时间范围内，则通知广告SDK开始中插广告
                                    mPlayer.getMidAdController().notifyMidAdStartToAdSdk();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            ((CjplayerMediaPlayerControl) mVideoView).setOnErrorListener(this);
            ((CjplayerMediaPlayerControl) mVideoView).setOnPreparedListener(this);
            ((CjplayerMediaPlayerControl) mVideoView).setOnCompletionListener(this);
            ((CjplayerMediaPlayerControl) mVideoView).setNewVideoViewStateChangeListener(this);
            ((IjkVideoView) mVideoView).setOnErrorListener((IMediaPlayer.OnErrorListener) this);
            ((IjkVideoView) mVideoView).setOnInfoListener(new IMediaPlayer.OnInfoListener() {

                // Same handling as the branch above, on a control cast to IjkVideoView that also
                // gets the IMediaPlayer error listener. There is no 4D early return here, so info
                // and seek listeners are always set.
                private long startTime = 0L;

                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    // The Ijk player's info codes are compared with the android MediaPlayer
                    // constants.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        Message m = new Message();
                        m.what = 6;
                        Bundle bundle = new Bundle();
                        bundle.putInt("block_value", what);
                        m.setData(bundle);
                        mPlayer.getPlayAdListener().notifyADEvent(m);
                    }
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        if (mPlayer.getFlow().isUsingSinglePlayerSmoothSwitchStream()) {
                            mPlayFragment.onChangeStreamSuccess();
                            return false;
                        }

                        if (mPlayer.getFlow().mIsStartPlay && !mIsBackground) {//如果在后台播放第一次，重新回到前台时移除Loading时会调用此监听，但不是准备播放，故不在此处处理播放出第一帧
                            return false;
                        }

                        if (mOldType == LetvVideoViewBuilder.Type.DEFAULT) {
                            return false;
                        }

                        LogInfo.log("zhuqiao", getVideoViewName() + "onFirstPlay");
                        onFirstPlay();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        if (!mPlayer.getFlow().mIsStartPlay) {
                            return false;
                        }
                        mPlayer.getFlow().mPlayInfo.blockTime = 0;
                        LogInfo.log("zhuqiao", "卡顿开始");
                        startTime = System.currentTimeMillis();

                        mPlayer.getFlow().updateBlockDataStatistics(true, 0, false, "-");
                        if (!mIsBackground && mPlayer.getLoadListener() != null) {
                            mPlayer.getLoadListener().loading();
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        if (!mPlayer.getFlow().mIsStartPlay) {
                            return false;
                        }

                        LogInfo.log("zhuqiao", "卡顿结束");
                        mPlayer.getFlow().updateBlockDataStatistics(false, System.currentTimeMillis() - startTime, false, "-");
                        mPlayer.getFlow().reportBlock("-");
                        if (!mIsBackground && mPlayer.getLoadListener() != null) {
                            mPlayer.getLoadListener().finish();
                        }
                    } else if (what == 101) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPlayFragment.startCdeDownloadBuffer();
                                mPlayFragment.onChangeStreamSuccess();
                            }
                        });

                    } else if (what == 102) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPlayFragment.startCdeDownloadBuffer();
                                mPlayFragment.onChangeStreamError();
                            }
                        });
                    }
                    return false;
                }
            });
            ((IjkVideoView) mVideoView).setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    LogInfo.log("zhuqiao", "seek结束");

                    LogInfo.log("zhuqiao", "onSeekComplete seek结束");
                    mPlayFragment.mIsSeeking = false;
                    if (mPlayer.getPayController() != null && mPlayer.getPayController().isVipTrailEnd()) {
                        pause();
                    } else {
                        boolean needPause = mPlayFragment.mIsOnPause || mPlayFragment.needWaitAd();
                        if (needPause) {
                            pause();
                        } else {
                            if (mCurrState != 3) {
                                LogInfo.log("zhuqiao", "onSeekComplete seek结束 ---> ");
                                mPlayFragment.start();

                                AlbumPlayFlow flow = mPlayer.getFlow();
                                if (flow != null && AdState.getInstance().midDuration > 0 && flow.mAdStrategy != null && !flow.mAdStrategy.hasPlayedCombineMidAd() && mPlayer.getMidAdController().isInMinAdTimeAfterSeek(mPlayFragment.getCurrTime())) {//seek落在中插广告时间范围内，则通知广告SDK开始中插广告
                                    mPlayer.getMidAdController().notifyMidAdStartToAdSdk();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * IMA controls only get the state listener and an info listener that logs first frame and
     * buffering; no error, prepared or completion listener is set, and 4D playback gets no info
     * listener.
     */
    protected void initVideoViewImaListener() {
        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            ((IjkVideoView) mVideoView).setNewVideoViewStateChangeListener(this);
            if (mPlayer.mIs4dVideo) {
                return;
            }
            ((IjkVideoView) mVideoView).setOnInfoListener(new IMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        LogInfo.log("zhuqiao", getVideoViewName() + "onIMAFirstPlay");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        LogInfo.log("zhuqiao", getVideoViewName() + "MEDIA_INFO_BUFFERING_START");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        LogInfo.log("zhuqiao", getVideoViewName() + "MEDIA_INFO_BUFFERING_END");
                    }
                    return false;
                }
            });
        } else {
            ((LetvMediaPlayerControl) mVideoView).setVideoViewStateChangeListener(this);
            if (mPlayer.mIs4dVideo) {
                return;
            }
            ((LetvMediaPlayerControl) mVideoView).setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        LogInfo.log("zhuqiao", getVideoViewName() + "onIMAFirstPlay");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        LogInfo.log("zhuqiao", getVideoViewName() + "MEDIA_INFO_BUFFERING_START");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        LogInfo.log("zhuqiao", getVideoViewName() + "MEDIA_INFO_BUFFERING_END");
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds the first control. A non-empty mHaptUrl gets an Ijk view with source type 0 or a 4D
     * control recorded as DEFAULT, shows a toast on mobile data, and returns before the listener
     * setup and addVideoView at the end. Otherwise a type is chosen into mOldType. With the
     * new-core preference an IjkVideoView is built whatever that type is; without it the chosen
     * type is built.
     */
    public void initVideoView(boolean forceUseSWPlayer) {
        BaseApplication application = BaseApplication.getInstance();
        String currPlayType = application.getVideoFormat();
        // One device model playing Dolby video is moved off the "ios" format, so the older path
        // below picks DEFAULT.
        if ("LG-D858".equals(LetvUtils.getModelName()) && mPlayer.mIsDolbyVideo) {
            currPlayType = "no";//仅LG d858使用软解播放杜比
        }
        if (!TextUtils.isEmpty(mPlayer.mHaptUrl)) {
            if (PreferencesManager.getInstance().isNewCoreEnable()) {
                mVideoView = new IjkVideoView(mPlayer.mActivity);
                ((IjkVideoView) mVideoView).setSourceType(0);
            } else {
                LetvMediaPlayerControl4D videoPlayer = LetvVideoViewBuilder4D.getInstants().build(mPlayer.mActivity, LetvVideoViewBuilder4D.Type.MOBILE_H264_M3U8_4D);
                videoPlayer.setHaptUrl(mPlayer.mHaptUrl);
                mOldType = LetvVideoViewBuilder.Type.DEFAULT;
                mVideoView = videoPlayer;
            }
            if (NetworkUtils.isMobileNetwork()) {
                UIsUtils.showToast(R.string.no_wifi);
            }
            return;
        }

        PlayConstant.VideoType videoType = mPlayer.getFlow().mVideoType;
        // New leading: forced calls use DEFAULT, cinema-sound video uses HW_EXO from SDK 23 and
        // DEFAULT below it, and everything else uses HW_EXO.
        if (LetvConfig.isNewLeading()) {
            if (forceUseSWPlayer) {
                mOldType = LetvVideoViewBuilder.Type.DEFAULT;
            } else if (PlayConstant.VideoType.supportCinemaSound(videoType)) {
                if (LetvUtils.getSDKVersion() >= 23) {
                    mOldType = LetvVideoViewBuilder.Type.HW_EXO;
                } else {
                    mOldType = LetvVideoViewBuilder.Type.DEFAULT;
                }
                //杜比音，23以下使用默认播放器
            } else {
                mOldType = LetvVideoViewBuilder.Type.HW_EXO;
            }
        } else {
            // Older path: a forced call, a non-"ios" format or launch mode 1 or 4 give DEFAULT.
            // Otherwise the default hard-decoder setting chooses HW_COMMON or SW_COMMON, and
            // panorama always gets SW_COMMON. For example, format "ios", launch mode 0, hard
            // decoder on and no panorama give HW_COMMON.
            if (forceUseSWPlayer || (!TextUtils.equals(currPlayType, "ios") || mPlayer.mLaunchMode == 1 || mPlayer.mLaunchMode == 4)) {
                mOldType = LetvVideoViewBuilder.Type.DEFAULT;
            } else {
                if (application.getDefaultHardStreamDecorder() && !mPlayer.mIsPanoramaVideo) {
                    mOldType = LetvVideoViewBuilder.Type.HW_COMMON;
                } else {
                    mOldType = LetvVideoViewBuilder.Type.SW_COMMON;
                }
            }
        }

        // mOldType is kept even when an Ijk view is built, since setCacheTime and the first-frame
        // check read it.
        if (PreferencesManager.getInstance().isNewCoreEnable()) {
            mVideoView = new IjkVideoView(mPlayer.mActivity);
            if (mPlayer.mIsVR) {
                ((IjkVideoView)mVideoView).setSourceType(2);
            } else {
                ((IjkVideoView)mVideoView).setSourceType(mPlayer.mIsPanoramaVideo ? 1 : 0);
            }
        } else {
            mVideoView = LetvVideoViewBuilder.getInstants().build(mPlayer.mActivity, mOldType);
            if (mPlayer.mIsVR) {
                ((LetvMediaPlayerControl)mVideoView).setSourceType(2);
            } else {
                ((LetvMediaPlayerControl)mVideoView).setSourceType(mPlayer.mIsPanoramaVideo ? 1 : 0);
            }
        }

        // Listener setup and attaching the view happen only on this non-mHaptUrl path.
        initVideoViewListener();
        addVideoView();
    }

    /**
     * Builds a control for IMA playback, always recorded as DEFAULT, with the IMA-only listeners.
     */
    public void initVideoViewIma() {
        if (PreferencesManager.getInstance().isNewCoreEnable()) {
            mVideoView = new IjkVideoView(mPlayer.mActivity);
        } else {
            mVideoView = LetvVideoViewBuilder.getInstants().build(mPlayer.mActivity,
                    LetvVideoViewBuilder.Type.DEFAULT);
        }
        mOldType = LetvVideoViewBuilder.Type.DEFAULT;

        initVideoViewImaListener();
        addVideoView();
    }

    /**
     * Chooses the type for an online attempt. New leading: cinema sound gets HW_EXO from SDK 23
     * and DEFAULT below, 2K and 4K get HW_EXO, and other video gets HW_EXO on the first try and
     * SW_COMMON after any error. Older path: a first try uses HW_COMMON or SW_COMMON for "ios"
     * non-Dolby and DEFAULT otherwise; retries use SW_COMMON. So after one online error ordinary
     * video moves from HW_EXO to SW_COMMON.
     */
    private void checkVideoViewTypeOnNetPlay(AlbumPlayFlow flow) {
        if (LetvConfig.isNewLeading()) {
            if (PlayConstant.VideoType.supportCinemaSound(flow.mVideoType)) {
                //23以上使用硬解exoplayer
                if (LetvUtils.getSDKVersion() >= 23) {
                    changeVideoView(LetvVideoViewBuilder.Type.HW_EXO);
                } else {
                    changeVideoView(LetvVideoViewBuilder.Type.DEFAULT);
                }
                //杜比音，23以下使用默认播放器
            } else if (flow.mVideoType == PlayConstant.VideoType.Stream2K || flow.mVideoType == PlayConstant.VideoType.Stream4K) {
                changeVideoView(LetvVideoViewBuilder.Type.HW_EXO);
            } else {
                if (mRetryTimes == 0) {
                    changeVideoView(LetvVideoViewBuilder.Type.HW_EXO);
                } else {
                    changeVideoView(LetvVideoViewBuilder.Type.SW_COMMON);
                }
            }
        } else {
            if (mRetryTimes == 0) {
                if (("ios".equals(BaseApplication.getInstance().getVideoFormat())) && flow.mVideoType != PlayConstant.VideoType.Dolby) {
                    if (BaseApplication.getInstance().getDefaultHardStreamDecorder() && !mPlayer.mIsPanoramaVideo) {
                        changeVideoView(LetvVideoViewBuilder.Type.HW_COMMON);
                    } else {
                        changeVideoView(LetvVideoViewBuilder.Type.SW_COMMON);
                    }
                } else {
                    changeVideoView(LetvVideoViewBuilder.Type.DEFAULT);
                }
            } else {
                changeVideoView(LetvVideoViewBuilder.Type.SW_COMMON);
            }
        }
        // Buffer settings are reapplied even when the type did not change.
        setCacheTime();
    }

    /**
     * Pushes numbered buffer parameters to the control. The Ijk control gets keys 2 to 4 only when
     * a flow exists, and key 5 always. The other control is set only for HW_COMMON and SW_COMMON;
     * DEFAULT and HW_EXO get nothing here.
     */
    private void setCacheTime() {
        if (mVideoView instanceof CjplayerMediaPlayerControl) {
            if (mPlayer.getFlow() != null) {
                ((CjplayerMediaPlayerControl) mVideoView).setParameter(2, 400);//cache size(未使用CDE情况下有效,单位KB)
                ((CjplayerMediaPlayerControl) mVideoView).setParameter(3, 1600);//TCP 最大接收量(未使用CDE情况下有效,单位KB)
                ((CjplayerMediaPlayerControl) mVideoView).setParameter(4, 90);//openGLES Api Type
            }
            ((CjplayerMediaPlayerControl) mVideoView).setParameter(5, 1);
        } else {
            // A positive hasCartonEnable selects 240 instead of 60 for key 3 when CDE is in use.
            boolean needBigBuffer = BaseApplication.getInstance().hasCartonEnable > 0;
            if (mOldType == LetvVideoViewBuilder.Type.HW_COMMON) {
                if (mPlayer.getFlow() != null && mPlayer.getFlow().mIsUseCde) {
                    if (needBigBuffer) {
                        ((LetvMediaPlayerControl) mVideoView).setParameter(3, 240);
                    } else {
                        ((LetvMediaPlayerControl) mVideoView).setParameter(3, 60);
                    }
                } else {
                    ((LetvMediaPlayerControl) mVideoView).setParameter(2, 400);
                }
                ((LetvMediaPlayerControl) mVideoView).setParameter(0, 0.2F);//最短缓冲时间
                ((LetvMediaPlayerControl) mVideoView).setParameter(1, 2.0F);//最长缓冲时间
            } else if (mOldType == LetvVideoViewBuilder.Type.SW_COMMON) {
                if (mPlayer.getFlow() != null && mPlayer.getFlow().mIsUseCde) {
                    if (needBigBuffer) {
                        ((LetvMediaPlayerControl) mVideoView).setParameter(3, 240);
                    } else {
                        ((LetvMediaPlayerControl) mVideoView).setParameter(3, 60);
                    }
                    ((LetvMediaPlayerControl) mVideoView).setParameter(4, 30);
                } else {
                    ((LetvMediaPlayerControl) mVideoView).setParameter(2, 400);
                    ((LetvMediaPlayerControl) mVideoView).setParameter(4, 90);
                }
                ((LetvMediaPlayerControl) mVideoView).setParameter(5, 3);
            }
        }
    }


    /**
     * Replaces the control when a different type is requested. It stops the old one, builds a new
     * one with the current source type, records the type, rewires listeners and attaches the view.
     * The type name is logged to the flow even when nothing changes. With a null control nothing
     * is built and mOldType stays, so controls are first created only by initVideoView or
     * initVideoViewIma.
     */
    public void changeVideoView(LetvVideoViewBuilder.Type type) {
        LogInfo.log("zhuqiao", "changVideoView:" + mOldType + "<<>>" + type);
        if (type != null && !TextUtils.isEmpty(type.name()) && mPlayer.getFlow() != null) {
            mPlayer.getFlow().addPlayInfo("创建的播放器类型:", type.name());
        }
        if (mVideoView != null && mOldType != type) {
            // With the new-core preference every rebuild gives an IjkVideoView whatever the type;
            // only mOldType reflects the request.
            if (PreferencesManager.getInstance().isNewCoreEnable()) {
                ((IjkVideoView) mVideoView).stopPlayback();
                mVideoView = new IjkVideoView(mPlayer.mActivity);
                if (mPlayer.mIsVR) {
                    ((IjkVideoView)mVideoView).setSourceType(2);
                } else {
                    ((IjkVideoView)mVideoView).setSourceType(mPlayer.mIsPanoramaVideo ? 1 : 0);
                }
            } else {
                ((LetvMediaPlayerControl) mVideoView).stopPlayback();
                mVideoView = LetvVideoViewBuilder.getInstants().build(mPlayer.mActivity, type);
                if (mPlayer.mIsVR) {
                    ((LetvMediaPlayerControl)mVideoView).setSourceType(2);
                } else {
                    ((LetvMediaPlayerControl)mVideoView).setSourceType(mPlayer.mIsPanoramaVideo ? 1 : 0);
                }
            }
            LogInfo.log("zhuqiao", "---PlayNet---changeVideoView" + mVideoView.getClass().getSimpleName());
            mOldType = type;
            initVideoViewListener();
            addVideoView();
        }
    }

    /**
     * Restarts the last URL from currentPosition. Local play outside new leading first switches to
     * SW_COMMON when isLocalPlayFail is set, flagged so startPlayLocal does not switch again. A
     * local play under new leading matches neither branch and is not restarted. Online play gets
     * the same forced switch outside new leading unless already SW_COMMON, then shows loading and
     * calls startPlayNet with vip as forceSeek.
     */
    public void rePlay(long currentPosition, boolean isLocalPlayFail, boolean vip) {
        if (mPlayUri == null || mPlayer.getFlow() == null) {
            return;
        }
        if (mPlayType == PLAY_TYPE_LOCAL && !LetvConfig.isNewLeading()) {
            if (isLocalPlayFail) {
                mForceChangeVideoType = true;
                changeVideoView(LetvVideoViewBuilder.Type.SW_COMMON);
            }
            startPlayLocal(mPlayUri.toString(), currentPosition);
        } else if (mPlayType != PLAY_TYPE_LOCAL) {
            if (!LetvConfig.isNewLeading() && isLocalPlayFail && mOldType != LetvVideoViewBuilder.Type.SW_COMMON) {
                mForceChangeVideoType = true;
                changeVideoView(LetvVideoViewBuilder.Type.SW_COMMON);
            }
            mPlayer.getLoadListener().loading();
            startPlayNet(mPlayUri.toString(), currentPosition, mIsChangeStream, vip);
        }
    }

    /**
     * Runs when the first frame renders. It records load time and duration, ends seeking and
     * loading, restores volume and marks the flow as playing. It then starts pending ad and
     * activity work and completes any stream or audio-track switch, finishing by restarting the
     * CDE download buffer.
     */
    protected void onFirstPlay() {
        AlbumPlayFlow flow = mPlayer.getFlow();
        flow.addPlayInfo("播放出第一帧", "耗时:" + (flow.mPlayInfo.mTotalConsumeTime + flow.mPlayInfo.type14));
        flow.addPlayInfo("视频时长", "" + getDuration());
        // Same elapsed-time pattern as mType17: the stored value is replaced by now minus itself.
        flow.mPlayInfo.mTypeNew3 = (System.currentTimeMillis() - flow.mPlayInfo.mTypeNew3);
        AlbumMediaController mediaController = mPlayer.getMediaController();

        if (mPlayer != null && mPlayer.mAlbumPlayFragment != null) {
            mPlayer.mAlbumPlayFragment.mIsSeeking = false;
        }
        // resumeVolume returns early for hot-mute and channel-card players, so they stay silent.
        resumeVolume();

        if (mPlayer.getLoadListener() != null && mPlayer.getLoadListener().isLoadingShow()) {
            mPlayer.getLoadListener().finish();
        }
        mPlayer.mPlayingHandler.init();
        if (mediaController != null) {
            mediaController.onFirstPlay();
        }
        if (flow.mPlayRecord != null) {
            // Stored in seconds: a videoTotalTime of 2700000 becomes 2700.
            flow.mPlayRecord.totalDuration = flow.mPlayInfo.videoTotalTime / 1000;
        }
        // From here the info listeners count stalls and ignore later foreground rendering-start
        // events.
        flow.mIsStartPlay = true;
        if (flow.mCurrentPlayingVideo != null && DBManager.getInstance() != null) {
            DBManager.getInstance().getPlayTrace();
        }
        mPlayFragment.callAdsPlayInterface(1);
        if (mPlayer.mActivity instanceof AlbumPlayActivity) {
            AlbumPlayActivity activity = (AlbumPlayActivity) mPlayer.mActivity;
            // mHasCallResume makes doResume(true) run only for the first first-frame the activity
            // sees.
            if (!activity.mHasCallResume) {
                activity.mHasCallResume = true;
                activity.doResume(true);
            }
            activity.initFloatBall();
        }
        // Combined-ad streams send message 10 with ad_type 6 to the ad listener.
        if (flow.mIsCombineAd) {
            Message msg = new Message();
            msg.what = 10;
            Bundle bundle = new Bundle();
            bundle.putInt("ad_type", 6);
            msg.setData(bundle);
            mPlayer.getPlayAdListener().notifyADEvent(msg);
        }

        // A stream switch in progress finishes with 1 when the selected stream equals the play
        // level and with 2 otherwise.
        if (mediaController.mTipController.mIsSwitch && (flow.getSwitchStreamType() == AlbumPlayBaseFlow.SwitchStreamType.SinglePlayer || flow.mIsSwitchStreamAndDoOrder)) {
            if (flow.mSelectStream == flow.mPlayLevel) {
                mediaController.onStreamSwitchFinish(1);
            } else {
                mediaController.onStreamSwitchFinish(2);
            }
        }
        if (mediaController.mTipController.mIsSwitchAudioTrack) {
            mediaController.onAudioTrackSwitchFinish();
            LogInfo.log("wuxinrong", "切换音轨成功，保存<语言参数>");
            mediaController.saveLanguageSettings();
        }

        mPlayFragment.startCdeDownloadBuffer();
    }

    /**
     * Silences the underlying player, which is either an android MediaPlayer or cast to
     * IjkMediaPlayer. An exception from the cast or the call is printed and ignored.
     */
    public void mute() {
        if (mVideoView == null) {
            return;
        }
        if (getMediaPlayer() != null) {
            try {
                Object mp = getMediaPlayer();
                if (mp instanceof MediaPlayer) {
                    ((MediaPlayer) mp).setVolume(0, 0);
                } else {
                    ((IjkMediaPlayer) mp).setVolume(0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //热点静音或频道卡片播放时不恢复声音
    public void resumeVolume() {
        if (mPlayer != null && (mPlayer.isHotMute() || mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card)) {
            return;
        }
        if (mVideoView == null) {
            return;
        }
        // Sets full volume on both channels, with the same player-type handling and exception
        // catching as mute.
        if (getMediaPlayer() != null) {
            try {
                Object mp = getMediaPlayer();
                if (mp instanceof MediaPlayer) {
                    ((MediaPlayer) mp).setVolume(1, 1);
                } else {
                    ((IjkMediaPlayer) mp).setVolume(1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否已经缓存完了所有buffer
     */
    public boolean isBufferPlayOver() {
        // Starts from true, so a missing control, player or flow counts as fully buffered. An
        // FFMpegPlayer answers through parameter 104: true when that is an Integer below 5, and
        // still true for a non-Integer. Other players compare the current position with the flow's
        // currDuration.
        boolean result = true;
        if (mVideoView != null && getMediaPlayer() != null && mPlayer.getFlow() != null) {
            if (getMediaPlayer() instanceof FFMpegPlayer) {
                Object obj = ((FFMpegPlayer) getMediaPlayer()).getParameter(104);
                if (obj instanceof Integer) {
                    result = ((Integer) obj) < 5;
                }
            } else {
                result = getCurrentPosition() >= mPlayer.getFlow().mPlayInfo.currDuration;
            }
        }
        return result;
    }

    /**
     * Only drops the control reference; stopPlayback is a separate call.
     */
    public void onDestory() {
        mVideoView = null;
    }

    /**
     * Returns the underlying player of either control type, or null once the control is gone;
     * callers check its concrete class before use.
     */
    public Object getMediaPlayer() {
        if (mVideoView == null) {
            return null;
        }
        return mVideoView instanceof LetvMediaPlayerControl ? ((LetvMediaPlayerControl) mVideoView).getMediaPlayer() : ((CjplayerMediaPlayerControl) mVideoView).getCjMediaPlayer();
    }

}
