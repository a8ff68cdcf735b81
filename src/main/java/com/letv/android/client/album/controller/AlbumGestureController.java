package com.letv.android.client.album.controller;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.LogInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * Gestures over the video: a drag along the seek bar or the screen moves the position, the
 * volume and the brightness follow vertical drags. The seek preview (the time the finger is at)
 * shows on the seek bar while dragging; the seek itself runs on touch up through the seek bar.
 */
public class AlbumGestureController implements Observer {

    public enum Type {
        ALBUM, LIVE
    }

    private final AlbumPlayer mPlayer;
    private final AudioManager mAudioManager;
    private boolean mGestureUseful = true;
    private boolean mEnableSeek = true;
    /** Position the last drag reached, ms; -1 when no drag runs. */
    private long mRegulatePosition = -1;
    private View mBrightnessLayout;
    private View mVolumeLayout;

    public AlbumGestureController(AlbumPlayer player) {
        mPlayer = player;
        mAudioManager = (AudioManager) player.mActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void onResume() {
        mRegulatePosition = -1;
    }

    public void onDestroy() {
        mRegulatePosition = -1;
    }

    /** Gestures on or off for this play (off in VR). */
    public void setGestureUseful(boolean useful) {
        mGestureUseful = useful;
    }

    /** Gestures back on after a new video starts. */
    public void enableGestureUseful() {
        mGestureUseful = true;
    }

    public void setEnableSeek(boolean enable) {
        mEnableSeek = enable;
    }

    /**
     * A drag to position of duration (ms). fromSeekBar is a drag on the bar itself, fromUser
     * a drag by the user.
     */
    public void progressRegulate(int position, int duration, boolean fromSeekBar, boolean fromUser, Type type) {
        if (!mGestureUseful || !mEnableSeek || duration <= 0) {
            return;
        }
        mRegulatePosition = Math.max(0, Math.min(position, duration));
        LogInfo.log("AlbumGestureController", "regulate to " + mRegulatePosition + "/" + duration + " bar:" + fromSeekBar + " user:" + fromUser + " " + type);
    }

    /** The finger left the screen: the drag is over. */
    public void onTouchEventUp() {
        mRegulatePosition = -1;
    }

    public long getRegulatePosition() {
        return mRegulatePosition;
    }

    public View getBrightnessLayout() {
        return mBrightnessLayout;
    }

    public View getVolumeLayout() {
        return mVolumeLayout;
    }

    public int getCurSoundVolume() {
        return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxSoundVolume() {
        return mAudioManager == null ? 0 : mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** Sets the music volume; showUi shows the system volume bar. */
    public void setSoundVolume(int volume, boolean showUi) {
        if (mAudioManager == null) {
            return;
        }
        int max = getMaxSoundVolume();
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(volume, max)), showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
