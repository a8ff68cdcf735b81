/*
 * Keeps the player's floating overlays clear of the system navigation bar on devices that have
 * one. On each configuration change, portrait zeroes the paddings. Landscape pads the floating
 * container and the float frame on the right by the bar's landscape width. Unless the player came
 * from hot or channel-card entry, landscape also registers onSystemUIListener and portrait resets
 * and removes it. The listener's show, hide and changeHalf callbacks repeat the same padding
 * toggles, and isFitHideCondition answers whether the bar may be hidden. onDestory removes the
 * listener when the player goes away.
 */
package com.letv.android.client.album.mediacontroller;

import android.widget.RelativeLayout;

import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NavigationBarController;
import com.letv.core.utils.UIsUtils;

public class AlbumMediaControllerNavigationBar {
    private AlbumMediaController mMediaController;
    private AlbumPlayer mPlayer;
    private NavigationBarController mNavigationBarController;
    private RelativeLayout mFlatingContainerView;
    private RelativeLayout mFloatingView;

    /**
     * Read once when the class is loaded, so every instance shares the width known at that moment;
     * it is the right padding used whenever the bar is treated as shown in landscape.
     */
    private static final int BAR_WIDTH = BaseApplication.getInstance().getNavigationBarLandscapeWidth();

    /**
     * The player's activity and views must already exist: the float frame and the controller's
     * floating container are fetched once here and padded directly later.
     */
    public AlbumMediaControllerNavigationBar(AlbumMediaController controller, AlbumPlayer player) {
        mMediaController = controller;
        this.mPlayer = player;
        mNavigationBarController = new NavigationBarController(mPlayer.mActivity);
        mFlatingContainerView = mMediaController.getFloatingContainerView();
        mFloatingView = mPlayer.mPlayerView.getFloatFrame();
    }

    public void onConfigChange() {
        // Without a navigation bar there is nothing to pad and no listener to manage, so neither
        // orientation changes anything.
        if (!BaseApplication.getInstance().hasNavigationBar()) {
            return;
        }
        LogInfo.log("leiting923", "onConfigChange mPlayer.mPlayerType" + mPlayer.mPlayerType);
        if (!UIsUtils.isLandscape()) {
            if (!mPlayer.isFromHot() && !mPlayer.isFromChannelCard()) {
                LogInfo.log("leiting923", "onConfigChange resetAndRemoveListener half" + mPlayer.mPlayerType);
                // Hot and channel-card players skip both registering and removing, which keeps the
                // two branches paired.
                mNavigationBarController.resetAndRemoveListener();
            }
            // Only portrait resets the main container; the landscape branch pads just the two
            // floating views.
            mMediaController.getContainView().setPadding(0, 0, 0, 0);
            mFlatingContainerView.setPadding(0, 0, 0, 0);
            mFloatingView.setPadding(0, 0, 0, 0);
        } else {
            if (!mPlayer.isFromHot() && !mPlayer.isFromChannelCard()) {
                LogInfo.log("leiting923", "onConfigChange resetAndRemoveListener land" + mPlayer.mPlayerType);
                mNavigationBarController.fireLandscapeSystemUIListener("rx_bus_album_action_update_system_ui", onSystemUIListener);
            }
            // Entering landscape assumes the bar is visible; the listener's hide clears this
            // padding later.
            mFlatingContainerView.setPadding(0, 0, BAR_WIDTH, 0);
            mFloatingView.setPadding(0, 0, BAR_WIDTH, 0);
        }
    }

    /**
     * The navigation bar controller queries and notifies this callback, and its view callbacks
     * touch only the two floating views.
     */
    private NavigationBarController.SystemUIListener onSystemUIListener = new NavigationBarController.SystemUIListener() {

        // Order matters here: in landscape a playing ad allows hiding even when the more pop is
        // open. Otherwise an open more pop keeps the bar. Failing both, the bar may hide when the
        // controller is hidden or the error top bar shows. For example, landscape with no ad, pop
        // closed, controller visible and no error gives false.
        @Override
        public boolean isFitHideCondition() {
            if (!BaseApplication.getInstance().hasNavigationBar()) return false;

            if (!UIsUtils.isLandscape()) return false;

            if (null != mPlayer.getFlow() && mPlayer.getFlow().isPlayingAd()) return true;

            if (mMediaController.getTopController().mMorePop.isPopShowing()) return false;

            return !mMediaController.isVisible() || mPlayer.mErrorTopController.isVisible();
        }

        @Override
        public void show() {
            mFlatingContainerView.setPadding(0, 0, BAR_WIDTH, 0);
            mFloatingView.setPadding(0, 0, BAR_WIDTH, 0);
        }

        @Override
        public void hide() {
            mFlatingContainerView.setPadding(0, 0, 0, 0);
            mFloatingView.setPadding(0, 0, 0, 0);
        }

        @Override
        public void changeHalf() {
            mFlatingContainerView.setPadding(0, 0, 0, 0);
            mFloatingView.setPadding(0, 0, 0, 0);
        }

    };

    public void onDestory() {
        // Uses the same entry condition as registration, so a hot or channel-card player never
        // removes a listener it did not add.
        if (mPlayer != null && !mPlayer.isFromHot() && !mPlayer.isFromChannelCard()) {
            mNavigationBarController.resetAndRemoveListener();
        }
    }

}
