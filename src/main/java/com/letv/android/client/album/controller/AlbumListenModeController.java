/*
 * Inflates a listen-mode layout once into the player's bottom frame and then shows it, hides it,
 * or switches it between its full and half screen layouts. Taps on either switch button record a
 * statistics action and, in AlbumPlayActivity, ask it to close its music service. A tap anywhere
 * else on the overlay is passed to the media controller's clickScreen.
 */
package com.letv.android.client.album.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.R;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.player.AlbumPlayerView;
import com.letv.core.BaseApplication;
import com.letv.core.utils.StatisticsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumListenModeController implements View.OnClickListener {

    private AlbumPlayer mPlayer;

    private View mContainView;

    private RelativeLayout mFullLayout;
    private RelativeLayout mHalfLayout;
    private View mChangeView;
    private View mHalfChangeView;

    /**
     * Inflates at once, so mContainView is set after construction; show() has no null check and
     * relies on this.
     */
    public AlbumListenModeController(AlbumPlayer play) {
        mPlayer = play;
        init();
    }

    private void init() {
        // The guard makes init run only once, so the layout is never added to the bottom frame
        // twice.
        if (mContainView != null) {
            return;
        }
        View view = LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_album_listenmode, null);
        // Inserted at a fixed child index of the bottom frame, with the layout params that
        // AlbumPlayerView supplies.
        mPlayer.mPlayerView.getBottomFrame().addView(view, AlbumPlayerView.INDEX_LISTENMODE, AlbumPlayerView.getLP());
        mContainView = view.findViewById(R.id.album_listenmode_frame);
        mFullLayout = (RelativeLayout) view.findViewById(R.id.layout_album_listenmode_layout_full);
        mHalfLayout = (RelativeLayout) view.findViewById(R.id.layout_album_listenmode_layout_half);
        mChangeView = view.findViewById(R.id.layout_album_listenmode_full_btn);
        mHalfChangeView = view.findViewById(R.id.layout_album_listenmode_half_btn);
        mHalfChangeView.setOnClickListener(this);
        mChangeView.setOnClickListener(this);
        mContainView.setOnClickListener(this);
    }

    public void show() {
        mContainView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mContainView != null) {
            mContainView.setVisibility(View.GONE);
        }
    }

    public void doFull() {
        // Both layouts are checked so the switch does nothing if either lookup found nothing.
        if (mFullLayout != null && mHalfLayout != null) {
            mFullLayout.setVisibility(View.VISIBLE);
            mHalfLayout.setVisibility(View.GONE);
        }
    }

    public void doHalf() {
        if (mFullLayout != null && mHalfLayout != null) {
            mFullLayout.setVisibility(View.GONE);
            mHalfLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowing() {
        if (mContainView != null && mContainView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both switch buttons share one path, logging action c70 on the full-play page before
        // closing the music service.
        if (v == mChangeView || v == mHalfChangeView) {
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.fullPlayPage, "0", "c70", null, 1, null);
            if (mPlayer.mActivity instanceof AlbumPlayActivity) {
                ((AlbumPlayActivity) mPlayer.mActivity).closeMusicService(true, false);
            }
        } else if (v == mContainView) {
            if (mPlayer != null && mPlayer.getMediaController() != null) {
                mPlayer.getMediaController().clickScreen();
            }
        }
    }
}
