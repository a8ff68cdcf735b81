/*
 * Runs the top bar of the album player's media controller. The bar shows the title, a clock,
 * network and battery icons and the back buttons, plus buttons for casting, listen mode, sharing,
 * the "more" pop, playback speed and screenshots. Player callbacks from the base controller (first
 * play, ads, full and half screen, DLNA start and stop, network and stream changes) switch these
 * views on and off, and a single onClick sends taps to the click helpers. The speed choice is kept
 * in PreferencesManager and pushed to the video view by setCurrSpead, but only while
 * mIsSupportSpead allows it; onFirstPlay computes that flag. The barrage and share panels are
 * fetched lazily through LeMessageManager and torn down in onDestory, which also unregisters the
 * battery receiver that onFirstPlay registers.
 */
package com.letv.android.client.album.mediacontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumVideoShotController;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.controller.AlbumFlowRequestUrlController;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.pop.AlbumMorePop;
import com.letv.android.client.album.view.media.CjplayerMediaPlayerControl;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.messagemodel.AlbumDownloadPopProtocol;
import com.letv.android.client.commonlib.messagemodel.AlbumTask;
import com.letv.android.client.commonlib.messagemodel.BarragePostProtocol;
import com.letv.android.client.commonlib.messagemodel.BarragePostProtocolCallback;
import com.letv.android.client.commonlib.messagemodel.DLNAProtocol;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.ShareFloatProtocol;
import com.letv.android.client.commonlib.view.ScrollTextView;
import com.letv.android.client.tools.business.BusinessUtil;
import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoShotShareInfoBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.media.ffmpeg.FFMpegPlayer;
import com.novaplayer.LetvMediaPlayerControl;

import java.util.Calendar;
import java.util.List;

public class AlbumMediaControllerTop extends BaseAlbumMediaController {
    // 当前的倍速默认为1.0f
    private float mCurrSpead = 1.0f;
    /**
     * Null until the first onFirstPlay. registerBroadcast uses it as a guard against registering
     * twice, and onDestory clears it.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Public so callers that reach the top controller through the media controller can dismiss
     * this pop directly.
     */
    public AlbumMorePop mMorePop;
    private ImageView mDlnaBtn;
    private ImageView mAudioBtn;
    private ImageView mShareBtn;
    private ShareFloatProtocol mShareProtocol;
    private ImageView mCutBtn;
    private View mCutFrame;
    private ImageView mCurrentPlaySpeed;
    private AlbumVideoShotController mVideoShotController;
    private View mAllButtonsFrame;
    private View mButtonsFrame;
    private ImageView mMoreBtn;
    private View mNetFrame;
    private ImageView mBackBtn;
    /**
     * Looked up in the player view rather than in the top bar, so its visibility is handled apart
     * from the bar's own frames.
     */
    private View mBackForverBtn;
    private TextView mTimeView;
    private ScrollTextView mTitleView;
    private ImageView mNetView;
    private ImageView mBatteryView;

    private ImageView mUnicomIconView;
    private LinearLayout mUnicomLayoutView;
    private BarragePostProtocol mBarragePostProtocol;
    private AlbumDownloadPopProtocol mAlbumDownloadPopProtocol;
    private boolean mShouldShowCutView;// 控制呈现cutview的逻辑
    /**
     * Replaced with a new PopupWindow on every landscape screenshot. hideCutPicFrame dismisses it
     * but keeps the reference.
     */
    private PopupWindow cutVideoPopWindow;
    /**
     * Starts as true. It holds its real value only after onFirstPlay recomputes it for the current
     * video.
     */
    private boolean mIsSupportSpead = true;

    /**
     * initViews and the lookups in it use mContext, mPlayer and mPlayerView. These are set by the
     * superclass constructor, so super must run first. The vote-share task is registered each time
     * an instance is built.
     */
    public AlbumMediaControllerTop(AlbumPlayer player, AlbumMediaController mediaController, View containView) {
        super(player, mediaController, containView);
        initViews(containView);
        registerVoteClickShare();
    }

    private void initViews(View containView) {
        // The bar's height is kept in mControllerHeight, which updateViewPosition scales when the
        // bar slides.
        mControllerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.album_media_controller_top_height);
        mContainView = containView.findViewById(R.id.album_media_controller_top);
        mNetFrame = containView.findViewById(R.id.media_controller_top_net_frame);
        mNetView = (ImageView) containView.findViewById(R.id.media_controller_net);
        mBatteryView = (ImageView) containView.findViewById(R.id.media_controller_battery);
        mTimeView = (TextView) containView.findViewById(R.id.media_controller_time);
        mBackBtn = (ImageView) containView.findViewById(R.id.media_controller_back);
        // Found in mPlayer.mPlayerView, not in containView, so this back button exists outside the
        // top bar.
        mBackForverBtn = mPlayer.mPlayerView.findViewById(R.id.player_half_controller_back_forver);
        mTitleView = (ScrollTextView) containView.findViewById(R.id.media_controller_title);
        mUnicomIconView = (ImageView) containView.findViewById(R.id.media_controller_unincom_icon);
        mUnicomLayoutView = (LinearLayout) containView.findViewById(R.id.media_controller_unincom_layout);
        mAllButtonsFrame = containView.findViewById(R.id.media_controller_top_button_contain);
        mButtonsFrame = containView.findViewById(R.id.media_controller_top_button_frame);
        mDlnaBtn = (ImageView) containView.findViewById(R.id.media_controller_dlna);
        mMoreBtn = (ImageView) containView.findViewById(R.id.media_controller_more);
        mShareBtn = (ImageView) containView.findViewById(R.id.media_controller_share);
        mAudioBtn = (ImageView) containView.findViewById(R.id.media_controller_audio);
        mCurrentPlaySpeed = (ImageView) containView.findViewById(R.id.media_controller_currentspeed);
        // This resolves the same id as mContainView. The cut frame and cut button are then
        // searched inside that top-bar view.
        View controlTop = containView.findViewById(R.id.album_media_controller_top);
        mCutFrame = controlTop.findViewById(R.id.media_controller_cut_frame);
        mCutBtn = (ImageView) controlTop.findViewById(R.id.media_controller_cut);
        mCutBtn.setOnClickListener(this);
        mMorePop = new AlbumMorePop(mPlayer);

        mBackBtn.setOnClickListener(this);
        mBackForverBtn.setOnClickListener(this);
        mDlnaBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mAudioBtn.setOnClickListener(this);
        mCurrentPlaySpeed.setOnClickListener(this);
        mVideoShotController = new AlbumVideoShotController(mPlayer);

        // Fills in the clock at once. After this, the clock is refreshed only when
        // onParentHiddenChanged reports the controller as shown.
        updateTime();

        if (LetvUtils.isLeading()) {
            mCurrentPlaySpeed.setVisibility(View.GONE);
        }
    }

    /**
     * Uses exact float equality. This matches because setBtnSelected stores these same literals. A
     * stored 1.75 shows the play_speed_2_0 drawable, and any value other than 1.5 or 1.75 shows
     * the 1.0 drawable.
     */
    public void updateSpeedText() {
        float playSpeed = PreferencesManager.getInstance().getAlbumPlaySpeed();

        if (playSpeed == 1.5f) {
            mCurrentPlaySpeed.setBackgroundResource(R.drawable.play_speed_1_5);
        } else if (playSpeed == 1.75f) {
            mCurrentPlaySpeed.setBackgroundResource(R.drawable.play_speed_2_0);
        } else {
            mCurrentPlaySpeed.setBackgroundResource(R.drawable.play_speed_1_0);
        }
    }

    /**
     * Does nothing for home-page playback. Otherwise it fetches the barrage panel once through the
     * message bus and adds its view across the full width of the float frame. If the response is
     * null, the field stays null and the next call tries again.
     */
    private void initBarragePostController() {
        if(mPlayer.isFromHomePage()){
            return;
        }
        if (mBarragePostProtocol == null) {
            LeMessage message = new LeMessage(3200);
            message.setContext(mContext);
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(message);
            if (response != null) {
                mBarragePostProtocol = (BarragePostProtocol) response.getData();
                mPlayer.mPlayerView.getFloatFrame().addView(mBarragePostProtocol.getView(),
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void registerVoteClickShare() {
        // Registers a message task. When a message carrying AlbumTask.AlbumShare data arrives, it
        // opens the vote share with its roles. The task always answers with a null response.
        LeMessageManager.getInstance().registerTask(new LeMessageTask(705, new LeMessageTask.TaskRunnable() {

            @Override
            public LeResponseMessage run(LeMessage msg) {
                if (LeMessage.checkMessageValidity(msg, AlbumTask.AlbumShare.class)) {
                    AlbumTask.AlbumShare share = (AlbumTask.AlbumShare) msg.getData();
                    clickShareByVote(share.roles);
                }
                return null;
            }
        }));
    }

    @Override
    public void onFirstPlay() {
        // Registered before the flow null check, so battery updates start even when there is no
        // flow.
        registerBroadcast();
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null)
            return;
        if (mPlayer.mIsLebox && flow.mBoxBean != null) {
            setVideoTitle(flow.mBoxBean.videoName);
        } else {
            setVideoTitle(flow.mTitle);
        }
        boolean isOfflaneVideo = false;
        // isSupportListenMode already rejects local and trial playback, so these checks overlap.
        // The audio button is dimmed to 0.4 alpha and made unclickable when any of them is true.
        if (flow.isLocalFile() || flow.isTryPlay() || !isSupportListenMode()) {
        	isOfflaneVideo = true;
        }
        mAudioBtn.setClickable(!isOfflaneVideo);
        mAudioBtn.setAlpha(isOfflaneVideo ? 0.4F : 1F);

        setVisibilityForMoreBtn(true);
        // 显示联通的toast
        if (mPlayer.getFlow() != null && mPlayer.getFlow().mIsWo3GUser) {
            if (mPlayer.getFlow().mRequestUrlController != null) {
                mPlayer.getFlow().mRequestUrlController.showCarrierToast();
            }
        }

        // Speed change is refused for Dolby and panorama videos and for every player type other
        // than Default and Home_Hot. onFrontAdFinish and setBtnSelected read this flag.
        mIsSupportSpead = !mPlayer.mIsDolbyVideo && !mPlayer.mIsPanoramaVideo
                && (mPlayer.mPlayerType == AlbumPlayer.PlayerType.Default || mPlayer.mPlayerType == AlbumPlayer.PlayerType.Home_Hot);

    }

    @Override
    public void onFrontAdStart() {
        // The floating back button is hidden while the front ad plays. updateBackViewStatue in
        // onFrontAdFinish decides it again afterwards.
        mBackForverBtn.setVisibility(View.GONE);
    }

    @Override
    public void onMidAdStart() {
        mBackForverBtn.setVisibility(View.GONE);
        // The barrage is only hidden, not paused. onMidAdFinish shows it again.
        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.hide();
        }
    }

    @Override
    public void onFrontAdFinish() {
        // The work waits for the front ad to end. It refreshes the more-pop state, DLNA
        // availability and back buttons, then creates the barrage panel if needed and starts it.
        mMorePop.updateWindowPlayerButtonState();
        updateDlnaVisibility();
        updateBackViewStatue();
        initBarragePostController();
        if (mBarragePostProtocol != null && mPlayer.getFlow() != null && mPlayer.getFlow().mCurrentPlayingVideo != null) {
            mBarragePostProtocol.onResume();
            // Ids are turned into strings by appending "". The last argument is true when the
            // video's pay field equals 1.
            mBarragePostProtocol.start(mPlayer.getFlow().mCurrentPlayingVideo.vid + "", mPlayer.getFlow().mCurrentPlayingVideo.cid
                    + "", mPlayer.getFlow().mCurrentPlayingVideo.pid + "", "", mPlayer.getFlow().mCurrentPlayingVideo.pay == 1);
            // When the barrage panel shows or hides, the back buttons are re-evaluated, because in
            // portrait the floating back button stays hidden while the barrage is showing.
            mBarragePostProtocol.setCallback(new BarragePostProtocolCallback() {
                @Override
                public void onShowOrHide(boolean isShow) {
                    updateBackViewStatue();
                }
            });
        }

        // 用户设置的倍速
        if (!mIsSupportSpead)
            mCurrSpead = 1.0f;
        else
            mCurrSpead = PreferencesManager.getInstance().getAlbumPlaySpeed();

        // Goes through setCurrSpead rather than only storing the value, so the speed icon and the
        // active player take the new speed.
        setCurrSpead(mCurrSpead);

        if (mVideoShotController != null) {
            // The shot controller decides whether the cut frame shows for this video.
            mVideoShotController.setVisibilityForVideoShot(mCutFrame);
        }

        // Clears any leftover screenshot state from an earlier video and restores the normal
        // controller width.
        mShouldShowCutView = false;
        hideCutPicFrame();

    }

    @Override
    public void onMidAdFinish() {
        updateBackViewStatue();
        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.show();
        }
    }

    @Override
    public void playAnotherVideo(boolean isNT, boolean isSameVideo) {
        // Closes the more pop and any share or download panel so they do not carry over to the
        // next video.
        mMorePop.dismiss();
        // 非正常切换不重置倍速
        if (!isNT && !isSameVideo) {
            // 新视频默认设置为原速
            mCurrSpead = 1.0f;
        }
        if (mShareProtocol != null && mShareProtocol.isShowing()) {
            mShareProtocol.hide();
        }
        // The barrage panel is destroyed only when switching to a different video. The field is
        // not cleared, so the next onFrontAdFinish resumes and restarts the same instance instead
        // of fetching a new one.
        if (mBarragePostProtocol != null && !isSameVideo) {
            mBarragePostProtocol.hide();
            mBarragePostProtocol.onPause();
            mBarragePostProtocol.onDestroy();
        }

        if (mAlbumDownloadPopProtocol != null && mAlbumDownloadPopProtocol.isShowing()) {
            mAlbumDownloadPopProtocol.dismiss();
        }
        mShouldShowCutView = false;
        hideCutPicFrame();

    }

    @Override
    public void onPlayDlna() {
        // While casting, the button rows and network frame are hidden and only the title stays.
        // The title is rebuilt the same way as in onFirstPlay.
        mButtonsFrame.setVisibility(View.GONE);
        mNetFrame.setVisibility(View.GONE);
        mAllButtonsFrame.setVisibility(View.GONE);
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null)
            return;
        if (mPlayer.mIsLebox && flow.mBoxBean != null) {
            setVideoTitle(flow.mBoxBean.videoName);
        } else {
            setVideoTitle(flow.mTitle);
        }
    }

    @Override
    public void onStopDlna() {
        // Restores the frames for the current orientation. The outer button frame also stays
        // visible in portrait unless the build is the leading one.
        mButtonsFrame.setVisibility(UIsUtils.isLandscape() ? View.VISIBLE : View.GONE);
        mNetFrame.setVisibility(UIsUtils.isLandscape() ? View.VISIBLE : View.GONE);
        mAllButtonsFrame.setVisibility(UIsUtils.isLandscape() || !LetvConfig.isLeading() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.onPause();
        }
    }

    @Override
    public void finish() {
        // Stops the title view's scrolling work when the player finishes.
        mTitleView.cancel();
    }

    @Override
    public void doFull() {

        // Switches the bar to its full-screen layout. The frames stay hidden if casting is in
        // progress.
        updateBackViewStatue();
        if (!mPlayer.mIsPlayingDlna) {
            mNetFrame.setVisibility(View.VISIBLE);
            mButtonsFrame.setVisibility(View.VISIBLE);
            mAllButtonsFrame.setVisibility(View.VISIBLE);
        }
        // On notched screens, 48dp is kept clear on both sides and both back buttons move in by
        // that much. mBackBtn is given the same LayoutParams object as the floating back button.
        if (UIsUtils.isNotchDisplay()) {
            int padding = UIsUtils.dipToPx(48);
            int endPadding = UIsUtils.dipToPx(48);
            mContainView.setPadding(padding, 0, endPadding, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackForverBtn.getLayoutParams();
            params.leftMargin = padding;
            mBackForverBtn.setLayoutParams(params);
            mBackBtn.setLayoutParams(params);
        } else if (UIsUtils.isNavigationBarShow(mContext)) {
            int padding = UIsUtils.dipToPx(48);
            mContainView.setPadding(0, 0, padding, 0);
        }
        // Home-hot playback uses a bare 80dp gradient bar. It has no network or button frames, and
        // its title has zero left margin.
        if (isFromHomeHot()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            params.leftMargin = 0;

            mNetFrame.setVisibility(View.GONE);
            mButtonsFrame.setVisibility(View.GONE);
            mAllButtonsFrame.setVisibility(View.GONE);

            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
            topParams.height = UIsUtils.dipToPx(80);
            topParams.setMargins(0, UIsUtils.dipToPx(0), 0, 0);
            mContainView.setLayoutParams(topParams);
            mContainView.setPadding(0, 0, 0, 0);
            mContainView.setBackgroundResource(R.drawable.hot_feed_media_controller_top_mask);

            // Inside AlbumPlayActivity, the landscape bar uses the in-bar back button instead of
            // the floating one.
            if(mPlayer != null && mPlayer.mActivity != null
                    && mPlayer.mActivity instanceof AlbumPlayActivity){
                mBackBtn.setVisibility(View.VISIBLE);
                mBackForverBtn.setVisibility(View.GONE);
            }
        }

        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.hideBackBtn(true);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAllButtonsFrame.getLayoutParams();
        // A value of 0 removes the right-align rule in full screen. doHalf adds it back.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        mAllButtonsFrame.setLayoutParams(params);

        // Casting, share and audio buttons are hidden in full screen and shown again by doHalf.
        mDlnaBtn.setVisibility(View.GONE);
        mShareBtn.setVisibility(View.GONE);
        mAudioBtn.setVisibility(View.GONE);

        if (mVideoShotController != null) {
            mVideoShotController.setVisibilityForVideoShot(mCutFrame);
        }

    }

    @Override
    public void doHalf() {
        // Undoes the padding and back-button margin that doFull applied for a notch or navigation
        // bar.
        if (UIsUtils.isNotchDisplay() || UIsUtils.isNavigationBarShow(mContext)) {
            mContainView.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackForverBtn.getLayoutParams();
            params.leftMargin = 0;
            mBackForverBtn.setLayoutParams(params);
            mBackBtn.setLayoutParams(params);
        }

        updateBackViewStatue();
        mNetFrame.setVisibility(View.GONE);

        mDlnaBtn.setVisibility(View.VISIBLE);
        mShareBtn.setVisibility(View.VISIBLE);
        mAudioBtn.setVisibility(View.VISIBLE);
        mButtonsFrame.setVisibility(View.GONE);

        // On the leading build, the whole button frame is hidden in half screen. onStopDlna
        // follows the same rule.
        if (LetvConfig.isLeading()) {
            mAllButtonsFrame.setVisibility(View.GONE);
        }

        // Closes the more pop, its rest-mode and danmaku settings, and the share panel, all of
        // which belong to the full-screen layout.
        mMorePop.dismiss();
        mMorePop.closeRestModeSettings();
        mMorePop.closeDanmakuSettings();
        if (mShareProtocol != null && mShareProtocol.isShowing()) {
            mShareProtocol.hide();
        }
        // In home-hot half screen, the bar becomes an 80dp mask with no title, buttons or cut
        // frame. Inside AlbumPlayActivity, the floating back button replaces the in-bar one.
        if (isFromHomeHot()) {
            mBackBtn.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
            if(mPlayer != null && mPlayer.mActivity != null
                    && mPlayer.mActivity instanceof AlbumPlayActivity){
                mBackForverBtn.setVisibility(View.VISIBLE);
            }

            ViewGroup floatView = mMediaController.getFloatingContainerView();
            // If a share panel is open in the floating container, it is emptied and hidden, and
            // the media controller is shown again.
            if (floatView != null && floatView.getVisibility() == View.VISIBLE) {// 影藏已打开的分享弹窗
                floatView.removeAllViews();
                floatView.setVisibility(View.GONE);
                mMediaController.setVisibility(true);
            }

            mNetFrame.setVisibility(View.GONE);
            mButtonsFrame.setVisibility(View.GONE);
            mAllButtonsFrame.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
            params.height = UIsUtils.dipToPx(80);
            mContainView.setLayoutParams(params);

            mContainView.setBackgroundResource(R.drawable.hot_feed_media_controller_top_mask);
            mContainView.setVisibility(View.VISIBLE);
            mDlnaBtn.setVisibility(View.GONE);
            mShareBtn.setVisibility(View.GONE);
            mAudioBtn.setVisibility(View.GONE);
            mCutFrame.setVisibility(View.GONE);
            mCutBtn.setVisibility(View.GONE);
        }

        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.hideBackBtn(false);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAllButtonsFrame.getLayoutParams();
        // Puts back the right-align rule that doFull removed.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAllButtonsFrame.setLayoutParams(params);

        if (mVideoShotController != null) {
            mVideoShotController.setVisibilityForVideoShot(mCutFrame);
        }

        // The screenshot popup is tied to landscape, so it is closed on the switch to half screen.
        hideCutPicFrame();
    }

    /**
     * 隐藏截屏弹窗
     */
    private void hideCutPicFrame() {
        // Besides closing the popup, this resets mControllerWidth to the plain width. The two
        // states stay paired with showShotCut, which widens it.
        if (cutVideoPopWindow != null && cutVideoPopWindow.isShowing()) {
            cutVideoPopWindow.dismiss();
        }
        mControllerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.album_media_controller_right_width);
    }

    /**
     * 截屏后显示截屏图片
     */
    public void showShotCut(final Bitmap bitmap) {
        // The flag is set even in portrait, where no popup is shown and the method returns early.
        mShouldShowCutView = true;
        if (!UIsUtils.isLandscape()) {
            return;
        }

        // The wider width accounts for the screenshot popup placed beside the cut button.
        mControllerWidth = mContext.getResources().getDimensionPixelSize(R.dimen.album_media_controller_right_width_with_shot);
        View contentView = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.album_cut_pop, null);
        // Any earlier popup is dismissed before its reference is replaced, so only one is on
        // screen at a time.
        if (cutVideoPopWindow != null && cutVideoPopWindow.isShowing()) {
            cutVideoPopWindow.dismiss();
        }
        cutVideoPopWindow = new PopupWindow(mPlayer.mActivity);
        cutVideoPopWindow.setContentView(contentView);
        cutVideoPopWindow.setWidth(UIsUtils.dipToPx(115));
        cutVideoPopWindow.setHeight(UIsUtils.dipToPx(46));
        cutVideoPopWindow.setBackgroundDrawable(null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.video_shot_pic);
        imageView.setImageBitmap(bitmap);

        contentView.findViewById(R.id.video_shot_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the thumbnail opens a share of type 4 built from the shot controller's
                // current values.
                clickShareByShot(mVideoShotController.getVideoShotValues());
            }
        });

        // The 115x46dp popup drops below the cut button, shifted 38dp left and 5dp down.
        cutVideoPopWindow.showAsDropDown(mCutBtn, -UIsUtils.dipToPx(38), UIsUtils.dipToPx(5));
        // After 3000 ms, the flag is cleared and the popup closed through the media controller's
        // handler.
        mMediaController.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mShouldShowCutView = false;
                hideCutPicFrame();
            }
        }, 3000);

    }

    @Override
    public boolean interceptBack() {
        // Back is consumed only when the floating container and the share panel view are both
        // visible. In that case the share panel is hidden and true is returned. Otherwise the back
        // press falls through.
        if (mMediaController.getFloatingContainerView().getVisibility() == View.VISIBLE) {
            if (mShareProtocol != null && mShareProtocol.getView() != null && mShareProtocol.getView().getVisibility() == View.VISIBLE) {
                mShareProtocol.hide();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onParentHiddenChanged(boolean hidden) {
        // A hidden value of true means the controller went away. The barrage then shows, unless an
        // ad is playing or listen mode is on, and it hides whenever the controls appear.
        updateBackViewStatue();

        if (mBarragePostProtocol != null) {
            if (hidden && !mPlayer.getFlow().isPlayingAd() && !PreferencesManager.getInstance().getListenModeEnable()) {
                mBarragePostProtocol.show();
            } else {
                mBarragePostProtocol.hide();
            }
        }

        // When the controls appear, the clock is refreshed and the audio button is re-enabled. The
        // button shows the selected listen icon only when listen mode is both supported and on.
        if (!hidden) {
            updateTime();
            // 更新听音乐的状态
            boolean isSupportListenMode = isSupportListenMode();
            mAudioBtn.setClickable(isSupportListenMode);
            mAudioBtn.setAlpha(isSupportListenMode ? 1F : 0.4F);
            mAudioBtn.setImageResource(isSupportListenMode ? (PreferencesManager.getInstance().getListenModeEnable() ? R.drawable.listen_selected
                    : R.drawable.album_more_listen_btn_half)
                    : R.drawable.album_more_listen_btn_half);

        }

        if (mVideoShotController != null) {
            mVideoShotController.setVisibilityForGuide(false);
        }
    }

    @Override
    public void onStreamSwitchFinish(int offset) {
        // Only an offset of 1 is handled. It refreshes the carrier badge and the mobile-data
        // toast. The carrier toast is shown once, after which its flag is cleared so it does not
        // repeat.
        if (offset == 1) {
            updateCarrierFreeDisplay();
            AlbumPlayFlow flow = mPlayer.getFlow();
            flow.showToast3g();
            if (flow.mRequestUrlController != null && flow.mRequestUrlController.mShouldShowCarrierToast) {
                flow.mRequestUrlController.showCarrierToast();
                flow.mRequestUrlController.mShouldShowCarrierToast = false;
            }
        }
    }

    /**
     * These controller callbacks need no work in the top bar.
     */
    @Override
    public void changeVolumeState() {
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onAudioTrackSwitchFinish() {
    }

    @Override
    public void updateProgress(int progress, int total) {
    }

    @Override
    public void updateProgressRegulate(int position, int duration, boolean force) {
    }

    @Override
    public void start(boolean playOrFinish) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void forceFull() {
    }

    @Override
    public void onPlayError() {
        // The barrage is hidden and paused but kept, so it can be resumed later.
        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.hide();
            mBarragePostProtocol.onPause();
        }
    }

    @Override
    public void onNetChange() {
        // Each network type code from 0 to 4 maps to its own icon. Other codes leave the icon
        // unchanged. Type 0, which shows net_no, also tells the shot controller.
        int netWorkType = NetworkUtils.getNetworkType();
        switch (netWorkType) {
        case 0:
            mNetView.setImageResource(R.drawable.net_no);
            if (mVideoShotController != null) {
                mVideoShotController.toNoNet();
            }
            break;
        case 1:
            mNetView.setImageResource(R.drawable.net_wifi);
            break;
        case 2:
            mNetView.setImageResource(R.drawable.net_2g);
            break;
        case 3:
            mNetView.setImageResource(R.drawable.net_3g);
            break;
        case 4:
            mNetView.setImageResource(R.drawable.net_4g);
            break;

        }
        // DLNA availability depends on wifi, so it is recomputed after every network change.
        updateDlnaVisibility();
    }

    private void registerBroadcast() {
        // Keeps the receiver from being registered twice. onDestory nulls the field, which allows
        // a later registration.
        if (mBroadcastReceiver != null) {
            return;
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                LogInfo.log("zhuqiao", "收到广播：" + action);
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // battery state as soon as it is registered.
                if (TextUtils.equals(Intent.ACTION_BATTERY_CHANGED, action)) {
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // The level is turned into a percentage with integer division. For example,
                    // level 45 and scale 50 give 4500 / 50 = 90. If the level extra is missing,
                    // the default of 0 gives 0.
                    int level = intent.getExtras().getInt("level", 0) * 100 / intent.getExtras().getInt("scale", 100);
                    onBatteryChange(status, level);
                }
            }
        };
        try {
            IntentFilter infoFilter = new IntentFilter();
            infoFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            mContext.registerReceiver(mBroadcastReceiver, infoFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBatteryChange(final int status, int level) {
        // Charging shows its own icon whatever the level. Otherwise the level falls into bands at
        // 80, 60, 40 and 20: 90 gives battery5 and 35 gives battery2. A negative level leaves the
        // icon as it was.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            mBatteryView.setImageResource(R.drawable.battery_charge);
        } else {
            if (level >= 80) {
                mBatteryView.setImageResource(R.drawable.battery5);
            } else if (level >= 60) {
                mBatteryView.setImageResource(R.drawable.battery4);
            } else if (level >= 40) {
                mBatteryView.setImageResource(R.drawable.battery3);
            } else if (level >= 20) {
                mBatteryView.setImageResource(R.drawable.battery2);
            } else if (level >= 0) {
                mBatteryView.setImageResource(R.drawable.battery1);
            }
        }
    }

    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY gives a 24-hour clock. Each part is passed through StringUtils.getStringTwo
        // before being joined with a colon.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        final String time = StringUtils.getStringTwo(String.valueOf(hour)) + ":" + StringUtils.getStringTwo(String.valueOf(minute));
        mTimeView.setText(time);
    }

    private void updateBackViewStatue() {
        // Uses the controller's current visibility, with no animation.
        updateBackViewStatue(isMediaControllerVisibile(), false);
    }

    /**
     * The home-hot case hides the floating back button outside AlbumPlayActivity and shows the
     * in-bar back button only in landscape. Card or half-hot playback hides the in-bar button.
     * Landscape shows only the in-bar button. In portrait, the floating button hides while the
     * barrage shows and otherwise appears unless the controller is locked; if locked, it is left
     * as it was.
     */
    private void updateBackViewStatue(boolean visibility, boolean isAnim) {
        LogInfo.log("jc666", "media updateBackViewStatue isfull=", UIsUtils.isLandscape());
        if(isFromHomeHot()){
            if(mPlayer != null && mPlayer.mActivity != null
                    && !(mPlayer.mActivity instanceof AlbumPlayActivity)){
                mBackForverBtn.setVisibility(View.GONE);
            }
            mBackBtn.setVisibility(UIsUtils.isLandscape() ? View.VISIBLE : View.GONE);
        } else if (mPlayer.isFromCardOrHalfHot()) {
            mBackBtn.setVisibility(View.GONE);
        } else if (UIsUtils.isLandscape()) {
            mBackForverBtn.setVisibility(View.GONE);
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            if (mBarragePostProtocol != null && mBarragePostProtocol.isShowing()) {
                mBackForverBtn.setVisibility(View.GONE);
            } else if (!mPlayer.getController().isLock()) {
                mBackForverBtn.setVisibility(View.VISIBLE);
            }
            if (isAnim) {
                // During an animation, INVISIBLE keeps the button's layout space while it is
                // hidden.
                mBackBtn.setVisibility(View.INVISIBLE);
            } else {
                mBackBtn.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void initNonCopyright() {
        mMoreBtn.setVisibility(View.GONE);
    }

    @Override
    public void preparePerformChangeVisibility(boolean MainFrameVisibility) {
        // Called before the controller's visibility animation. isAnim is true, so in portrait the
        // back button is made INVISIBLE rather than following the new state.
        updateBackViewStatue(MainFrameVisibility, true);

        if (!MainFrameVisibility) {
            // Hiding the controls also closes the screenshot popup and restores the normal
            // controller width.
            hideCutPicFrame();
        }
    }

    @Override
    public void updateViewPosition(float p) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainView.getLayoutParams();
        // The top margin is the bar height scaled by p and truncated to an int. For example, a
        // height of 120px and p of 0.5 give a margin of 60.
        params.topMargin = (int) (mControllerHeight * p);
        mContainView.setLayoutParams(params);
    }

    public void setVideoTitle(String title) {
        if (mPlayer.getFlow() == null) {
            return;
        }
        // The carrier badge is updated first, because it sets the title's right margin.
        updateCarrierFreeDisplay();
        // Downloaded files get the local-library prefix. Otherwise, launch mode 1 for a non-4D
        // video gets the default local prefix. Both prefixes come from string resources.
        if (mPlayer.getFlow().mIsDownloadFile) {
            title = BaseApplication.getInstance().getString(R.string.player_local_tip_playerlibs) + title;
        } else if (mPlayer.mLaunchMode == 1 && !mPlayer.mIs4dVideo) {
            title = BaseApplication.getInstance().getString(R.string.player_local_default_tip) + title;
        }
        mTitleView.setUnicomView(mUnicomLayoutView);
        mTitleView.setData(title);
    }

    /**
     * 增加滚动字幕的滚动开关
     */
    public void screenStateChanged(boolean full) {
        // Passes the full-screen state to the title so it can switch its scrolling on or off.
        mTitleView.screenStateChanged(full);
    }

    @Override
    public void onDestory() {
        // Unregistering is wrapped in try because it throws if the receiver is not registered. The
        // field is then nulled so registerBroadcast can register again.
        if (mBroadcastReceiver != null) {
            try {
                mContext.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mBroadcastReceiver = null;
        if (mShareProtocol != null) {
            mShareProtocol.onDestroy();
        }
        // The share and barrage panels are destroyed and their fields nulled, so later use fetches
        // new ones through the message bus.
        mShareProtocol = null;
        if (mBarragePostProtocol != null) {
            mBarragePostProtocol.onDestroy();
        }
        mBarragePostProtocol = null;
    }

    @Override
    public void onClick(View v) {
        // Both back buttons first open the hot-feed channel when the player was entered from it.
        // Home-hot landscape then hides the title and drops to half screen. If the media
        // controller consumes the back press, the method stops there. Otherwise the music service
        // is closed.
        if (v == mBackBtn || v == mBackForverBtn) {
            if (mPlayer.mIsBackHotFeed) {
                if (mPlayer.getFlow() != null) {
                    BusinessUtil.launchHotFeedChannel(mContext, String.valueOf(2036));
                }
            }

            if(isFromHomeHot() && UIsUtils.isLandscape()){
                if(mPlayer.getMediaController() != null
                        && mPlayer.getMediaController().mHotFeedController != null){
                    mPlayer.getMediaController().mHotFeedController.setTitleVisibility(false);
                }
                mPlayer.getController().half();
            }
            if (mMediaController.interceptBack()) {
                return;
            }
            if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity) mPlayer.mActivity).closeMusicService(true, true);
            }
        } else if (v == mDlnaBtn) {
            mPlayer.getMediaController().getBottomController().dismissStreamAndLanguagePop();
            // The tag is the Boolean written by setDlnaEnable. Only an explicit false blocks the
            // tap, so a button that was never tagged still goes through to clickDlna.
            if (mDlnaBtn.getTag() instanceof Boolean && !(Boolean) mDlnaBtn.getTag()) {
                dismissMorePop();
                UIsUtils.showToast(R.string.dlna_disable);
                return;
            }
            clickDlna();
        } else if (v == mMoreBtn) {
            clickMore();
        } else if (v == mCurrentPlaySpeed) {
            clickSpeed();
        } else if (v == mShareBtn) {

            // Sharing needs a network. Without one, a tip message is shown instead.
            if (!NetworkUtils.isNetworkAvailable()) {
                UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
                return;
            }
            mPlayer.getShareController().share(false);
        } else if (v == mAudioBtn) {
            clickAudio();
        } else if (v.getId() == R.id.media_controller_cut) {
            if (mVideoShotController != null) {
                mVideoShotController.startCut();
            }
        }
    }

    private void updateSpeed() {
        // The speed button is hidden for the leading build and for panorama video. When speed is
        // unsupported, the button is dimmed and keeps whatever icon it had.
        if (LetvUtils.isLeading() || mPlayer.mIsPanoramaVideo) {
            mCurrentPlaySpeed.setVisibility(View.GONE);
            return;
        }
        mCurrentPlaySpeed.setVisibility(View.VISIBLE);
        if (!isSupportSpead()) {
            mCurrentPlaySpeed.setAlpha(0.4f);
        } else {
            mCurrentPlaySpeed.setAlpha(1f);
            updateSpeedText();
        }
    }

    /**
     * Cycles the stored speed from 1.0 to 1.5, then 1.75, then back to 1.0. Any stored value other
     * than 1.5 or 1.75 moves to 1.5. Each step reports click position 2, 3 or 1 for the speed it
     * leaves.
     */
    private void clickSpeed() {
        float playSpeed = PreferencesManager.getInstance().getAlbumPlaySpeed();
        if (playSpeed == 1.5f) {
            statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 3);
            setBtnSelected(1.75f, true);
        } else if (playSpeed == 1.75f) {
            statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 1);
            setBtnSelected(1.0f, true);
        } else {
            // 1.0
            statisticClick(PageIdConstant.fullPlayPage, "c6729", null, 2);
            setBtnSelected(1.5f, true);
        }
    }

    private void statisticClick(String pageId, String fl, String name, int pos) {
        // The activity for the statistics call comes from the AlbumPlayer instance looked up by
        // the container view's context.
        StatisticsUtils.statisticsActionInfo(AlbumPlayer.getInstance(getContainView().getContext()).mActivity, pageId, "0", fl, name, pos, null);
    }

    /**
     * Acts on the top controller that the media controller returns, not on this instance directly.
     * It returns early when speed is unsupported, or when dismiss is true and the speed is already
     * stored. In listen mode, the speed goes to the music service and mCurrSpead is left as it
     * was.
     */
    private void setBtnSelected(float num, boolean dismiss) {
        // Activity
        LetvBaseActivity mActivity = AlbumPlayer.getInstance(getContainView().getContext()).mActivity;
        // topController
        AlbumMediaControllerTop topController = mPlayer.getMediaController().getTopController();
        // 是否支持倍速
        if (!topController.isSupportSpead()) {
            return;
        }
        if (dismiss && num == PreferencesManager.getInstance().getAlbumPlaySpeed()) {
            return;
        }
        PreferencesManager.getInstance().setAlbumPlaySpeed(num);
        topController.updateSpeedText();
        if (PreferencesManager.getInstance().getListenModeEnable()) {
            // 听音乐时，设置倍速
            if (mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity) mActivity).setMusicPlaybackSpeed(num);
            }
        } else {
            topController.setCurrSpead(num);
        }
        if (dismiss) {
            if (topController.mMorePop != null) {
                mPlayer.getMediaController().getTopController().mMorePop.dismiss();
            }
        }
    }

    private void dismissMorePop() {
        if (mMorePop != null) {
            mMorePop.dismiss();
        }
    }

    private void updateDlnaVisibility() {
        // Writes the result of isDlnaEnable into the button's alpha and tag, which onClick reads.
        setDlnaEnable(isDlnaEnable());
    }

    public boolean isDlnaEnable() {
        boolean isVip = mPlayer.getPayController() != null && mPlayer.getPayController().isVipVideo();
        return !(mPlayer.isFromCardOrHalfHot()) && PreferencesManager.getInstance().getDlna() == 1 // 设置中开启dlna
                && mPlayer.getMediaController().mHasPlayVideo // 有视频在播放
                && !mPlayer.mIsPlayingNonCopyright // 非版权不显示
                && !isVip// vip不显示
                && !mPlayer.mIsPanoramaVideo// 全景不显示
                && !mPlayer.mIsDolbyVideo // 杜比不显示
                && !PreferencesManager.getInstance().getListenModeEnable() // 非听录播
                && NetworkUtils.isWifi(); // wifi情况
    }

    /**
     * Enabled means full alpha and tag true. Disabled means 0.4 alpha and tag false.
     */
    private void setDlnaEnable(boolean enable) {
        if (enable) {
            mDlnaBtn.setAlpha(1f);
            mDlnaBtn.setTag(true);
        } else {
            mDlnaBtn.setAlpha(0.4f);
            mDlnaBtn.setTag(false);
        }
    }

    private void clickDlna() {
        // Without any network, the more pop is closed and a tip is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissMorePop();
            UIsUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable));
            return;
        }

        // Only wifi passes, so casting is refused on any mobile or
        // unknown network even when connected.
        if (NetworkUtils.getNetworkType() != NetworkUtils.NETWORK_TYPE_WIFI) {
            dismissMorePop();
            UIsUtils.showToast(R.string.dlna_no_wifi_connected);
            return;
        }

        // The DLNA panel belongs to the media controller and is created only once. Its layout is
        // inflated into the bottom frame before the message bus returns the protocol.
        if (mPlayer.getMediaController() == null) {
            return;
        }
        AlbumMediaController mediaController = mPlayer.getMediaController();
        mediaController.getTopController().mMorePop.dismiss();
        if (mediaController.mDlnaProtocol == null) {
            if (PreferencesManager.getInstance().getHpPlayDlnaEnable()) {
                LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_dlna_hpplaying, mPlayer.mPlayerView.getBottomFrame(), true);
            } else {
                LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_dlna_playing, mPlayer.mPlayerView.getBottomFrame(), true);
            }

            // The message id depends on the same HpPlay preference that chose the layout.
            int what = PreferencesManager.getInstance().getHpPlayDlnaEnable() ? 20001 : 401;
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity,
                    new LeMessage(what, mediaController.getContainView()));
            // If the response is not a DLNAProtocol, the field stays null and no device search is
            // started.
            if (LeResponseMessage.checkResponseMessageValidity(response, DLNAProtocol.class)) {
                mediaController.mDlnaProtocol = (DLNAProtocol) response.getData();
            }
        }
        if (mediaController.mDlnaProtocol != null) {
            mediaController.mDlnaProtocol.protocolSearch();
        }
        StatisticsUtils.statisticsActionInfo(mPlayer.mActivity, PageIdConstant.halfPlayPage, "0", "c655", null, 6, null);
    }

    public void clickAudio() {
        // Toggles listen mode. Turning it on saves the preference, connects the music service,
        // closes the pause ad, pauses and hides the barrage, and hides the cut button. Turning it
        // off closes the service, and the cut button returns only in landscape when not casting.
        if (!PreferencesManager.getInstance().getListenModeEnable()) {
            StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.fullPlayPage, "0", "c67", "listen", 30, null);
            PreferencesManager.getInstance().setListenMode(true);
            ((AlbumPlayActivity) mPlayer.mActivity).connectMusicService();
            // 关闭暂停广告
            mPlayer.getPlayAdListener().closePauseAd();
            if (mBarragePostProtocol != null) {
                mBarragePostProtocol.onPause();
                mBarragePostProtocol.hide();
            }
            mCutBtn.setVisibility(View.GONE);
        } else {
            StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.fullPlayPage, "0", "c70", null, 1, null);
            if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity) mPlayer.mActivity).closeMusicService(true, false);
            }
            if (!mPlayer.mIsPlayingDlna && UIsUtils.isLandscape()) {
                mCutBtn.setVisibility(View.VISIBLE);
            }
        }

        // The button is left unclickable after either toggle. It becomes clickable again in
        // onParentHiddenChanged when the controls reappear, or in onFirstPlay.
        mAudioBtn.setClickable(false);
    }

    public void callOnClickBackBtn() {
        // Runs the same handling as a tap on the in-bar back button.
        mBackBtn.callOnClick();
    }

    public void setVisibilityForMoreBtn(boolean isVisible) {
        // 4D, panorama and Lebox playback keep the more button hidden even when isVisible is true.
        if (isVisible && !mPlayer.mIs4dVideo && !mPlayer.mIsPanoramaVideo && !mPlayer.mIsLebox) {
            mMoreBtn.setVisibility(View.VISIBLE);
        } else {
            mMoreBtn.setVisibility(View.GONE);
        }
    }

    private void clickMore() {
        StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.fullPlayPage, "0", "c65", null, 12, null);
        // The media controller is told a pop is showing, and told again when the more pop is
        // dismissed, so the two calls stay paired.
        mMorePop.show(mPlayer.mPlayerView.getBottomFrame(), new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mMediaController.hidePop();
            }
        });
        mMediaController.showPop();
    }

    public void clickShare(int type) {
        // The share type number is passed through unchanged. Shot sharing uses 4 and vote sharing
        // uses 6.
        clickShare(null, null, type);
    }

    public void clickShareByShot(VideoShotShareInfoBean infoBean) {
        clickShare(null, infoBean, 4);
    }

    public void clickShareByVote(List<String> roles) {
        clickShare(roles, null, 6);
    }

    public void clickShare(List<String> roles, VideoShotShareInfoBean infoBean, int type) {
        // 点播和投票分享香港屏蔽
        if (type == 6 && LetvUtils.isInHongKong()) {
            LogInfo.log("sx", "shareClick 点播投票屏蔽");
            UIsUtils.showToast(R.string.share_copyright_disable);
            return;
        }

        initShareFloatView(roles, infoBean, type);
    }

    private void initShareFloatView(List<String> roles, VideoShotShareInfoBean infoBean, int type) {
        if (roles != null) {
            LogInfo.log("fornia", "roles size:" + roles.size() + "roles:" + roles.toString());
        }
        // The share panel is fetched once and added to the floating container at full size. If the
        // fetch fails, the method returns and nothing is shown.
        if (mShareProtocol == null) {
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(702));
            if (LeResponseMessage.checkResponseMessageValidity(response, ShareFloatProtocol.class)) {
                mShareProtocol = (ShareFloatProtocol) response.getData();
                mMediaController.getFloatingContainerView().addView(mShareProtocol.getView(),
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (mShareProtocol == null) {
            return;
        }

        // Each time the share panel's visibility changes, the callback tells the media controller
        // whether a pop is up.
        mShareProtocol.setVisibilityCallback(new Runnable() {
            @Override
            public void run() {
                if (mShareProtocol.isShowing()) {
                    mMediaController.showPop();
                } else {
                    mMediaController.hidePop();
                }
            }
        });
        // In half-screen AlbumPlayActivity, sharing needs both the current video and the album
        // info. If either is missing, a no-data toast is shown instead.
        if (mContext != null && mContext instanceof AlbumPlayActivity && ((AlbumPlayActivity) mContext).getHalfFragment() != null) {// 半屏播放
            AlbumHalfFragment halfFrag = ((AlbumPlayActivity) mContext).getHalfFragment();
            VideoBean curVideo = halfFrag.getCurrPlayingVideo();
            AlbumInfo albumInfo = null;
            if (halfFrag.getAlbumCardList() != null)
                albumInfo = halfFrag.getAlbumCardList().albumInfo;
            if (curVideo == null || albumInfo == null) {
                ToastUtils.showToast(R.string.share_notice_no_data);
                return;
            }

            // 如果type是4，则为截图分享
            if (type == 4) {
                ShareConfig.AlbumVideoShotShareParam param = new ShareConfig.AlbumVideoShotShareParam(4, infoBean);
                mShareProtocol.initView(param);
            } else if (type == 6) {
                ShareConfig.ClickVoteShareParam param = new ShareConfig.ClickVoteShareParam(type, curVideo, albumInfo, roles);
                mShareProtocol.initView(param);
            } else {
                ShareConfig.AlbumShareParam param = new ShareConfig.AlbumShareParam(type, curVideo, albumInfo);
                mShareProtocol.initView(param);
            }
            mMorePop.dismiss();
            mShareProtocol.show();

            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.fullPlayPage, "19", "c655", null, -1, null);
        } else if (isFromHomeHot()) {
            // 首页热推流
            ViewGroup floatView = mMediaController.getFloatingContainerView();
            floatView.setVisibility(View.VISIBLE);
            floatView.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            floatView.addView(mShareProtocol.getView(), layoutParams);

            ShareConfig.HotShareParam param = new ShareConfig.HotShareParam(type, mPlayer.getFlow().mCurrentPlayingVideo, 0);
            mShareProtocol.initView(param);
            mMorePop.dismiss();
            mShareProtocol.show();
        } else {
            ToastUtils.showToast(R.string.share_notice_no_data);
        }
    }

    public void updateCarrierFreeDisplay() {
        AlbumPlayFlow flow = mPlayer.getFlow();
        AlbumFlowRequestUrlController requestController = flow != null ? flow.mRequestUrlController : null;
        // The carrier badge shows only for a carrier user whose request controller gives an icon
        // id above 0. The title's right margin is then the badge's measured width plus 24dp, and
        // that width is 0 until the badge has been measured. Otherwise the margin is 20dp.
        if (flow != null && flow.mIsWo3GUser && (requestController != null && requestController.getCarrierIcon() > 0)) {
            mUnicomIconView.setImageResource(requestController.getCarrierIcon());
            mUnicomLayoutView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            params.rightMargin = mUnicomLayoutView.getMeasuredWidth() + UIsUtils.dipToPx(24);
        } else {
            mUnicomLayoutView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            params.rightMargin = UIsUtils.dipToPx(20);
        }
    }

    public String getTitle() {
        // Returns the displayed text, including any local-play prefix added by setVideoTitle.
        return mTitleView.getText().toString();
    }

    public float getCurrSpead() {
        return mCurrSpead;
    }

    /**
     * Stores the speed, refreshes the icon and passes it to the active player. An FFMpegPlayer
     * inside a LetvMediaPlayerControl gets setPlaybackSpeed, and a CjplayerMediaPlayerControl gets
     * setSpeed. Other views are left unchanged. This method does not check mIsSupportSpead itself.
     */
    public void setCurrSpead(float spead) {
        LogInfo.log("zhuqiao", "倍速:" + spead);
        mCurrSpead = spead;
        updateSpeedText();
        if (mPlayer.mAlbumPlayFragment != null && mPlayer.mAlbumPlayFragment.getVideoView() != null) {
            MediaController.MediaPlayerControl videoView = mPlayer.mAlbumPlayFragment.getVideoView();
            if ((videoView instanceof LetvMediaPlayerControl)) {
                LetvMediaPlayerControl letvMediaPlayerControl = (LetvMediaPlayerControl) videoView;
                if (letvMediaPlayerControl.getMediaPlayer() instanceof FFMpegPlayer) {
                    FFMpegPlayer ffMpegPlayer = (FFMpegPlayer) letvMediaPlayerControl.getMediaPlayer();
                    ffMpegPlayer.setPlaybackSpeed(mCurrSpead);
                }
            } else if ((videoView instanceof CjplayerMediaPlayerControl) && videoView != null) {
                ((CjplayerMediaPlayerControl)videoView).setSpeed(mCurrSpead);
            }
        }

    }

    /**
     * 是否支持倍速
     */
    public boolean isSupportSpead() {
        // Holds the value computed in onFirstPlay. It is true until the first play.
        return mIsSupportSpead;
    }

    /**
     * 是否支持听
     */
    public boolean isSupportListenMode() {
        // Only the Default player type, and neither local nor trial playback, supports listen
        // mode. It reads the flow without a null check.
        return mPlayer.mPlayerType == AlbumPlayer.PlayerType.Default && !mPlayer.getFlow().isLocalFile() && !mPlayer.getFlow().isTryPlay();
    }

    @Override
    public void setVisibility(boolean isVisibility) {
        // The floating back button follows the controller's visibility.
        super.setVisibility(isVisibility);
        if (isVisibility) {
            mBackForverBtn.setVisibility(View.VISIBLE);
        } else {
            mBackForverBtn.setVisibility(View.GONE);
        }
    }

    public void hideBackBtn(boolean isHalf) {
        // A value of true shows the floating back button and false hides it.
        if (isHalf) {
            mBackForverBtn.setVisibility(View.VISIBLE);
        } else {
            mBackForverBtn.setVisibility(View.GONE);
        }
    }

    public void setAlbumDownloadPopProtocol(AlbumDownloadPopProtocol protocol) {
        // playAnotherVideo uses this stored download pop to dismiss it on a video switch.
        mAlbumDownloadPopProtocol = protocol;
    }

    public AlbumDownloadPopProtocol getAlbumDownloadPopProtocol() {
        return mAlbumDownloadPopProtocol;
    }

    @Override
    public void onNewIntent() {
    }
}
