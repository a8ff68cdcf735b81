/*
 * Keeps the cache state and the listeners that display it. The state starts as DISABLE_CACHE and
 * no code here assigns it again. As a result, every listener sees DISABLE_CACHE, and every click
 * shows the dis_cache toast.
 */
package com.letv.android.client.album.controller;

import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline-cache button of the player. Short videos of the feed are not cached, so the state
 * is DISABLE_CACHE and a click says so.
 */
public class AlbumCacheController {

    public enum CacheState {
        DISABLE_CACHE, VIP_ABLE_CACHE, ABLE_CACHE, HAS_CACHED
    }

    public interface AlbumCacheListener {
        void setCacheState(CacheState state);

        void updateCacheState(boolean hasCached);
    }

    private final LetvBaseActivity mActivity;
    private final AlbumPlayer mPlayer;
    private final List<AlbumCacheListener> mListeners = new ArrayList<>();
    private CacheState mState = CacheState.DISABLE_CACHE;

    public AlbumCacheController(LetvBaseActivity activity, AlbumPlayer player) {
        mActivity = activity;
        mPlayer = player;
    }

    /**
     * A duplicate or null listener is ignored; a new listener receives the current state
     * immediately.
     */
    public void addCacheListener(AlbumCacheListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            listener.setCacheState(mState);
        }
    }

    public void updateCacheState() {
        for (AlbumCacheListener l : mListeners) {
            l.setCacheState(mState);
            // Listeners get both the state itself and the boolean form of it, which is true only
            // for HAS_CACHED.
            l.updateCacheState(mState == CacheState.HAS_CACHED);
        }
    }

    /**
     * A click from a view passes no follow-up action.
     */
    public void cacheClick(View view) {
        onClick(null);
    }

    public void cacheClick(Runnable afterCache) {
        onClick(afterCache);
    }

    private void onClick(Runnable afterCache) {
        // While caching is disabled, the toast is shown and afterCache never runs.
        if (mState == CacheState.DISABLE_CACHE) {
            ToastUtils.showToast(R.string.dis_cache);
            return;
        }
        if (afterCache != null) {
            afterCache.run();
        }
    }
}
