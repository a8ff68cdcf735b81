package com.letv.core.bean;

/**
 * A short video of an album's short-video card.
 */
public class ShortVideoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String vid;
    public String pid;
    public String cid;
    public String title;
    public String pic;
}
