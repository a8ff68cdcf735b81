package com.letv.android.client.album.flow;

import android.content.Context;
import android.os.Bundle;

import com.letv.android.client.album.controller.AlbumLoadController;
import com.letv.android.client.album.controller.AlbumPlayAdBaseController;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.mediacontroller.AlbumMediaController;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.core.utils.LogInfo;

import java.util.UUID;

/**
 * What every play flow shares: the ids of the video from the launch bundle, the play info, the
 * parts of the player the flow drives (load layer, ads, play view, controls) and the play log.
 */
public abstract class AlbumPlayBaseFlow {

    /** How a stream change is played: restart, restart at the position, or a second player. */
    public enum SwitchStreamType {
        SinglePlayer, SinglePlayerSmooth, DoublePlayer
    }

    public enum PlayErrorState {
        NORMAL, PLAY_ERROR
    }

    protected final Context mContext;
    protected final AlbumPlayer mPlayer;
    protected final Bundle mBundle;

    public AlbumPlayInfo mPlayInfo = new AlbumPlayInfo();
    public int mLaunchMode;
    public int mFrom;
    public long mAid;
    public long mVid;
    public long mCid;
    public long mPid;
    public long mZid;
    /** Start position from the launch, ms. */
    public long mSeek;
    public PlayErrorState mErrorState = PlayErrorState.NORMAL;
    public String mCurrFlowState = "";

    protected AlbumPlayFlowObservable mObservable;
    protected AlbumLoadController mLoadListener;
    public AlbumPlayAdBaseController mAdListener;
    public AlbumPlayFragment mVideoListener;
    protected AlbumMediaController mMediaController;
    protected Object mVideoChangeListener;

    private final StringBuilder mPlayLog = new StringBuilder();

    public AlbumPlayBaseFlow(Context context, int launchMode, Bundle bundle, AlbumPlayer player) {
        mContext = context;
        mPlayer = player;
        mBundle = bundle == null ? new Bundle() : bundle;
        mLaunchMode = launchMode;
        mFrom = mBundle.getInt("from", 0);
        mAid = mBundle.getLong("aid", 0);
        mVid = mBundle.getLong("vid", 0);
        mCid = mBundle.getLong("cid", 0);
        mZid = mBundle.getLong("zid", 0);
        mPid = mAid;
        mSeek = mBundle.getLong("seek", 0);
        mPlayInfo.mUuidTimp = UUID.randomUUID().toString().replace("-", "") + "_0";
    }

    public void setObservable(AlbumPlayFlowObservable observable) {
        mObservable = observable;
    }

    public void setLoadListener(AlbumLoadController loadListener) {
        mLoadListener = loadListener;
    }

    public void setAdListener(AlbumPlayAdBaseController adListener) {
        mAdListener = adListener;
    }

    public void setVideoListener(AlbumPlayFragment videoListener) {
        mVideoListener = videoListener;
    }

    public void setMediaController(AlbumMediaController mediaController) {
        mMediaController = mediaController;
    }

    /** The red-packet controller of the play page hears about new videos; the feed has none. */
    public void setVideoChangeListener(Object listener) {
        mVideoChangeListener = listener;
    }

    /** A step of this play, kept for the error report and the log. */
    public void addPlayInfo(String step, String value) {
        mPlayLog.append(step).append(':').append(value).append('\n');
        LogInfo.log("albumFlow", step + ":" + value);
    }

    public String getPlayLog() {
        return mPlayLog.toString();
    }

    protected void notifyFlow(Object event) {
        mCurrFlowState = String.valueOf(event);
        if (mObservable != null) {
            mObservable.notifyChange(event);
        }
    }
}
