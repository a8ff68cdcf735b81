package com.letv.core.bean;

/**
 * Tag title row of a live list.
 */
public class LiveRemenTagBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String tagName;
}
