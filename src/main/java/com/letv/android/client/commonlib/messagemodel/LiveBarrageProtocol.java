/*
 * Supplies the id of the live room the barrage belongs to.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface LiveBarrageProtocol {
    String getLiveId();
}
