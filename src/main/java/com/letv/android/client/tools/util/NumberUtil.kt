package com.letv.android.client.tools.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Counts and durations as the lists show them: below ten thousand the plain number, above it one
 * decimal (cut, not rounded) and the unit, e.g. 12345 -> "1.2万", 123456789 -> "1.2亿".
 */
object NumberUtil {

    private const val WAN = 10_000L
    private const val YI = 100_000_000L

    @JvmStatic
    fun formatCount(count: Long): String = format(count, "万", "亿")

    @JvmStatic
    fun formatCount(count: Int): String = formatCount(count.toLong())

    /** A count given as text; text that is no number comes back as it is ("" for null). */
    @JvmStatic
    fun formatCount(count: String?): String {
        val value = count?.trim()?.toLongOrNull() ?: return count ?: ""
        return formatCount(value)
    }

    /** A decimal amount (ore, yuan): at most two decimals, no trailing zeros; 万 above ten thousand. */
    @JvmStatic
    fun formatCount(count: Double): String {
        if (count >= WAN) {
            return plain(BigDecimal.valueOf(count / WAN).setScale(1, RoundingMode.DOWN)) + "万"
        }
        return plain(BigDecimal.valueOf(count).setScale(2, RoundingMode.HALF_UP))
    }

    /** Thumbs-up and comment counts: the short unit "w" instead of 万. */
    @JvmStatic
    fun formatCount2(count: Long?): String = format(count ?: 0L, "w", "亿")

    @JvmStatic
    fun formatCount2(count: Int): String = formatCount2(count.toLong())

    /** Money in yuan: 万 above ten thousand (callers split the text at 万). */
    @JvmStatic
    fun formatCount3(count: Long?): String = format(count ?: 0L, "万", "亿")

    /** Seconds as m:ss, or h:mm:ss from one hour. */
    @JvmStatic
    fun formatDuration(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, sec) else String.format("%02d:%02d", m, sec)
    }

    private fun format(count: Long, wan: String, yi: String): String {
        return when {
            count >= YI -> plain(BigDecimal(count).divide(BigDecimal(YI), 1, RoundingMode.DOWN)) + yi
            count >= WAN -> plain(BigDecimal(count).divide(BigDecimal(WAN), 1, RoundingMode.DOWN)) + wan
            else -> count.toString()
        }
    }

    private fun plain(d: BigDecimal): String {
        val s = d.stripTrailingZeros().toPlainString()
        return if (s == "-0") "0" else s
    }
}
