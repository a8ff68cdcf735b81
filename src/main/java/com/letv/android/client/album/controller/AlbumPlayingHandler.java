package com.letv.android.client.album.controller;

import android.os.Handler;
import android.os.Looper;

import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.core.utils.LogInfo;

/**
 * The play clock: while the feature plays it reads the position once a second, keeps the play
 * info (position, length, seconds played) and moves the seek bars. It also counts stalls and
 * plays on at the end.
 */
public class AlbumPlayingHandler {

    private static final long TICK = 1000;

    private final AlbumPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private boolean mComputeBlock;
    private long mLastPosition = -1;
    /** Ticks the position did not move while playing: a stall. */
    private int mStalledTicks;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            onTick(true);
            mHandler.postDelayed(this, TICK);
        }
    };

    public AlbumPlayingHandler(AlbumPlayer player) {
        mPlayer = player;
    }

    /** A new play begins (its first frame): the clock and the stall count start over. */
    public void init() {
        stopTimerAndClearState();
        startTimer();
    }

    public void startTimer() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.post(mTick);
    }

    public void stopTimer() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void stopTimerAndClearState() {
        stopTimer();
        mLastPosition = -1;
        mStalledTicks = 0;
    }

    public void setStartComputeBlock(boolean compute) {
        mComputeBlock = compute;
    }

    /** A drag of the seek bar ended: the buffer bar catches up at once. */
    public void buffTimeSchedule() {
        onTick(false);
    }

    /** A drag moved the position to endTime (ms): the next tick counts from there. */
    public void calcStatisticPointWhenDrag(long endTime) {
        mLastPosition = endTime;
        mStalledTicks = 0;
    }

    /** The play page goes away: the clock stops; a finished play keeps its counts. */
    public void onStopBack(boolean finished) {
        stopTimer();
        if (!finished) {
            mLastPosition = -1;
        }
    }

    private void onTick(boolean count) {
        AlbumPlayFragment fragment = mPlayer.mAlbumPlayFragment;
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (fragment == null || flow == null) {
            return;
        }
        long position = fragment.getCurrentPosition();
        long duration = fragment.getDuration();
        boolean playing = fragment.isPlaying();
        flow.mPlayInfo.currRealTime = position;
        flow.mPlayInfo.currTime = position;
        if (duration > 0) {
            flow.mPlayInfo.currDuration = duration;
        }
        if (playing && count) {
            if (position == mLastPosition && mComputeBlock) {
                mStalledTicks++;
                flow.mPlayInfo.blockTime = mStalledTicks;
            } else {
                mStalledTicks = 0;
                flow.mPlayInfo.timeElapsed++;
            }
            mLastPosition = position;
        }
        if (mPlayer.getMediaController() != null) {
            mPlayer.getMediaController().updateProgress((int) (position / 1000), -1);
            mPlayer.getMediaController().onProgress();
        }
    }

    /** The end of the feature on the play page: its next video is the play page's to find. */
    public void playNext() {
        stopTimer();
        LogInfo.log("AlbumPlayingHandler", "play next");
    }

    public void playPre() {
        stopTimer();
        LogInfo.log("AlbumPlayingHandler", "play previous");
    }

    /** The end ad of the play page; the feed shows its own post-roll. */
    public void showEndAd() {
        stopTimer();
    }
}
