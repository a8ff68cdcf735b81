/*
 * Reads the flow's current video and album and hands them, with the player view, to the player's
 * share window protocol. Without a flow or a current video a toast shows instead, and without a
 * protocol nothing happens.
 */
package com.letv.android.client.album.controller;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol;
import com.letv.core.utils.ToastUtils;

/**
 * Shares the video being played through the share window (message 103).
 */
public class AlbumShareController {

    private final LetvBaseActivity mActivity;
    private final AlbumPlayer mPlayer;

    public AlbumShareController(LetvBaseActivity activity, AlbumPlayer player) {
        mActivity = activity;
        mPlayer = player;
    }

    /** full: the share opened from the full-screen controls. */
    public void share(boolean full) {
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null || flow.mCurrentPlayingVideo == null) {
            ToastUtils.showToast(R.string.share_copyright_disable);
            return;
        }
        ShareWindowProtocol protocol = mPlayer.getShareWindowProtocol();
        if (protocol == null) {
            return;
        }
        // The first AlbumShareParam argument is 2 for a share from full screen and 1 otherwise.
        protocol.share(mPlayer.mPlayerView, new ShareConfig.AlbumShareParam(full ? 2 : 1, flow.mCurrentPlayingVideo, flow.mCurAlbumInfo));
    }
}
