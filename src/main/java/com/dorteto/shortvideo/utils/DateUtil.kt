/*
 * Turns a timestamp string into a Chinese relative-time label such as "3 天前". One Calendar is read
 * twice: first for the current time, then for the parsed time. The label comes from the largest
 * calendar field whose difference is positive, not from the total elapsed time.
 */
package com.dorteto.shortvideo.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtil {

    /**
     * 按年、月、周、天、小时、分钟依次取第一个大于0的差值
     * 差值都不大于0时（如与手机系统时间不同步导致差值为负数）返回“0 分钟前”
     * 时间为空或解析失败时返回空字符串
     */
    @JvmStatic fun formatDate(dateStr:String?):String? {
        if (dateStr == null || dateStr.isBlank())  return ""
        // The pattern has no separator between day and hour, so the time must follow the date
        // directly. Any other shape makes parse throw, and the catch then returns "".
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.CHINA)


        try {

            // All current values must be read before calendar.time is overwritten with the parsed
            // date below.
            val calendar = Calendar.getInstance()
            val nowYear = calendar.get(Calendar.YEAR)
            val nowMonth = calendar.get(Calendar.MONTH)+1
            // Week numbering follows the default locale's first day of week, because getInstance
            // uses the default locale.
            val nowWeek = calendar.get(Calendar.WEEK_OF_MONTH)
            val nowDay = calendar.get(Calendar.DAY_OF_MONTH)
            val nowHour = calendar.get(Calendar.HOUR_OF_DAY)
            val nowMinute = calendar.get(Calendar.MINUTE)

            val date = simpleDateFormat.parse(dateStr)
            date?.run {
                calendar.time = date
                val thenYear = calendar.get(Calendar.YEAR)
                val thenMonth = calendar.get(Calendar.MONTH)+1
                val thenWeek = calendar.get(Calendar.WEEK_OF_MONTH)
                val thenDay = calendar.get(Calendar.DAY_OF_MONTH)
                val thenHour = calendar.get(Calendar.HOUR_OF_DAY)
                val thenMinute = calendar.get(Calendar.MINUTE)

                // Fields are compared one at a time. On the same day, now 14:05 against 13:50
                // gives an hour difference of 1 and returns "1 小时前", though only 15 minutes
                // passed.
                val timeFormatDay = nowYear - thenYear
                if (timeFormatDay > 0) return "$timeFormatDay 年前"

                val timeFormatMonth = nowMonth - thenMonth
                if (timeFormatMonth > 0) return "$timeFormatMonth 月前"

                val timeFormatWeek = nowWeek - thenWeek
                if (timeFormatWeek > 0) return "$timeFormatWeek 周前"

                val timeFormatDays = nowDay - thenDay
                if (timeFormatDays > 0) return "$timeFormatDays 天前"

                val timeFormatHour = nowHour - thenHour
                if (timeFormatHour > 0) return "$timeFormatHour 小时前"

                val timeFormatMin = nowMinute - thenMinute
                if (timeFormatMin > 0) return "$timeFormatMin 分钟前"

                return "0 分钟前"
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return ""
    }



}
