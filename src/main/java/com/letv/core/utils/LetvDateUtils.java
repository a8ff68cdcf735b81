package com.letv.core.utils;

/**
 * Date helpers.
 */
public class LetvDateUtils {

    /** The current time in the given pattern. */
    public static String timeClockString(String pattern) {
        return StringUtils.timeClockString(pattern);
    }
}
