package com.letv.android.client.album.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.UIsUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * The player's commands from the user and the screen: play and pause, full screen and back,
 * the screen lock and the orientation sensor, and the retry after the user returns from buying.
 */
public class AlbumController implements Observer {

    private final AlbumPlayer mPlayer;
    private final Activity mActivity;
    private OrientationEventListener mSensor;
    private boolean mSensorOn;
    private boolean mIsLock;
    /** Orientation held until the device turns to it once (lockOnce), -1 for none. */
    private int mLockOnceOrientation = -1;
    private boolean mIsForceRetry;
    private boolean mIsOpenVip;
    private boolean mIsTvodPaySuccess;
    private boolean mIsListenMode;

    public AlbumController(AlbumPlayer player) {
        mPlayer = player;
        mActivity = player.mActivity;
    }

    /** Resumes the feature from the user's side: the play view, the controls and the statistics. */
    public void start() {
        if (mPlayer.mAlbumPlayFragment == null) {
            return;
        }
        mPlayer.mAlbumPlayFragment.start();
        if (mPlayer.getMediaController() != null) {
            mPlayer.getMediaController().start(false);
        }
    }

    /**
     * Pauses the feature. byUser is a pause the user asked for (the play button, the rest mode):
     * it asks for the pause ad; a pause by the page (leaving it, a pop) does not.
     */
    public void pause(boolean byUser) {
        if (mPlayer.mAlbumPlayFragment == null) {
            return;
        }
        mPlayer.mAlbumPlayFragment.pause();
        if (mPlayer.getMediaController() != null) {
            mPlayer.getMediaController().pause();
        }
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow != null) {
            flow.updatePlayDataStatistics("pause", -1L);
            if (byUser && mPlayer.getPlayAdListener() != null && flow.mCurrentPlayingVideo != null) {
                mPlayer.getPlayAdListener().getDemandPauseAd(0, flow.mAid, flow.mVid, flow.mTitle,
                        String.valueOf(flow.mVid), String.valueOf(flow.mCid), "", "", "");
            }
        }
    }

    public void full() {
        UIsUtils.setScreenLandscape(mActivity);
        UIsUtils.fullScreen(mActivity);
        mPlayer.onScreenChange(true);
    }

    public void half() {
        if (mPlayer.isForceFull()) {
            back();
            return;
        }
        UIsUtils.setScreenPortrait(mActivity);
        UIsUtils.cancelFullScreen(mActivity);
        mPlayer.onScreenChange(false);
    }

    /** Leaves the page the player is on. */
    public void back() {
        mActivity.finish();
    }

    /** A back in full screen that only leaves full screen; false when there is nothing to leave. */
    public boolean fullBack() {
        if (mPlayer.isForceFull()) {
            back();
            return true;
        }
        return false;
    }

    /** Full screen without the sensor, for plays that are only watched full (local files, 4D, VR). */
    public void fullLock() {
        closeSensor();
        full();
    }

    /** Holds the given orientation until the device is turned to it once; the sensor then takes over. */
    public void lockOnce(int orientation) {
        mLockOnceOrientation = orientation;
    }

    public boolean isLock() {
        return mIsLock;
    }

    public void setLock(boolean lock) {
        mIsLock = lock;
    }

    public void openSensor() {
        if (mSensor == null) {
            mSensor = new OrientationEventListener(mActivity) {
                @Override
                public void onOrientationChanged(int degree) {
                    onSensorChange(degree);
                }
            };
        }
        if (mSensor.canDetectOrientation()) {
            mSensor.enable();
        }
        mSensorOn = true;
    }

    public void closeSensor() {
        if (mSensor != null) {
            mSensor.disable();
        }
        mSensorOn = false;
    }

    private void onSensorChange(int degree) {
        if (!mSensorOn || mIsLock || degree == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        boolean landscape = (degree > 60 && degree < 120) || (degree > 240 && degree < 300);
        boolean portrait = degree < 30 || degree > 330;
        if (mLockOnceOrientation != -1) {
            boolean reached = landscape ? mLockOnceOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : portrait && mLockOnceOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (reached) {
                mLockOnceOrientation = -1;
            }
            return;
        }
        if (landscape && !UIsUtils.isLandscape(mActivity)) {
            full();
        } else if (portrait && UIsUtils.isLandscape(mActivity) && !mPlayer.isForceFull()) {
            half();
        }
    }

    /** The page leaves the player: the sensor stops until the next resume opens it. */
    public void leaveAlbumPlayActivity() {
        closeSensor();
    }

    public void onStop() {
        closeSensor();
    }

    public void onDestory() {
        closeSensor();
        mSensor = null;
    }

    /** Back from the login or the purchase screen: plays again when the user bought or logged in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIsOpenVip || mIsForceRetry || mIsTvodPaySuccess) {
            syncUserInfo(true);
        }
    }

    /**
     * The user's rights may have changed (a purchase, a login): the flow starts the video again so
     * its pay state is asked anew. retry false starts the flow only when it has not started.
     */
    public void syncUserInfo(boolean retry) {
        AlbumPlayFlow flow = mPlayer.getFlow();
        mIsOpenVip = mIsForceRetry = mIsTvodPaySuccess = false;
        if (flow == null) {
            return;
        }
        if (retry) {
            flow.retryPlay(false, false);
        } else {
            flow.start();
        }
    }

    /** No panorama prompt in this app: always false, so the flow starts at once. */
    public boolean checkPanoramaTip() {
        return false;
    }

    /** No VR prompt in this app: always false, so the flow starts at once. */
    public boolean checkVRTip() {
        return false;
    }

    public void setIsForceRetry(boolean isForceRetry) {
        mIsForceRetry = isForceRetry;
    }

    public void setIsOpenVip(boolean isOpenVip) {
        mIsOpenVip = isOpenVip;
    }

    public void setIsTvodPaySuccess(boolean success) {
        mIsTvodPaySuccess = success;
    }

    public void setIsListenMode(boolean listenMode) {
        mIsListenMode = listenMode;
    }

    public boolean isListenMode() {
        return mIsListenMode;
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
