package com.letv.core.bean;

/**
 * Texts and picture of the VIP tip in the player.
 */
public class AlbumPlayerVipTipsInfo implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String title;
    /** The server's label of the VIP first-watch button. */
    public String remark;
    public String subTitle;
    public String shortDesc;
    public String pic1;
}
