/*
 * Defines the red packet forecast view: show it, make it disappear, clean it up, and report show
 * and dismiss through a listener.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface RedPacketForecastProtocol {
    void disappear();

    void show();

    void clean();

    interface DisplayListener {
        void onShow();

        void onDismiss();
    }

    void setDisplayListener(DisplayListener listener);
}
