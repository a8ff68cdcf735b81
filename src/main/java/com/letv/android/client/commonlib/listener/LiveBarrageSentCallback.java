/*
 * Callback that receives the BarrageBean of a live barrage once it is sent.
 */
package com.letv.android.client.commonlib.listener;

import com.letv.core.bean.BarrageBean;

public interface LiveBarrageSentCallback {
    void onLiveBarrageSent(BarrageBean barrageBean);
}
