package com.letv.core.constant;

/**
 * Keys of third-party apps.
 */
public class ThirdPartAppConstant {

    public static class Weixin {
        public static final String APP_ID = "YOUR_WX_APP_ID";
    }
}
