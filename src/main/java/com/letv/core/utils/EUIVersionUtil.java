package com.letv.core.utils;

import android.text.TextUtils;

/**
 * Version checks of the EUI system of Le devices. Versions look like "5.0.165D": numbers, then
 * the channel letter (D development, E experience, S stable).
 */
public class EUIVersionUtil {

    private static final String EUI_VERSION_PROPERTY = "ro.letv.release.version";

    /** True on an EUI device whose version is at least the one given for its channel. */
    public static boolean isSupportTheVersion(String development, String experience, String stable) {
        String current = getEUIVersion();
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        char channel = Character.toUpperCase(current.charAt(current.length() - 1));
        String required = channel == 'D' ? development : channel == 'E' ? experience : stable;
        return !TextUtils.isEmpty(required) && compare(current, required) >= 0;
    }

    static String getEUIVersion() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object value = sp.getMethod("get", String.class, String.class).invoke(null, EUI_VERSION_PROPERTY, "");
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }

    static int compare(String a, String b) {
        String[] pa = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? BaseTypeUtils.stoi(pa[i]) : 0;
            int y = i < pb.length ? BaseTypeUtils.stoi(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
