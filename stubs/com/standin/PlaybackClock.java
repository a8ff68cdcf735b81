// Helper shared by the player stand-ins in stubs/ (novaplayer's video views, ijkplayer's
// IjkMediaPlayer): native decoding cannot run here, so a player plays nothing. This clock walks the
// states a real player goes through and reports them: preparing -> prepared (after PREPARE_MS),
// playing, paused, seek complete, completed (after DURATION_MS of playing, or on a seek to the end),
// and error for a missing source. The state numbers are android.widget.VideoView's.
package com.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public final class PlaybackClock {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /** Length of every stand-in video. */
    public static final int DURATION_MS = 10_000;
    public static final long PREPARE_MS = 100;
    /** MediaPlayer's MEDIA_ERROR_UNKNOWN / MEDIA_ERROR_IO. */
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_IO = -1004;
    /** MediaPlayer's (and ijkplayer's) MEDIA_INFO_VIDEO_RENDERING_START. */
    public static final int INFO_VIDEO_RENDERING_START = 3;

    public interface Callbacks {
        void onStateChanged(int state);

        void onPrepared();

        /** what is one of MediaPlayer's MEDIA_INFO_* codes. */
        void onInfo(int what, int extra);

        void onSeekComplete();

        void onCompletion();

        void onError(int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callbacks callbacks;
    private int state = STATE_IDLE;
    private String source;
    private int basePosition;
    private long playingSince;
    private boolean renderedFirstFrame;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            setState(STATE_PREPARED);
            callbacks.onPrepared();
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            complete();
        }
    };

    public PlaybackClock(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setSource(String source) {
        handler.removeCallbacksAndMessages(null);
        this.source = source;
        basePosition = 0;
        renderedFirstFrame = false;
        state = STATE_IDLE;
    }

    public String getSource() {
        return source;
    }

    /** Prepares the source: prepared after PREPARE_MS, or an error when there is no source. */
    public void prepareAsync() {
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(source)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setState(STATE_ERROR);
                    callbacks.onError(ERROR_UNKNOWN, ERROR_IO);
                }
            });
            return;
        }
        setState(STATE_PREPARING);
        handler.postDelayed(prepared, PREPARE_MS);
    }

    public boolean isPrepared() {
        return state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETED;
    }

    public void start() {
        if (!isPrepared() || state == STATE_PLAYING) return;
        if (state == STATE_PLAYBACK_COMPLETED) basePosition = 0;
        playingSince = SystemClock.uptimeMillis();
        setState(STATE_PLAYING);
        if (!renderedFirstFrame) {
            renderedFirstFrame = true;
            callbacks.onInfo(INFO_VIDEO_RENDERING_START, 0);
        }
        handler.removeCallbacks(completed);
        handler.postDelayed(completed, DURATION_MS - basePosition);
    }

    public void pause() {
        if (state != STATE_PLAYING) return;
        basePosition = getCurrentPosition();
        handler.removeCallbacks(completed);
        setState(STATE_PAUSED);
    }

    public void seekTo(int position) {
        if (!isPrepared()) return;
        final int target = Math.max(0, Math.min(position, DURATION_MS));
        basePosition = target;
        playingSince = SystemClock.uptimeMillis();
        handler.removeCallbacks(completed);
        if (state == STATE_PLAYING) handler.postDelayed(completed, DURATION_MS - target);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onSeekComplete();
                if (target >= DURATION_MS && state != STATE_PLAYBACK_COMPLETED) {
                    handler.removeCallbacks(completed);
                    complete();
                }
            }
        });
    }

    /** Stops and forgets the source (a stop, reset or release). */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (state == STATE_PLAYING) basePosition = getCurrentPosition();
        state = STATE_IDLE;
    }

    public int getCurrentPosition() {
        if (state == STATE_PLAYING) {
            return (int) Math.min(DURATION_MS, basePosition + (SystemClock.uptimeMillis() - playingSince));
        }
        return state == STATE_PLAYBACK_COMPLETED ? DURATION_MS : basePosition;
    }

    public int getDuration() {
        return isPrepared() ? DURATION_MS : -1;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    private void complete() {
        basePosition = DURATION_MS;
        setState(STATE_PLAYBACK_COMPLETED);
        callbacks.onCompletion();
    }

    private void setState(int newState) {
        state = newState;
        callbacks.onStateChanged(newState);
    }
}
