/*
 * Shared contract of the shopping overlay shown during playback. It switches between half-screen
 * and full-screen layouts, follows video start, video stop and lifecycle events, shows or hides
 * itself and its product list, and binds the player's control buttons.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;
import android.view.ViewGroup;

public interface WatchAndBuyBaseProtocol {
    public void doHalf();
    public void doFull();
    public void onVideoStart();
    public void onVideoStop();
    public boolean hasAd();
    public void onDestroy();
    public void onPause();
    public void onResume();
    public void hide();
    public void show();
    public boolean isShowing();
    public void showListView();
    public void hideListView();
    /**
     * Hides the list at once, as distinct from hideListView.
     */
    public void hideListViewImmidiate();
    public boolean isListViewShowing();
    public void bindButtons(ViewGroup btnControll, ViewGroup viewGroup, View view);
    public void bindGoodsButtons(ViewGroup btnControll, View view);
    public void changeVisibilityWithVideoController(boolean visibility);
}
