package com.letv.android.client.album.half.controller;

import android.content.Context;

import com.letv.android.client.album.half.AlbumHalfFragment;

/**
 * A card of the half screen that lives with the page: the half fragment hands it the page's
 * life-cycle (resume, destroy), network and orientation changes and the change of video within the
 * album. The defaults do nothing.
 */
public abstract class AlbumCompositeInterface extends AlbumHalfPositionInterface {

    protected Context mContext;
    protected AlbumHalfFragment mHalfFragment;

    public AlbumCompositeInterface(Context context, AlbumHalfFragment halfFragment) {
        mContext = context;
        mHalfFragment = halfFragment;
    }

    public Context getContext() {
        return mContext;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onNetChange() {
    }

    public void onConfigurationChanged() {
    }

    public void onChangeVideoInAlbum() {
    }
}
