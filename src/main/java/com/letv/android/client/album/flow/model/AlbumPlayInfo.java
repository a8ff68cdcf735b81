package com.letv.android.client.album.flow.model;

/**
 * What one play flow knows about the playback in progress: positions and durations (ms), the skip
 * points, the time counted for the play statistics (s) and the timings of the ads and the first
 * frame. The flow and the play view write it; controllers and the feed screens read it.
 */
public class AlbumPlayInfo {

    /** Position of the feature, ms; currRealTime is the player's own position, ads included. */
    public long currTime;
    public long currRealTime;
    /** Length of the stream being played and of the whole video, ms. */
    public long currDuration;
    public long videoTotalTime;
    /** Skip points of the opening and the end titles, ms (0: none). */
    public long beginTime;
    public long endTime;
    public String videoEndTimeText;

    /** Seconds the feature has played, and the value at the last "time" report. */
    public long timeElapsed;
    public long lastTimeElapsed;
    public int blockTime;
    public long mDragTime;

    /** Id of this play session, sent with every report. */
    public String mUuidTimp;
    public boolean mPlayByTicket;
    public boolean mIsStatisticsPlay;
    public boolean mIsStatisticsFinish;
    public int mCurrentState;
    /** How often the user left through the home key, and how the play was started again. */
    public int mGlsbNum;
    public int mReplayType;
    public boolean mIsAfterHomeClicked;
    public boolean mOccurSpecial;
    public int mOccurSpecialUpdateCount;

    /** Timings of the start: click to flow, flow to first frame and the steps between, ms. */
    public long type8;
    public long type9;
    public long type14;
    public long mType15;
    public long mType17;
    public long mType20;
    public long mTypeNew1;
    public long mTypeNew3;
    public long mTotalConsumeTime;
    public long mVideoLoadConsumeTime;

    /** Ads of this play. */
    public int mAdCount;
    public long mAdConsumeTime;
    public long mAdsToalTime;
    public long mAdsLoadConsumeTime;
    public long mAdsPlayFirstFrameTime;
    public long mAdsRequestTime;
    public boolean mHasPlayMidAd;

    /** Back to a fresh play: called when the flow starts a new video. */
    public void reset() {
        currTime = currRealTime = currDuration = videoTotalTime = 0;
        beginTime = endTime = 0;
        videoEndTimeText = null;
        timeElapsed = lastTimeElapsed = 0;
        blockTime = 0;
        mDragTime = 0;
        mIsStatisticsPlay = mIsStatisticsFinish = false;
        mHasPlayMidAd = false;
        mAdCount = 0;
    }
}
