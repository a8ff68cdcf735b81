package com.letv.android.client.album.controller;

import android.content.Context;
import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.constant.PlayConstant;

import java.util.Observable;
import java.util.Observer;

/**
 * The "next" button of the controls. Only the main player of the play page has a next video;
 * elsewhere (the feed) the button stays hidden.
 */
public class AlbumPlayNextController implements Observer {

    private final Context mContext;
    private final PlayConstant.PlayerType mType;
    private final AlbumPlayer mPlayer;
    /** The next video is one of the recommendations, not the next episode. */
    public boolean mIsPlayingRecommend;

    public AlbumPlayNextController(Context context, PlayConstant.PlayerType type, AlbumPlayer player) {
        mContext = context;
        mType = type;
        mPlayer = player;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (mPlayer == null || mPlayer.mPlayerView == null) {
            return;
        }
        if ("ScreenObservable1".equals(data) && mPlayer.isFromHot()) {
            View next = mPlayer.mPlayerView.findViewById(R.id.media_controller_play_next);
            if (next != null) {
                next.setVisibility(View.GONE);
            }
        }
    }
}
