// Stand-in for the maker's player SDK (com.novaplayer, native code): the video view behind every builder. It shows a black box and plays nothing: a
// PlaybackClock walks the states and the view reports them as android.widget.VideoView does:
// setVideoPlayUrl prepares (state 1, then 2 and onPrepared), start() before or after prepared plays
// (3, and MEDIA_INFO_VIDEO_RENDERING_START on the first frame), pause (4), seek complete, completion
// (5) after PlaybackClock.DURATION_MS of playing or on a seek to the end, error (-1) for an empty URL,
// stopPlayback (6). The MediaPlayer behind it is an FFMpegPlayer for the software kind, else a plain
// MediaPlayer that is never given a source.
package com.novaplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.media.ffmpeg.FFMpegPlayer;
import com.novaplayer.fourd.LetvMediaPlayerControl4D;
import com.novaplayer.info.PlayUrl;
import com.novaplayer.listener.OnVideoViewStateChangeListener;
import com.standin.PlaybackClock;

/**
 * In this stub the view decodes and renders nothing and only shows black, where the SDK's views
 * play the URL through native decoding. A PlaybackClock supplies the states, positions and
 * callbacks instead. setSourceType, usingSensor and both setParameter overloads ignore their
 * arguments. The haptics URL is only stored. The MediaPlayer passed to listeners is never given a
 * data source.
 */
public class StandInVideoView extends FrameLayout implements LetvMediaPlayerControl4D {
    public static final int STATE_STOPBACK = 6;
    private final boolean software;
    private MediaPlayer mediaPlayer;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private String haptUrl;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoViewStateChangeListener stateListener;

    private final PlaybackClock clock = new PlaybackClock(new PlaybackClock.Callbacks() {
        @Override
        public void onStateChanged(int state) {
            if (state == PlaybackClock.STATE_PLAYBACK_COMPLETED || state == PlaybackClock.STATE_ERROR) startWhenPrepared = false;
            notifyState(state);
        }

        @Override
        public void onPrepared() {
            if (onPreparedListener != null) onPreparedListener.onPrepared(mediaPlayer);
            if (seekWhenPrepared > 0) {
                clock.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            if (startWhenPrepared) StandInVideoView.this.start();
        }

        @Override
        public void onInfo(int what, int extra) {
            if (onInfoListener != null) onInfoListener.onInfo(mediaPlayer, what, extra);
        }

        @Override
        public void onSeekComplete() {
            if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(mediaPlayer);
        }

        @Override
        public void onCompletion() {
            if (onCompletionListener != null) onCompletionListener.onCompletion(mediaPlayer);
        }

        @Override
        public void onError(int what, int extra) {
            if (onErrorListener != null) onErrorListener.onError(mediaPlayer, what, extra);
        }
    });

    public StandInVideoView(Context context, boolean software) {
        super(context);
        this.software = software;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setVideoPlayUrl(PlayUrl playUrl) {
        releasePlayer();
        mediaPlayer = software ? new FFMpegPlayer() : new MediaPlayer();
        clock.setSource(playUrl == null ? null : playUrl.getUrl());
        clock.prepareAsync();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setSourceType(int sourceType) {
    }

    @Override
    public void setInitPosition(int position) {
        seekWhenPrepared = position;
    }

    @Override
    public void usingSensor(int sensorType, boolean using) {
    }

    @Override
    public void setParameter(int key, int value) {
    }

    @Override
    public void setParameter(int key, float value) {
    }

    @Override
    public void setHaptUrl(String haptUrl) {
        this.haptUrl = haptUrl;
    }

    @Override
    public void stopPlayback() {
        boolean hadPlayer = mediaPlayer != null;
        releasePlayer();
        startWhenPrepared = false;
        if (hadPlayer) notifyState(STATE_STOPBACK);
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public boolean isPaused() {
        return clock.getState() == PlaybackClock.STATE_PAUSED;
    }

    @Override
    public void start() {
        startWhenPrepared = true;
        if (mediaPlayer != null) clock.start();
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        clock.pause();
    }

    @Override
    public int getDuration() {
        return clock.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return clock.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (clock.isPrepared()) clock.seekTo(pos);
        else seekWhenPrepared = pos;
    }

    @Override
    public boolean isPlaying() {
        return clock.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        stateListener = listener;
    }

    private void notifyState(int state) {
        if (stateListener != null) stateListener.onChange(state);
    }

    private void releasePlayer() {
        clock.stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
