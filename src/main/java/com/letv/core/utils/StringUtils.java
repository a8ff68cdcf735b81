package com.letv.core.utils;

import android.text.TextUtils;

import android.content.Context;

import com.letv.core.BaseApplication;
import com.letv.shortvideo.android.R;
import com.letv.core.bean.PlayRecord;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * String, money and time formatting.
 */
public class StringUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return BaseApplication.getInstance().getString(resId, args);
    }

    /** s, or the string resource when s is empty. */
    public static String getString(String s, int defaultResId) {
        return TextUtils.isEmpty(s) ? getString(defaultResId) : s;
    }

    /** s, or the default when s is empty. */
    public static String getString(String s, String defaultValue) {
        return TextUtils.isEmpty(s) ? defaultValue : s;
    }

    /** True for null, "" and "null". */
    public static boolean equalsNull(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    /** The items joined with commas. */
    public static String getSplicing(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /** Two digits: "7" becomes "07". */
    public static String getStringTwo(String s) {
        if (s == null) {
            return "00";
        }
        return s.length() < 2 ? "0" + s : s;
    }

    /** Seconds of "hh:mm:ss" or "mm:ss", or the number itself. */
    public static long stringToLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        if (s.contains(":")) {
            long total = 0;
            for (String part : s.split(":")) {
                total = total * 60 + BaseTypeUtils.stol(part);
            }
            return total;
        }
        return BaseTypeUtils.stol(s);
    }

    /** Milliseconds as "h:mm:ss", or "mm:ss" under an hour. */
    public static String timeFormatter(long ms) {
        long totalSeconds = Math.max(0, ms / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Milliseconds as "mm:ss" (minutes may pass 59). */
    public static String stringForTimeNoHour(long ms) {
        long totalSeconds = Math.max(0, ms / 1000);
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * How far a play record got: finished (played to the end, or -1), under a minute, or the
     * position it was left at.
     */
    public static String getPlayTime(Context context, PlayRecord record) {
        long played = record.playedDuration;
        if (played < 0 || (record.totalDuration > 0 && played >= record.totalDuration)) {
            return context.getString(R.string.core_play_record_finished);
        }
        if (played < 60) {
            return context.getString(R.string.core_play_record_under_one_minute);
        }
        return context.getString(R.string.core_play_record_played_to, timeFormatter(played * 1000));
    }

    /** The current time in the given pattern. */
    public static String timeClockString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String getTimeStamp() {
        return timeClockString("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String toUtf8(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Coins as a whole number. */
    public static String formatDortetoCoin(String coins) {
        return decimal(coins).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /** Money in yuan with two decimals (rounded down). */
    public static String formatDortetoMoney(String money) {
        return decimal(money).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** Fen as yuan with two decimals: "1234" becomes "12.34". */
    public static String formatFtoY(String fen) {
        return decimal(fen).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN).toPlainString();
    }

    /** Ore stones with up to four decimals, trailing zeros dropped. */
    public static String formatStone(String stone) {
        BigDecimal value = decimal(stone).setScale(4, RoundingMode.DOWN).stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    private static BigDecimal decimal(String s) {
        if (TextUtils.isEmpty(s)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
