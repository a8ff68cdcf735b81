package com.jaldavan.common.bean;

import java.io.Serializable;

/**
 * The coins a finished task gave.
 */
public class HomeTaskCoinBean implements Serializable {
    private int coin;

    public int getCoin() {
        return coin;
    }
}
