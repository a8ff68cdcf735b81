package com.letv.lejian.client.cointimer.bean;

import java.io.Serializable;

/**
 * The answer to a coin-timer action report (/v1/task/action): the flag a start action opens (sent back
 * with the end action and the profit request) and the progress step the server grants.
 */
public class CoinActionBean implements Serializable {
    private String flag;
    private int step;

    public String getFlag() {
        return flag;
    }

    public int getStep() {
        return step;
    }
}
