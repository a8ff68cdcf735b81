/*
 * Runs the player's rest mode: the user picks off, end of current video, 30 minutes or 60 minutes
 * in a settings view, and when that limit is hit the player shows a five-second alert and then
 * dims the screen under a mask and pauses. Timed modes run a java.util.Timer that counts down the
 * static sRemainingTime on its own thread and sends UI work to the main thread through mHandler.
 * The end-of-video mode is driven by showRestModeTip, which the caller feeds with playback
 * progress. The alert countdown, delayed pauses and retries all run as handler messages, and
 * tapping the mask restores the brightness. The mode and countdown are static, so they outlive any
 * one controller, and bindSettingView must run before the mode buttons are clicked or reset,
 * because those fields are only assigned there.
 */
package com.letv.android.client.album.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器护眼模式
 */
public class AlbumRestModeController implements View.OnClickListener {
    /**
     * Retry interval in milliseconds that pendingShowAlertByTimer uses while the alert cannot be
     * shown yet.
     */
    private static final int DELAYCLOSE = 5000; 
    public static String TAG = "AlbumRestModeController";

    /**
     * Seconds left in the alert countdown; showRestModeTipView resets it to 5, and each
     * REFRESH_ALERT_TIME_MSG lowers it by one until it reaches 0.
     */
    public static int sAlertTime = 5;
    public static boolean sPendingShowAlertTip;
    /**
     * Seconds left in a timed mode, 1800 (30 minutes) by default; onClick and the timer task
     * change it only while holding the class lock.
     */
    public static int sRemainingTime = 1800;
    public static RestModeType sCurRestMode = RestModeType.CLOSED;
    private AlbumPlayer mPlayer;
    private Activity mActivity;
    // 弹出推荐提示
    private RelativeLayout mRestModeAlertLayout;
    private TextView mTipTv;
    private TextView mCancelBtn;
    private RelativeLayout mRestModeMaskLayout;
    private TextView mClosedBtn;
    private TextView mPlayCurrentBtn;
    private TextView mThirtyMinsBtn;
    private TextView mSixtyMinsBtn;
    /**
     * Set only by the cancel button; while true, enterRestMode returns without dimming. Choosing a
     * mode, setRestModeClosed, onDestory and playAnotherVideo clear it.
     */
    private boolean mCancelRestMode = false;
    private boolean mHasShowed = false;

    // 7秒内需要弹
    private final int SHOW_PLAY_RECOMMEND_TIP_TIME = 7;
    /**
     * Seconds before the end inside which showRestModeTip pauses at once instead of only showing
     * the alert.
     */
    private final int SHOW_PLAY_RECOMMEND_TIP_TIME_CONTINUE = 5;

    // 是否护眼模式
    public boolean isRestMode = false;
    /**
     * Set by outside code; updateSettingsTime writes nothing while it is false.
     */
    public boolean isSettingShowing = false;
    /**
     * True while no timer is running; startTimer will not create a second timer while it is false.
     */
    private boolean mIsStoped = true;
    /**
     * Set by pauseVideoDirectly so that enterRestMode does not pause a second time; enterRestMode
     * clears it again.
     */
    public boolean mHasPausedVideo = false;
    /**
     * While true, queued enter and pause messages close the mode instead of acting on a player
     * that is in the background.
     */
    public boolean mActivityPaused = false;
    private Timer mTimer;
    private final int ENTER_RESESTMODE_MSG = 1;
    private final int REFRESH_TIMER_UI = 2;
    private final int REFRESH_ALERT_TIME_MSG = 3;
    private final int PAUSE_VIDEO_MSG = 4;
    private final int PENDING_SHOW_ALERT_BY_TIMER = 5;

    // 当前播放到的时间，endTime总时长
    public long mCurTimePlayed = -1;
    /**
     * Both stay -1 until showRestModeTip first runs; canShowAlertTip treats -1/-1 as no known
     * progress. mCurTimePlayed is stored in seconds.
     */
    public long mEndTime = -1;
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the controller; the timer thread sends all UI changes through it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ENTER_RESESTMODE_MSG :
                    LogInfo.log(TAG, "handleMessage ENTER_RESESTMODE_MSG ---> ");
                    // If a countdown ends while the activity is paused, the mode is dropped and
                    // the alert hidden, so the screen is not dimmed.
                    if (mActivityPaused) {
                        LogInfo.log(TAG, "handleMessage ENTER_RESESTMODE_MSG 处于后台不进入休息模式--->   ");
                        setRestModeClosed();
                        closeRestModeTip();
                        return;
                    }
                    closeRestModeTip();
                    enterRestMode();

                    break;
                case REFRESH_TIMER_UI :
                    int time = msg.getData().getInt("time");
                    LogInfo.log(TAG, "handleMessage time --->   " + time);
                    // The time comes from the bundle built by sendeRefreshTimerUIMSG and refreshes
                    // both the more-menu popup and the setting buttons.
                    mPlayer.getMediaController().getTopController().mMorePop.updateRestModeTime(time);
                    updateSettingsTime(time);
                    break;
                case REFRESH_ALERT_TIME_MSG :
                    // Worked countdown: sendAlertTimeMSG shows 5 at once, each tick one second
                    // later shows 4, 3, 2 and 1, and the fifth tick reaches 0 and enters rest mode
                    // about five seconds after the alert appears.
                    sAlertTime--;
                    LogInfo.log(TAG, "handleMessage time --->   " + sAlertTime);
                    if (sAlertTime == 0) {
                        mHandler.sendEmptyMessage(ENTER_RESESTMODE_MSG);
                    } else {
                        updateAlertTime(sAlertTime);
                        mHandler.sendEmptyMessageDelayed(REFRESH_ALERT_TIME_MSG, 1000);
                    }
                    break;
                case PAUSE_VIDEO_MSG :
                    LogInfo.log(TAG, "handleMessage PAUSE_VIDEO_MSG --->   ");
                    if (mActivityPaused) {
                        LogInfo.log(TAG, "handleMessage PAUSE_VIDEO_MSG 处于后台不进入休息模式--->   ");
                        setRestModeClosed();
                        return;
                    }
                    // While a seek is in progress the pause is retried every 600 ms until the seek
                    // ends.
                    if (mPlayer.mAlbumPlayFragment != null && mPlayer.mAlbumPlayFragment.mIsSeeking) {
                        mHandler.sendEmptyMessageDelayed(PAUSE_VIDEO_MSG, 600);
                        return;
                    }
                    pauseVideoDirectly();
                    break;
                case PENDING_SHOW_ALERT_BY_TIMER : 
                    pendingShowAlertByTimer();
                    break;
            }
        }
    };
    
    /**
     * Polls every DELAYCLOSE ms once the timer has reached zero but the alert was blocked (ad
     * playing or too close to the end). Polling stops once the mode is no longer timed or the
     * counter is no longer zero.
     */
    public void pendingShowAlertByTimer() {
        if (sCurRestMode == RestModeType.CLOSED || sCurRestMode == RestModeType.PLAY_CURRENT
                || sRemainingTime != 0) {
            mHandler.removeMessages(PENDING_SHOW_ALERT_BY_TIMER);
            return;
        }
        if (!canShowAlertTip()) {
            mHandler.sendEmptyMessageDelayed(PENDING_SHOW_ALERT_BY_TIMER, DELAYCLOSE);
            return;
        }
        LogInfo.log(TAG, "pendingShowAlertByTimer 要弹窗了-------> ");
        // Drops any queued enter message so that rest mode is entered only when this alert's own
        // countdown ends.
        mHandler.removeMessages(ENTER_RESESTMODE_MSG);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                showRestModeTipView();
            }
        });
    }

    /**
     * The mask is looked up in the activity and the alert views in the player view; taps on the
     * mask and on the cancel button both come back to onClick.
     */
    public AlbumRestModeController(Activity activity, AlbumPlayer player) {
        mActivity = activity;
        mPlayer = player;
        // 初始化控制栏
        mRestModeMaskLayout = (RelativeLayout) mPlayer.mActivity.findViewById(R.id.rest_mode_mask);
        mRestModeMaskLayout.setOnClickListener(this);
        // 初始化提示
        mRestModeAlertLayout = (RelativeLayout) mPlayer.mPlayerView.findViewById(R.id.rest_mode_alert_layout);
        mTipTv = (TextView) mPlayer.mPlayerView.findViewById(R.id.tip_info);
        mCancelBtn = (TextView) mPlayer.mPlayerView.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this);
    }

    /**
     * Assigns the four mode buttons, marks the current mode in the highlight color and shows the
     * remaining time. onClick and resetButton use these fields, so this must run first.
     */
    public void bindSettingView(View settingView) {
        LogInfo.log(TAG, "bindSettingView");
        settingView.findViewById(R.id.rest_mode_settings_layout);

        mClosedBtn = (TextView) settingView.findViewById(R.id.closed_btn);
        mPlayCurrentBtn = (TextView) settingView.findViewById(R.id.play_current_btn);
        mThirtyMinsBtn = (TextView) settingView.findViewById(R.id.thirty_mins_btn);
        mSixtyMinsBtn = (TextView) settingView.findViewById(R.id.sixty_mins_btn);

        if (sCurRestMode == RestModeType.CLOSED) {
            mClosedBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
        } else if (sCurRestMode == RestModeType.PLAY_CURRENT) {
            mPlayCurrentBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
        } else if (sCurRestMode == RestModeType.THIRTY_MINUTES) {
            mThirtyMinsBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
        } else if (sCurRestMode == RestModeType.SIXTY_MINUTES) {
            mSixtyMinsBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
        }

        updateSettingsTime(sRemainingTime);

        mClosedBtn.setOnClickListener(this);
        mPlayCurrentBtn.setOnClickListener(this);
        mSixtyMinsBtn.setOnClickListener(this);
        mThirtyMinsBtn.setOnClickListener(this);
    }

    /**
     * Each mode button clears all highlights, sets the mode, starts or stops the timer, highlights
     * itself and records a click statistic. The alert's cancel button and the mask are handled
     * here as well.
     */
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.closed_btn) {
            resetButton();
            sCurRestMode = RestModeType.CLOSED;
            // sRemainingTime is left as it is, because picking a timed mode later sets it again.
            stopTimer("closed_btn");
            mClosedBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
            statisticClick(PageIdConstant.fullPlayPage, "c85", "0001", 1);

        } else if (resId == R.id.play_current_btn) {
            resetButton();
            sCurRestMode = RestModeType.PLAY_CURRENT;
            mCancelRestMode = false;
            // The end-of-video mode uses no timer; it relies on showRestModeTip being fed playback
            // progress.
            stopTimer("play_current_btn");
            mPlayCurrentBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
            statisticClick(PageIdConstant.fullPlayPage, "c85", "0002", 2);

        } else if (resId == R.id.thirty_mins_btn) {
            resetButton();
            sCurRestMode = RestModeType.THIRTY_MINUTES;
            mCancelRestMode = false;
            // Holds the same lock as the timer task so that this reset cannot interleave with a
            // decrement.
            synchronized (AlbumRestModeController.class) {
                // The test API flag shortens the wait to 15 seconds so the alert can be checked
                // quickly.
                if (PreferencesManager.getInstance().isTestApi()) {
                    sRemainingTime = 15;
                } else {
                    sRemainingTime = 30 * 60;
                }
            }
            // If a timer is already running, for example when switching from 30 to 60 minutes,
            // startTimer returns early and the running timer simply counts down the new value.
            startTimer("thirty_mins_btn");
            mThirtyMinsBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
            statisticClick(PageIdConstant.fullPlayPage, "c85", "0003", 3);

        } else if (resId == R.id.sixty_mins_btn) {
            resetButton();
            sCurRestMode = RestModeType.SIXTY_MINUTES;
            mCancelRestMode = false;
            synchronized (AlbumRestModeController.class) {
                sRemainingTime = 60 * 60;
            }
            startTimer("sixty_mins_btn");
            mSixtyMinsBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_FFE42112));
            statisticClick(PageIdConstant.fullPlayPage, "c85", "0004", 4);

        } else if (resId == R.id.cancel_btn) {
            // Cancelling turns the mode off, blocks enterRestMode through mCancelRestMode, and
            // removes both the pending enter message and the alert ticks, so the countdown stops
            // where it is.
            sCurRestMode = RestModeType.CLOSED;
            mCancelRestMode = true;
            mHandler.removeMessages(ENTER_RESESTMODE_MSG);
            closeRestModeTip();
            mHandler.removeMessages(REFRESH_ALERT_TIME_MSG);
            mHasPausedVideo = false;
            
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), UIsUtils.isLandscape(mPlayer.mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "0", "c86", "", 1, null);
            
        } else if(resId == R.id.rest_mode_mask){
            backFromRestMode();
        }
    }

    /**
     * Turns every button back to white and resets the timed labels to their full durations,
     * because updateSettingsTime overwrote them with the live countdown.
     */
    public void resetButton() {
        mClosedBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ffffff));
        mPlayCurrentBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ffffff));
        mThirtyMinsBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ffffff));
        mThirtyMinsBtn.setText("30:00");
        mSixtyMinsBtn.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ffffff));
        mSixtyMinsBtn.setText("60:00");
    }

    /**
     * Marks the timer as stopped even when none exists; cancel and purge discard queued ticks, and
     * nulling the field makes startTimer build a new Timer.
     */
    public void stopTimer(String from) {
        LogInfo.log(TAG, "关闭timer ---> " + from);
        mIsStoped = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    // 开始计时
    public void startTimer(String from) {
        LogInfo.log(TAG, "startTimer---> " + from);
        LogInfo.log(TAG, "开启timer mIsStoped --->" + mIsStoped + ", sRemainingTime ---> " + sRemainingTime);
        // A timer runs only for the 30- and 60-minute modes, and only when none is running
        // already.
        if (!mIsStoped || sCurRestMode == RestModeType.CLOSED || sCurRestMode == RestModeType.PLAY_CURRENT) {
            return;
        }
        stopTimer("startTimer");
        LogInfo.log(TAG, "真正开启timer" + from);
        mIsStoped = false;
        mTimer = new Timer();
        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // 如果正在播放广告就不计时了
                if (mPlayer.getFlow() != null && mPlayer.getFlow().isPlayingAd()) {
                    LogInfo.log(TAG, "正在播放广告 sRemainingTime --> " + sRemainingTime);
                    return;
                }

                // While casting over DLNA the tick returns early, so the countdown is frozen.
                if (mPlayer.mIsPlayingDlna) {
                    LogInfo.log(TAG, "DLNA投屏中不计时 sRemainingTime --> " + sRemainingTime);
                    return;
                }

                synchronized (AlbumRestModeController.class) {
                    // A tick that finds the counter already at zero refreshes the UI and tries the
                    // alert again instead of going negative.
                    if (sRemainingTime == 0) {
                        sendeRefreshTimerUIMSG(sRemainingTime);
                        showRestModeTipByTimer();
                        return;
                    }
                    // Trace with the test value: 15 becomes 14 on the first tick, which runs at
                    // once; the fifteenth tick reaches 0 and calls showRestModeTipByTimer, which
                    // stops the timer.
                    sRemainingTime--;
                    LogInfo.log(TAG, "sRemainingTime --> " + sRemainingTime);
                    sendeRefreshTimerUIMSG(sRemainingTime);

                    if (sRemainingTime == 0) {
                        showRestModeTipByTimer();
                    } else if (sRemainingTime < 0) {
                        stopTimer("sRemainingTime < 0");
                    }
                }
            }
        };

        // The first tick runs immediately and then every 1000 ms on the Timer's own thread, which
        // is why every view update goes through mHandler.
        mTimer.schedule(task, 0, 1000);

    }

    /**
     * Called from the timer thread; the value travels in a bundle under the key "time", which
     * REFRESH_TIMER_UI reads.
     */
    public void sendeRefreshTimerUIMSG(int time) {
        Message msg = Message.obtain();
        msg.what = REFRESH_TIMER_UI;
        Bundle data = new Bundle();
        data.putInt("time", time);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }
    
    /**
     * Shows the starting number at once, then schedules the first decrement one second later.
     */
    public void sendAlertTimeMSG(int time) {
        updateAlertTime(time);
        mHandler.sendEmptyMessageDelayed(REFRESH_ALERT_TIME_MSG, 1000);
    }

    /**
     * Runs on the timer thread. It stops the timer first so no further ticks arrive, and if the
     * alert is blocked it hands off to PENDING_SHOW_ALERT_BY_TIMER polling, removing any earlier
     * copy so only one poll is queued.
     */
    public void showRestModeTipByTimer() {
        stopTimer("showRestModeTipByTimer");

        if (sCurRestMode == RestModeType.CLOSED || sCurRestMode == RestModeType.PLAY_CURRENT) {
            return;
        }

        if (!canShowAlertTip()) {
            mHandler.removeMessages(PENDING_SHOW_ALERT_BY_TIMER);
            mHandler.sendEmptyMessage(PENDING_SHOW_ALERT_BY_TIMER);
            return;
        }
        
        LogInfo.log(TAG, "showRestModeTipByTimer 要弹窗了-------> ");
        mHandler.removeMessages(ENTER_RESESTMODE_MSG);
        mHandler.post(new Runnable() {
            public void run() {
                showRestModeTipView();
            }
        });
    }

    /**
     * curTime is in milliseconds and is compared in seconds with endTime. Progress is recorded for
     * canShowAlertTip in every mode. Example with endTime 100: at 93 s, curTimeTmp is 100 and the
     * alert shows; at 94 s or later, 94 ≥ 100-5-1, so the video is paused directly.
     */
    public void showRestModeTip(long curTime, long endTime) {

        long curTimeS = curTime / 1000;
        long curTimeTmp = curTimeS + SHOW_PLAY_RECOMMEND_TIP_TIME;
        mCurTimePlayed = curTimeS;
        mEndTime = endTime;

        if (sCurRestMode != RestModeType.PLAY_CURRENT) {
            return;
        }

        if ((mRestModeAlertLayout == null || mRestModeAlertLayout.getVisibility() != View.VISIBLE) && !mHasShowed && !mPlayer.mIsPlayingNonCopyright) {
            if (mPlayer.getMediaController() == null) {
                return;
            }
            LogInfo.log(TAG, "curTime --> " + curTime + " ,curTimeTmp ---> " + curTimeTmp + ", endTime --> " + endTime);
            if(curTimeS >= endTime - SHOW_PLAY_RECOMMEND_TIP_TIME_CONTINUE - 1) {
                // The pause path also ends in the alert via pauseVideoDirectly, and with the video
                // already paused, enterRestMode will not pause again.
                mHandler.sendEmptyMessage(PAUSE_VIDEO_MSG);
                LogInfo.log(TAG, " 拖到离播放结束前" + (SHOW_PLAY_RECOMMEND_TIP_TIME_CONTINUE) + "S以内 curTimeS ---> " + curTimeS + ", endTime --> " + endTime);
                return;
            }
            if (curTimeTmp >= endTime) {
                LogInfo.log(TAG, "要弹窗了curTimeTmp ---> " + curTimeTmp + ", endTime --> " + endTime);
                mHandler.removeMessages(ENTER_RESESTMODE_MSG);
                mHandler.post(new Runnable() {
                    public void run() {
                        showRestModeTipView();
                    }
                });
            }
        }
    }

    /**
     * 显示5秒迷你弹窗
     */
    public void showRestModeTipView() {
        LogInfo.log(TAG, "showRestModeTipView  sCurRestMode---> " + sCurRestMode);
        // Turning the mode off right away stops later progress callbacks and timer guards from
        // triggering again, so each selection leads to one alert at most.
        sCurRestMode = RestModeType.CLOSED;
        stopTimer("showRestModeTipView");
        // The countdown starts only when the alert is not already visible, so a second call does
        // not restart it.
        if (mRestModeAlertLayout != null && mRestModeAlertLayout.getVisibility() != View.VISIBLE) {
            LogInfo.log(TAG, "真的要弹窗了 showRestModeTipView ---> ");
            sAlertTime = 5;
            sendAlertTimeMSG(sAlertTime);
            mRestModeAlertLayout.setVisibility(View.VISIBLE);
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), UIsUtils.isLandscape(mPlayer.mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halfPlayPage, "19", "c86", "", -1, null);
        }

    }

    /**
     * 关闭推荐提示
     */
    public void closeRestModeTip() {
        if (mRestModeAlertLayout != null && mRestModeAlertLayout.getVisibility() != View.GONE) {
            LogInfo.log(TAG, "真的关窗了 showRestModeTipView ---> ");
            mRestModeAlertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 进入护眼模式
     */
    public void enterRestMode() {
        LogInfo.log(TAG, "enterRestMode() ---> " + mCancelRestMode);
        // The mode is turned off whether or not cancel was pressed; a cancelled alert only skips
        // the dimming.
        sCurRestMode = RestModeType.CLOSED;
        if (mCancelRestMode) {
            return;
        }
    
        this.isRestMode = true;
        
        if (mPlayer.mActivity instanceof AlbumPlayActivity) {
            ((AlbumPlayActivity) mPlayer.mActivity).getHalfFragment().setEnableAnim(true);
        }

        // -1 is clamped to 0.1, the lowest brightness setBrightness allows.
        this.setBrightness(-1);
        if (mRestModeMaskLayout.getVisibility() == View.GONE) {
            mRestModeMaskLayout.setVisibility(View.VISIBLE);
        }
        
        // In listen mode the activity's play/pause toggle is used; otherwise the player pauses
        // only if it is actually playing. If pauseVideoDirectly already paused, the flag is just
        // cleared.
        if (!mHasPausedVideo) {
            if(PreferencesManager.getInstance().getListenModeEnable() && mPlayer.mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity)mPlayer.mActivity).clickPlayOrPause(false);
            } else {
                mPlayer.getMediaController().delayHide();
                LogInfo.log(TAG, "pauseVideo ---> " + mPlayer.mAlbumPlayFragment.isPlaying());
                if (mPlayer.mAlbumPlayFragment.isPlaying()) {
                    mPlayer.getController().pause(true);
                }
            }
        } else {
            mHasPausedVideo = false;
        }
    }
    
    /**
     * Pauses first and marks that it did so, then shows the alert, so the later enterRestMode only
     * dims.
     */
    public void pauseVideoDirectly() {
        mHasPausedVideo = true;
        if(PreferencesManager.getInstance().getListenModeEnable() && mPlayer.mActivity instanceof AlbumPlayActivity) {
            ((AlbumPlayActivity)mPlayer.mActivity).clickPlayOrPause(false);
        } else {
            mPlayer.getMediaController().delayHide();
            LogInfo.log(TAG, "pauseVideo ---> " + mPlayer.mAlbumPlayFragment.isPlaying());
            if (mPlayer.mAlbumPlayFragment.isPlaying()) {
                mPlayer.getController().pause(true);
            }
        }
        mHandler.removeMessages(ENTER_RESESTMODE_MSG);
        mHandler.post(new Runnable() {
            public void run() {
                showRestModeTipView();
            }
        });
    }

    /**
     * 获取屏幕原始亮度
     */
    private int getScreenBrightness() {
        // Falls back to 255 when the system setting cannot be read; the system value is on a 0–255
        // scale.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(mPlayer.mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            LogUtil.d("dev_user", "获取屏幕亮度@AlbumRestModeController560" + ":" + screenBrightness);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return screenBrightness;
    }

    /**
     * 设置亮度
     * 
     * @param brightness
     */
    private void setBrightness(float brightness) {
        // 实际上是减小了0.1的亮度,不是完全的黑色
        if (brightness > 1.0f) {
            // Window brightness is a 0–1 fraction; clamping to [0.1, 1] also turns negative
            // values, which a window reads as following the system, into 0.1.
            brightness = 1.0f;
        }

        if (brightness < 0.1f) {
            brightness = 0.1f;
        }

        WindowManager.LayoutParams lp = mPlayer.mActivity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        mPlayer.mActivity.getWindow().setAttributes(lp);
    }

    /** 获取当前屏幕亮度值 **/
    private int getCurrBrightness() {
        float flicker = mPlayer.mActivity.getWindow().getAttributes().screenBrightness;
        if (flicker < 0) {
            flicker = 0.1f;
        }
        return (int) (flicker * 255);
    }

    /***
     * 退出护眼模式，恢复原亮度
     */
    public void backFromRestMode() {
        // Restores the brightness the application has stored. If it is 0, meaning none was stored,
        // it reads the system setting and stores it as a fraction, e.g. 128 becomes about 0.502.
        this.isRestMode = false;

        if (mRestModeMaskLayout.getVisibility() == View.VISIBLE) {
            mRestModeMaskLayout.setVisibility(View.GONE);
        }

        float brightness = BaseApplication.getInstance().getBritness();
        LogInfo.log(TAG, "从休息模式返回 brightness ---> " + brightness);
        if (brightness != 0) {
            setBrightness(brightness);
        } else {
            int screenBrightness = getScreenBrightness();
            BaseApplication.getInstance().setBritness(screenBrightness / 255.0f);
            LogUtil.d("dev_user", "setBritness@AlbumRestModeController602" + ":" + screenBrightness / 255.0f);
            setBrightness(screenBrightness / 255.0f);
        }
    }

    /**
     * Resets the mode and both flags without touching the timer or any views.
     */
    public void setRestModeClosed() {
        sCurRestMode = RestModeType.CLOSED;
        mCancelRestMode = false;
        mHasPausedVideo = false;
    }

    /**
     * 当前的护眼模式
     */
    public static enum RestModeType {
        // 关闭
        CLOSED,  
        // 播放当前剧集
        PLAY_CURRENT,
        // 30分钟
        THIRTY_MINUTES,
        // 60分钟
        SIXTY_MINUTES
    }

    /**
     * Fills the alert text with the seconds left and colors only the single character at index 4
     * of the formatted string.
     */
    public void updateAlertTime(int time) {
        if (mTipTv != null) {
            String alertText = String.format(mActivity.getString(R.string.alert_info), String.valueOf(time));
            SpannableString tips = new SpannableString(alertText);
            tips.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.letv_color_ffe42112)), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTipTv.setText(tips);
        }
    }

    /**
     * Updates only the button of the active timed mode. The helper takes milliseconds, so 1799
     * seconds is passed as 1799000.
     */
    public void updateSettingsTime(int remainingTime) {
        if (!isSettingShowing) {
            return;
        }
        String timeStr = StringUtils.stringForTimeNoHour(remainingTime * 1000);
        if (sCurRestMode == RestModeType.THIRTY_MINUTES) {
            if (mThirtyMinsBtn != null) {
                mThirtyMinsBtn.setText(timeStr);
            }
        } else if (sCurRestMode == RestModeType.SIXTY_MINUTES) {
            if (mSixtyMinsBtn != null) {
                mSixtyMinsBtn.setText(timeStr);
            }
        }
    }

    /**
     * The timed mode and counter survive in static fields with the timer stopped; only the
     * end-of-video mode is dropped. Removing all handler messages keeps queued ticks from reaching
     * views after destruction.
     */
    public void onDestory() {
        if (sCurRestMode == AlbumRestModeController.RestModeType.PLAY_CURRENT) {
            sCurRestMode = AlbumRestModeController.RestModeType.CLOSED;
        }
        mCancelRestMode = false;
        mHasPausedVideo = false;
        stopTimer("onDestory()");
        mHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Example: with mCurTimePlayed 96 and mEndTime 100, 96 ≥ 95 blocks the alert, so it waits for
     * the next video or a poll.
     */
    public boolean canShowAlertTip() {
        if (mCurTimePlayed == -1 && mEndTime == -1) {
            return false;
        }
        
        if(mPlayer.getFlow() != null && mPlayer.getFlow().isPlayingAd()) {
            LogInfo.log(TAG, "showRestModeTipByTimer 时间到了要弹窗了，正在播放广告等广告结束再弹 -------> ");
            return false;
        }
        LogInfo.log(TAG, "canShowAlertTip mCurTimePlayed ---> " + mCurTimePlayed + ", mEndTime ---> " + mEndTime);
        if(mCurTimePlayed >= mEndTime - 5) {
            LogInfo.log(TAG, "showRestModeTipByTimer 时间到了要弹窗了，但在播放完成前5秒不能弹，下次弹-------> ");
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * A new video ends an end-of-video selection and clears the cancel and paused flags; timed
     * modes keep counting.
     */
    public void playAnotherVideo() {
        LogInfo.log(TAG, "playAnotherVideo ---> ");
        if (sCurRestMode == AlbumRestModeController.RestModeType.PLAY_CURRENT) {
            sCurRestMode = AlbumRestModeController.RestModeType.CLOSED;
        }
        mCancelRestMode = false;
        mHasPausedVideo = false;
    }
    
    /**
     * Records a click under the given page and action id; the vid argument carries the button
     * code.
     */
    private void statisticClick(String channelId, String actionId, String vid, int count) {
        StatisticsUtils.statisticsActionInfo(mActivity, channelId, "0", actionId, vid, count, null);
    }
}
