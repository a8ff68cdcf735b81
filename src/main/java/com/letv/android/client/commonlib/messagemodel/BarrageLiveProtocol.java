/*
 * Contract for the live barrage feature as seen by the player: open or close it, pause and resume
 * it, send text, follow full- and half-screen switches, and destroy it. The player hands over its
 * barrage and settings buttons and a settings view, and hasBindSettingView reports whether that
 * view was bound.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;
import android.widget.ImageView;

import com.letv.android.client.commonlib.handler.ResponsibilityChainHandler;
import com.letv.core.bean.ChatEntity;

public interface BarrageLiveProtocol {
    boolean isOpenBarrage();

    void onClickBarrage(boolean isOpen);

    void pauseBarrage();

    void resumeBarrage();

    void onShowBarrageInputView();

    void sendTextBarrage(ChatEntity chatEntiey);

    void doFullScreen();

    void doHalfScreen();

    void setBarrageButton(ImageView barrageOpen, ImageView settingView);

    void bindSettingView(View barrageSetting);

    boolean hasBindSettingView();

    void destroyBarrage();

    /**
     * Returns a ResponsibilityChainHandler, so the full-screen guide view can be linked into a
     * handler chain through setSuccessor.
     */
    ResponsibilityChainHandler getFullGuideViewHandler();

    void checkBarrageOnOff();
}
