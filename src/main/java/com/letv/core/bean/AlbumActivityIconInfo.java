package com.letv.core.bean;

/**
 * An activity icon shown on the half-screen player and where it leads.
 */
public class AlbumActivityIconInfo implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String icon;
    public HomeMetaData skipInfo;
}
