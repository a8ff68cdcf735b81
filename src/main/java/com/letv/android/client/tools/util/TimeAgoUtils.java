/*
 * Turns a string of elapsed seconds into a relative Chinese label: under 60 gives 1 minute ago,
 * under 3600 whole minutes, under 86400 whole hours, otherwise whole days; for example 7300 gives
 * 7300/3600 = 2 hours.
 */
package com.letv.android.client.tools.util;

public class TimeAgoUtils {

    /**
     * 简化版 {秒数} ---> {x小时前 x天前 x分钟前}
     *
     * @param uploadTimeStr 发布时间
     */
    public static String simplyToRelativeTime(String uploadTimeStr) {
        String relativeTime = "";
        try {
            int intTime = Integer.valueOf(uploadTimeStr);
            if (intTime < 60) {//一分钟以前
                relativeTime = "1分钟前";
            } else if (intTime < 60 * 60) {//一小时以前
                relativeTime = intTime / 60 + "分钟前";
            } else if (intTime < 60 * 60 * 24) {//一天以前
                relativeTime = intTime / 3600 + "小时前";
            } else {
                relativeTime = intTime / (60 * 60 * 24) + "天前";
            }
        } catch (NumberFormatException e) {
            // A string that does not parse as an int is only printed, and the empty string is
            // returned.
            e.printStackTrace();
        }
        return relativeTime;
    }
}
