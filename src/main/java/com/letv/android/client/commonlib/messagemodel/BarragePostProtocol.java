/*
 * Contract for a barrage posting panel with show and hide, lifecycle forwarding, and a start call
 * that identifies the video and says whether it is live.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

public interface BarragePostProtocol {

    View getView();

    boolean isShowing();

    void show();

    void hide();

    void start(String vid, String pid, String aid, String playerType, boolean isLive);

    void hideBackBtn(boolean isHide);

    /**
     * Registers the callback that hears each show or hide of the panel.
     */
    void setCallback(BarragePostProtocolCallback callback);

    void onPause();

    void onResume();

    void onDestroy();

}
