/*
 * Lets other modules reach the main screen's red packet forecast view and set where the red packet
 * entry appears.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface MainActivityProtocol {
    RedPacketForecastProtocol getRedPacketForecastProtocol();

    void setRedPacketEntryLocation(boolean flag);
}
