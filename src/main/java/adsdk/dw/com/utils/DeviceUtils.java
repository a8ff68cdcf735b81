/*
 * Static getters that read screen metrics, the Android ID, build facts, the app's version code,
 * the first IPv4 address and the network type from the Context or the system, while a few return
 * fixed values. Nothing here keeps state between calls. The version and IP lookups catch their own
 * failures and fall back to 0 and an empty string.
 */
package adsdk.dw.com.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device facts the ad request (DaoHttp.loadAdData) sends. */
public class DeviceUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static float getPixelRatio(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** 0 portrait, 1 landscape. */
    public static int getScreenOrientation(Context context) {
        // Any orientation other than landscape, including an undefined one, maps to 0.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 1 phone, 2 tablet. */
    public static int getDeviceType() {
        // No tablet check is made, so this is a phone for every device.
        return 1;
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is widened to long; a missing package or any other failure gives
            // 0 instead of throwing.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getIpAddress(Context context) {
        try {
            // Walks interfaces and their addresses in the order the system lists them and returns
            // the first non-loopback IPv4 one, so an IPv6-only device falls through to the empty
            // string; any exception on the way also ends there.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** 0 unknown or none, 1 wifi, 2 mobile. */
    public static int getNetworkState(Context context) {
        // No ConnectivityManager, no active network or a network that is not connected gives 0;
        // any connected type other than Wi-Fi, such as Ethernet, counts as 2.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** The system no longer gives apps the IMEI; sent empty. */
    public static String getImei(Context context) {
        return "";
    }

    /** The system no longer gives apps the MAC address; sent empty. */
    public static String getMacAddress(Context context) {
        return "";
    }
}
