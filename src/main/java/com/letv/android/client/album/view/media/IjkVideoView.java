/*
 * A FrameLayout that plays one url at a time on an IjkMediaPlayer drawn to its own SurfaceView.
 * setVideoPlayUrl releases any old player, builds a new one with internal listeners and starts
 * async preparation. Those listeners update mState through setState, which tells the state
 * listener, and then forward to the outer listeners. Calls made before preparation ends are
 * remembered: a seek in mInitPosition and a start in mStartWhenPrepared, and onPrepared applies
 * both.
 */
package com.letv.android.client.album.view.media;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view over the ijk player: a surface, one player per url, and the states a VideoView
 * reports (-1 error, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 stopped).
 * Start and seek before the player is prepared wait for it.
 */
public class IjkVideoView extends FrameLayout implements CjplayerMediaPlayerControl {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_STOPBACK = 6;

    /**
     * Added as the only child in the constructor; its callbacks keep mSurfaceHolder in step with
     * the surface's life.
     */
    private final SurfaceView mSurfaceView;
    /**
     * Null while no surface exists; setVideoPlayUrl attaches it only when it is already set.
     */
    private SurfaceHolder mSurfaceHolder;
    private IjkMediaPlayer mMediaPlayer;
    private int mState = STATE_IDLE;
    /**
     * Set by start and cleared by pause, stopPlayback, completion and error; onPrepared reads it.
     */
    private boolean mStartWhenPrepared;
    /**
     * The position in milliseconds to seek to once the player is prepared; 0 means none, and it
     * goes back to 0 after use.
     */
    private int mInitPosition;
    private int mSourceType;
    private float mSpeed = 1f;
    private final SparseIntArray mParameters = new SparseIntArray();

    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnVideoViewStateChangeListener mStateListener;

    public IjkVideoView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                // A surface that arrives after the player was created is attached here; one that
                // already exists is attached in setVideoPlayUrl.
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                // The player is detached from the surface as the surface goes away.
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
            }
        });
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setState(int state) {
        mState = state;
        // Every state change, including those from the player's callbacks, reaches the state
        // listener with the new code.
        if (mStateListener != null) mStateListener.onChange(state);
    }

    @Override
    public void setVideoPlayUrl(String url) {
        // Any previous player is released first, so each url plays on a new player.
        release();
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The order matters: the state becomes prepared before the outer listener runs,
                // then the pending seek is applied and cleared, then a pending start runs. For
                // example, seekTo(30000) and then start before preparation leave mInitPosition at
                // 30000 and mStartWhenPrepared true, so onPrepared seeks to 30000 and starts.
                setState(STATE_PREPARED);
                if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
                if (mInitPosition > 0) {
                    mp.seekTo(mInitPosition);
                    mInitPosition = 0;
                }
                if (mStartWhenPrepared) start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // After completion, a later prepare will not start playback by itself.
                mStartWhenPrepared = false;
                setState(STATE_PLAYBACK_COMPLETED);
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mStartWhenPrepared = false;
                setState(STATE_ERROR);
                // The error counts as handled only when an outer listener exists and returns true.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(mp);
            }
        });
        if (mSurfaceHolder != null) mMediaPlayer.setDisplay(mSurfaceHolder);
        try {
            mMediaPlayer.setDataSource(url);
            setState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
            if (mOnErrorListener != null) mOnErrorListener.onError(mMediaPlayer, 1, 0);
        }
    }

    private boolean isInPlaybackState() {
        // No player, or the idle, preparing, error or stopped state, blocks the calls that need a
        // prepared player; prepared, playing, paused and completed allow them.
        return mMediaPlayer != null && mState != STATE_ERROR && mState != STATE_IDLE && mState != STATE_PREPARING
                && mState != STATE_STOPBACK;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
        // Set whether or not the player started now, so the next onPrepared, for this url or a
        // later one, starts playback unless pause, stop, completion or error clears it first.
        mStartWhenPrepared = true;
    }

    @Override
    public void pause() {
        // Pauses only a player that is actually playing; the pending start is dropped in every
        // case.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
        mStartWhenPrepared = false;
    }

    @Override
    public boolean isPaused() {
        // Reads only the stored state, so it is true just after pause and false after any later
        // state change.
        return mState == STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        // Returns -1 when the player is not in a playback state; otherwise the player's value is
        // cut to an int of milliseconds.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        } else {
            // Before preparation the position is kept for onPrepared to apply, and a later seekTo
            // replaces an earlier one.
            mInitPosition = pos;
        }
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
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // The state becomes stopped only after the player is released, so the listener hears
            // it once the player is gone.
            mMediaPlayer.stop();
            release();
            setState(STATE_STOPBACK);
        }
        mStartWhenPrepared = false;
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public IMediaPlayer getCjMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void setInitPosition(int position) {
        // Sets the same field that seekTo uses before preparation; onPrepared seeks there only
        // when it is positive.
        mInitPosition = position;
    }

    @Override
    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    @Override
    public void setParameter(int key, int value) {
        mParameters.put(key, value);
    }

    /** The ijk player here has no speed control: the speed is kept for the next url. */
    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /** The sensor turns a panorama / VR picture; a plain picture (and this surface) ignores it. */
    @Override
    public void usingSensor(int type, boolean use) {
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setNewVideoViewStateChangeListener(IMediaPlayer.OnVideoViewStateChangeListener listener) {
        mStateListener = listener;
    }
}
