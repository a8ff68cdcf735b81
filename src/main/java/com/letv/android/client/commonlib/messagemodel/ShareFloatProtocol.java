package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

/**
 * The share panel floating over the full-screen player.
 */
public interface ShareFloatProtocol {

    View getView();

    void initView();

    void initView(ShareConfig.ShareParam shareParam);

    void initViewWithCallback(int from, Object callback);

    void setShareFrom(int from);

    void setShareParam(ShareConfig.ShareParam shareParam);

    void show();

    void hide();

    boolean isShowing();

    /** Runs after every change of the panel's visibility. */
    void setVisibilityCallback(Runnable runnable);

    Object getLiveCallBack();

    void setLiveCallBack(Object object);

    boolean isClickedThirdPlatform();

    void setIsClickedThirdPlatform(boolean clicked);

    void onDestroy();
}
