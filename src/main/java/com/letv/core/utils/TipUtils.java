package com.letv.core.utils;

import com.letv.core.BaseApplication;

/**
 * Tip texts by code. The client has no tip list from the server, so each tip is the caller's
 * default text ("" when there is none).
 */
public class TipUtils {

    public static String getTipMessage(String code) {
        return getTipMessage(code, "");
    }

    public static String getTipMessage(String code, int defaultResId) {
        return getTipMessage(code, BaseApplication.getInstance().getString(defaultResId));
    }

    public static String getTipMessage(String code, String defaultText) {
        return defaultText == null ? "" : defaultText;
    }
}
