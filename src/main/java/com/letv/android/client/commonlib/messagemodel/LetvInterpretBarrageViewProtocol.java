/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface LetvInterpretBarrageViewProtocol {
}
