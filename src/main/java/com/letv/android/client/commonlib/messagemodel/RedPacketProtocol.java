/*
 * Defines the red packet entry and its dialog. Hosts register two separate show/dismiss listeners,
 * one for the entry and one for the opened dialog, and can query both states. They also forward
 * lifecycle and share success, and set the packet's location and source.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.bean.RedPacketFrom;

public interface RedPacketProtocol {
    void setDisplayCallback(RpDisplayListener listener);

    /**
     * Reports when the red packet entry appears or goes away; dialog events go to RpDialogListener
     * instead.
     */
    interface RpDisplayListener {
        void onShow();

        void onDismiss();
    }

    void setDialogDisplayCallback(RpDialogListener listener);

    /**
     * Reports when the opened red packet dialog appears or goes away.
     */
    interface RpDialogListener {
        void onShow();

        void onDismiss();
    }

    boolean getIsDisplay();

    boolean getIsOpenDialog();

    boolean isShown();

    void openRedPacket();

    void onStop();

    void onDestroy();

    void onResume();

    void setLocation(boolean isLive);

    RedPacketConfig.RedPacketInfo getRedPacketInfo();

    void onShareSuccess();

    void setRedPacketFrom(RedPacketFrom redPacketFrom);
}
