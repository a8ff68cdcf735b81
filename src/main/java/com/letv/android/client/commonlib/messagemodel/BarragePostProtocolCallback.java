/*
 * Told when the barrage posting panel is shown (true) or hidden (false).
 */
package com.letv.android.client.commonlib.messagemodel;

public interface BarragePostProtocolCallback {
    void onShowOrHide(boolean isShow);
}
