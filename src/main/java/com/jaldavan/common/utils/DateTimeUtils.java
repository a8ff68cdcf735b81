package com.jaldavan.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the task and detail pages.
 */
public class DateTimeUtils {

    private static final String[] ISO_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
    };

    private DateTimeUtils() {
    }

    /**
     * Seconds as a countdown: 75 → "01:15", 3725 → "01:02:05". Negative counts as 0.
     */
    public static String timeConversion(int seconds) {
        int time = Math.max(seconds, 0);
        int hours = time / 3600;
        int minutes = time % 3600 / 60;
        int secs = time % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * A server time in ISO 8601 ("2020-06-01T02:20:30.000Z") as local "yyyy-MM-dd HH:mm:ss"; any
     * other text is returned as it is.
     */
    public static String dealDateFormat(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : ISO_FORMATS) {
            try {
                Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(date);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(parsed);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return date;
    }
}
