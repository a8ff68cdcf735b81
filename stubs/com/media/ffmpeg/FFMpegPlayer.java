// Stand-in for the maker's software-decoder player com.media.ffmpeg.FFMpegPlayer (native code): the
// MediaPlayer object behind a software-decoding novaplayer video view. It decodes nothing (the view's
// PlaybackClock drives the states); it keeps the playback speed and knows no native parameters.
package com.media.ffmpeg;

import android.media.MediaPlayer;

public class FFMpegPlayer extends MediaPlayer {
    private float playbackSpeed = 1f;

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }

    /** A native parameter of the decoder: there is no decoder here, so none is known (null). */
    public Object getParameter(int key) {
        return null;
    }
}
