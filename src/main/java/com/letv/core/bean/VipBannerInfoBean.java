package com.letv.core.bean;

/**
 * The VIP banner of the half-screen player.
 */
public class VipBannerInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public HomeMetaData data;
    public boolean isDefaultData;
}
