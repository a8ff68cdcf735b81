package com.jaldavan.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String helpers of the earning pages.
 */
public class StringUtils {

    private static final int DEFAULT_CLICK_INTERVAL = 500;
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static long sLastClickTime;

    private StringUtils() {
    }

    /**
     * True when this click follows the last one within half a second (the click is then ignored).
     */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    /**
     * True when this click follows the last one within intervalMs.
     */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * A mobile number for display, its middle four digits hidden: 13812345678 → 138****5678.
     */
    public static String changPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * An amount in yuan with two decimals, cut (not rounded) so nothing is shown that is not there.
     */
    public static String calculateProfit(float money) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(new BigDecimal(Float.toString(money)));
    }

    /**
     * True for a mainland mobile number (11 digits starting 13-19); otherwise tells the user.
     */
    public static boolean isNumberPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!MOBILE.matcher(phone.trim()).matches()) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * True for null, empty, blank and the text "null".
     */
    public static boolean isNullString(String value) {
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim());
    }
}
