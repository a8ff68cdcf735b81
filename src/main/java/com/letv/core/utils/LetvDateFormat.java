/*
 * Wraps epoch milliseconds in a Calendar of the default time zone and locale, for reading date
 * fields.
 */
package com.letv.core.utils;

import java.util.Calendar;

/**
 * Date helpers.
 */
public class LetvDateFormat {

    public static Calendar getCalender(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }
}
