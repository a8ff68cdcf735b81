/*
 * Defines the gift-and-effects panel shown over a live player. The host binds it to a content view
 * and an effect layer, initialises it with a live type and program, then forwards lifecycle,
 * login, visibility and chat events to it.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.ViewGroup;

import com.letv.android.client.commonlib.handler.ResponsibilityChainHandler;
import com.letv.core.bean.ChatEntity;

public interface LivePropsProtocol {
    void onDestroy();

    void onPause();

    void onResume();

    void onLoginSuccess();

    boolean isVisible();

    void show();

    void hide();

    /**
     * Initial setup; update takes the same arguments for a later program change.
     */
    void init(int liveType, String vProgramme);

    void bindViews(ViewGroup mView, ViewGroup mPropEffectView);

    void update(int liveType, String vProgramme);

    void setPropEffectParent(ViewGroup view, Boolean useFullScreenView);

    void setChatMessage(ChatEntity entity);

    boolean isGuideViewVisible();

    void setChatInfo(String userId, String userName);

    ResponsibilityChainHandler getFullGuideViewHandler();
}
