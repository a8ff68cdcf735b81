/*
 * Switches the device's post-processing sound effect between none, Dolby and DTS, and toasts the
 * result. It acts only on Le devices and only when the requested state differs from the current
 * one. The old effect is closed before the new one is opened. The first time an effect is enabled,
 * the toast depends on whether a wired headset or Bluetooth A2DP is active; later enables show a
 * generic message.
 */
package com.letv.android.client.album.controller;

import android.content.Context;
import android.letv.dolby.AudioPostProcess;
import android.media.AudioManager;

import com.letv.android.client.album.R;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.ToastUtils;

public class CinemaSoundController {
    public static final int CINEMA_SOUND_STATE_NONE = 0;
    public static final int CINEMA_SOUND_STATE_DOLBY = 1;
    public static final int CINEMA_SOUND_STATE_DTS = 2;
    private static final int SOUND_EFFECT_CLOSE = 0;
    private static final int SOUND_EFFECT_OPEN = 1;
    private static final String SOUND_EFFECT_DOLBY = "dolby";
    private static final String SOUND_EFFECT_DTS = "dts";
    
    /**
     * Created lazily with the application context on the first real state change.
     */
    private AudioPostProcess audioPostProcess;
    private int mCurrCinemaSoundState = CINEMA_SOUND_STATE_NONE;
    /**
     * Becomes true on the first enable, so the headset-dependent message appears once per
     * controller.
     */
    private boolean mHasShowedCinemaTip = false;//是否已显示过影院音效
    
    /**
     * 获取影院音效
     */
    public int getCinemaSoundState() {
        return mCurrCinemaSoundState;
    }

    /**
     * 设置影院音效
     * 
     * @param state
     */
    public void setCinemaSoundState(int state) {
        if (!LetvUtils.isLeDevice()) {//目前支持乐视品牌的手机和平板使用杜比
            return;
        }

        // Repeating the current state does nothing, and no toast is shown.
        if (mCurrCinemaSoundState == state) {
            return;
        }
        if (audioPostProcess == null) {
            audioPostProcess = new AudioPostProcess(BaseApplication.getInstance());
        }

        // Any value other than the three constants matches no branch. The state stays unchanged,
        // but changeCinemaSoundState still shows the toast for the current state.
        if (state == CINEMA_SOUND_STATE_NONE) {
            if (mCurrCinemaSoundState == CINEMA_SOUND_STATE_DOLBY) {
                audioPostProcess.setDsValue(SOUND_EFFECT_DOLBY, SOUND_EFFECT_CLOSE);
            } else if (mCurrCinemaSoundState == CINEMA_SOUND_STATE_DTS) {
                audioPostProcess.setDsValue(SOUND_EFFECT_DTS, SOUND_EFFECT_CLOSE);
            }
            mCurrCinemaSoundState = CINEMA_SOUND_STATE_NONE;
        } else if (state == CINEMA_SOUND_STATE_DOLBY) {
            if (mCurrCinemaSoundState == CINEMA_SOUND_STATE_NONE) {
                audioPostProcess.setDsValue(SOUND_EFFECT_DOLBY, SOUND_EFFECT_OPEN);
            }else if (mCurrCinemaSoundState == CINEMA_SOUND_STATE_DTS) {
                audioPostProcess.setDsValue(SOUND_EFFECT_DTS, SOUND_EFFECT_CLOSE);
                audioPostProcess.setDsValue(SOUND_EFFECT_DOLBY, SOUND_EFFECT_OPEN);
            }
            mCurrCinemaSoundState = CINEMA_SOUND_STATE_DOLBY;
        } else if (state == CINEMA_SOUND_STATE_DTS) {
            if (mCurrCinemaSoundState == CINEMA_SOUND_STATE_NONE) {
                audioPostProcess.setDsValue(SOUND_EFFECT_DTS, SOUND_EFFECT_OPEN);
            }else if (mCurrCinemaSoundState == CINEMA_SOUND_STATE_DOLBY) {
                audioPostProcess.setDsValue(SOUND_EFFECT_DOLBY, SOUND_EFFECT_CLOSE);
                audioPostProcess.setDsValue(SOUND_EFFECT_DTS, SOUND_EFFECT_OPEN);
            }
            mCurrCinemaSoundState = CINEMA_SOUND_STATE_DTS;
        }
        changeCinemaSoundState();
    }

    private void changeCinemaSoundState() {
        if (mCurrCinemaSoundState != CINEMA_SOUND_STATE_NONE) {
            AudioManager audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(
                    Context.AUDIO_SERVICE);
            if (!mHasShowedCinemaTip) {
                mHasShowedCinemaTip = true;
                // A headset or A2DP output is checked because the message differs when neither is
                // on.
                if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
                    ToastUtils.showToast(R.string.cinema_sound_enabled);
                } else {
                    ToastUtils.showToast(R.string.cinema_sound_enabled_no_headset);
                }
            } else {
                ToastUtils.showToast(R.string.play_cinema_sound_enabled);
            }
        } else {
            ToastUtils.showToast(R.string.play_cinema_sound_disabled);
        }
    }
}
