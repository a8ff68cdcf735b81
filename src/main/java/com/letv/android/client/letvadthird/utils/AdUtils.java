/*
 * Static checks that classify an AdBodyBean by its isSdk flag ("1" means SDK, "0" means API) and
 * by its exact vendor string. Every check returns false for a null bean, and any other isSdk
 * value, null included, makes both isAdSDK and isAdApi false.
 */
package com.letv.android.client.letvadthird.utils;

import com.letv.core.bean.thirdAd.AdBodyBean;

public final class AdUtils {
    private AdUtils() {}

    public static boolean isAdSDK(AdBodyBean adBodyBean) {
        return null != adBodyBean && "1".equals(adBodyBean.isSdk);
    }

    public static boolean isAdApi(AdBodyBean adBodyBean) {
        return null != adBodyBean && "0".equals(adBodyBean.isSdk);
    }

    public static boolean isAdtVendor(AdBodyBean bean) {
        return null != bean && Constants.VENDOR_GDT.equals(bean.vendor);
    }

    public static boolean isVlionVendor(AdBodyBean bean) {
        return null != bean && Constants.VENDOR_VLION.equals(bean.vendor);
    }
}
