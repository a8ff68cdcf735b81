/*
 * Each instance looks the audio service up once, when it is constructed, and returns that same
 * object afterwards.
 */
package com.letv.android.client.commonlib.utils;

import android.content.Context;
import android.media.AudioManager;

import com.letv.core.BaseApplication;

/**
 * The system audio service, for the players' volume controls.
 */
public class AudioManagerUtils {
    private final AudioManager mAudioManager;

    public AudioManagerUtils() {
        // Taken from the application instance, so no Activity context is held.
        mAudioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }
}
