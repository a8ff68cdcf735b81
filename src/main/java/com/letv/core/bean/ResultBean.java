package com.letv.core.bean;

/**
 * Result code of a follow or unfollow call.
 */
public class ResultBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;
}
