package com.jaldavan.common.global;

/**
 * Keys and defaults shared by the modules.
 */
public class GlobalKey {
    /**
     * The product code the API expects in every request.
     */
    public static final String DEFAULT_PCODE = "010110000";
    /**
     * The client version sent with the product code.
     */
    public static final String DEFAULT_VERSION = "1.0";
    /**
     * The WeChat app id (the same as LeViewConfig's key).
     */
    public static final String WX_APPID = "YOUR_WX_APP_ID";
}
