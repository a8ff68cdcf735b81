package com.letv.android.client.album.controller;

import com.letv.android.client.album.player.AlbumPlayer;

/**
 * Stalls of the play: while a suggestion about a stall (pause the downloads) shows, the tip bar
 * holds its other tips back.
 */
public class AlbumBlockController {

    private final AlbumPlayer mPlayer;
    public boolean mIsShowingBlockSuggest;

    public AlbumBlockController(AlbumPlayer player) {
        mPlayer = player;
    }

    public void destory() {
        mIsShowingBlockSuggest = false;
    }
}
