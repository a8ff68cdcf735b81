package com.jaldavan.common.bean;

import java.io.Serializable;

/**
 * An ad slot of the ad task: its position id, the cool-down left (seconds) and the coin range.
 */
public class HomeTaskAdListBean implements Serializable {
    private int id;
    private int posid;
    private int current_cd;
    private int coin_min;
    private int coin_max;

    public int getId() {
        return id;
    }

    public int getPosid() {
        return posid;
    }

    public int getCurrent_cd() {
        return current_cd;
    }

    public int getCoin_min() {
        return coin_min;
    }

    public int getCoin_max() {
        return coin_max;
    }
}
