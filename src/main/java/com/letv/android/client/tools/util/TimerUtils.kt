package com.letv.android.client.tools.util

/**
 * @ClassName TimerUtils
 * @Description  计时器格式化-------- 是按秒传入
 */
object TimerUtils {

    /**
     * 秒数格式转换函数
     *
     * @param seconds 秒数
     * @return HH:mm:ss 格式的字符串
     */

    @JvmStatic
    fun formatTime(seconds: Int): String {
        // Zero and negative inputs both give "00:00:00".
        if (seconds <= 0) return "00:00:00"
        val mm: Int = seconds / 60
        val hh: Int
        if (mm < 60) {
            // In this branch hh holds the leftover seconds. 125 gives mm=2, hh=5, "00:02:05".
            hh = seconds % 60
            return "00:${unitFormat(mm)}:${unitFormat(hh)}"
        }
        var hours: Int = mm / 60
        hh = mm % 60
        // 3725 gives hours=1, hh=2, ss=5, "01:02:05". Hours are not capped, so 360000 gives
        // "100:00:00".
        val ss: Int = seconds - hours * 3600 - hh * 60
        return "${unitFormat(hours)}:${unitFormat(hh)}:${unitFormat(ss)}"
    }

    private fun unitFormat(num: Int): String {

        // Pads only single digits, so values of 100 or more keep all their digits.
        return if (num in 0..9)
            "0$num"
        else
            num.toString()
    }
}
