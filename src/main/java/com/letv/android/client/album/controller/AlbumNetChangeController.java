/*
 * Listens for the play observable's net-change message and keeps a notice layer, built on first
 * use, in step with the connection. On a mobile network while the fragment plays, it pauses the
 * play and shows the notice. On WiFi it hides the notice, and any other state leaves it as it is.
 * The notice's continue button hides it and starts the play again.
 */
package com.letv.android.client.album.controller;

import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.PlayObservable;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.NetworkUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * A change to a mobile network while a video plays: the play pauses and a notice asks whether
 * to go on with mobile data; back on WiFi the notice goes away.
 */
public class AlbumNetChangeController implements Observer {

    private final AlbumPlayer mPlayer;
    private View mNetChangeView;

    public AlbumNetChangeController(AlbumPlayer player) {
        mPlayer = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any other notification is ignored.
        if (!PlayObservable.ON_NET_CHANGE.equals(data)) {
            return;
        }
        // A mobile network alone is not enough: a paused or absent fragment leaves the notice
        // unchanged.
        if (NetworkUtils.isMobileNetwork() && mPlayer.mAlbumPlayFragment != null && mPlayer.mAlbumPlayFragment.isPlaying()) {
            mPlayer.getController().pause(false);
            show();
        } else if (NetworkUtils.isWifi()) {
            hide();
        }
    }

    private void show() {
        if (mPlayer.mPlayerView == null) {
            return;
        }
        // The layout is added and its listener set only once; later calls only make it visible
        // again.
        if (mNetChangeView == null) {
            mNetChangeView = mPlayer.mPlayerView.addNetErrorLayout();
            View go = mNetChangeView.findViewById(R.id.album_net_change_continue);
            if (go != null) {
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                        mPlayer.getController().start();
                    }
                });
            }
        }
        mNetChangeView.setVisibility(View.VISIBLE);
    }

    private void hide() {
        if (mNetChangeView != null) {
            mNetChangeView.setVisibility(View.GONE);
        }
    }
}
