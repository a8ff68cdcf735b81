package com.letv.android.client.share.utils;

import com.letv.core.utils.LogInfo;

/**
 * QQ share helpers for a share another app asked for (shareFrom 15).
 */
public class TencentShareUtils {

    /**
     * Goes back to the app that asked for the share once QQ answers. No other app hands shares to
     * this one here, so there is no app to go back to and only the end is logged.
     */
    public static void launchThird() {
        LogInfo.log("TencentShareUtils", "share for another app ended, no app to return to");
    }
}
