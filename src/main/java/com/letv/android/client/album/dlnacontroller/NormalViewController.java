/*
 * Drives the play controls for local playback through AlbumPlayer. Play/pause clicks pause or
 * resume the controller and log click statistics, while seek bar drags pause playback, show a
 * direction icon, then seek and re-enable the controls. A drag runs onStartTrackingTouch, any
 * number of onProgressChanged calls, then onStopTrackingTouch, with startTime, preProgress and
 * mIsFromBehindMid carrying state between those calls. Seek bar progress is in seconds; it is
 * multiplied by 1000 for drag statistics and gesture feedback, then divided back before seeking.
 */
package com.letv.android.client.album.dlnacontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.controller.AlbumGestureController;
import com.letv.android.client.album.flow.AlbumPlayBaseFlow;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.ad.AdState;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.mediacontroller.AlbumMediaControllerBottom;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.LetvSeekBar;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.Volley;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class NormalViewController implements IViewController {

    /**
     * Set by finish() and cleared nowhere in this class; while it is true, start() and pause()
     * leave the icons as they are.
     */
    private boolean mIsFinish;
    private boolean mIsPlaying = false;
    private boolean mIsFromBehindMid;

    private AlbumPlayer mPlayer;
    private ImageView mPlayBtn;
    private ImageView mPlayBtnFull;
    private LetvSeekBar mSeekBar;
    private AlbumMediaControllerBottom mBottomController;
    private int preProgress = -1;
    private long startTime;
    private AlbumMediaController mMediaController;

    public NormalViewController(AlbumMediaControllerBottom controller, AlbumPlayer player,
            ImageView btn, ImageView btnFull, LetvSeekBar seekBar, AlbumMediaController mediaController) {
        mBottomController = controller;
        mPlayer = player;
        mPlayBtn = btn;
        mPlayBtnFull = btnFull;
        mSeekBar = seekBar;
        mMediaController = mediaController;
    }

    @Override
    public void clickPauseOrPlay() {
        // These defaults serve the resume case; the pause branch overrides them for card or
        // half-hot playback, and the resume branch replaces the event value and zone.
        String actionId = "c67";
        String isFullplaypage = UIsUtils.isLandscape() ? PageIdConstant.fullPlayPage
                : PageIdConstant.halfPlayPage;
        String isClick = "0";
        String eventVal = "1000";
        int eventZone = 2;

        mPlayer.getMediaController().delayHide();

        if (mPlayer.mAlbumPlayFragment.isPlaying()) {
            mPlayer.getController().pause(true);
            if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity) mPlayer.mActivity).getHalfFragment().setEnableAnim(true);
            }

            if (mPlayer.isFromCardOrHalfHot()) {
                actionId = "11";
                isFullplaypage = "100";
                eventZone = 102;
                eventVal = null;
            }

        } else {
            // Resuming cancels requests tagged AdFlow and removes any pause ad view, so the ad
            // does not stay over the resumed video.
            Volley.getQueue().cancelWithTag("AdFlow");
            View view = mPlayer.mPlayerView.findViewWithTag("pause_ad");
            if (view != null) {
                mPlayer.mPlayerView.removeView(view);
            }

            if (mPlayer.getFlow() != null) {
                mPlayer.getFlow().mIsThirdPauseAdIsShow = false;
            }
            mPlayer.getController().start();
            AlbumPlayFlow flow = mPlayer.getFlow();
            if (flow != null) {
                flow.updatePlayDataStatistics("resume", -1L);
            }

            // Card or half-hot playback logs nothing on resume, because this returns before the
            // statistics call.
            if (mPlayer.isFromCardOrHalfHot()) {
                return;
            }

            eventVal = "1004";
            eventZone = 1;
        }
        StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), isFullplaypage, isClick, actionId, eventVal, eventZone, null);
    }

    @Override
    public void start(boolean isShowController) {
        mIsPlaying = true;
        if (!mIsFinish) {
            mPlayBtn.setImageResource(R.drawable.album_pause_btn);
            mPlayBtnFull.setImageResource(R.drawable.album_pause_btn);
        }
        mPlayBtn.setEnabled(true);
        mPlayBtnFull.setEnabled(true);
        // The buttons and seek bar are enabled on every start, including the call that ends a
        // drag.
        mSeekBar.setEnable(true);
        mSeekBar.hideOrShowEndTime(true);
        if (isShowController) {
            mMediaController.setVisibility(true);
        }
    }

    @Override
    public void pause() {
        mIsPlaying = false;
        if (!mIsFinish) {
            mPlayBtn.setImageResource(R.drawable.album_play_btn);
            mPlayBtnFull.setImageResource(R.drawable.album_play_btn);
        }
    }

    @Override
    public void finish() {
        mIsFinish = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mPlayer.mPlayingHandler.stopTimer();
            mMediaController.removeHideHandler();
            // Progress is in seconds, while progressRegulate receives it and the maximum times
            // 1000; e.g. 90 of 600 becomes 90000 of 600000.
            mPlayer.getGestureController().progressRegulate(progress * 1000, seekBar.getMax() * 1000, true, true, AlbumGestureController.Type.ALBUM);
            if (preProgress != -1) {
                mPlayBtn.setImageResource(progress > preProgress ? R.drawable.album_forward_btn : R
                        .drawable.album_backward_btn);
                mPlayBtnFull.setImageResource(progress > preProgress ? R.drawable.album_forward_btn : R
                        .drawable.album_backward_btn);
            }
            // Time of the latest user move, stored on the bottom controller.
            mBottomController.mLastProgressTime = System.currentTimeMillis();
        }
        preProgress = progress;
    }

    public void statisticsMidPlayTime() {
        // Assumes getFlow() is non-null; the only caller here checks it first.
        AlbumPlayInfo info = mPlayer.getFlow().mPlayInfo;
        if (info.mIsStatisticsPlay == false) {
            return;
        }
        // Time since the last report, less one when it is above one; e.g. elapsed 10 and last 4
        // give 5, while an offset of 1 or less is sent as is.
        long offset = info.timeElapsed - info.lastTimeElapsed;
        if (offset > 1) {
            offset = offset - 1L;
        }
        // The counter stops at 2.
        if (info.mOccurSpecialUpdateCount != 2) {
            info.mOccurSpecialUpdateCount++;
        }
        info.mOccurSpecial = true;
        info.lastTimeElapsed = info.timeElapsed;

        mPlayer.getFlow()
                .updatePlayDataStatistics(
                        "time",
                        offset,
                        null,
                        mPlayer.getFlow().getSwitchStreamType() == AlbumPlayBaseFlow.SwitchStreamType.DoublePlayer);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        preProgress = -1;
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return;
        }
        // The play time report is sent before endTime is adjusted and the seek is issued.
        statisticsMidPlayTime();

        // Progress in seconds times 1000; e.g. 120 gives 120000, which is divided by 1000 again
        // for the seek.
        long endTime = seekBar.getProgress() * 1000;
        flow.updatePlayDragStatistics(startTime, endTime);
        flow.mPlayInfo.mDragTime = endTime - startTime;
        flow.addPlayInfo("拖动结束", "");
        mMediaController.delayHide();

        // 中贴后,拖动到中贴前时，时间需要减去中贴的时长
        if (mIsFromBehindMid && (endTime - AdState.getInstance().midDuration < AdState.getInstance().midAdPlayTime)) {
            // Worked case: with midDuration 15000, midAdPlayTime 60000 and endTime 70000, the
            // difference 55000 is below 60000, so endTime becomes 55000; the result never goes
            // below 0.
            endTime = (int) Math.max(0, (endTime - AdState.getInstance().midDuration));
            LogInfo.log("seekdebug", "从中贴后拖动到中贴前,减去中贴时长");
        }
        mIsFromBehindMid = false;

        // In listen mode the activity performs the seek, otherwise the fragment does; both receive
        // seconds.
        if (PreferencesManager.getInstance().getListenModeEnable()) {
            if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity) mPlayer.mActivity).seekTo(endTime / 1000);
            }
        } else {
            mPlayer.mAlbumPlayFragment.onSeekFinish((int) (endTime / 1000));
        }

        // Restores the pause icon and enables the controls without forcing the controller visible.
        start(false);

        mPlayer.getGestureController().onTouchEventUp();
        if (null != mPlayer && null != mPlayer.mPlayingHandler) {
            mPlayer.mPlayingHandler.calcStatisticPointWhenDrag(endTime);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Drag start position in progress seconds times 1000, later paired with endTime for the
        // drag statistics.
        startTime = seekBar.getProgress() * 1000;
        mMediaController.removeHideHandler();
        mPlayer.mAlbumPlayFragment.mIsSeekByUser = true;
        if (mPlayer.getController() != null) {
            // Playback is paused for the drag, and pause() shows the play icon until
            // onStopTrackingTouch calls start(false).
            mPlayer.getController().pause(false);
        }
        pause();
        mIsFromBehindMid = false;
        if (mPlayer.getFlow() == null) {
            return;
        }

        // True when playback is past the end of the mid ad, midAdPlayTime plus midDuration; e.g.
        // position 80000 with 60000 and 15000. Without a mid ad it stays false.
        if (AdState.getInstance().midDuration > 0) {
            mIsFromBehindMid = (mPlayer.mAlbumPlayFragment.getCurrentPosition() > (AdState.getInstance().midDuration + AdState.getInstance().midAdPlayTime));
        }

        if (mPlayer.isFromHot() && mMediaController.mHotFeedController != null) {
            mMediaController.mHotFeedController.setPlayBtnVisibility(false);
        }
        mPlayer.getFlow().addPlayInfo("拖动开始", "");
    }

    @Override
    public void clickWatch(int progress) {
        // Seeks straight to the given progress, without drag statistics or the mid ad adjustment.
        if (mPlayer.mAlbumPlayFragment != null) {
            mPlayer.mAlbumPlayFragment.onSeekFinish(progress);
        }
        mMediaController.delayHide();
    }
}
