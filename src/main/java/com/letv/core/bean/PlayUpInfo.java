package com.letv.core.bean;

/**
 * Uploader of a video in the play history.
 */
public class PlayUpInfo implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int vid;
    public int uid;
    public String nickName;
    public String picture;
}
