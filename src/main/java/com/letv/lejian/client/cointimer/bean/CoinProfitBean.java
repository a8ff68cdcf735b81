package com.letv.lejian.client.cointimer.bean;

import java.io.Serializable;

/**
 * The coins a full coin-timer ring (/v1/task/profit) or a red-packet ad (/v1/task/adsreward) gave.
 */
public class CoinProfitBean implements Serializable {
    private int coin;

    public int getCoin() {
        return coin;
    }
}
