package com.letv.core.constant;

import com.letv.core.config.LetvConfig;
import com.letv.core.utils.LetvUtils;

/**
 * Global constants.
 */
public class LetvConstant {

    /** The client's global parameters, read once when first used (after the app started). */
    public static class Global {
        public static String PCODE = LetvConfig.getPcode();
        public static String VERSION = LetvUtils.getClientVersionName();
        public static String DEVICEID = LetvUtils.getDeviceId();
    }
}
