package com.letv.datastatistics.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.NetworkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Values the statistics and report calls put in their parameters: device facts and "-" for an empty
 * value (the reports' way of writing "none").
 */
public class DataUtils {

    /** The value as text, "-" when it is null, empty or 0. */
    public static String getData(Object data) {
        if (data == null) return "-";
        String s = String.valueOf(data);
        return TextUtils.isEmpty(s) || "0".equals(s) ? "-" : s;
    }

    /** The text, "-" when empty. */
    public static String getDataEmpty(String data) {
        return TextUtils.isEmpty(data) ? "-" : data.replace(" ", "_");
    }

    /** The text, "" when null. */
    public static String getUnEmptyData(String data) {
        return data == null ? "" : data;
    }

    /** The IMEI is not read (no phone-state permission): the install's device id stands for it. */
    public static String getIMEI(Context context) {
        return LetvUtils.getDeviceId();
    }

    public static String getMacAddress(Context context) {
        return LetvUtils.getMacAddress();
    }

    public static String getAndroidId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getOSVersionName() {
        return LetvUtils.getOSVersionName();
    }

    public static String getBrandName() {
        return LetvUtils.getBrandName();
    }

    public static String getDeviceName() {
        return LetvUtils.getDeviceName();
    }

    /** The SIM operator's code (MCC+MNC), "" without a SIM. */
    public static String getOperators(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** The connection as the coin-timer report names it: wifi, 2g, 3g, 4g or none. */
    public static String getNetTypeCoinTimer(Context context) {
        switch (NetworkUtils.getNetworkType()) {
            case NetworkUtils.NETWORK_TYPE_WIFI: return "wifi";
            case NetworkUtils.NETWORK_TYPE_2G: return "2g";
            case NetworkUtils.NETWORK_TYPE_3G: return "3g";
            case NetworkUtils.NETWORK_TYPE_4G: return "4g";
            default: return "none";
        }
    }

    /** The first non-loopback IPv4 address of this device, "" when there is none. */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }
}
