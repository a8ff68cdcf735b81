package com.letv.core.bean;

/**
 * Likes of the playing video in the quick bar.
 */
public class QuickBarInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public long upNum;
    public int upClicked;
}
