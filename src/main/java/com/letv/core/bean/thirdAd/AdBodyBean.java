/*
 * Holds one ad slot's configuration as public fields, with its ad contents in a SparseArray keyed
 * by int.
 */
package com.letv.core.bean.thirdAd;

import android.util.SparseArray;

public class AdBodyBean {
    /**
     * 广告配置ID
     */
    public String adTypeId;

    /**
     * 广告参数配置ID
     */
    public String ext2;

    /**
     * 是否为SDK广告 0为库内广告，1为SDK广告
     */
    public String isSdk;

    public String vendor;

    public String appid;

    public String posid;

    public String tagid;

    public String adt;

    public String ext;

    /**
     * 倒计时时间如：5000为5s中
     */
    public int ext3;

    public String adh;

    public String adw;

    /**
     * Created empty with the object, so callers can add entries without a null check.
     */
    public SparseArray<AdDataBean> data = new SparseArray<AdDataBean>();

    /**
     * A boxed Boolean, so it stays null until set.
     */
    public Boolean isShowGoldIcon;
}
