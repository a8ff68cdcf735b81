/*
 * Drives one tip strip at the bottom of the player. It shows stream-switch progress and results,
 * audio-track and subtitle switching, a cinema-sound VIP prompt, a stall-complaint prompt and a
 * mid-roll ad notice. init() inflates the views on first use and adds them to the player view's
 * bottom frame; methods that cannot inflate return early while the root view is still null. The
 * flags mIsSwitch, mIsSwitchAudioTrack and mIsSwitchSubtitle record which switch has begun, so end
 * calls only act after a matching begin, and delayed hides can bring the stream tip back. mHandler
 * animates the dots during a double-player switch and runs the delayed hides; onDestory clears
 * both.
 */
package com.letv.android.client.album.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayBaseFlow;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.config.LetvVipDialogActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.core.BaseApplication;
import com.letv.core.audiotrack.AudioTrackManager;
import com.letv.core.constant.PlayConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.subtitle.manager.SubtitleInfoManager;
import com.letv.core.subtitle.manager.SubtitleRenderManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LayoutWrapContentUpdateUtil;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.letv.pp.func.CdeHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器提示
 */
public class AlbumTipController implements View.OnClickListener {

    /** 换源成功 */
    public static final int SWITCH_SUCCESS = 1;
    /** 加载失败 */
    public static final int SWITCH_FAIL = 2;
    /** 取消切换 */
    public static final int SWITCH_CANCEL = 3;
    /** 取消切换并恢复码流等级 */
    public static final int SWITCH_CANCEL_AND_RESET_LEVEL = 4;

    /**
     * Marks int parameters that take the SWITCH_* constants. Source retention means it is gone
     * after compilation and does no checking at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchStreamStatus {

    }

    /**
     * Supplies the activity, player view, flow, pay controller and block controller used by the
     * tips.
     */
    private AlbumPlayer mPlayer;
    /**
     * Its visibility sets the strip's bottom margin, and its delayHide() is called after a
     * finished tip disappears.
     */
    private AlbumMediaController mMediaController;

    /**
     * Each handled MSG_CHANGE_STREAM sends itself again after 500 ms. The loop stops only when the
     * message is removed in switchStreamFinished, showEndSwitchingSubtitle, blockSuggest,
     * playAnotherVideo or onDestory.
     */
    private static final int MSG_CHANGE_STREAM = 260;
    /** 切换完成提示显示时长 **/
    private static final int SWITCHING_FINISH_TIP_DURATION = 1500;
    /** 1080P提示显示时长 **/
    private static final int STREAM_1080_TIP_DURATION = 5 * 1000;
    /**
     * Set to true when the buy-VIP or login button in the tip is tapped; nothing in this class
     * resets it.
     */
    public boolean sSwitchToStream1080p = false; // 只在login入口和会员入口中开启

    /**
     * Root of the inflated layout; every other view field is found inside it, so null here means
     * init() has not run yet.
     */
    private ViewGroup mSwitchingTipView;// 正在切换码流的提示
    private TextView mSwitchingTipTextView;
    private TextView mStreamTipStreamTextView;//已切换至
    private Button mStreamCancelView;// 取消切换码流
    /**
     * onChangingStream cycles this text through "   ", ".  ", ".. " and "...".
     */
    private TextView mStreamTipDotTextView; // 切换码流"..."

    /**
     * The VIP prompt frame sits inside the same layout. Only the cinema-sound branch of
     * showVipStreamTip makes it visible.
     */
    private View mVipStreamTipView;
    private TextView mVipStreamNameText;
    private TextView mVipStreamByVipButton;
    private TextView mVipStreamLoginButton;
    private TextView mVipStreamLoginTipView;

    /** 是否切换清晰度 */
    public boolean mIsSwitch = false;
    /** 是否显示切换音轨 */
    public boolean mIsSwitchAudioTrack = false;
    /** 是否显示切换字幕 */
    public boolean mIsSwitchSubtitle = false;

    /**
     * Stream name shown by the double-player tip and by the success result. Callers set it through
     * setWaitingSwitchStreamName before showing the tip; it starts empty.
     */
    private String mWaitingSwitchStreamName = "";

    /**
     * Inflating and adding the strip twice would fail, because a view that already has a parent
     * cannot be added again.
     */
    private boolean mHasInited;

    /**
     * Stores references only; no view is created until the first tip is requested.
     */
    public AlbumTipController(AlbumMediaController mediaController, AlbumPlayer player) {
        mPlayer = player;
        mMediaController = mediaController;
    }

    /**
     * Inflates with a null root, so the layout params are built below instead of being taken from
     * the layout file.
     */
    private void init() {
        if (mHasInited) {
            return;
        }
        mHasInited = true;

        // 切换码流提示
        mSwitchingTipView = (ViewGroup) LayoutInflater.from(mPlayer.mActivity).inflate(
                R.layout.layout_change_stream_tip, null);
        // The strip wraps its width, has a fixed height of 28 dp and is pinned to the bottom of
        // the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, UIsUtils.dipToPx(28));
        layoutParams.gravity = Gravity.BOTTOM;
        mPlayer.mPlayerView.getBottomFrame().addView(mSwitchingTipView, layoutParams);

        mSwitchingTipTextView = (TextView) mSwitchingTipView.findViewById(R.id.change_stream_tip_text);
        mStreamTipStreamTextView = (TextView) mSwitchingTipView.findViewById(R.id.change_stream_tip_stream);
        mStreamCancelView = (Button) mSwitchingTipView.findViewById(R.id.change_stream_tip_cancel);
        mStreamTipDotTextView = (TextView) mSwitchingTipView.findViewById(R.id.change_stream_tip_dot);

        // 切换当前影片未开通清晰度提示
        mVipStreamTipView = mSwitchingTipView.findViewById(R.id.stream_1080_tip_frame);
        mVipStreamNameText = (TextView) mSwitchingTipView.findViewById(R.id.stream_1080_tip_name);
        mVipStreamByVipButton = (TextView) mSwitchingTipView.findViewById(R.id.stream_1080_tip_buy_vip_button);
        mVipStreamLoginButton = (TextView) mSwitchingTipView.findViewById(R.id.stream_1080_tip_login);
        mVipStreamLoginTipView = (TextView) mSwitchingTipView.findViewById(R.id.stream_1080_tip_buy_vip_text);

        // Only these three views are routed to onClick. The "switched to" text gets its own
        // listener in blockSuggest, and that listener is cleared again after a successful switch.
        mStreamCancelView.setOnClickListener(this);
        mVipStreamByVipButton.setOnClickListener(this);
        mVipStreamLoginButton.setOnClickListener(this);

        // The colour is set once at inflation, so a later change to mIsPlayingNonCopyright does
        // not affect it.
        if (mPlayer.mIsPlayingNonCopyright) {
            mStreamTipStreamTextView.setTextColor(BaseApplication.getInstance().getResources()
                    .getColor(R.color.letv_color_5895ed));
        }
    }

    /**
     * 切换清晰度提示
     */
    public void showStreamTip() {
        init();
        // The subtitle tip keeps the strip, and the stream switch is only remembered until that
        // tip ends.
        if (mIsSwitchSubtitle) {
            mIsSwitch = true;
            return;
        }
        // Any switch type other than SinglePlayer gets the double-player tip, which has animated
        // dots and no cancel button.
        if (mPlayer.getFlow().getSwitchStreamType() != AlbumPlayBaseFlow.SwitchStreamType.SinglePlayer) {
            showStreamTipDoublePlayer();
            return;
        }

        // The margin is set before the strip becomes visible, so it lands above the control bar
        // when that bar is showing.
        checkStreamTipMargin();

        mIsSwitch = true;
        ((TextView) mSwitchingTipView.findViewById(R.id.change_stream_name)).setVisibility(View.GONE);
        mSwitchingTipView.setVisibility(View.VISIBLE);
        mSwitchingTipTextView.setVisibility(View.VISIBLE); //切换中...
        mStreamTipStreamTextView.setVisibility(View.GONE); //已切换至 

        mStreamCancelView.setVisibility(View.VISIBLE); // 取消切换

        mVipStreamTipView.setVisibility(View.GONE);
        mSwitchingTipTextView.setText(TipUtils.getTipMessage("100015", R.string.switch_hd_start));
    }

    /**
     * 双端码流切换提示
     */
    public void showStreamTipDoublePlayer() {
        init();
        checkStreamTipMargin();

        mIsSwitch = true;
        TextView streamName = (TextView) mSwitchingTipView.findViewById(R.id.change_stream_name);
        streamName.setVisibility(View.VISIBLE);
        streamName.setText(this.mWaitingSwitchStreamName);
        mSwitchingTipView.setVisibility(View.VISIBLE);
        mSwitchingTipTextView.setVisibility(View.VISIBLE); //切换中...
        mStreamTipStreamTextView.setVisibility(View.GONE); //已切换至

        mStreamTipDotTextView.setVisibility(View.VISIBLE);
        mStreamCancelView.setVisibility(View.GONE); //不显示取消切换

        mVipStreamTipView.setVisibility(View.GONE);
        // The format argument is empty, so any placeholder in the message comes out blank; the
        // target name appears in its own change_stream_name view instead.
        mSwitchingTipTextView.setText(String.format(TipUtils.getTipMessage("100114", R.string.switch_hd_start_double_player), ""));

        // Starts the dot animation. The first tick runs as soon as the handler gets to it, then
        // once every 500 ms.
        mHandler.sendEmptyMessage(MSG_CHANGE_STREAM);
    }

    /**
     * 开始切换音轨
     */
    public void showBeginSwitchingAudioTrack() {
        init();
        checkStreamTipMargin();

        // Lets showEndSwitchingAudioTrack know that a begin tip was shown.
        mIsSwitchAudioTrack = true;
        ((TextView) mSwitchingTipView.findViewById(R.id.change_stream_name)).setVisibility(View.GONE);
        mSwitchingTipView.setVisibility(View.VISIBLE);
        mSwitchingTipTextView.setVisibility(View.VISIBLE); //切换中...
        mStreamTipStreamTextView.setVisibility(View.GONE); //已切换至 

        mStreamCancelView.setVisibility(View.VISIBLE); // 取消切换

        mVipStreamTipView.setVisibility(View.GONE);
        mStreamTipDotTextView.setVisibility(View.GONE);
        mSwitchingTipTextView.setText(TipUtils.getTipMessage("", R.string.switching_audio_track));
    }

    /**
     * 开始切换字幕
     */
    public void showBeginSwitchingSubtitle() {
        init();
        checkStreamTipMargin();

        // Lets showEndSwitchingSubtitle act, and holds back showStreamTip until the subtitle tip
        // ends.
        mIsSwitchSubtitle = true;
        mStreamCancelView.setVisibility(View.VISIBLE);
        mSwitchingTipView.setVisibility(View.VISIBLE);

        mStreamTipStreamTextView.setVisibility(View.GONE);

        mSwitchingTipTextView.setVisibility(View.VISIBLE);
        mSwitchingTipView.findViewById(R.id.change_stream_name).setVisibility(View.GONE);

        mStreamTipDotTextView.setVisibility(View.GONE);
        mSwitchingTipTextView.setText(TipUtils.getTipMessage("", R.string.switching_subtitle));

    }

    /**
     * 切完音轨之后展示提示
     */
    public void showEndSwitchingAudioTrack() {
        // No strip means no begin tip was ever shown, so there is nothing to finish.
        if (mSwitchingTipView == null) {
            return;
        }

        checkStreamTipMargin();
        // An end call with no matching begin does nothing; the flag is cleared once the hide has
        // been scheduled.
        if (mIsSwitchAudioTrack) {
            mStreamTipStreamTextView.setVisibility(View.VISIBLE); //已切换至xxx

            mSwitchingTipTextView.setText(R.string.switching_audio_track_or_subtitle_complete);
            mStreamCancelView.setVisibility(View.GONE);
            AudioTrackManager trackManager = AudioTrackManager.getInstance();
            // The "switched to" label is the language that AudioTrackManager reports for its
            // current index.
            String trackIndex = trackManager.obtainLanguageBy(trackManager.getIndex());
            mStreamTipStreamTextView.setText(trackIndex);

            // The result stays on screen for 1500 ms; then the strip hides and the media
            // controller runs its own delayed hide.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mSwitchingTipView.setVisibility(View.GONE);
                    mMediaController.delayHide();
                }
            }, SWITCHING_FINISH_TIP_DURATION);

            mIsSwitchAudioTrack = false;
        }
    }

    /**
     * 切完字幕之后展示提示
     */
    public void showEndSwitchingSubtitle() {
        if (mSwitchingTipView == null) {
            return;
        }

        if (mIsSwitchSubtitle) {
            // Stops the dot animation in case a double-player switch was still animating on the
            // same strip.
            mHandler.removeMessages(MSG_CHANGE_STREAM);

            mSwitchingTipTextView.setText(R.string.switching_audio_track_or_subtitle_complete);
            mStreamCancelView.setVisibility(View.GONE);

            int index = SubtitleInfoManager.getInstance().getIndex();

            // The label is worked out in two steps: current subtitle index to code list entry,
            // then code2language on that code.
            String content = BaseTypeUtils.getElementFromList(SubtitleInfoManager.getInstance().getCodeList(), index);

            mStreamTipStreamTextView.setVisibility(View.VISIBLE); //已切换至xxx
            mStreamTipStreamTextView.setText(SubtitleInfoManager.getInstance().code2language(content));

            mIsSwitchSubtitle = false;

            // After 1500 ms the strip hides. If showStreamTip ran while the subtitle tip was up,
            // only mIsSwitch was set, so the stream tip is drawn now.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mSwitchingTipView.setVisibility(View.GONE);
                    mMediaController.delayHide();
                    if (mIsSwitch) {
                        showStreamTip();
                    }
                }
            }, SWITCHING_FINISH_TIP_DURATION);
            // Rendering restarts right away, without waiting for the tip to hide.
            SubtitleRenderManager.getInstance().restart();
        }
    }

    /**
     * 切换码流加载完成
     */
    public void switchStreamFinished(@SwitchStreamStatus int status) {
        // Returns early when the strip was never inflated; mIsSwitch is then left unchanged.
        if (mSwitchingTipView == null) {
            return;
        }

        // The dots stop on every path, including when no switch was pending.
        mHandler.removeMessages(MSG_CHANGE_STREAM);
        if (mIsSwitch) {
            // Cancel hides the strip at once with no result text. SWITCH_CANCEL_AND_RESET_LEVEL
            // also puts the flow's play level back to the stream popup's last level.
            if (status == SWITCH_CANCEL || status == SWITCH_CANCEL_AND_RESET_LEVEL) {// 取消切换
                mSwitchingTipView.setVisibility(View.GONE);
                mMediaController.delayHide();
                mIsSwitch = false;

                // 恢复上一次的码流等级
                if (status == SWITCH_CANCEL_AND_RESET_LEVEL) {
                    mPlayer.getFlow().mPlayLevel = mMediaController.getBottomController().getSelectStreamPop()
                            .getLastPlayLevel();
                }
                return;
            }
            checkStreamTipMargin();
            ((TextView) mSwitchingTipView.findViewById(R.id.change_stream_name)).setVisibility(View.GONE);
            mVipStreamTipView.setVisibility(View.GONE);
            mSwitchingTipView.setVisibility(View.VISIBLE);
            mSwitchingTipTextView.setVisibility(View.VISIBLE);

            String success = String.format(TipUtils.getTipMessage("100115", R.string.switch_hd_end), "");
            String fail = BaseApplication.getInstance().getString(R.string.switch_hd_fail);
            // Any status other than SWITCH_SUCCESS, not only SWITCH_FAIL, gets the failure text
            // and reverts the play level below.
            mSwitchingTipTextView.setText(status != SWITCH_SUCCESS ? fail : success);

            if (status == SWITCH_SUCCESS) {
                mStreamTipStreamTextView.setVisibility(View.VISIBLE); //已切换至
                mStreamTipStreamTextView.setText(this.mWaitingSwitchStreamName);
                // Drops the complaint listener that blockSuggest may have put on this same
                // TextView.
                mStreamTipStreamTextView.setOnClickListener(null);
            } else {
                mStreamTipStreamTextView.setVisibility(View.GONE);
                // 改回上一次的码流等级
                mPlayer.getFlow().mPlayLevel = mMediaController.getBottomController().getSelectStreamPop()
                        .getLastPlayLevel();
            }

            mStreamTipDotTextView.setVisibility(View.GONE);
            mStreamCancelView.setVisibility(View.GONE);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mSwitchingTipView.setVisibility(View.GONE);
                    mMediaController.delayHide();
                }
            }, SWITCHING_FINISH_TIP_DURATION);
            LayoutWrapContentUpdateUtil.wrapContentAgain(mSwitchingTipView);
        }
        // Reached whenever the strip exists and the cancel branch did not return. When mIsSwitch
        // was already false on entry, nothing is shown.
        mIsSwitch = false;
    }

    /**
     * 检测是否有权限播放杜比音效, 没有权限时显示会员提示
     * 
     * @param isCheckCinemaSound
     * @return
     */
    public boolean checkIfCanPlayVipStream(boolean isCheckCinemaSound) {
        // Returns false when there is no flow or current video. Returns false and shows the prompt
        // when cinema sound is checked, the video type supports it and the user is not VIP.
        // Otherwise it hides the VIP frame and returns true; for example, with isCheckCinemaSound
        // false it returns true whenever a video is playing.
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow != null && flow.mCurrentPlayingVideo != null) {
            // init() must run here because showVipStreamTip uses the views without calling it.
            init();
            boolean showTip = PlayConstant.VideoType.supportCinemaSound(flow.mVideoType);
            // 杜比支持杜比音效
            if (isCheckCinemaSound && showTip && !PreferencesManager.getInstance().isVip()) {
                showVipStreamTip(true, 0, false);
                return false;
            }
            mVipStreamTipView.setVisibility(View.GONE);
            if (mPlayer.getPayController() != null) {
                // Lets the pay controller check whether the VIP trial has ended once playback is
                // allowed.
                mPlayer.getPayController().checkVipTrailIsStateEnd();
            }
            return true;
        }
        return false;
    }

    /**
     * 未开通清晰度权限时的提示
     * @param isCinemaSound 是否是杜比音效
     */
    public void showVipStreamTip(boolean isCinemaSound, int streamLevel, boolean isPopVipDialog) {
        // content is used only in the cinema-sound branch. For a stream level, a non-VIP user gets
        // the VIP dialog activity through the message bus, and the strip is not touched. The
        // cinema-sound branch needs init() to have run already.
        String content = isCinemaSound ? BaseApplication.getInstance().getString(R.string.play_cinema_sound) : PlayUtils
                .getStreamLevelName(streamLevel);
        if (isCinemaSound) {
            checkStreamTipMargin();
            mSwitchingTipView.setVisibility(View.VISIBLE);
            mSwitchingTipTextView.setVisibility(View.GONE);
            mStreamTipStreamTextView.setVisibility(View.GONE);
            mStreamCancelView.setVisibility(View.VISIBLE);
            mStreamTipDotTextView.setVisibility(View.GONE);

            mVipStreamTipView.setVisibility(View.VISIBLE);
            mVipStreamNameText.setText(content);
            mVipStreamByVipButton.setVisibility(View.VISIBLE);
            // Logged-in users see neither the login button nor its hint; only the buy-VIP button
            // stays.
            mVipStreamLoginButton.setVisibility(PreferencesManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
            mVipStreamLoginTipView.setVisibility(PreferencesManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
            mSwitchingTipView.findViewById(R.id.change_stream_name).setVisibility(View.GONE);
        } else if (!PreferencesManager.getInstance().isVip()) {
            LeMessage vipMessage = new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipDialogActivityConfig(mPlayer.mActivity)
                    .create("", 3, "032_c675_3"));
            LeMessageManager.getInstance().dispatchMessage(vipMessage);
        }

        if (mPlayer.getPayController() != null) {
            mPlayer.getPayController().hide();
        }

        // 恢复CDE下载缓冲
        if (mPlayer.mAlbumPlayFragment != null) {
            // Resumes the CDE download buffer on the play fragment whichever branch ran.
            mPlayer.mAlbumPlayFragment.startCdeDownloadBuffer();
        }

        // 延迟隐藏提示
        hide1080pTip(isCinemaSound ? STREAM_1080_TIP_DURATION : 0, isPopVipDialog);
    }

    /**
     * 隐藏切换1080P提示
     */
    private void hide1080pTip(long delayTime, final boolean isPopVipDialog) {
        // The runnable clears mIsSwitch, hides the strip, the cancel button and the VIP frame.
        // Unless a VIP dialog was popped, it also builds a VIP trial from the pay controller, the
        // flow and the control bar's visibility.
        if (mSwitchingTipView == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIsSwitch = false;
                mSwitchingTipView.setVisibility(View.GONE);
                mStreamCancelView.setVisibility(View.GONE);
                mVipStreamTipView.setVisibility(View.GONE);
                if(!isPopVipDialog){
                    new AlbumVipTrailCreater().createVipTrail(mPlayer.getPayController(), mPlayer.getFlow(), mPlayer.getMediaController().isVisible());
                }
            }
        }, delayTime);
    }

    /**
     * 切换码流提示中，如果控制条出现，需要移动提示位置。
     */
    public void checkStreamTipMargin() {
        if (mSwitchingTipView == null) {
            return;
        }
        // 控制栏显示时，提示上移到控制栏之上
        int bottomMargin = mMediaController.isVisible() ? UIsUtils.dipToPx(50) : 0;

        // The params object is changed in place; setLayoutParams is not called here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSwitchingTipView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
    }

    /**
     * 卡顿投诉提示
     */
    public void blockSuggest(String content) {
        // The complaint tip stays up for 5000 ms. Tapping the label submits a complaint;
        // afterwards the block controller's showing flag is cleared and the media controller is
        // hidden.
        init();
        checkStreamTipMargin();
        ((TextView) mSwitchingTipView.findViewById(R.id.change_stream_name)).setVisibility(View.GONE);
        mSwitchingTipTextView.setText(content);
        mSwitchingTipTextView.setVisibility(View.VISIBLE);
        mStreamTipStreamTextView.setVisibility(View.VISIBLE);
        String caton = BaseApplication.getInstance().getString(R.string.caton_complaint);
        // Two leading spaces separate the tappable label from the message before it.
        mStreamTipStreamTextView.setText("  " + caton);
        mStreamCancelView.setVisibility(View.VISIBLE);

        mSwitchingTipView.setVisibility(View.VISIBLE);
        mVipStreamTipView.setVisibility(View.GONE);

        // Stops the dots, since the strip now holds the complaint tip and not the switch
        // animation.
        mHandler.removeMessages(MSG_CHANGE_STREAM);
        mStreamTipStreamTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickBlockComplain();
            }
        });
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPlayer.mBlockController.mIsShowingBlockSuggest = false;
                mSwitchingTipView.setVisibility(View.GONE);
                mMediaController.setVisibility(false);
                // 如果正在在切换清晰度，重新显示切换清晰度提示
                if (mIsSwitch) {
                    showStreamTip();
                }
            }
        }, STREAM_1080_TIP_DURATION);
    }

    /**
     * Runs on each MSG_CHANGE_STREAM tick. Any text outside the cycle, including the layout's
     * starting text, resets to three spaces: "   " → ".  " → ".. " → "..." → "   ".
     */
    private void onChangingStream() {
        init();
        if (TextUtils.equals(mStreamTipDotTextView.getText(), "   ")) {
            mStreamTipDotTextView.setText(".  ");
        } else if (TextUtils.equals(mStreamTipDotTextView.getText(), ".  ")) {
            mStreamTipDotTextView.setText(".. ");
        } else if (TextUtils.equals(mStreamTipDotTextView.getText(), ".. ")) {
            mStreamTipDotTextView.setText("...");
        } else {
            mStreamTipDotTextView.setText("   ");
        }
    }

    public void playAnotherVideo(boolean isFromAdInfo, boolean playMidAd) {
        if (mSwitchingTipView == null) {
            return;
        }
        // The strip hides unless the call comes from ad info while a switch is pending. In that
        // case it still hides, unless a mid-roll ad is playing or an audio-track switch is
        // pending. For example, isFromAdInfo true, playMidAd true and mIsSwitch true keep it
        // visible. The dot loop is stopped in every case.
        if (!isFromAdInfo || (!mIsSwitch && !mIsSwitchAudioTrack && !mIsSwitchSubtitle)) {
            mSwitchingTipView.setVisibility(View.GONE);
        } else if (isFromAdInfo && !playMidAd && !mIsSwitchAudioTrack) {
            mSwitchingTipView.setVisibility(View.GONE);
        }
        mHandler.removeMessages(MSG_CHANGE_STREAM);
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that builds this controller, so
     * ticks and delayed hides run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_CHANGE_STREAM) {
                onChangingStream();
                mHandler.sendEmptyMessageDelayed(MSG_CHANGE_STREAM, 500);
            }
        }
    };

    public void setWaitingSwitchStreamName(String streamName) {
        mWaitingSwitchStreamName = streamName;
    }

    /**
     * Ends any pending stream switch as a cancel with level reset, then reuses the strip for the
     * mid-roll notice. Nothing here schedules a hide for it.
     */
    public void showMidAdTip() {
        init();
        switchStreamFinished(SWITCH_CANCEL_AND_RESET_LEVEL);
        mSwitchingTipView.setVisibility(View.VISIBLE);
        mSwitchingTipTextView.setVisibility(View.VISIBLE); //切换中...
        mStreamTipStreamTextView.setVisibility(View.GONE); //已切换至
        mStreamCancelView.setVisibility(View.GONE); // 取消切换
        mSwitchingTipTextView.setText(TipUtils.getTipMessage("700086", R.string.mid_ad_comeing));
    }

    /**
     * 码流提示是否在显示
     * @return
     */
    public boolean isShowing() {
        // True only after init() and while the strip is visible, whichever tip it holds.
        return mSwitchingTipView != null && mSwitchingTipView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (mSwitchingTipView != null) {
            mSwitchingTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the strip again only while a stream switch is pending; other tips stay hidden.
     */
    public void show() {
        if (mIsSwitch && mSwitchingTipView != null) {
            mSwitchingTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel only hides the strip; it does not clear the switch flags or change playback.
        if (v == mStreamCancelView) {
            mSwitchingTipView.setVisibility(View.GONE);
        } else if (v == mVipStreamByVipButton && mPlayer.getFlow() != null) {
            sSwitchToStream1080p = true;
            LeMessage message = new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new LetvVipDialogActivityConfig(mPlayer.mActivity)
                    .create(BaseApplication.getInstance().getString(R.string.pim_vip_recharge), 3, "032_c675_3"));
            LeMessageManager.getInstance().dispatchMessage(message);
        } else if (v == mVipStreamLoginButton) {
            sSwitchToStream1080p = true;
            LoginSdkConfig.LoginSuccessParam param = new LoginSdkConfig.LoginSuccessParam(
                    10001, "", 1);
            LeMessage message = new LeMessage(1904, param);
            LeMessageManager.getInstance().dispatchMessage(mPlayer.mActivity, message);
        }
    }

    private void clickBlockComplain() {
        // A non-empty help number is added in front in brackets, using at most its last 6
        // characters. For example, "12345678" becomes "[345678]" and "1234" becomes "[1234]". Each
        // '#' then turns into a newline before the toast, and a statistics action is recorded.
        String sn = CdeHelper.getInstance().getHelpNumber("");
        String content = TipUtils.getTipMessage("100017", "提交成功\\n我們已經騎快馬去處理");
        if (!TextUtils.isEmpty(sn)) {
            int length = sn.length();
            if(length>6){
                content = "[" + sn.substring(length-6,length) + "]" + content;
            }else{
                content = "[" + sn + "]" + content;
            }
        }
        content = content.replace("#", "\n");
        LogInfo.log("Marlowe","content = "+content);
        UIsUtils.showToast(content);
        LogInfo.log("Tobin", "卡顿投诉");
        StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.fullPlayPage, "0", "c65", "0018", 2, null);
    }

    /**
     * Removes all pending ticks and delayed hides, so none of them touch the views after the
     * player is torn down.
     */
    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
