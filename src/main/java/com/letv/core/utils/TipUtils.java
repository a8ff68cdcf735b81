package com.letv.core.utils;

import android.text.TextUtils;

import com.letv.core.BaseApplication;
import com.letv.core.bean.TipMapBean;

/**
 * Tip texts by code: the server's text for the code when it sent one, otherwise the caller's
 * default text ("" when there is none).
 */
public class TipUtils {

    private static final TipMapBean sTips = new TipMapBean();

    /** The server's tip for the code, or null. */
    public static TipMapBean.TipBean getTipBean(String code) {
        return code == null ? null : sTips.map.get(code);
    }

    public static String getTipMessage(String code) {
        return getTipMessage(code, "");
    }

    public static String getTipMessage(String code, int defaultResId) {
        return getTipMessage(code, BaseApplication.getInstance().getString(defaultResId));
    }

    public static String getTipMessage(String code, String defaultText) {
        TipMapBean.TipBean tip = getTipBean(code);
        if (tip != null && !TextUtils.isEmpty(tip.message)) {
            return tip.message;
        }
        return defaultText == null ? "" : defaultText;
    }
}
