/*
 * Coordinates the album player's control overlay by creating the edge, mini, hot-feed and tip
 * sub-controllers around one container view and relaying every playback event to the listeners in
 * mListenerList. Events such as first play, ad start and finish, DLNA casting, screen rotation,
 * stream switches and network changes arrive through AlbumMediaControllerInterface. Each event is
 * forwarded to every listener, with player-wide work added before or after. setVisibility is the
 * single gate for the panel: it forces it hidden in card mode, during ads, on error or before
 * first play, and otherwise shows it and schedules a Handler message that hides it five seconds
 * later. The flags mHasPlayVideo and mHasCallFrontAdFinish are set by the first-play and front-ad
 * paths and cleared by playAnotherVideo, so each new video goes through that sequence again.
 */
package com.letv.android.client.album.mediacontroller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumHotFeedController;
import com.letv.android.client.album.controller.AlbumTipController;
import com.letv.android.client.album.controller.AlbumVipTrailCreater;
import com.letv.android.client.album.flow.AlbumPlayBaseFlow;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.PlayObservable;
import com.letv.android.client.album.flow.ad.AdState;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.LetvVipDialogActivityConfig;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.commonlib.messagemodel.DLNAProtocol;
import com.letv.core.BaseApplication;
import com.letv.core.audiotrack.AudioTrackManager;
import com.letv.core.bean.LanguageSettings;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.subtitle.manager.SubtitleInfoManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the same interface it relays, so an instance can stand wherever a single listener is
 * expected, and implements Observer so a PlayObservable can push network-change notices into
 * update.
 */
public class AlbumMediaController implements AlbumMediaControllerInterface, Observer {

    /**
     * Milliseconds between a delayHide call and the animated hide; because delayHide removes any
     * pending message first, the countdown always restarts from the latest call.
     */
    private static final int HIDE_DELAY = 5000;

    /**
     * Listeners are called in the order they were added; add does not check for duplicates, so a
     * listener added twice gets every event twice, and interceptBack stops at the first listener
     * returning true.
     */
    private List<AlbumMediaControllerInterface> mListenerList;
    private AlbumPlayer mPlayer;
    private FrameLayout mBarrageContain;
    private RelativeLayout mFloatingContainerView;
    private View mContainView;
    private Button mVipFirstWatchBtn;

    private AlbumMediaControllerLeft mLeftController;
    private AlbumMediaControllerTop mTopController;
    private AlbumMediaControllerRight mRightController;
    private AlbumMediaControllerBottom mBottomController;
    private AlbumMediaControllerBottomTop mBottomTopController;
    private AlbumMediaControllerMini mMiniController;
    private AlbumMediaControllerNavigationBar mMediaControllerNavigationBar;
    /**
     * May be null; every use in this class is null-checked, and onDestory sets it back to null
     * after destroying it.
     */
    public DLNAProtocol mDlnaProtocol;
    public AlbumHotFeedController mHotFeedController;
    public AlbumTipController mTipController;

    private ValueAnimator mAnimator;
    /**
     * What code of the auto-hide message; removeHideHandler and onDestory take it back out of
     * mHandler's queue.
     */
    protected static final int MSG_WAIT_HIDE = 256;

    /**
     * Assigned only through setEnableVipFirstWatch and checked first in
     * updateVipFirstWatchVisible, so the VIP button stays hidden while it is false.
     */
    private boolean mEnableVipFirstWatch;
    /**
     * Set when onFrontAdFinish runs and cleared by playAnotherVideo, so it reports whether the
     * current video has passed its front-ad stage.
     */
    public boolean mHasCallFrontAdFinish;
    // 首次起播回调后置true
    public boolean mHasPlayVideo;
    public boolean mShouldDoChangeStreamWhenPlayed;

    /**
     * Both back-press fields are written only in interceptBack, after the listeners, the DLNA
     * popup and fullBack have declined the press; one is a formatted clock string and the other is
     * epoch milliseconds.
     */
    private String mUserClickBackTime;
    private long mUserClickBackStartTime;

    /**
     * Every view and sub-controller field is assigned only when the album_media_controller view
     * exists; otherwise only the listener list and player are set.
     */
    public AlbumMediaController(AlbumPlayer player) {
        mListenerList = new ArrayList<AlbumMediaControllerInterface>();
        mPlayer = player;
        mContainView = mPlayer.mPlayerView.findViewById(R.id.album_media_controller);
        if (mContainView != null) {
            // Starting INVISIBLE makes isVisible() false until the first setVisibility call.
            mContainView.setVisibility(View.INVISIBLE);
            // The floating layer container is looked up in the activity first, and the player
            // view's share layout is used only when the activity lacks it.
            mFloatingContainerView = (RelativeLayout) mPlayer.mActivity.findViewById(R.id.layout_floating_container_full);
            if (mFloatingContainerView == null) {
                // 横屏放浮层的容器
                mFloatingContainerView = (RelativeLayout) mPlayer.mPlayerView.findViewById(R.id.home_hot_full_share_layout);
            }
            mVipFirstWatchBtn = (Button) mPlayer.mPlayerView.findViewById(R.id.vip_first_watch);

            mBarrageContain = (FrameLayout) mPlayer.mPlayerView.findViewById(R.id.play_album_barrage_contain);
            // Each sub-controller receives the player, this coordinator and the shared container
            // view; the mini controller instead gets its own mini view.
            mBottomTopController = new AlbumMediaControllerBottomTop(player, this, mContainView);
            mLeftController = new AlbumMediaControllerLeft(player, this, mContainView);
            mTopController = new AlbumMediaControllerTop(player, this, mContainView);
            mRightController = new AlbumMediaControllerRight(player, this, mContainView);
            mBottomController = new AlbumMediaControllerBottom(player, this, mContainView);
            mMiniController = new AlbumMediaControllerMini(player, this, mPlayer.mPlayerView.findViewById(R.id.album_media_controller_mini));
            mHotFeedController = new AlbumHotFeedController(player, this, mContainView);

            mTipController = new AlbumTipController(this, mPlayer);
            // The navigation-bar helper exists only when LetvConfig.isLeading() is false and the
            // device has a navigation bar, which is why doFull, doHalf and onDestory check it for
            // null.
            if (!LetvConfig.isLeading() && BaseApplication.getInstance().hasNavigationBar()) {
                mMediaControllerNavigationBar = new AlbumMediaControllerNavigationBar(this, mPlayer);
            }

            // Clicks on the VIP first-watch button are routed to this class's onClick, which
            // handles only that button.
            mVipFirstWatchBtn.setOnClickListener(this);
        }
    }

    public void addListener(AlbumMediaControllerInterface mediaController) {
        mListenerList.add(mediaController);
    }

    /**
     * Restarts the five-second auto-hide unless an error code is showing, there is no flow, an ad
     * is playing, the half-screen detail is expanded, or playback comes from the hot feed. For
     * example, calls at 0 s and 3 s hide the panel at 8 s, not 5 s.
     */
    public void delayHide() {
        if ((mPlayer.mErrorTopController != null && mPlayer.mErrorTopController.isErrorCodeVisible()) || mPlayer.getFlow() == null || mPlayer.getFlow().isPlayingAd()) {
            return;
        }
        // 半屏详情展开时不自动隐藏
        if (mPlayer.mActivity instanceof AlbumPlayActivity) {
            AlbumPlayActivity albumPlayActivity = (AlbumPlayActivity) mPlayer.mActivity;
            if (albumPlayActivity.getHalfFragment().isExpand()) {
                return;
            }
        }
        if (mPlayer != null && !mPlayer.isFromHot()) {
            removeHideHandler();
            mHandler.sendEmptyMessageDelayed(MSG_WAIT_HIDE, HIDE_DELAY);
        }
    }

    public void removeHideHandler() {
        mHandler.removeMessages(MSG_WAIT_HIDE);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * this controller; it answers only MSG_WAIT_HIDE, with an animated hide, and ignores other
     * codes.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_WAIT_HIDE:
                setVisibilityWithAnim(false);
                break;
            }
        }
    };

    @Override
    public void onFirstPlay() {
        // Set before anything else because setVisibility keeps the panel hidden while this is
        // false, and the calls below may try to show it.
        mHasPlayVideo = true;
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onFirstPlay();
        }
        // With no network, or on a lebox flow, the half-screen controller is asked to find the
        // next video.
        if ((!NetworkUtils.isNetworkAvailable() || mPlayer.getFlow().isLebox()) && mPlayer.mActivity instanceof AlbumPlayActivity) {
            AlbumPlayActivity aPayActivity = (AlbumPlayActivity) mPlayer.mActivity;
            aPayActivity.getHalfController().findNextVideo();
        }
        if (mPlayer.getGestureController() != null) {
            mPlayer.getGestureController().enableGestureUseful();
        }
        if (mPlayer.getRecommendController() != null) {
            mPlayer.getRecommendController().reset();
        }
        if (mPlayer.mRestModeController != null) {
            LogInfo.log("AlbumRestModeController", "onFirstPlay playAnotherVideo ---> ");
            mPlayer.mRestModeController.playAnotherVideo();
        }
        // When no combined front ad is playing, the front-ad-finish sequence runs right here, so a
        // video without a front ad still goes through onFrontAdFinish.
        if (mPlayer.getFlow() != null && !mPlayer.getFlow().isPlayingCombineFrontAd()) {
            onFrontAdFinish();
        }
        // Hot-feed playback always ends first play with the panel hidden, after the front-ad step
        // may have shown it.
        if (mPlayer.isFromHot()) {
            setVisibility(false);
        }
    }

    @Override
    public void onProgress() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onProgress();
        }
    }

    @Override
    public void onFrontAdStart() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onFrontAdStart();
        }
        // setVisibility hides the panel on its ad branch too; the barrage container is hidden
        // separately, and the RxBus string tells subscribers to refresh the system UI.
        setVisibility(false);
        mBarrageContain.setVisibility(View.GONE);
        RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
    }

    @Override
    public void onMidAdStart() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onMidAdStart();
        }
        // The flow is marked as no longer playing the video before the ad, and its state string is
        // set; onMidAdFinish sets both back.
        mPlayer.getFlow().isPlayingVideoBeforeStartFlow = false;
        mPlayer.getFlow().mCurrFlowState = "3_0";
        setVisibility(false);
        mBarrageContain.setVisibility(View.GONE);
        // Resets speed on the foreground video view, if there is one, for the mid ad.
        if (mPlayer.mAlbumPlayFragment.getForegroundVideoView() != null) {
            mPlayer.mAlbumPlayFragment.getForegroundVideoView().shouldReSetSpeed();
        }
        RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
    }

    @Override
    public void onFrontAdFinish() {
        LogInfo.log("frontad_log", "前贴播放完成");
        mHasCallFrontAdFinish = true;
        // Click-to-play hides the panel; otherwise it is shown unless Wi-Fi autoplay is on in
        // portrait, in which case its visibility is left unchanged.
        if (mPlayer.isClickToPlay()) {
            setVisibility(false);
        } else if (!mPlayer.isWifiAutoPlay() || UIsUtils.isLandscape()) {
            setVisibility(true);
        }
        mBarrageContain.setVisibility(View.VISIBLE);

        mPlayer.initBlockController();
        AlbumPlayFlow flow = mPlayer.getFlow();
        flow.mCurrFlowState = "4";

        // Runs after the visibility decision so the VIP trial is built with the panel's current
        // visibility.
        new AlbumVipTrailCreater().createVipTrail(mPlayer.getPayController(), flow, isVisible());
        if (mPlayer.getPlayAdListener() != null) {
            mPlayer.getPlayAdListener().clearAdFullProcessTimeout();
        }
        flow.isPlayingVideoBeforeStartFlow = true;
        mPlayer.mAlbumPlayFragment.onVideoFirstPlay();

        // By now mHasPlayVideo is true whenever this was reached from onFirstPlay, so the hot-mute
        // state is applied to the foreground video; listeners hear of the front-ad finish last.
        changeVolumeState();
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onFrontAdFinish();
        }
    }

    /**
     * Listeners are told first, then the flow flags and state are restored and the barrage shown;
     * the panel itself is not re-shown here.
     */
    @Override
    public void onMidAdFinish() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onMidAdFinish();
        }
        mPlayer.getFlow().isPlayingVideoBeforeStartFlow = true;
        mPlayer.getFlow().mCurrFlowState = "4";
        mBarrageContain.setVisibility(View.VISIBLE);
        RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
    }

    @Override
    public void playAnotherVideo(boolean passiveChange, boolean justPlayback) {
        // Clearing these flags makes the next video repeat the first-play and front-ad path, and
        // with mHasPlayVideo false setVisibility keeps the panel hidden until onFirstPlay.
        mHasCallFrontAdFinish = false;
        mHasPlayVideo = false;
        mShouldDoChangeStreamWhenPlayed = false;

        setVisibility(false);
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.playAnotherVideo(passiveChange, justPlayback);
        }
    }

    @Override
    public void onPlayDlna() {
        mBarrageContain.setVisibility(View.GONE);
        // start(true) removes the black cover from the video view only if the player is already
        // flagged as playing over DLNA.
        start(true);
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onPlayDlna();
        }
    }

    @Override
    public void onStopDlna() {
        mBarrageContain.setVisibility(View.VISIBLE);
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onStopDlna();
        }
    }

    @Override
    public void onNewIntent() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onNewIntent();
        }

        // A new intent while casting stops the DLNA session after the listeners have handled the
        // intent.
        if (mPlayer.mIsPlayingDlna && mDlnaProtocol != null) {
            mDlnaProtocol.protocolStop(true, false);
        }
    }

    @Override
    public void onResume() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onResume();
        }
        // Resuming rechecks the VIP button, since VIP status or ad state may differ from before
        // the pause.
        updateVipFirstWatchVisible();
    }

    @Override
    public void onPause() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onPause();
        }
    }

    @Override
    public void finish() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.finish();
        }
    }

    @Override
    public void start(boolean canClearIcon) {
        // While casting, the black cover is lifted before listeners are told to start.
        if (mPlayer.mIsPlayingDlna) {
            mPlayer.mPlayerView.coverBlackOnVideoView(false);
        }
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.start(canClearIcon);
        }
    }

    @Override
    public void pause() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.pause();
        }
    }

    /**
     * Order of steps: listeners, top controller, DLNA rotation, navigation bar, hot-feed layer
     * (barrage hidden, floating container shown), listen mode, then fixed full-screen gesture
     * layouts and the VIP button margins.
     */
    @Override
    public void doFull() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.doFull();
        }
        if (null != mTopController) {
            mTopController.screenStateChanged(true);
        }
        if (mDlnaProtocol != null) {
            mDlnaProtocol.protocolScreenRotation();
        }
        if (mMediaControllerNavigationBar != null) {
            mMediaControllerNavigationBar.onConfigChange();
        }
        if (mPlayer.isFromHot() && null != mHotFeedController) {
            mBarrageContain.setVisibility(View.GONE);
            mFloatingContainerView.setVisibility(View.VISIBLE);
            mHotFeedController.onConfigChange();
        }
        if (mPlayer.getListenModeController() != null) {
            mPlayer.getListenModeController().doFull();
        }

        // 全屏时调整亮度、音量控件的宽度和边距
        if (mPlayer.getGestureController() != null) {
            if (mPlayer.getGestureController().getBrightnessLayout() != null) {
                ViewGroup.LayoutParams lp = mPlayer.getGestureController().getBrightnessLayout().getLayoutParams();
                // Full screen uses a fixed 286 dp width with 30 dp side padding for both the
                // brightness and volume layouts.
                lp.width = UIsUtils.dipToPx(286);
                mPlayer.getGestureController().getBrightnessLayout().setPadding(UIsUtils.dipToPx(30), 0, UIsUtils.dipToPx(30), 0);
                mPlayer.getGestureController().getBrightnessLayout().setLayoutParams(lp);
            }
            if (mPlayer.getGestureController().getVolumeLayout() != null) {
                ViewGroup.LayoutParams lp = mPlayer.getGestureController().getVolumeLayout().getLayoutParams();
                lp.width = UIsUtils.dipToPx(286);
                mPlayer.getGestureController().getVolumeLayout().setPadding(UIsUtils.dipToPx(30), 0, UIsUtils.dipToPx(30), 0);
                mPlayer.getGestureController().getVolumeLayout().setLayoutParams(lp);
            }
        }

        updateVipFirstWatchLayoutParams(false);
    }

    @Override
    public void doHalf() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.doHalf();
        }
        // In hot-feed mode the top controller is not told of the change to half screen, though it
        // is told on full screen.
        if (null != mTopController && !mPlayer.isFromHot()) {
            mTopController.screenStateChanged(false);
        }
        if (mDlnaProtocol != null) {
            mDlnaProtocol.protocolScreenRotation();
        }
        if (mMediaControllerNavigationBar != null) {
            mMediaControllerNavigationBar.onConfigChange();
        }
        if (mPlayer.isFromHot() && null != mHotFeedController) {
            mBarrageContain.setVisibility(View.GONE);
            mHotFeedController.onConfigChange();
        }
        if (mPlayer.getListenModeController() != null) {
            mPlayer.getListenModeController().doHalf();
        }

        // 半屏时调整亮度、音量控件的宽度和边距
        if (mPlayer.getGestureController() != null) {
            if (mPlayer.getGestureController().getBrightnessLayout() != null) {
                ViewGroup.LayoutParams lp = mPlayer.getGestureController().getBrightnessLayout().getLayoutParams();
                // Half screen sizes the layouts relative to the screen, screen width minus 120 dp
                // with 10 dp padding; for example, on a 1080 px wide screen where 120 dp is 360
                // px, each layout is 720 px wide.
                lp.width = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(120);
                mPlayer.getGestureController().getBrightnessLayout().setPadding(UIsUtils.dipToPx(10), 0, UIsUtils.dipToPx(10), 0);
                mPlayer.getGestureController().getBrightnessLayout().setLayoutParams(lp);

            }
            if (mPlayer.getGestureController().getVolumeLayout() != null) {
                ViewGroup.LayoutParams lp = mPlayer.getGestureController().getVolumeLayout().getLayoutParams();
                lp.width = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(120);
                mPlayer.getGestureController().getVolumeLayout().setPadding(UIsUtils.dipToPx(10), 0, UIsUtils.dipToPx(10), 0);
                mPlayer.getGestureController().getVolumeLayout().setLayoutParams(lp);
            }
        }
        updateVipFirstWatchLayoutParams(true);
    }

    @Override
    public void forceFull() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.forceFull();
        }
    }

    /**
     * Returns true when the back press is consumed: by the first listener that intercepts it, by
     * closing the DLNA popup, or by the controller's fullBack. Otherwise it records the press
     * time. In landscape it drops to half screen and consumes the press; in portrait it calls
     * back() and returns false so the caller carries on.
     */
    @Override
    public boolean interceptBack() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            if (mci.interceptBack()) {
                return true;
            }
        }
        if (mDlnaProtocol != null && mDlnaProtocol.protocolHide()) {
            return true;
        }
        if (mPlayer.getController().fullBack()) {
            return true;
        }

        mUserClickBackTime = StringUtils.timeClockString("yyyyMMdd_HH:mm:ss");
        mUserClickBackStartTime = System.currentTimeMillis();
        if (UIsUtils.isLandscape()) {
            // The auto-hide is restarted before switching to half screen, so a visible panel still
            // hides on its own afterwards.
            delayHide();
            mPlayer.getController().half();
            String page = PageIdConstant.fullPlayPage;
            String acode = "0";
            String fl = "c65";
            String name = "0005";
            int wz = 1;
            String property = null;
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), page, acode, fl, name, wz, property);
            return true;
        }
        mPlayer.getController().back();
        String page = PageIdConstant.halfPlayPage;
        String acode = "0";
        String fl = "h22";
        String name = "0005";
        int wz = 1;
        String property = null;
        StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), page, acode, fl, name, wz, property);
        return false;
    }

    @Override
    public void onNetChange() {
        // No network disconnects DLNA before the listeners are told of the change.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NETWORK_TYPE_NO && null != mDlnaProtocol) {
            mDlnaProtocol.protocolDisconnect();
        }
        for (AlbumMediaControllerInterface Listener : mListenerList) {
            Listener.onNetChange();
        }
    }

    @Override
    public void onParentHiddenChanged(boolean hidden) {
        for (AlbumMediaControllerInterface Listener : mListenerList) {
            Listener.onParentHiddenChanged(hidden);
        }
    }

    @Override
    public void onStreamSwitchFinish(int streamSwitcType) {
        // Stream switching may have covered the video with black; the cover is removed and
        // gestures are re-enabled before the tip and the listeners run.
        mPlayer.mPlayerView.coverBlackOnVideoView(false);
        if (mPlayer.getGestureController() != null) {
            mPlayer.getGestureController().enableGestureUseful();
        }
        mTipController.switchStreamFinished(streamSwitcType);
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onStreamSwitchFinish(streamSwitcType);
        }
        // Only switch types other than 3 and 4 restart playback and the playing timer, and only
        // for single-player smooth switching; onPlayError passes 4, so an error never restarts
        // playback here.
        if (streamSwitcType != 3 && streamSwitcType != 4) {
            if (mPlayer.getFlow().getSwitchStreamType() == AlbumPlayBaseFlow.SwitchStreamType.SinglePlayerSmooth) {
                start(false);
                mPlayer.mPlayingHandler.startTimer();
            }
        }
    }

    @Override
    public void onPlayError() {
        // Hides the panel, then reuses onStreamSwitchFinish(4) to lift the cover, re-enable
        // gestures and update tips without restarting; listeners therefore get
        // onStreamSwitchFinish(4) before onPlayError.
        setVisibility(false);
        onStreamSwitchFinish(4);
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onPlayError();
        }
    }

    @Override
    public void onAudioTrackSwitchFinish() {
        // 切换音轨操作
        mPlayer.mPlayerView.coverBlackOnVideoView(false);
        if (mPlayer.getGestureController() != null) {
            mPlayer.getGestureController().enableGestureUseful();
        }
        // Unlike a stream switch, finishing an audio-track switch never restarts playback or the
        // timer.
        mTipController.showEndSwitchingAudioTrack();
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onAudioTrackSwitchFinish();
        }
    }

    @Override
    public void initNonCopyright() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.initNonCopyright();
        }
    }

    // 统一管理显示隐藏这几个东西
    @Override
    public void setVisibility(boolean visible) {
        LogInfo.log("visibility_log", "setVisibility---" + visible);
        // A channel-card player never shows the panel, whatever is requested, and its coin timer
        // is always turned off.
        if (mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card) {
            mContainView.setVisibility(View.GONE);
            RxBus.getInstance().send(new LetvRxBusEvent.CoinTimerEvent(false));
            return;
        }
        // While an ad or the mid-ad view is showing, the panel is forced hidden unless casting
        // over DLNA; the ad fragment is also told the panel is hidden.
        if (((mPlayer.getFlow() != null && mPlayer.getFlow().isPlayingAd()) || mPlayer.getMidAdController().mIsShowing) && !mPlayer.mIsPlayingDlna) {
            mContainView.setVisibility(View.GONE);
            RxBus.getInstance().send(new LetvRxBusEvent.CoinTimerEvent(false));
            onControlPanelVisible(false);
            mTipController.checkStreamTipMargin();
            if (!LetvConfig.isNewLeading()) {
                RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
            }
            return;
        }
        // An error overlay also forces the panel hidden.
        if (mPlayer.mErrorTopController.isVisible()) {
            mContainView.setVisibility(View.GONE);
            RxBus.getInstance().send(new LetvRxBusEvent.CoinTimerEvent(false));
            return;
        }

        // Before the first frame of the current video the panel stays hidden, except during DLNA,
        // so a show request here only works once every gate above has passed.
        if ((!mHasPlayVideo && !mPlayer.mIsPlayingDlna)) {
            mContainView.setVisibility(View.GONE);
            RxBus.getInstance().send(new LetvRxBusEvent.CoinTimerEvent(false));
            return;
        }

        // The coin timer event, listeners' onParentHiddenChanged and the pay controller all
        // receive the state opposite to or matching visible, keeping overlays from stacking on the
        // panel.
        mContainView.setVisibility(visible ? View.VISIBLE : View.GONE);
        RxBus.getInstance().send(new LetvRxBusEvent.CoinTimerEvent(visible));
        onControlPanelVisible(visible);
        onParentHiddenChanged(!visible);
        mTipController.checkStreamTipMargin();
        if (mPlayer.getPayController() != null) {
            mPlayer.getPayController().setVisibileWithController(!visible);
        }

        // Passing !visible means the recommendation tip is shown while the panel is hidden and
        // hidden while it shows.
        checkShowVideoRecommend(!visible);

        // Must follow the container change above because the VIP button is shown only while
        // isVisible() is false.
        updateVipFirstWatchVisible();

        // Every successful show schedules its own auto-hide.
        if (visible) {
            delayHide();
        }
        if (!LetvConfig.isNewLeading()) {
            RxBus.getInstance().send("rx_bus_album_action_update_system_ui");
        }
    }

    // 带动画地显示或隐藏控制栏
    private void setVisibilityWithAnim(final boolean show) {
        // Cancelling also fires the old animator's end listener, so its target visibility is
        // applied before this request is checked against isVisible().
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        if ((show && isVisible()) || (!show && !isVisible())) {
            return;
        }
        if (show) {
            // For a show, views are first moved to the off-screen ratio -1 and the container is
            // made visible, because setVisibility may refuse; if it stays hidden, no animation
            // runs.
            updateViewPosition(-1f);
            setVisibility(true);
            if (!isVisible()) {
                return;
            }
        }
        preparePerformChangeVisibility(show);
        // The ratio moves from -1 to 0 when showing and from 0 to -1 when hiding, over 200 ms with
        // acceleration, and each frame is passed to every listener through updateViewPosition.
        mAnimator = show ? ValueAnimator.ofFloat(-1f, 0f) : ValueAnimator.ofFloat(0f, -1f);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    updateViewPosition((Float) animation.getAnimatedValue());
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // For a hide, the container becomes GONE only here, so the panel stays visible
                // while the bars slide out.
                setVisibility(show);
            }

        });
        mAnimator.start();
    }

    @Override
    public void preparePerformChangeVisibility(boolean show) {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.preparePerformChangeVisibility(show);
        }
    }

    @Override
    public void updateViewPosition(float ratio) {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.updateViewPosition(ratio);
        }
    }

    @Override
    public void updateProgress(int curr, int max) {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.updateProgress(curr, max);
        }
    }

    @Override
    public void updateProgressRegulate(int regulate, int curr, boolean force) {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.updateProgressRegulate(regulate, curr, force);
        }
    }

    @Override
    public void changeVolumeState() {
        // Does nothing before first play or when hot mute is disabled; otherwise it mutes or
        // restores the foreground video view before telling listeners.
        if (!mHasPlayVideo)
            return;
        if (!mPlayer.enableHotMute()) {
            return;
        }
        if (mPlayer.mAlbumPlayFragment.getForegroundVideoView() != null) {
            if (mPlayer.isHotMute()) {
                mPlayer.mAlbumPlayFragment.getForegroundVideoView().mute();
            } else {
                mPlayer.mAlbumPlayFragment.getForegroundVideoView().resumeVolume();
            }
        }
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.changeVolumeState();
        }
    }

    /**
     * Closes the bottom controller's stream and language popups and hides the panel; hidePop asks
     * to show it again, still subject to setVisibility's gates.
     */
    public void showPop() {
        mBottomController.dismissStreamAndLanguagePop();
        setVisibility(false);
    }

    public void hidePop() {
        setVisibility(true);
    }

    @Override
    public void onDestory() {
        for (AlbumMediaControllerInterface mci : mListenerList) {
            mci.onDestory();
        }
        // The DLNA protocol is destroyed and dropped so later null checks skip it.
        if (mDlnaProtocol != null) {
            mDlnaProtocol.protocolDestory();
        }
        mDlnaProtocol = null;
        if (mMediaControllerNavigationBar != null) {
            mMediaControllerNavigationBar.onDestory();
        }

        if (null != mHotFeedController) {
            mHotFeedController.onDestory();
        }

        // Clears every pending message, including a queued auto-hide that would otherwise touch
        // the panel after destruction.
        mHandler.removeCallbacksAndMessages(null);

        // Unregisters message-bus id 2402.
        LeMessageManager.getInstance().unRegister(2402);
    }

    @Override
    public void onClick(View view) {
        // Only the VIP first-watch button is handled; the action is logged with the button text
        // and current vid before the VIP dialog opens.
        if (view == mVipFirstWatchBtn) {
            AlbumPlayFlow flow = mPlayer.getFlow();
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "0", "vp18", "会员抢先看", -1, "wordname="
                    + mVipFirstWatchBtn.getText().toString().trim(), null, null, String.valueOf(flow.mVid), null, null);

            mPlayer.getController().setIsOpenVip(true);

            // The tag joins the full- or half-screen page id with "_vp18_-", matching the page
            // used in the statistics call above.
            String vipTag = (UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage) + "_vp18_-";
            LeMessageManager.getInstance().dispatchMessage(
                    new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipDialogActivityConfig(mPlayer.mActivity).create(mTopController.getTitle(), 4, vipTag)));
        }
    }

    /**
     * Taps are ignored while the error overlay shows. A channel card opens the full album page at
     * the current play time. Otherwise taps are ignored during mid ads, handed to the hot-feed
     * controller in hot mode, and given to each listener's interceptBack before the panel is
     * toggled with animation.
     */
    public void clickScreen() {
        if (mPlayer.mErrorTopController != null && mPlayer.mErrorTopController.isVisible()) {
            return;
        }
        if (mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card) {
            AlbumPlayFlow flow = mPlayer.getFlow();
            long aid = flow.mAid;
            long vid = flow.mVid;
            StatisticsUtils.setActionProperty("12", 1, PageIdConstant.index, StatisticsUtils.sCardVideofragId, "-");
            LeMessageManager.getInstance().dispatchMessage(
                    new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mPlayer.mActivity).create(aid, vid, 32, flow.mPlayInfo.currTime)));
        } else {
            if (mPlayer.getMidAdController().mIsShowing) {
                return;
            }
            if (mPlayer.isFromHot()) {
                mHotFeedController.clickScreen();
                return;
            }
            for (AlbumMediaControllerInterface Listener : mListenerList) {
                // In portrait the top controller is skipped, so only its landscape interceptBack
                // can swallow a tap; the first listener returning true cancels the toggle.
                if ((UIsUtils.isLandscape() || !(Listener instanceof AlbumMediaControllerTop)) && Listener.interceptBack()) {
                    return;
                }
            }
            setVisibilityWithAnim(!isVisible());
        }
    }

    /**
     * Ignored when locked, for channel cards, in half-screen hot mode, or before first play.
     */
    public void doubleClickScreen() {
        if (mPlayer.getController().isLock()) {
            return;
        }
        if (mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Card) {
            return;
        }
        if (mPlayer.isInHalfHot()) {
            return;
        }
        if (!mHasPlayVideo)
            return;
        // 双击关闭暂停广告
        getBottomController().closePauseAd();
        if (mPlayer.getMidAdController() != null && mPlayer.getMidAdController().mIsShowing) {
            return;
        }
        if (mPlayer.getFlow().isPlayingAd()) {
            return;
        }
        getBottomController().getController().clickPauseOrPlay();
    }

    /**
     * Both INVISIBLE and GONE count as not visible, so the initial INVISIBLE state reads as
     * hidden.
     */
    public boolean isVisible() {
        return mContainView.getVisibility() == View.VISIBLE;
    }

    /**
     * Passes panel visibility to the ad fragment's status informer, if every link in that chain is
     * present.
     */
    private void onControlPanelVisible(boolean isVisible) {
        if (mPlayer.getPlayAdListener() != null && mPlayer.getPlayAdListener().getAdFragment() != null && mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer() != null) {
            mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer().onControlPanelVisible(isVisible);
        }
    }

    // 控制栏隐藏时显示播放推荐提示，显示时隐藏
    private void checkShowVideoRecommend(boolean isFromShow) {
        // The argument is true when the panel is being hidden, and the tip is shown only then;
        // when the panel shows, the tip is hidden at once.
        if (null != mPlayer.getRecommendController() && mPlayer.getFlow() != null) {
            if (!isFromShow) {
                mPlayer.getRecommendController().hideRecommendTipView();
                return;
            }
            AlbumPlayFlow flow = mPlayer.getFlow();
            AlbumPlayInfo info = flow.mPlayInfo;
            final long cTimeMillis = info.currTime; // 当前播放至多少进度
            // Only the total time is divided by 1000 while currTime is passed unchanged; for
            // example, a videoTotalTime of 2,700,000 is sent as 2700.
            final long durationTimeMillis = (info.videoTotalTime / 1000);// 当前播放集的总时长
            // With skipping on and a positive end time, the tip's end point is endTime plus the
            // mid-ad duration from AdState instead of the whole video length.
            if (flow.mIsSkip && info.endTime > 0) {
                mPlayer.getRecommendController().showPlayRecommendTip(cTimeMillis, info.endTime + AdState.getInstance().midDuration);
            } else {
                mPlayer.getRecommendController().showPlayRecommendTip(cTimeMillis, durationTimeMillis);
            }
        }
    }

    public void setEnableVipFirstWatch(boolean enableVipFirstWatch) {
        this.mEnableVipFirstWatch = enableVipFirstWatch;
        updateVipFirstWatchVisible();
    }

    /**
     * The button shows only when enabled, the user is not VIP, a flow exists with no ad playing,
     * no loading view is up and the panel is hidden. Each call that shows it sends an exposure
     * statistic, even if the button was already visible.
     */
    public void updateVipFirstWatchVisible() {
        boolean isVisibled = mEnableVipFirstWatch && !PreferencesManager.getInstance().isVip() && mPlayer.getFlow() != null && !mPlayer.getFlow().isPlayingAd()
                && !mPlayer.getLoadListener().isLoadingShow() && !isVisible();
        if (isVisibled) {
            AlbumPlayFlow flow = mPlayer.getFlow();
            // The flow's VIP tip remark is used when present and non-empty; otherwise the
            // configured tip message is used, with the string resource as its fallback.
            if (null != flow.mVipTipsInfo && !TextUtils.isEmpty(flow.mVipTipsInfo.remark)) {
                mVipFirstWatchBtn.setText(flow.mVipTipsInfo.remark);
            } else {
                mVipFirstWatchBtn.setText(TipUtils.getTipMessage("2000045", R.string.vip_fisrt_watch));
            }

            mVipFirstWatchBtn.setVisibility(View.VISIBLE);
            String acode = "19";
            String pageid = UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
            String fl = "vp18";
            String name = "会员抢先看";
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), pageid, acode, fl, name, -1, "wordname=" + mVipFirstWatchBtn.getText().toString().trim(), null, null, String.valueOf(flow.mVid), null, null);
        } else {
            mVipFirstWatchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only the right margin differs between modes, 12 dp in half screen and 14 dp in full, with a
     * 16 dp bottom margin in both; nothing happens if the button or its layout params are missing.
     */
    private void updateVipFirstWatchLayoutParams(boolean isHalfScreen) {
        if (mVipFirstWatchBtn != null && mVipFirstWatchBtn.getLayoutParams() != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVipFirstWatchBtn.getLayoutParams();
            if (isHalfScreen) {
                params.setMargins(0, 0, UIsUtils.dipToPx(12), UIsUtils.dipToPx(16));
            } else {
                params.setMargins(0, 0, UIsUtils.dipToPx(14), UIsUtils.dipToPx(16));
            }
        }
    }

    /**
     * 保存语言设置
     */
    public void saveLanguageSettings() {
        LogInfo.log("language_log", "保存<语言>参数...");

        AudioTrackManager audioTrackManager = AudioTrackManager.getInstance();
        SubtitleInfoManager subTitleManager = SubtitleInfoManager.getInstance();
        // Nothing is saved when neither the audio-track nor the subtitle manager has a code list.
        if (audioTrackManager.getCodeList() == null && subTitleManager.getCodeList() == null) {
            return;
        }

        // The flow's existing settings object is reused when present, so the save updates it in
        // place.
        LanguageSettings languageSettings = mPlayer.getFlow().mLanguageSettings;
        if (languageSettings == null) {
            languageSettings = new LanguageSettings();
        }
        // The key is pid when positive, else vid; for example, pid 0 and vid 123 store 123.
        languageSettings.pid = mPlayer.getFlow().mCurrentPlayingVideo.pid > 0 ? mPlayer.getFlow().mCurrentPlayingVideo.pid : mPlayer.getFlow().mCurrentPlayingVideo.vid;
        languageSettings.audioTrackCode = AudioTrackManager.getInstance().getCode();
        languageSettings.subtitleCode = SubtitleInfoManager.getInstance().getCode();
        LogInfo.log("language_log", "保存<语言>参数 pid = " + languageSettings.pid + " 音轨code = " + languageSettings.audioTrackCode + " 字幕code = " + languageSettings.subtitleCode);
        DBManager.getInstance().getLanguageSettingsTrace().save(languageSettings);
    }

    public RelativeLayout getFloatingContainerView() {
        return mFloatingContainerView;
    }

    public AlbumMediaControllerLeft getLeftController() {
        return mLeftController;
    }

    public AlbumMediaControllerTop getTopController() {
        return mTopController;
    }

    public AlbumMediaControllerRight getRightController() {
        return mRightController;
    }

    public AlbumMediaControllerBottom getBottomController() {
        return mBottomController;
    }

    public AlbumMediaControllerBottomTop getBottomTopController() {
        return mBottomTopController;
    }

    public View getContainView() {
        return mContainView;
    }

    public String getUserClickBackTime() {
        return mUserClickBackTime;
    }

    public long getUserClickBackStartTime() {
        return mUserClickBackStartTime;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a String equal to PlayObservable.ON_NET_CHANGE triggers onNetChange; any other
        // observable data is ignored.
        if (data instanceof String && TextUtils.equals((String) data, PlayObservable.ON_NET_CHANGE)) {
            onNetChange();
        }
    }

    /**
     * False whenever no DLNA protocol is attached.
     */
    public boolean isDlnaPopShowing() {
        return mDlnaProtocol != null && mDlnaProtocol.isPopShowing();
    }
}
