package com.letv.core.api;

/**
 * Pages of the user centre on the H5 host, and the point actions the user earns by.
 */
public class UserCenterApi {

    /** Actions that add points (sent with message 1915). */
    public interface POINT_ADD_ACTION {
        String SHAREVIDEO = "sharevideo";
    }

    public static String getGoldIntroUrl() {
        return LetvUrlMaker.h5Url("/h5/gold_intro");
    }

    public static String getStoneIntroUrl() {
        return LetvUrlMaker.h5Url("/h5/stone_intro");
    }

    public static String getUsePrivacyUrl() {
        return LetvUrlMaker.h5Url("/h5/privacy");
    }

    public static String getPrivacyProtocolUrl() {
        return LetvUrlMaker.h5Url("/h5/protocol");
    }
}
