package com.letv.android.client.album.controller;

import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumAdFragment;
import com.letv.ads.ex.ui.AdPlayFragmentProxy;

/**
 * The ads of the play: the maker's ad SDK is not part of this app, so no front, mid or pause ad
 * is asked for and the feature plays at once. The feed's own ads (post-roll, cards) come through
 * message 3400 in the feed screens.
 */
public class AlbumPlayAdController extends AlbumPlayAdBaseController {

    private final AlbumAdFragment mAdFragment;

    public AlbumPlayAdController(AlbumPlayer player) {
        super(player);
        mAdFragment = new AlbumAdFragment(player.mActivity);
    }

    /** The detail page adds this fragment into its ad container. */
    @Override
    public AdPlayFragmentProxy getAdFragment() {
        return mAdFragment;
    }

    @Override
    public void initState() {
    }

    @Override
    public void clearAdFullProcessTimeout() {
    }

    @Override
    public void onDestory() {
    }
}
