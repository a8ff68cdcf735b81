/*
 * Rewrites links that point at one specific host by appending user, device and time parameters
 * plus an MD5 signature, and passes every other link through unchanged. getJumpUlr routes through
 * isLazyUrl, getLazyManUrl gathers the values from stored preferences and the device, and
 * getSignValue hashes them in a fixed key order.
 */
package com.letv.android.client.commonlib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.android.client.commonlib.R;
import com.letv.core.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.MD5;
import com.letv.datastatistics.util.DataUtils;

/**
 * 跳转工具类
 */
public class JumpUtils {

    /**
     * Returns the input itself unless isLazyUrl matches, in which case it returns a new string
     * with the parameters appended.
     */
    public static String getJumpUlr(String urlStr) {

        if (!isLazyUrl(urlStr)) {
            return urlStr;
        }

        // 懒人宝盒的url增加参数
        return getLazyManUrl(urlStr);
    }

    /**
     * 判断是不是懒人宝盒的url
     *
     * @param urlStr
     * @return
     */
    public static boolean isLazyUrl(String urlStr) {
        // A plain substring test anywhere in the string, so a match inside a path or query also
        // counts; a null argument throws NullPointerException.
        if (urlStr.contains("lrqd.wasair.com")) {
            return true;
        }
        return false;
    }

    /**
     * 获取懒人宝盒的url
     *
     * @param urlStr 原始url
     * @return
     */
    public static String getLazyManUrl(String urlStr) {
        LogInfo.log("pjf", "lazy begin : " + urlStr);

        String userId = PreferencesManager.getInstance().getUserId();
        String nickName = PreferencesManager.getInstance().getNickName();

        // Whole seconds since the epoch, the same value that goes into the signature.
        String time = System.currentTimeMillis() / 1000 + "";

        String gender = PreferencesManager.getInstance().getUserGender();
        String sex = "0"; // 0 不详，1 男，2 女
        // Any stored gender other than exactly "1" or "2", including an empty one, is sent as "0".
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("1")) {
                sex = "1";
            } else if (gender.equals("2")) {
                sex = "2";
            }
        }

        String imei = DataUtils.getIMEI(BaseApplication.getInstance());
        imei = DataUtils.getDataEmpty(imei);

        String appKey = "YOUR_APP_KEY";

        // The signature is computed from the raw nickname, while the URL below carries it encoded.
        String sign = getSignValue(appKey, userId, nickName, time, sex, imei);

        StringBuilder sb = new StringBuilder();

        // If the URL already names appKey, no separator is added and the rest starts with "&";
        // otherwise a URL without "?" gains "?appKey=…" and one with a query gains "&appKey=…".
        if (!urlStr.contains("appKey")) {
            if (urlStr.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("appKey=" + appKey);
        }

        // The nickname is URL encoded; other values are appended as they are. idfa is always sent empty.
        sb.append("&userId=" + userId).append("&nickName=" + Uri.encode(nickName)).append("&time=" + time).append("&sign=" + sign).append("&sex=" + sex).append("&imei=" + imei).append("&idfa=");

        String url = urlStr + sb.toString();

        LogInfo.log("pjf", "lazyUrl: " + url);

        return url;
    }

    /**
     * Concatenates each key directly followed by its value, with no separators and in alphabetical
     * key order, with idfa contributing only its name, then appends a string resource and returns
     * the MD5 of the whole; changing the order or any value changes the sign.
     */
    public static String getSignValue(String appKey, String userId, String nickName, String time, String sex, String imei) {
        StringBuilder sb = new StringBuilder();
        sb.append("appKey" + appKey);
        sb.append("idfa");
        sb.append("imei" + imei);
        sb.append("nickName" + nickName);
        sb.append("sex" + sex);
        sb.append("time" + time);
        sb.append("userId" + userId);
        sb.append(BaseApplication.getInstance().getString(R.string.lazy_app_secret));// appSecret

        LogInfo.log("pjf", "begin sign");

        String sign = MD5.MD5Encode(sb.toString());

        return sign;
    }
}
