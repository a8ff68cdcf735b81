/*
 * Tracks whether the current video is a favourite and pushes that state to the collect buttons.
 * There are three kinds of receivers: a list of listeners, one quick-bar listener and one
 * bottom-dashboard listener; setState updates all of them. featchCollectState looks up a new video
 * in the favourite database. collectClick toggles the video's favourite record, flips the flag and
 * sends rx message 257 with the new value. Each database lookup and write uses the key built by
 * toAlbum.
 */
package com.letv.android.client.album.controller;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.DBManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite of the video being played: kept in the local favourite list, shown by the
 * collect buttons (more view, dashboards) that listen here. A change is also sent as rx 257.
 */
public class AlbumCollectController {

    public enum CollectState {
        NOT_COLLECT, HAS_COLLECTED, DISABLE_COLLECT
    }

    public interface AlbumCollectListener {
        void setCollectState(CollectState state);
    }

    public interface AlbumCollectListenerForBottomDashBoard {
        void setCollectState(CollectState state);
    }

    private final LetvBaseActivity mActivity;
    private final AlbumPlayer mPlayer;
    private final List<AlbumCollectListener> mListeners = new ArrayList<>();
    private AlbumCollectListener mQuickBarListener;
    private AlbumCollectListenerForBottomDashBoard mBottomListener;
    /**
     * This flag is kept in step with mState by setIsCollect. A null video in featchCollectState
     * sets DISABLE_COLLECT but leaves this flag unchanged.
     */
    private boolean mIsCollect;
    private CollectState mState = CollectState.DISABLE_COLLECT;
    private VideoBean mVideo;

    public AlbumCollectController(LetvBaseActivity activity, AlbumPlayer player) {
        mActivity = activity;
        mPlayer = player;
    }

    public void addCollectListener(AlbumCollectListener listener) {
        // A duplicate or null listener is skipped; a new one gets the current state immediately.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            listener.setCollectState(mState);
        }
    }

    /** The quick bar registers before its view exists: it reads its first state itself (featchCollectState). */
    public void addCollectListenerForQuickBar(AlbumCollectListener listener) {
        // This replaces any earlier quick-bar listener and pushes nothing now; later setState
        // calls do reach it.
        mQuickBarListener = listener;
    }

    public void addCollectListenerForBottomDashboard(AlbumCollectListenerForBottomDashBoard listener) {
        mBottomListener = listener;
        if (listener != null) {
            listener.setCollectState(mState);
        }
    }

    /** Reads the favourite state of a new video. */
    public void featchCollectState(VideoBean video) {
        mVideo = video;
        if (video == null) {
            setState(CollectState.DISABLE_COLLECT);
            return;
        }
        // The lookup uses the same key that collectClick saves under.
        mIsCollect = DBManager.getInstance().getFavoriteTrace().hasFavoriteTrace(toAlbum(video));
        setState(mIsCollect ? CollectState.HAS_COLLECTED : CollectState.NOT_COLLECT);
    }

    /** Favourite or un-favourite the video being played. */
    public void collectClick() {
        // If no fetch has happened yet, the flow's playing video is used instead.
        if (mVideo == null && mPlayer.getFlow() != null) {
            mVideo = mPlayer.getFlow().mCurrentPlayingVideo;
        }
        if (mVideo == null) {
            return;
        }
        AlbumInfo album = toAlbum(mVideo);
        // The current flag decides the direction: remove when it is a favourite, save when it is
        // not.
        if (mIsCollect) {
            DBManager.getInstance().getFavoriteTrace().remove(album);
        } else {
            // The favourite time is stored in seconds.
            DBManager.getInstance().getFavoriteTrace().saveFavoriteTrace(album, System.currentTimeMillis() / 1000);
            ToastUtils.showToast(R.string.tab_title_collect_success);
        }
        // The flag flips after the database write, so the listeners and the message below carry
        // the new state.
        setIsCollect(!mIsCollect);
        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(257, mIsCollect));
    }

    public boolean ismIsCollect() {
        return mIsCollect;
    }

    public void setIsCollect(boolean collect) {
        mIsCollect = collect;
        setState(collect ? CollectState.HAS_COLLECTED : CollectState.NOT_COLLECT);
    }

    public void updateCollectState() {
        // This re-sends the current state to every receiver, for example after one of them
        // rebuilds its view.
        setState(mState);
    }

    public CollectState getCurCollectState() {
        return mState;
    }

    private void setState(CollectState state) {
        mState = state;
        for (AlbumCollectListener l : mListeners) {
            l.setCollectState(state);
        }
        if (mQuickBarListener != null) {
            mQuickBarListener.setCollectState(state);
        }
        if (mBottomListener != null) {
            mBottomListener.setCollectState(state);
        }
    }

    private static AlbumInfo toAlbum(VideoBean video) {
        AlbumInfo album = new AlbumInfo();
        // When there is no positive pid, the vid stands in: pid 0 with vid 42 gives the key 42.
        album.pid = video.pid > 0 ? video.pid : video.vid;
        album.cid = video.cid;
        album.nameCn = video.nameCn;
        return album;
    }
}
