package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 * The task wall user's state: status 1 is a normal account, any other is blocked with blockRemark as the reason.
 */
public class XswUserInfoEntity implements Serializable {

    private int status;
    private String blockRemark;

    public int getStatus() {
        return status;
    }

    public String getBlockRemark() {
        return blockRemark;
    }
}
