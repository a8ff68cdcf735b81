package com.letv.core.bean;

/**
 * The playable address a scheduler url resolves to.
 */
public class RealPlayUrlInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String realUrl;
    public int code;
}
