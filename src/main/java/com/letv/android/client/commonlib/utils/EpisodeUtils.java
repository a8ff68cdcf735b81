package com.letv.android.client.commonlib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Play, like and coin counts as the pages show them: up to 9999 the plain number, then one decimal
 * and 万, from a hundred million 亿 (12345 -> "1.2万").
 */
public class EpisodeUtils {

    private static final long WAN = 10000L;
    private static final long YI = 100000000L;

    public static String getPlayCountsToStr(long count) {
        if (count < 0) {
            count = 0;
        }
        if (count >= YI) {
            return oneDecimal(count, YI) + "亿";
        }
        if (count >= WAN) {
            return oneDecimal(count, WAN) + "万";
        }
        return String.valueOf(count);
    }

    /** Like getPlayCountsToStr, but 0 gives "" (the label then shows no number). */
    public static String getPlayCountsToStrNoZero(long count) {
        if (count <= 0) {
            return "";
        }
        return getPlayCountsToStr(count);
    }

    /** Coins: up to 99999 the plain number, then 万 with two decimals (123456 -> "12.34万"). */
    public static String getCoinsToStr(long coins) {
        if (coins < 0) {
            coins = 0;
        }
        if (coins >= 10 * WAN) {
            return new BigDecimal(coins).divide(new BigDecimal(WAN), 2, RoundingMode.DOWN)
                    .stripTrailingZeros().toPlainString() + "万";
        }
        return String.valueOf(coins);
    }

    private static String oneDecimal(long count, long unit) {
        return new BigDecimal(count).divide(new BigDecimal(unit), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }
}
