package com.letv.core.bean;

/**
 * An album recommended on the related-video screen.
 */
public class RecAlbumBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public long pid;
    public String nameCn;
    public String pic;
}
