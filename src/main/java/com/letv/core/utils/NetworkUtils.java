/*
 * Reads connectivity through the ConnectivityManager of the application instance and sorts the
 * active connection into the type constants. getNetworkType is the core: isWifi and
 * isMobileNetwork derive from it, and getWifiIp checks it before asking WifiManager. With no
 * application instance, manager or connected network, the methods answer as if offline.
 * getMobileIp instead walks the interfaces directly, whatever the connection type.
 */
package com.letv.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.letv.core.BaseApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device. Types: {@link #NETWORK_TYPE_NO} (none), {@link #NETWORK_TYPE_WIFI},
 * then 2G, 3G and 4G mobile networks.
 */
public class NetworkUtils {

    /**
     * Any value other than NO and WIFI counts as a mobile network in isMobileNetwork.
     */
    public static final int NETWORK_TYPE_NO = 0;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;

    private static NetworkInfo getActiveNetwork() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static int getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NO;
        }
        // Ethernet is reported as WIFI, so isWifi() is also true on a wired connection.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_TYPE_WIFI;
        }
        // Any subtype not listed, including an unknown one from a non-mobile connection, is
        // reported as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // 5G (NR) is grouped with LTE, since there is no higher constant.
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_TYPE_4G;
            default:
                return NETWORK_TYPE_3G;
        }
    }

    public static boolean isWifi() {
        return getNetworkType() == NETWORK_TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        int type = getNetworkType();
        return type != NETWORK_TYPE_NO && type != NETWORK_TYPE_WIFI;
    }

    /** The Wi-Fi IPv4 address, or "" when not on Wi-Fi. */
    public static String getWifiIp() {
        Context context = BaseApplication.getInstance();
        if (context == null || !isWifi()) {
            return "";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null) {
            return "";
        }
        int ip = info.getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** The first non-loopback IPv4 address of the device's interfaces, or "". */
    public static String getMobileIp() {
        try {
            // Any exception while listing interfaces or addresses is logged and yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogInfo.log("NetworkUtils", "getMobileIp " + e);
        }
        return "";
    }
}
