// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, the maker's fork with a view-state listener): the native player. It plays nothing: a PlaybackClock walks the states and this reports them
// through the IMediaPlayer listeners (prepared after prepareAsync, rendering start on the first start,
// seek complete, completion after PlaybackClock.DURATION_MS of playing or on a seek to the end, error
// for a missing source). There is no picture, so the video size is 0 x 0.
package tv.danmaku.ijk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.standin.PlaybackClock;

/**
 * Every playback call goes to a PlaybackClock, and its callbacks go to whichever IMediaPlayer
 * listener is set at that moment. An error no listener handles falls back to completion.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private final PlaybackClock clock = new PlaybackClock(new PlaybackClock.Callbacks() {
        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onPrepared() {
            if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
        }

        @Override
        public void onInfo(int what, int extra) {
            if (onInfoListener != null) onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
        }

        @Override
        public void onSeekComplete() {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
        }

        @Override
        public void onCompletion() {
            if (onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
        }

        @Override
        public void onError(int what, int extra) {
            boolean handled = onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            if (!handled && onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
        }
    });

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) {
        clock.setSource(path);
    }

    @Override
    public String getDataSource() {
        return clock.getSource();
    }

    @Override
    public void prepareAsync() {
        clock.prepareAsync();
    }

    @Override
    public void start() {
        clock.start();
    }

    @Override
    public void pause() {
        clock.pause();
    }

    @Override
    public void stop() {
        clock.stop();
    }

    @Override
    public void seekTo(long msec) {
        clock.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return clock.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return Math.max(0, clock.getDuration());
    }

    @Override
    public boolean isPlaying() {
        return clock.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * The volumes are only stored and nothing reads them, whereas ijkplayer passes them to its
     * native player.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /**
     * Ignored here, while ijkplayer keeps the screen on through the display's holder during
     * playback.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void reset() {
        clock.stop();
        clock.setSource(null);
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * Stored but never called here, whereas ijkplayer calls it once the decoded video size is
     * known.
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
