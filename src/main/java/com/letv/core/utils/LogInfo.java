package com.letv.core.utils;

import android.util.Log;


/**
 * Log helper: the parts of a message are joined.
 */
public class LogInfo {

    private static final String DEFAULT_TAG = "LetvLog";
    private static final String STATISTICS_TAG = "LetvStatistics";

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        Log.d(tag == null ? DEFAULT_TAG : tag, sb.toString());
    }

    /** Logs a statistics event (what the page reports). */
    public static void LogStatistics(String msg) {
        Log.i(STATISTICS_TAG, String.valueOf(msg));
    }

}
