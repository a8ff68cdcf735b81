/*
 * Drives the bottom bar of the album player: the play and pause buttons, the seek bar with its
 * skip-title and skip-trailer dots and watching-focus marks, and the stream, language, speed,
 * sensor, cinema-sound, VR, barrage, volume and episode buttons. Play, pause and seek-bar tracking
 * are forwarded to an IViewController, which initController swaps between a normal controller and
 * a DLNA controller as DLNA playback starts or stops. Lifecycle hooks from the base controller
 * (first play, front-ad finish, DLNA start and stop, full and half screen) re-lay out the bar and
 * refresh button state from the player's AlbumPlayFlow. Most state is read from mPlayer and
 * PreferencesManager when a hook or click runs, not cached here.
 */
package com.letv.android.client.album.mediacontroller;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.CinemaSoundController;
import com.letv.android.client.album.dlnacontroller.DLNAViewController;
import com.letv.android.client.album.dlnacontroller.IViewController;
import com.letv.android.client.album.dlnacontroller.NormalViewController;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.half.fragment.AlbumHalfExpandFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.pop.AlbumSelectLanguagePop;
import com.letv.android.client.album.pop.AlbumSelectSpeedPop;
import com.letv.android.client.album.pop.AlbumSelectStreamPop;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.android.client.album.view.LetvSeekBar;
import com.letv.android.client.album.view.WatchingFocusRelativeLayout;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.AlbumPlayVRActivityConfig;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.BaseApplication;
import com.letv.core.audiotrack.AudioTrackManager;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.bean.PlayRecord;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.subtitle.manager.SubtitleInfoManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.core.view.LeTouchImageView;
import com.letv.datastatistics.constant.PageIdConstant;
import com.novaplayer.LetvMediaPlayerControl;

import java.util.ArrayList;

/**
 * Every click listener registered in the constructor is this object, and onClick routes each click
 * by comparing the view reference against the fields.
 */
public class AlbumMediaControllerBottom extends BaseAlbumMediaController {
    private ImageView mPlayBtn, mPlayNextBtn, mVolumnBtn, mPlayBtnFull, mPlayNextBtnFull, mVolumnBtnFull, mBarrageBtn;
    private View mBarrageBtnLayout;
    private RelativeLayout mControllerBtnFullLayout;
    private View mLeftBtnHalfLayout, mSeekBarLayout;
    private LetvSeekBar mSeekBar;
    /**
     * Receives play/pause and seek-bar tracking calls. It is replaced whenever initController
     * runs, so getController returns whichever controller is current at that moment.
     */
    private IViewController mController;
    /**
     * True from the first updateProgressRegulate call of a gesture seek until onGestureTouchUp. It
     * makes onStartTrackingTouch fire once per gesture, and onStopTrackingTouch fire only when a
     * gesture seek actually happened.
     */
    private boolean mIsProgress;

    //看点
    private WatchingFocusRelativeLayout mWatchingFocusLayout;
    private View mTitleDot, mTrailerDot;
    /**
     * Seek bar track widths in pixels, cached per orientation by updateSkipState(0). Zero means
     * the width has not been measured yet in that orientation.
     */
    private int mFullSeekBarWidth, mHalfSeekBarWidth;

    //停靠按钮
    private View mButtonFrame;
    private TextView mLanguageBtn, mStreamBtn, mSpeedBtn;
    private View mSpeedBtnLayout;
    private TextView mSensorBtn;
    /**
     * Flipped by clickSensorBtn only after the new state has been applied. onFrontAdFinish
     * re-marks the button when this is true, and onStreamSwitchFinish re-sends the off state to a
     * fresh video view when it is false.
     */
    private boolean mIsSensorSelected = true; // 默认选中
    private AlbumSelectLanguagePop mSelectLanguagePop;
    private AlbumSelectStreamPop mSelectStreamPop;
    private AlbumSelectSpeedPop mSelectSpeedPop;
    /**
     * Starts true, so the constructor's updateSpeed call enables the speed button. onFirstPlay
     * recomputes it, and the new value takes effect at the next updateSpeed call, for example in
     * onFrontAdFinish.
     */
    private boolean mIsSupportSpead = true;
    private View mCinemaSoundBtn, mCinemaSoundText;
    private CinemaSoundController mCinemaSoundController;
    private LeTouchImageView mSwicthScreenBtn;
    private View mJumpToVrBtn;
    private TextView mEpisodeBtn;
    /**
     * Pairs the visible and hidden notifications sent to the ad fragment's informer, so each
     * opening of the episode panel is reported once and each closing once.
     */
    private boolean mEpisodeVisibility;//剧集列表是否已通知为显示

    public AlbumMediaControllerBottom(AlbumPlayer player, final AlbumMediaController mediaController, View playView) {
        super(player, mediaController, playView);
        mControllerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.album_media_controller_bottom_height);
        mContainView = playView.findViewById(R.id.album_media_controller_bottom);
        mPlayBtn = (ImageView) playView.findViewById(R.id.media_controller_play);
        mPlayNextBtn = (ImageView) playView.findViewById(R.id.media_controller_play_next);
        mVolumnBtn = (ImageView) playView.findViewById(R.id.media_controller_volumn);
        mPlayBtnFull = (ImageView) playView.findViewById(R.id.media_controller_play_full);
        mPlayNextBtnFull = (ImageView) playView.findViewById(R.id.media_controller_play_next_full);
        mVolumnBtnFull = (ImageView) playView.findViewById(R.id.media_controller_volumn_full);
        mBarrageBtn = (ImageView) playView.findViewById(R.id.media_controller_barrage);
        mBarrageBtnLayout = playView.findViewById(R.id.media_controller_barrage_lv);
        mControllerBtnFullLayout = (RelativeLayout) playView.findViewById(R.id.controller_full);
        mLeftBtnHalfLayout = playView.findViewById(R.id.media_controller_bottom_play_btn_frame);
        mSeekBarLayout = playView.findViewById(R.id.media_controller_bottom_seekbar_frame);
        // The seek bar is built in code around the player rather than looked up from the layout.
        // Its inner SeekBar and frame are reached through getSeekBar and getFrame.
        mSeekBar = new LetvSeekBar(mContext, mPlayer);
        mWatchingFocusLayout = (WatchingFocusRelativeLayout) playView.findViewById(R.id.media_controller_layout_watchFocus);
        mTitleDot = playView.findViewById(R.id.media_controller_skip_begin);
        mTrailerDot = playView.findViewById(R.id.media_controller_skip_end);
        mButtonFrame = playView.findViewById(R.id.media_controller_bottom_button_frame);
        mLanguageBtn = (TextView) playView.findViewById(R.id.media_controller_language);
        mStreamBtn = (TextView) playView.findViewById(R.id.media_controller_stream);
        mSpeedBtn = (TextView) playView.findViewById(R.id.media_controller_speed);
        mSpeedBtnLayout = playView.findViewById(R.id.media_controller_speed_lv);
        mSensorBtn = (TextView) playView.findViewById(R.id.media_controller_sensor);
        mCinemaSoundBtn = playView.findViewById(R.id.media_controller_cinema_sound);
        mCinemaSoundText = playView.findViewById(R.id.media_controller_cinema_sound_text);
        mSwicthScreenBtn = (LeTouchImageView) playView.findViewById(R.id.media_controller_full);
        mJumpToVrBtn = playView.findViewById(R.id.media_controller_goto_vr);
        mEpisodeBtn = (TextView) playView.findViewById(R.id.media_controller_select_episode);
        // Starts with the normal controller. initController later replaces it with a DLNA
        // controller when DLNA playback is active.
        mController = new NormalViewController(this, mPlayer, mPlayBtn, mPlayBtnFull, mSeekBar, mMediaController);
        mSelectLanguagePop = new AlbumSelectLanguagePop(player);
        mSelectStreamPop = new AlbumSelectStreamPop(player);
        mSelectSpeedPop = new AlbumSelectSpeedPop(player);
        mWatchingFocusLayout.setPlayer(mPlayer);
        mPlayBtn.setOnClickListener(this);
        mPlayBtnFull.setOnClickListener(this);
        mVolumnBtn.setOnClickListener(this);
        mLanguageBtn.setOnClickListener(this);
        mStreamBtn.setOnClickListener(this);
        mSensorBtn.setOnClickListener(this);
        mCinemaSoundBtn.setOnClickListener(this);
        mSwicthScreenBtn.setOnClickListener(this);
        mJumpToVrBtn.setOnClickListener(this);
        mEpisodeBtn.setOnClickListener(this);
        mSpeedBtn.setOnClickListener(this);
        mSpeedBtnLayout.setOnClickListener(this);
        mBarrageBtn.setOnClickListener(this);
        // While the stream pop is shown, its button is marked selected and the right-side
        // controller is hidden. On dismissal the right controller comes back only if the player is
        // not locked, so a locked screen stays bare.
        mSelectStreamPop.setOnVisibleListener(new AlbumSelectStreamPop.OnVisibleListener() {
            @Override
            public void onVisibleChange(boolean isVisible) {
                if (isVisible) {
                    setButtonSelect(mStreamBtn, true);
                    mediaController.getRightController().setVisibility(false);
                } else {
                    setButtonSelect(mStreamBtn, false);
                    if (!mPlayer.getController().isLock()) {
                        mediaController.getRightController().setVisibility(true);
                    }
                }
            }
        });

        // At construction mIsSupportSpead is still true, so only the leading flag and the panorama
        // flag can hide the speed button here.
        updateSpeed();
    }

    @Override
    public void onParentHiddenChanged(boolean hidden) {
        // On hide, the watching-focus marks and every selection pop are cleared, so none is left
        // floating over the video.
        if (hidden) {
            // 隐藏
            mWatchingFocusLayout.clearAnimationAndHide();
            dismissStreamAndLanguagePop();
        } else {
            // 显示
            if (!mPlayer.mIsPlayingDlna) {
                // currTime is in milliseconds and the seek bar counts seconds. For example, 83,500
                // ms sets progress 83.
                mSeekBar.setProgress((int) (mPlayer.getFlow().mPlayInfo.currTime / 1000));
                drawWatchFocus();
                // Listen mode hides the stream button each time the bar is shown again.
                mStreamBtn.setVisibility(!PreferencesManager.getInstance().getListenModeEnable() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onFirstPlay() {
        // The cast is applied before the division, so the millisecond total is truncated to int
        // first. For example, 2,700,000 ms gives a 2700-second bar.
        int duration = (int) mPlayer.getFlow().mPlayInfo.videoTotalTime / 1000;
        int currentTime = (int) mPlayer.getFlow().mPlayInfo.currTime / 1000;
        mSeekBar.setEnable(true);
        mSeekBar.setProgress(currentTime);
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.init(duration);
        // The seek bar listeners are attached here on the first play. onPlayDlna re-inits the bar
        // length but does not attach listeners again.
        initSeekBarListener();
        // Speed control is offered only for non-Dolby, non-panorama videos played by the Default
        // or Home_Hot player types.
        mIsSupportSpead = !mPlayer.mIsDolbyVideo && !mPlayer.mIsPanoramaVideo && (mPlayer.mPlayerType == AlbumPlayer.PlayerType.Default || mPlayer.mPlayerType == AlbumPlayer.PlayerType.Home_Hot);

    }

    @Override
    public void onProgress() {
        AlbumPlayFragment mAlbumPlayFragment = mPlayer.mAlbumPlayFragment;
        final AlbumPlayFlow flow = mPlayer.getFlow();


    }

    public long mLastProgressTime;

    @Override
    public void onMidAdStart() {

    }

    @Override
    public void onMidAdFinish() {

    }

    @Override
    public void onFrontAdStart() {
    }

    @Override
    public void onFrontAdFinish() {
        // Posted to the handler, so the skip dots are placed on a later message, when
        // updateSkipState(0) can measure the bar frame.
        mMediaController.mHandler.post(new Runnable() {

            @Override
            public void run() {

                updateSkipState(0);
            }
        });
        // After the front ad, every option button is re-evaluated for the now-playing video:
        // language, sensor, stream label, focus marks, cinema sound and speed.
        setVisibilityForLanguageBtn();
        setVisibilityForSensorBtn();
        initStream();
        drawWatchFocus();
        if (mIsSensorSelected)
            setButtonSelect(mSensorBtn, true);
        setVisibilityForCinemaSoundBtn();
        updateSpeed();

    }

    @Override
    public void playAnotherVideo(boolean isSameVid, boolean needDelay) {
        // Clears progress, focus marks and pops so nothing from the previous video carries over to
        // the next one.
        mSeekBar.reset();
        mWatchingFocusLayout.clearFocus();
        dismissStreamAndLanguagePop();
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onPlayDlna() {
        // initController picks the DLNA controller here because the player is playing DLNA, and it
        // re-runs the full or half layout.
        initController();
        int time = (int) mPlayer.getFlow().mPlayInfo.videoTotalTime / 1000;
        // The bar is re-sized in seconds for the DLNA session. Speed and barrage are hidden
        // because they do not apply to remote playback.
        mSeekBar.init(time);
        mSpeedBtnLayout.setVisibility(View.GONE);
        mBarrageBtnLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStopDlna() {
        initController();
        // The button frame is shown only in landscape, matching the layout that doFull and doHalf
        // use for it.
        mButtonFrame.setVisibility(UIsUtils.isLandscape() ? View.VISIBLE : View.GONE);
        mSpeedBtnLayout.setVisibility(View.VISIBLE);
        mBarrageBtnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNewIntent() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void finish() {
        // Guarded because finish may run during teardown when no controller has been assigned.
        if (mController != null) {
            mController.finish();
        }
    }

    @Override
    public void start(boolean isFull) {
        mController.start(isFull);
    }

    @Override
    public void pause() {
        mController.pause();
    }

    @Override
    public void doFull() {
        // Full screen shows the docked option buttons and the full-screen control row, and hides
        // the half-screen play button group.
        mButtonFrame.setVisibility(View.VISIBLE);
        mControllerBtnFullLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBarLayout.getLayoutParams();
        // The seek bar frame gets 14dp side margins in full screen. doHalf uses 4dp, and the
        // home-hot branch below resets them to 0.
        params.setMargins(UIsUtils.dipToPx(14), 0, UIsUtils.dipToPx(14), 0);
        mSeekBarLayout.setLayoutParams(params);
        mLeftBtnHalfLayout.setVisibility(View.GONE);
        setVisibilityForVRBtn(true);
        mWatchingFocusLayout.setVisibility(mPlayer.mIsPlayingNonCopyright ? View.GONE : View.VISIBLE);

        // Once a landscape width has been measured it is reused directly. Otherwise measurement is
        // deferred to a handler post, whose call caches the width.
        if (mFullSeekBarWidth > 0) {
            updateSkipState(mFullSeekBarWidth);
        } else {
            mMediaController.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateSkipState(0);
                }
            });
        }

        //首页热点只保留倍速和切屏按钮
        if (isFromHomeHot()) {
            mPlayBtn.setVisibility(View.GONE);
            mPlayBtnFull.setVisibility(View.GONE);
            mPlayNextBtn.setVisibility(View.GONE);
            mPlayNextBtnFull.setVisibility(View.GONE);
            mVolumnBtn.setVisibility(View.GONE);
            mEpisodeBtn.setVisibility(View.GONE);
            mStreamBtn.setVisibility(View.GONE);
            mControllerBtnFullLayout.setVisibility(View.GONE);
            mSpeedBtnLayout.setVisibility(View.VISIBLE);
            mSpeedBtn.setVisibility(View.VISIBLE);
            mSwicthScreenBtn.setVisibility(View.VISIBLE);
            mSwicthScreenBtn.setImageResource(R.drawable.feed_full_btn);
            // For the home-hot player the 14dp margins set above are replaced with zero, and the
            // switch button shows the feed icon for returning from full screen.
            params = (RelativeLayout.LayoutParams) mSeekBarLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mSeekBarLayout.setLayoutParams(params);
        } else {
            // Outside home-hot the switch button is hidden in full screen, because it only enters
            // full screen in the other cases.
            mSwicthScreenBtn.setVisibility(View.GONE);
        }

        if (UIsUtils.isNotchDisplay()) {
            // A notch display gets 48dp padding on both sides. Otherwise, when a navigation bar
            // shows, only the right side is padded, using the landscape navigation bar width if
            // the application reports one.
            mContainView.setPadding(UIsUtils.dipToPx(48), 0, UIsUtils.dipToPx(48), 0);
        } else if (UIsUtils.isNavigationBarShow(mContext)) {
            int rightPadding = UIsUtils.dipToPx(48);
            if (BaseApplication.getInstance().hasNavigationBar()) {
                rightPadding = BaseApplication.getInstance().getNavigationBarLandscapeWidth();
            }
            mContainView.setPadding(0, 0, rightPadding, 0);
        } else {
            mContainView.setPadding(0, 0, 0, 0);
        }
        LogInfo.log("seekbar", "doFull");
        // The seek bar is told about the layout change after all margins and padding have been
        // set.
        if (mSeekBar!=null){
            mSeekBar.onScreenChange();
        }

    }

    @Override
    public void doHalf() {
        // Half screen hides the docked buttons and full row, and shows the switch-to-full button
        // and the half-screen play group.
        mButtonFrame.setVisibility(View.GONE);
        mControllerBtnFullLayout.setVisibility(View.GONE);
        mSwicthScreenBtn.setVisibility(View.VISIBLE);
        mSwicthScreenBtn.setImageResource(R.drawable.album_full_btn_920);
        mLeftBtnHalfLayout.setVisibility(View.VISIBLE);
        setVisibilityForVRBtn(false);

        //首页hotFeed流，只保留切屏按钮，添加进度条
        if (isFromHomeHot()) {
            mSpeedBtnLayout.setVisibility(View.GONE);
            mSpeedBtn.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.GONE);
            mPlayBtnFull.setVisibility(View.GONE);
            mPlayNextBtn.setVisibility(View.GONE);
            // The home-hot feed keeps only the switch button and the progress bar, so play, next
            // and speed are hidden, and the inner seek bar is padded 6dp.
            resetSeekBarLayout();

            // The container is forced to 40dp height with a 4dp top margin and the feed mask
            // background, and made visible even if it was hidden.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
            params.height = UIsUtils.dipToPx(40);
            params.setMargins(0, UIsUtils.dipToPx(4), 0, 0);
            mContainView.setLayoutParams(params);
            mContainView.setBackgroundResource(R.drawable.hot_feed_media_controller_bottom_mask);
            mContainView.setPadding(0, 0, 0, 0);
            mContainView.setVisibility(View.VISIBLE);
        } else {
            // The ordinary half layout uses 4dp seek bar margins with 20dp top and 3dp bottom
            // container padding.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBarLayout.getLayoutParams();
            params.setMargins(UIsUtils.dipToPx(4), 0, UIsUtils.dipToPx(4), 0);
            mSeekBarLayout.setLayoutParams(params);
            mContainView.setPadding(0, UIsUtils.dipToPx(20), 0, UIsUtils.dipToPx(3));
        }
        mWatchingFocusLayout.setVisibility(View.GONE);

        // This works like the full-screen case but uses the portrait width cache.
        if (mHalfSeekBarWidth > 0) {
            updateSkipState(mHalfSeekBarWidth);
        } else {
            mMediaController.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateSkipState(0);
                }
            });
        }

        // The episode panel and the stream and speed pops are closed, so none stays open into the
        // half layout.
        hideEpisodeList();
        hideStream();
        hideSpeed();
        LogInfo.log("seekbar", "dohalf");
        if (mSeekBar != null) {
            mSeekBar.onScreenChange();
        }
    }

    private void resetSeekBarLayout() {
        // Only the inner SeekBar's horizontal padding changes, to 6dp on each side.
        mSeekBar.getSeekBar().setPadding(UIsUtils.dipToPx(6), 0, UIsUtils.dipToPx(6), 0);
    }

    @Override
    public boolean interceptBack() {
        // Back presses are consumed in this order: an open episode panel, then a showing stream
        // pop, then a showing speed pop. A true result means one of them was closed and the press
        // should go no further.
        if (mContext instanceof AlbumPlayActivity) {
            AlbumHalfFragment albumHalfFragment = ((AlbumPlayActivity) mContext).getHalfFragment();
            AlbumHalfExpandFragment expandFragment = albumHalfFragment.getExpandFragment();
            if (expandFragment != null && expandFragment.isOpen()) {
                hideEpisodeList();
                return true;
            }
        }
        if (mSelectStreamPop != null && mSelectStreamPop.isShowing()) {
            mSelectStreamPop.dismiss();
            return true;
        }
        if (mSelectSpeedPop != null && mSelectSpeedPop.isShowing()) {
            mSelectSpeedPop.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void forceFull() {
        // Forced full screen hides the episode button, except for Lebox playback.
        if (!mPlayer.mIsLebox) {
            mEpisodeBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestory() {
        // Clears the focus marks drawn on the watching-focus layout.
        mWatchingFocusLayout.clearFocus();
    }

    @Override
    public void onNetChange() {
        // No network disables the language and stream buttons. Any other type re-enables them.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NETWORK_TYPE_NO) {
            setButtonEnable(mLanguageBtn, false);
            setButtonEnable(mStreamBtn, false);
        } else {
            setButtonEnable(mLanguageBtn, true);
            setButtonEnable(mStreamBtn, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Both play buttons share clickPlay, and the speed text and its surrounding layout both
        // open the speed pop.
        if (v == mPlayBtn) {
            clickPlay();
        } else if (v == mPlayBtnFull) {
            clickPlay();
        } else if (v == mLanguageBtn) {
            clickLanguageBtn();
        } else if (v == mStreamBtn) {
            clickStreamBtn();
        } else if (v == mSpeedBtn || v == mSpeedBtnLayout) {
            LogUtil.d("sguotao", "click speed...");
            clickSpeedBtn();
        } else if (v == mSensorBtn) {
            clickSensorBtn();
        } else if (v == mCinemaSoundBtn) {
            clickCinemaSoundBtn();
        } else if (v == mSwicthScreenBtn) {
            clickSwicthScreenBtn();
        } else if (v == mBarrageBtn) {
            clickBarrage();
        } else if (v == mJumpToVrBtn) {
            clickVrBtn();
        } else if (v == mVolumnBtn) {
            clickVolumnBtn();
        } else if (v == mEpisodeBtn) {
            clickEpisode();
            // The episode statistic is sent after the panel has been opened.
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.fullPlayPage, "0", "c65", "0002", 6, null);
        }
    }

    private void clickBarrage() {
        // With no barrage protocol on the player, the click does nothing.
        if (mPlayer.getBarrageProtocol() != null)
            mPlayer.getBarrageProtocol().clickBarrageBtn();
    }

    public ImageView getBarrageBtn() {
        return mBarrageBtn;
    }

    public void callOnClickPlayBtn() {
        // When the activity reports canStartDown, the click is swallowed. Only the half fragment's
        // animation is turned off, and the play button is not pressed.
        if ((mPlayer.mActivity instanceof AlbumPlayActivity) && ((AlbumPlayActivity) mPlayer.mActivity).canStartDown()) {
            if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                AlbumHalfFragment albumHalfFragment = ((AlbumPlayActivity) mPlayer.mActivity).getHalfFragment();
                albumHalfFragment.setEnableAnim(false);
            }
            return;
        }
        // callOnClick runs the registered listener, so this goes through onClick into clickPlay.
        mPlayBtn.callOnClick();
    }

    protected void clickPlay() {

        //切流过程中，点击暂停, 要停掉后台播放器
        if (mPlayer.getFlow() != null && mPlayer.getFlow().isUsingDoublePlayerSwitchStream()) {
            // When a stream switch uses two players and playback is running, any pending flow
            // request is cleared, the background player is stopped, and the foreground view is
            // flagged to change stream once it plays.
            if (mPlayer.mAlbumPlayFragment.isPlaying()) {
                if (mPlayer.mAlbumPlayFragment.mForegroundVideoView != null) {
                    LogInfo.log("zhuqiao", "切换过程中点击了暂停，停止后台播放器流程");
                    mPlayer.getFlow().clearRequest();
                    mPlayer.mAlbumPlayFragment.stopBackgroundVideoView();
                    mPlayer.mAlbumPlayFragment.mForegroundVideoView.mShouldChangeStreamWhenPlayed = true;
                }
            }
        }

        // Pause ads are closed before toggling, so resuming never leaves a pause ad on screen.
        closePauseAd();
        //听音乐习惯，点击暂停按钮，开启黑屏功能
        if (PreferencesManager.getInstance().getListenModeEnable() && mPlayer.mActivity instanceof AlbumPlayActivity) {
            ((AlbumPlayActivity) mPlayer.mActivity).clickPlayOrPause(false);
        } else {
            mController.clickPauseOrPlay();
        }
    }

    public void closePauseAd() {
        // Two kinds of pause ad are handled. The first is closed through the ad listener when the
        // flow marks it shown. The second, for third-party ads, has its requests cancelled, its
        // view removed and its flag reset.
        if (mPlayer.getFlow() != null && mPlayer.getPlayAdListener() != null) {
            if (mPlayer.getFlow().mIsPauseAdIsShow) {
                mPlayer.getPlayAdListener().closePauseAd();
            }
        }
        if (mPlayer.getFlow() != null && mPlayer.getFlow().mIsThirdPauseAdIsShow) {
            // Cancels every queued request tagged "AdFlow", so a late ad response cannot re-add
            // the view removed below.
            Volley.getQueue().cancelWithTag("AdFlow");
            View view = mPlayer.mPlayerView.findViewWithTag("pause_ad");
            if (view != null) mPlayer.mPlayerView.removeView(view);
            mPlayer.getFlow().mIsThirdPauseAdIsShow = false;
        }
    }

    private void initSeekBarListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar v) {
                closePauseAd();
                mController.onStopTrackingTouch(v);
                // The statistics page id is the current full or half play page, unless the global
                // page id is one of four listed pages, in which case that id is reported
                // unchanged.
                String currentPageId = UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage;
                String statisticsPageId = "162".equals(StatisticsUtils.getPageId()) ||
                        PageIdConstant.byFunPage.equals(StatisticsUtils.getPageId()) ||
                        "165".equals(StatisticsUtils.getPageId()) ||
                        "166".equals(StatisticsUtils.getPageId()) ? StatisticsUtils.getPageId() : currentPageId;
                StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), statisticsPageId, "0", "c67", "1001", 4, null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar v) {
                mController.onStartTrackingTouch(v);
            }

            @Override
            public void onProgressChanged(SeekBar v, int progress, boolean isChanging) {
                // Every progress change goes to the controller, but the watching-focus layout only
                // reacts to changes made by the user.
                mController.onProgressChanged(v, progress, isChanging);
                if (isChanging) {
                    mWatchingFocusLayout.onProgressChanged(v, progress, isChanging);
                }
            }
        });
        mSeekBar.setOnSeekBarTouchListener(new LetvSeekBar.OnSeekBarTouchListener() {

            @Override
            public void onSeekBarTouch(MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    // On finger lift, the player's buffering-time schedule is triggered.
                    mPlayer.mPlayingHandler.buffTimeSchedule();
                }
            }
        });
    }

    public void setEnableSeek(final boolean enable) {
        // Posted to the handler, so the seek bar and gesture seeking are enabled or disabled
        // together when the handler runs it.
        mMediaController.mHandler.post(new Runnable() {

            @Override
            public void run() {
                mSeekBar.setEnable(enable);
                if (mPlayer.getGestureController() != null) {
                    mPlayer.getGestureController().setEnableSeek(enable);
                }
            }
        });
    }

    @Override
    public void updateProgressRegulate(int progress, int secondaryProgress, boolean forward) {
        // DLNA playback ignores gesture seek updates.
        if (mPlayer.mIsPlayingDlna) {
            return;
        }
        // Both inputs are in milliseconds. For example, progress 125,000 and secondaryProgress
        // 2,700,000 give position 125 of max 2700 seconds, with secondaryProgress used here as the
        // bar length.
        mSeekBar.setProgress(progress / 1000);
        mSeekBar.setMax(secondaryProgress / 1000);
        // Auto-hide is cancelled while the user is gesture-seeking. onGestureTouchUp re-arms it
        // with delayHide.
        mMediaController.removeHideHandler();
        if (!mIsProgress) {
            mController.onStartTrackingTouch(mSeekBar.getSeekBar());
        }
        mIsProgress = true;
        // During a gesture seek both play buttons show a forward or backward arrow. The play icon
        // comes back through the controller after stop tracking.
        mPlayBtn.setImageResource(forward ? R.drawable.album_forward_btn : R.drawable.album_backward_btn);
        mPlayBtnFull.setImageResource(forward ? R.drawable.album_forward_btn : R.drawable.album_backward_btn);
        // Marks the upcoming seek as user-initiated for the play fragment.
        mPlayer.mAlbumPlayFragment.mIsSeekByUser = true;
    }

    @Override
    public void changeVolumeState() {
        // The volume button shows only in portrait when the player enables hot mute. Its icon
        // follows the current mute state.
        mVolumnBtn.setVisibility(mPlayer.enableHotMute() && !UIsUtils.isLandscape() ? View.VISIBLE : View.GONE);
        mVolumnBtn.setImageResource(mPlayer.isHotMute() ? R.drawable.hot_mute_selector : R.drawable.hot_volume_selector);
    }

    @Override
    public void preparePerformChangeVisibility(boolean isShow) {

    }

    @Override
    public void updateViewPosition(float ratio) {
        if (isFromHomeHot()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
            params.bottomMargin = 0;
            mContainView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
            params.bottomMargin = (int) (mControllerHeight * ratio);
            params.bottomMargin = 0;
            mContainView.setLayoutParams(params);
        }
    }

    @Override
    public void updateProgress(int currentTime, int bufferTime) {
        // When the bar is hidden, only the position is updated and buffer progress is skipped. A
        // currentTime of 0 never moves the bar, while a bufferTime of 0 is applied.
        if (isMediaControllerVisibile()) {
            if (currentTime > 0) {
                mSeekBar.setProgress(currentTime);
            }
            if (bufferTime >= 0) {
                mSeekBar.setSecondaryProgress(bufferTime);
            }
        } else {
            if (currentTime > 0) {
                mSeekBar.setProgress(currentTime);
            }
        }
    }

    public void onProgressGestureTipVisible(boolean isVisible) {
        if (mSeekBar != null) {
            mSeekBar.onProgressGestureTipVisible(isVisible);
        }
    }

    public void onGestureTouchUp() {
        // Auto-hide is re-armed and the gesture tip is hidden on every touch-up, even when no seek
        // took place.
        mMediaController.delayHide();
        onProgressGestureTipVisible(false);
        // This closes a gesture seek: it clears the flag, closes pause ads, reports stop tracking,
        // then resumes playback.
        if (mIsProgress) {
            mIsProgress = false;
            closePauseAd();
            mController.onStopTrackingTouch(mSeekBar.getSeekBar());
            start(false);
        }
    }

    private void drawWatchFocus() {
        if (mPlayer.mIsPlayingNonCopyright)
            return;
        // Delayed 2000 ms, and the current video is read when the runnable runs, so marks are
        // drawn for whatever video is playing then.
        mMediaController.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPlayer.getFlow() != null && mPlayer.getFlow().mCurrentPlayingVideo != null) {
                    mWatchingFocusLayout.drawWatchingFocus(mSeekBar, mParentView, mPlayer.getFlow().mCurrentPlayingVideo.watchingFocusList);
                }
            }
        }, 2000);
    }

    /**
     * Places the skip-title and skip-trailer dots along the seek bar. A width of 0 means measure
     * the bar frame now, minus the seekbar padding on both sides, and cache the result for the
     * current orientation.
     */
    protected void updateSkipState(int width) {
        if (mPlayer.getFlow() == null) {
            return;
        }
        if (mPlayer.mIsPlayingNonCopyright) {
            return;
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        PlayRecord record = flow.mPlayRecord;
        AlbumPlayInfo play = flow.mPlayInfo;
        long titles = flow.mPlayInfo.beginTime;
        long skip = flow.mPlayInfo.endTime;
        int barWidth = width;
        if (barWidth == 0) {
            barWidth = mSeekBar.getFrame().getWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.seekbar_padding) * 2;
            if (UIsUtils.isLandscape()) {
                mFullSeekBarWidth = barWidth;
            } else {
                mHalfSeekBarWidth = barWidth;
            }
        }
        int dotWidth = mContext.getResources().getDimensionPixelSize(R.dimen.skip_dot_width);
        int left;
        // Dots are shown only when the skip preference is on and a play record exists. Each dot
        // also needs its own time above zero.
        if (PreferencesManager.getInstance().isSkip() && record != null) {
            if (titles > 0) {
                // The position is scaled by the record's total duration, or by the video total in
                // seconds if the record has none. For example, beginTime 90, barWidth 600 and
                // duration 2700 give left 20, and with a 10px dot the left margin is 15.
                left = (int) ((double) (titles * barWidth) * 1.0 / (record.totalDuration > 0 ? record.totalDuration : (play.videoTotalTime / 1000)));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleDot.getLayoutParams();
                params.leftMargin = left - dotWidth / 2;
                mTitleDot.setLayoutParams(params);
                mTitleDot.setVisibility(View.VISIBLE);
            } else {
                mTitleDot.setVisibility(View.GONE);
            }
            if (skip > 0) {
                // The trailer dot is anchored from the right. For example, endTime 2580 with width
                // 600 and duration 2700 gives left 573 and a right margin of 600 − 573 − 5 = 22.
                left = (int) ((double) (skip * barWidth) * 1.0 / (record.totalDuration > 0 ? record.totalDuration : (play.videoTotalTime / 1000)));// 结尾点在进度条百分比
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTrailerDot.getLayoutParams();// 减去预留出的图片的宽度
                params.rightMargin = barWidth - left - dotWidth / 2;
                mTrailerDot.setLayoutParams(params);
                mTrailerDot.setVisibility(View.VISIBLE);
            } else {
                mTrailerDot.setVisibility(View.GONE);
            }
        } else {
            mTitleDot.setVisibility(View.GONE);
            mTrailerDot.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化Controller
     */
    public void initController() {
        // The controller is chosen from the DLNA flag. Touch gestures are turned on for normal
        // playback and off for DLNA.
        if (!mPlayer.mIsPlayingDlna) {
            mController = new NormalViewController(this, mPlayer, mPlayBtn, mPlayBtnFull, mSeekBar, mMediaController);
            if (mPlayer.getGestureController() != null) {
                mPlayer.getGestureController().setGestureUseful(true);
            }
        } else {
            mController = new DLNAViewController(mPlayBtn, mPlayBtnFull, mMediaController);
            if (mPlayer.getGestureController() != null) {
                mPlayer.getGestureController().setGestureUseful(false);
            }
        }
        mMediaController.delayHide();
        // The media controller's full or half layout is re-applied for the current orientation, so
        // the new controller's buttons are laid out.
        if (UIsUtils.isLandscape()) {
            mMediaController.doFull();
        } else {
            mMediaController.doHalf();
        }
    }

    /**
     * 隐藏码流或语言框
     */
    public void dismissStreamAndLanguagePop() {
        // All three pops are dismissed, but only the stream and language buttons are deselected
        // here.
        mSelectStreamPop.dismiss();
        mSelectSpeedPop.dismiss();
        mSelectLanguagePop.dismiss();
        setButtonSelect(mStreamBtn, false);
        setButtonSelect(mLanguageBtn, false);
    }

    /**
     * 设置切换语言按钮是否可见
     */
    private void setVisibilityForLanguageBtn() {
        AudioTrackManager audioTrackManager = AudioTrackManager.getInstance();
        SubtitleInfoManager subtitleInfoManager = SubtitleInfoManager.getInstance();
        ArrayList<String> audiotrackCodeList = audioTrackManager.getCodeList();
        ArrayList<String> subtitleCodeList = subtitleInfoManager.getCodeList();
        boolean isListEmpty1 = BaseTypeUtils.isListEmpty(audiotrackCodeList);
        boolean isListEmpty2 = BaseTypeUtils.isListEmpty(subtitleCodeList);
        // The language button is hidden only when neither audio tracks nor subtitles offer any
        // codes.
        if (isListEmpty1 && isListEmpty2) {
            mLanguageBtn.setVisibility(View.GONE);
        } else {
            mLanguageBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击语言按钮
     */
    private void clickLanguageBtn() {
        StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.fullPlayPage, "0", "c67", null, 8, null);
        // Without a network the click only shows a toast. The statistic above is still sent.
        if (!NetworkUtils.isNetworkAvailable()) {// 无网络给出错误提示
            UIsUtils.showToast(TipUtils.getTipMessage("100008", R.string.load_data_no_net));
            return;
        }
        mMediaController.delayHide();
        // Other pops are closed first, so only the language pop is open.
        dismissStreamAndLanguagePop();
        mSelectLanguagePop.show(mLanguageBtn, new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // When the pop closes, the button is deselected and the right controller comes
                // back.
                setButtonSelect(mLanguageBtn, false);
                mMediaController.getRightController().setVisibility(true);
            }
        });
        setButtonSelect(mLanguageBtn, true);
        mMediaController.getRightController().setVisibility(false);
    }

    public void retryPlayByAudioTrackSelected() {
        // Replays the current video through the flow, using false for both retry arguments.
        mPlayer.getFlow().retryPlay(false, false);
    }

    /***
     * 初始化码流显示
     */
    public void initStream() {
        if (mPlayer.getFlow() == null) {
            return;
        }
        final AlbumPlayFlow flow = mPlayer.getFlow();
        // Lebox playback maps the box stream code "21" or "22" to one of two labels and anything
        // else to the standard label, then disables the button and returns before any stream pop
        // setup.
        if (flow.isLebox()) {
            if (TextUtils.equals(flow.mBoxBean.stream, "21")) {
                mStreamBtn.setText(R.string.stream_smooth);
            } else if (TextUtils.equals(flow.mBoxBean.stream, "22")) {
                mStreamBtn.setText(R.string.stream_hd);
            } else {
                mStreamBtn.setText(R.string.stream_standard);
            }
            // 乐盒播放器不能切换码流
            mStreamBtn.setEnabled(false);
            setButtonEnable(mStreamBtn, false);
            return;
        }
        // The flow's current stream is synced first, then the label comes from the download level
        // for local files or from the play level otherwise.
        flow.setCurrenStreamFromFullController();
        if (flow.mIsDownloadFile) {
            mStreamBtn.setText(PlayUtils.getDownloadStreamLevelName(flow.getDownloadStreamLevel()));
        } else {
            mStreamBtn.setText(PlayUtils.getStreamLevelName(flow.mPlayLevel));
        }
        // A launch mode of 0 hides the stream button. No other branch here shows it again.
        if (flow.mLaunchMode == 0) {
            mStreamBtn.setVisibility(View.GONE);
        }
        // The pop is seeded with the current play level before it builds its options against the
        // button.
        mSelectStreamPop.setPlayLevel(flow.mPlayLevel);
        mSelectStreamPop.initStreamWhenOnline(mStreamBtn);
    }

    /**
     * 点击码流按钮
     */
    private void clickStreamBtn() {
        // The media controller is hidden before the network check, so even a failed click removes
        // the bar.
        mMediaController.delayHide();
        mMediaController.setVisibility(false);
        if (!NetworkUtils.isNetworkAvailable()) {// 无网络给出错误提示
            UIsUtils.showToast(TipUtils.getTipMessage("100008", R.string.load_data_no_net));
            return;
        }
        // A second click on a showing pop closes it. Otherwise all pops are closed and the stream
        // pop opens.
        if (mSelectStreamPop != null && mSelectStreamPop.isShowing()) {
            mSelectStreamPop.dismiss();
        } else {
            dismissStreamAndLanguagePop();
            mSelectStreamPop.show(mStreamBtn);
        }
    }

    /**
     * 点击速度按钮
     */
    private void clickSpeedBtn() {
        mMediaController.delayHide();
        mMediaController.setVisibility(false);
        // Toggles the speed pop like the stream button does, with no network check.
        if (mSelectSpeedPop != null && mSelectSpeedPop.isShowing()) {
            mSelectSpeedPop.dismiss();
        } else {
            dismissStreamAndLanguagePop();
            mSelectSpeedPop.show();
        }
    }

    /**
     * 隐藏码流选择框
     */
    private void hideStream() {
        if (mSelectStreamPop != null && mSelectStreamPop.isShowing()) {
            mSelectStreamPop.dismiss();
        }
    }

    /**
     * 隐藏倍速框
     */
    private void hideSpeed() {
        if (mSelectSpeedPop != null && mSelectSpeedPop.isShowing()) {
            mSelectSpeedPop.dismiss();
        }
    }

    /**
     * 获取码流框
     */
    public AlbumSelectStreamPop getSelectStreamPop() {
        return mSelectStreamPop;
    }

    /**
     * 设置重力感应模式是否可见
     */
    private void setVisibilityForSensorBtn() {
        // The sensor button is offered only for panorama videos.
        if (mPlayer.mIsPanoramaVideo) {
            mSensorBtn.setVisibility(View.VISIBLE);
        } else {
            mSensorBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 点击重力感应按钮
     */
    private void clickSensorBtn() {
        // Turning the sensor off or on goes through the player controller and, when a video view
        // exists and is a LetvMediaPlayerControl, through usingSensor on the view itself.
        if (mIsSensorSelected) {
            setButtonSelect(mSensorBtn, false);
            mPlayer.getController().closeSensor();
            if (mPlayer.mAlbumPlayFragment.getVideoView() != null) {// 只在播放时才使用重力感应
                MediaController.MediaPlayerControl videoView = mPlayer.mAlbumPlayFragment.getVideoView();
                if (videoView instanceof LetvMediaPlayerControl) {
                    ((LetvMediaPlayerControl) videoView).usingSensor(4, false);
                }
            }
        } else {
            setButtonSelect(mSensorBtn, true);
            mPlayer.getController().openSensor();
            if (mPlayer.mAlbumPlayFragment.getVideoView() != null) {// 只在播放时才使用重力感应
                MediaController.MediaPlayerControl videoView = mPlayer.mAlbumPlayFragment.getVideoView();
                if (videoView instanceof LetvMediaPlayerControl) {
                    ((LetvMediaPlayerControl) videoView).usingSensor(4, true);
                }
            }
        }
        // The flag flips only after the new state has been applied, so it records the state now in
        // force.
        mIsSensorSelected = !mIsSensorSelected;
    }

    /**
     * 设置杜比是否可见
     */
    private void setVisibilityForCinemaSoundBtn() {
        final AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return;
        }
        // Only video types that support cinema sound show the button. The controller is created
        // lazily and reused afterwards.
        if (PlayConstant.VideoType.supportCinemaSound(flow.mVideoType)) {
            if (mCinemaSoundController == null) {
                mCinemaSoundController = new CinemaSoundController();
            }
            mCinemaSoundBtn.setVisibility(View.VISIBLE);
            // For VIP users the effect is switched on automatically: state 1 for Dolby videos and
            // 2 otherwise. Non-VIP users get state 0 and an unselected button.
            if (PreferencesManager.getInstance().isVip()) {
                setButtonSelect(mCinemaSoundText, true);
                // 影院音效开关
                int cinemaSoundState = flow.mVideoType == PlayConstant.VideoType.Dolby ? 1 : 2;
                mCinemaSoundController.setCinemaSoundState(cinemaSoundState);
            } else {
                setButtonSelect(mCinemaSoundText, false);
                mCinemaSoundController.setCinemaSoundState(0);
            }
        } else {
            mCinemaSoundBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 点击杜比音效按钮
     */
    private void clickCinemaSoundBtn() {
        final AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return;
        }
        // Non-VIP users are routed to the VIP stream tip and the state is left unchanged.
        if (!PreferencesManager.getInstance().isVip()) {
            mMediaController.mTipController.checkIfCanPlayVipStream(true);
            return;
        }
        if (mCinemaSoundController == null) {
            mCinemaSoundController = new CinemaSoundController();
        }
        int cinemaSoundState = mCinemaSoundController.getCinemaSoundState();
        // State 0 toggles on, to 1 for Dolby or 2 otherwise. Any nonzero state toggles back to 0.
        if (cinemaSoundState == 0) {
            cinemaSoundState = flow.mVideoType == PlayConstant.VideoType.Dolby ? 1 : 2;
            mCinemaSoundController.setCinemaSoundState(cinemaSoundState);
            setButtonSelect(mCinemaSoundText, true);
        } else {
            mCinemaSoundController.setCinemaSoundState(0);
            setButtonSelect(mCinemaSoundText, false);
        }
    }

    /**
     * 点击切屏按钮
     */
    private void clickSwicthScreenBtn() {
        // Channel focus players do not switch orientation. They open the full album play activity
        // at the same aid, vid and current time, and mark the statistic as a channel video.
        if (mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Focus) {
            if (mPlayer.getFlow() != null) {
                final AlbumPlayFlow flow = mPlayer.getFlow();
                long aid = flow.mAid;
                long vid = flow.mVid;
                StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.getPageIdByChannelId(-1), "0", "11", null, 101, null);
                StatisticsUtils.setActionProperty("11", 101, PageIdConstant.getPageIdByChannelId(-1));
                int firstPlayPositionType = mPlayer.mPlayerType == AlbumPlayer.PlayerType.Channel_Focus ? 31 : 33;
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayActivityConfig(mContext).create(aid, vid, firstPlayPositionType, flow.mPlayInfo.currTime)));
                StatisticsUtils.sIsChannelVideo = true;
            }
        } else {
            // Hot players first refresh the collect state for the playing video, then toggle
            // between half and full according to the current orientation.
            if (mPlayer.isFromHot() && mPlayer.getFlow() != null) {
                mPlayer.getCollectController().featchCollectState(mPlayer.getFlow().mCurrentPlayingVideo);
                if (UIsUtils.isLandscape())
                    mPlayer.getController().half();
                else
                    mPlayer.getController().full();
                StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.halfPlayPage, "0", "c67", "1016", 3, null);
                return;
            }
            // Every other player type only enters full screen.
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.halfPlayPage, "0", "c67", "1016", 3, null);
            mPlayer.getController().full();

        }
    }

    /**
     * 点击VR按钮
     */
    private void clickVrBtn() {
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return;
        }
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new AlbumPlayVRActivityConfig(mContext).create(flow.mAid, flow.mVid, flow.mFrom, mPlayer.mIsPlayingNonCopyright, mPlayer.mNonCopyrightUrl)));
        mPlayer.mActivity.finish();
    }

    /**
     * 设置VR按钮是否可见
     */
    private void setVisibilityForVRBtn(boolean isFull) {
        if (!mPlayer.mIsPanoramaVideo || LetvUtils.isInHongKong() || LetvUtils.isLeading()) {
            mJumpToVrBtn.setVisibility(View.GONE);
        } else if (mPlayer.mIsVR) {
            mJumpToVrBtn.setVisibility(View.GONE);
        } else if (isFull) {
            mJumpToVrBtn.setVisibility(View.GONE);
        } else {
            mJumpToVrBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 点击选集按钮
     */
    private void clickEpisode() {
        // Needs the album activity and its half fragment. Otherwise the click is ignored.
        if (!(mContext instanceof AlbumPlayActivity)) return;
        AlbumHalfFragment albumHalfFragment = ((AlbumPlayActivity) mContext).getHalfFragment();
        if (albumHalfFragment == null) return;
        LogInfo.log("zhaosumin", " 剧集列表显示");
        // The ad fragment's informer is told the panel is visible only once per opening, and only
        // if an informer exists.
        if (!mEpisodeVisibility && mContext != null) {
            if (mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer() != null) {
                mEpisodeVisibility = true;
                mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer().onEpisodeVisible(true);
            }
        }
        // For Lebox, the box list is converted first. A non-empty list opens grid for channel ids
        // 5 and 2 and list otherwise, and an empty list opens the error panel.
        if (mPlayer.mIsLebox) {
            albumHalfFragment.getLeboxBeanListAndConvertVideoBeanList();
            if (albumHalfFragment.leboxPairBean.first.size() > 0) {
                int showType = albumHalfFragment.getChannelId();
                if (showType == 5 || showType == 2) {
                    albumHalfFragment.expandMore(albumHalfFragment.getGridController());
                } else {
                    albumHalfFragment.expandMore(albumHalfFragment.getListController());
                }
            } else {
                albumHalfFragment.openExpandErrorFragment(TipUtils.getTipMessage("100113", R.string.lebox_data_error));
            }
        } else {
            // The panel is chosen in this order: non-positive album opens surroundings, single
            // video opens related, style 1 opens grid, style 2 opens list, and any other style
            // opens periods. With no card list the error panel opens.
            AlbumCardList albumcard = albumHalfFragment.getAlbumCardList();
            if (albumcard != null) {
                if (albumcard.isNotPositiveAlbum()) {
                    albumHalfFragment.expandMore(albumHalfFragment.getSurroundingController());
                } else if (albumcard.isSingleVideo()) {
                    albumHalfFragment.expandMore(albumHalfFragment.getRelateController());
                } else if (albumcard.videoList.style == 1) {
                    albumHalfFragment.expandMore(albumHalfFragment.getGridController());
                } else if (albumcard.videoList.style == 2) {
                    albumHalfFragment.expandMore(albumHalfFragment.getListController());
                } else {
                    albumHalfFragment.expandMore(albumHalfFragment.getPeriodsController());
                }
            } else {
                albumHalfFragment.openExpandErrorFragment(null);
            }
        }
        // The media controller is told a pop is showing after the panel has been opened.
        mMediaController.showPop();
    }

    public boolean isSupportSpead() {
        return mIsSupportSpead;
    }

    private void updateSpeed() {
        // Leading builds and panorama videos never show speed. Otherwise the button is shown,
        // dimmed to 40% and disabled when speed is unsupported.
        if (LetvUtils.isLeading() || mPlayer.mIsPanoramaVideo) {
            mSpeedBtn.setVisibility(View.GONE);
        } else {
            mSpeedBtn.setVisibility(View.VISIBLE);
            if (!isSupportSpead()) {
                mSpeedBtn.setAlpha(0.4f);
                mSpeedBtn.setEnabled(false);
            } else {
                mSpeedBtn.setAlpha(1f);
                mSpeedBtn.setEnabled(true);
            }
        }
        // The label is refreshed from the saved speed on every update.
        initSelected();
    }

    public void initSelected() {
        // The saved speed is matched exactly against 1.75, 1.5, 1.0 and 0.75, with 1.0 showing the
        // plain speed label. Any other value, such as 1.25 or 2.0, falls through to the "1.25X"
        // label.
        float speed = PreferencesManager.getInstance().getAlbumPlaySpeed();
        String speedValue = "";
        if (speed == 1.75f) {
            speedValue = "2X";
        } else if (speed == 1.5f) {
            speedValue = "1.5X";
        } else if (speed == 1.0f) {
            speedValue = "倍速";
        } else if (speed == 0.75f) {
            speedValue = "0.75X";
        } else {
            speedValue = "1.25X";
        }
        mSpeedBtn.setText(speedValue);
    }

    public void checkVideoType(AlbumCardList albumCard) {
        // Positive albums label the button by list style (1 episode, 2 list, others periods).
        // Non-positive albums always say list.
        if (albumCard.isPositiveAlbum()) {
            if (albumCard.videoList.style == 1) {
                mEpisodeBtn.setText(R.string.episode);
            } else if (albumCard.videoList.style == 2) {
                mEpisodeBtn.setText(R.string.list);
            } else {
                mEpisodeBtn.setText(R.string.periods);
            }
        } else {
            mEpisodeBtn.setText(R.string.list);
        }
    }

    public boolean hideEpisodeList() {
        // Returns true only when an open expand panel was closed. The informer hears the hidden
        // notice only if the visible notice was sent earlier.
        if (!(mContext instanceof AlbumPlayActivity)) return false;
        AlbumHalfFragment albumHalfFragment = ((AlbumPlayActivity) mContext).getHalfFragment();
        if (albumHalfFragment == null) return false;
        AlbumHalfExpandFragment expandFragment = albumHalfFragment.getExpandFragment();
        if (expandFragment != null && expandFragment.isOpen()) {
            if (mEpisodeVisibility && mContext != null) {
                if (mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer() != null) {
                    LogInfo.log("zhaosumin", " 剧集列表隐藏");
                    mPlayer.getPlayAdListener().getAdFragment().getIVideoStatusInformer().onEpisodeVisible(false);
                    mEpisodeVisibility = false;
                }
            }
            albumHalfFragment.closeExpand();
            // The media controller's pop state is cleared after the panel closes.
            mMediaController.hidePop();
            return true;
        }
        return false;
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }

    /**
     * 刷新剧集面板
     */
    public void refreshEpisodeView() {
        // Closes the episode panel if it is open, so it is rebuilt on its next opening.
        if (mContext instanceof AlbumPlayActivity)
            if (((AlbumPlayActivity) mContext).getHalfFragment().getExpandFragment() != null
                    && ((AlbumPlayActivity) mContext).getHalfFragment().getExpandFragment().isOpen()) {
                hideEpisodeList();
            }
    }

    public IViewController getController() {
        return mController;
    }

    public View getCinemaSoundBtn() {
        return mCinemaSoundBtn;
    }

    public TextView getStreamBtn() {
        return mStreamBtn;
    }

    public boolean isSensorSelected() {
        return mIsSensorSelected;
    }

    @Override
    public void onAudioTrackSwitchFinish() {

    }

    @Override
    public void onStreamSwitchFinish(int number) {
        // Only a switch result of 1 refreshes the stream label. A panorama video with the sensor
        // off gets the off state re-sent to its video view.
        if (number == 1) {
            initStream();
            if (mPlayer.mIsPanoramaVideo && !mIsSensorSelected) {
                if (mPlayer.mAlbumPlayFragment.getVideoView() != null) {// 只在播放时才使用重力感应
                    MediaController.MediaPlayerControl videoView = mPlayer.mAlbumPlayFragment.getVideoView();
                    if (videoView instanceof LetvMediaPlayerControl) {
                        ((LetvMediaPlayerControl) videoView).usingSensor(4, false);
                    }
                }
            }
        }
    }

	public LetvSeekBar getLetvSeekBar() {
		return mSeekBar;
	}

    @Override
    public void initNonCopyright() {
        mPlayBtn.setImageResource(R.drawable.noncopyright_btn_play_selector);
        mPlayBtn.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.letv_color_5895ed));
        // 重设 左侧margin
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (mPlayBtn.getLayoutParams());
        layoutParams.leftMargin = 0;
        mPlayBtn.getLayoutParams().width = UIsUtils.dipToPx(48);

        mPlayBtnFull.setImageResource(R.drawable.noncopyright_btn_play_selector);
        mPlayBtnFull.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.letv_color_5895ed));
        // 重设 左侧margin
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) (mPlayBtnFull.getLayoutParams());
        layoutParams2.leftMargin = 0;
        mPlayBtnFull.getLayoutParams().width = UIsUtils.dipToPx(48);

        mPlayNextBtn.setVisibility(View.GONE);
        mSeekBar.initNonCopyright();
        mWatchingFocusLayout.setVisibility(View.GONE);
        mTitleDot.setVisibility(View.GONE);
        mTrailerDot.setVisibility(View.GONE);
        initNonCopyrightBtn(mEpisodeBtn);
        initNonCopyrightBtn(mStreamBtn);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) (mStreamBtn.getLayoutParams());
        layoutParams3.rightMargin = UIsUtils.dipToPx(15);
        mStreamBtn.setLayoutParams(layoutParams3);
    }

}
