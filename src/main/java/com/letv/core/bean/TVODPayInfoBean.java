/*
 * Bundles the album id, video id, title, both prices, validity, VIP flag and picture that a
 * single-video purchase page shows, all set at once by the constructor.
 */
package com.letv.core.bean;

/**
 * What the pay page shows for a single-video purchase.
 */
public class TVODPayInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String pid;
    public String vid;
    public String title;
    public String price;
    public String memberPrice;
    public String validTime;
    public boolean isVip;
    public String pic;

    /**
     * Takes every field by position; pid, vid, title, price and memberPrice are all strings, so
     * swapping two of them still compiles, and the argument order must be kept.
     */
    public TVODPayInfoBean(String pid, String vid, String title, String price, String memberPrice, String validTime, boolean isVip, String pic) {
        this.pid = pid;
        this.vid = vid;
        this.title = title;
        this.price = price;
        this.memberPrice = memberPrice;
        this.validTime = validTime;
        this.isVip = isVip;
        this.pic = pic;
    }
}
