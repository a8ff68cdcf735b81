/*
 * Keeps one load layer, which start builds and adds to the player view. Loading, error and finish
 * calls then only toggle its visibility and pass text to its loading or error view, and each
 * returns quietly while the layer is missing. The VIP flag is kept in a field, so a value set
 * before start still reaches the layer when it is built. A retry from the error view goes back to
 * the flow: with no network the flow shows its no-net state, otherwise loading shows and the flow
 * plays again. Every error also hides the media controls.
 */
package com.letv.android.client.album.controller;

import android.text.TextUtils;
import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.listener.LoadLayoutFragmentListener;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumLoadLayout;
import com.letv.android.client.commonlib.view.PlayLoadLayout;
import com.letv.core.BaseApplication;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.TipUtils;

/**
 * The loading and error layer over the video: an AlbumLoadLayout in the player's bottom frame.
 * Loading shows the spinner (and the feed cover for hot-feed plays); an error shows the message
 * with a retry that starts the flow again.
 */
public class AlbumLoadController implements LoadLayoutFragmentListener, PlayLoadLayout.PlayLoadLayoutCallBack {

    private final AlbumPlayer mPlayer;
    private AlbumLoadLayout mLoadLayout;
    private boolean mIsVip;

    public AlbumLoadController(AlbumPlayer player) {
        mPlayer = player;
    }

    /** Adds the layer to the player view; called once when the player is set up. */
    public void start() {
        // Repeated calls do nothing. Without a player view the layer is not built, and every later
        // call stays a no-op until start succeeds.
        if (mLoadLayout != null || mPlayer.mPlayerView == null) {
            return;
        }
        mLoadLayout = new AlbumLoadLayout(mPlayer.mActivity);
        mLoadLayout.setPlayer(mPlayer);
        mLoadLayout.setCallBack(this);
        // mIsVip may have been set before the layer existed; passing it here keeps the two in
        // step.
        mLoadLayout.setVip(mIsVip);
        if (mPlayer.mIsPlayingNonCopyright) {
            mLoadLayout.setNonCopyright();
        }
        mPlayer.mPlayerView.addLoadingLayout(mLoadLayout);
    }

    public void setIsVip(boolean isVip) {
        mIsVip = isVip;
        // Before start the flag is only stored, and start applies it.
        if (mLoadLayout != null) {
            mLoadLayout.setVip(isVip);
        }
    }

    @Override
    public void loading() {
        if (mLoadLayout == null) {
            return;
        }
        mLoadLayout.setVisibility(View.VISIBLE);
        AlbumLoadLayout.LoadingView view = mLoadLayout.getLoadingView();
        view.loading(true, TipUtils.getTipMessage("100001", R.string.player_loading), false);
        // The cover shows only for plays from the hot feed with a non-empty cover URL; other plays
        // get the spinner alone.
        if (mPlayer.isFromHot() && !TextUtils.isEmpty(mPlayer.mFeedCoverUrl)) {
            view.loadCover(mPlayer.mFeedCoverUrl);
        }
    }

    /** Loading with a message of its own, e.g. while a player plugin downloads. */
    public void loading(int messageRes) {
        if (mLoadLayout == null) {
            return;
        }
        mLoadLayout.setVisibility(View.VISIBLE);
        mLoadLayout.getLoadingView().loading(true, BaseApplication.getInstance().getString(messageRes), false);
    }

    @Override
    public void finish() {
        if (mLoadLayout != null) {
            mLoadLayout.finish();
            mLoadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoadingShow() {
        // The whole layer's visibility is checked first, so a hidden layer reports false whatever
        // its inner view holds.
        return mLoadLayout != null && mLoadLayout.getVisibility() == View.VISIBLE && mLoadLayout.isLoadingShow();
    }

    public boolean isErrorTagShow() {
        return mLoadLayout != null && mLoadLayout.getVisibility() == View.VISIBLE && mLoadLayout.isErrorTagShow();
    }

    @Override
    public void requestError(String message, String errorCode, String buttonText) {
        if (mLoadLayout == null) {
            return;
        }
        mLoadLayout.setVisibility(View.VISIBLE);
        // An empty or null button text picks the two-argument form, which passes no button text to
        // the error view.
        if (TextUtils.isEmpty(buttonText)) {
            mLoadLayout.getRequestErrorView().requestError(message, errorCode);
        } else {
            mLoadLayout.getRequestErrorView().requestError(message, errorCode, buttonText);
        }
        calledInError();
    }

    /** An error the play flow met while playing: shown like a request error. */
    public void onErrorInPlayFlow(String message, String errorCode, String buttonText) {
        requestError(message, errorCode, buttonText);
    }

    @Override
    public void onRequestErr() {
        AlbumPlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return;
        }
        // With no network the flow's no-net state is shown instead of a retry. Only with a network
        // does the spinner show and retryPlay(false, false) run.
        if (!NetworkUtils.isNetworkAvailable()) {
            flow.showNoNet();
            return;
        }
        loading();
        flow.retryPlay(false, false);
    }

    @Override
    public void onJumpErr() {
    }

    @Override
    public void calledInError() {
        if (mPlayer.getMediaController() != null) {
            mPlayer.getMediaController().setVisibility(false);
        }
    }

    /**
     * finish hides the layer before the reference is dropped; after this every method is a no-op
     * until start builds a new layer.
     */
    public void onDestory() {
        finish();
        mLoadLayout = null;
    }
}
