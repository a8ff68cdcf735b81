package com.letv.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.letv.core.BaseApplication;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.TimestampBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Device, client and URL helpers.
 */
public class LetvUtils {

    private static final String TAG = "LetvUtils";

    /** Hosts of the client's own web pages. */
    private static final String[] INNER_HOSTS = {"letv.com", "le.com", "lejian", "leview"};

    private static String sDeviceId;

    private static Context app() {
        return BaseApplication.getInstance();
    }

    public static String getString(int resId) {
        return app().getString(resId);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isLeading() {
        return LetvConfig.isLeading();
    }

    public static String getPcode() {
        return LetvConfig.getPcode();
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** Le-branded phones and tablets. */
    public static boolean isLeDevice() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return brand.contains("letv") || brand.contains("leeco") || brand.contains("lemobile");
    }

    /** The MIUI version name, or "" off MIUI. */
    public static String getMIUIVersion() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object value = sp.getMethod("get", String.class, String.class).invoke(null, "ro.miui.ui.version.name", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getClientVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getClientVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** A device id kept for the install: an MD5 of the Android id and the model. */
    public static String getDeviceId() {
        if (sDeviceId == null) {
            sDeviceId = generateDeviceId(app());
        }
        return sDeviceId;
    }

    public static String generateDeviceId(Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5.MD5Encode((androidId == null ? "" : androidId) + "_" + Build.MANUFACTURER + "_" + Build.MODEL);
    }

    /** The phone's IMEI is not read (no phone-state permission): "". */
    public static String getIMEI() {
        return "";
    }

    /** Android hides the MAC address from apps: "". */
    public static String getMacAddress() {
        return "";
    }

    /** The SIM number is not read (no phone-state permission): "". */
    public static String getSimNumber() {
        return "";
    }

    /** The logged-in user's id, or "". */
    public static String getUID() {
        return PreferencesManager.getInstance().isLogin() ? PreferencesManager.getInstance().getUserId() : "";
    }

    /** The external storage root (or the app's files folder when there is none). */
    public static String getStorgePath() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = app().getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isInHongKong() {
        return false;
    }

    /** Served in Hong Kong or mainland China. */
    public static boolean inHKorCN() {
        return true;
    }

    public static boolean isGooglePlay() {
        return false;
    }

    /** Carousel (lunbo, 2) and TV-station (weishi, 3) live modes. */
    public static boolean isLunboOrWeishi(int launchMode) {
        return launchMode == 2 || launchMode == 3;
    }

    /** The channel's name for statistics: its id as text. */
    public static String getChannelName(int cid) {
        return String.valueOf(cid);
    }

    /** Episode order of a channel: "1" for series-like channels, "-1" otherwise. */
    public static String getOrder(int cid) {
        switch (cid) {
            case AlbumInfo.CID_TV:
            case AlbumInfo.CID_CARTOON:
            case AlbumInfo.CID_VARIETY:
            case 16:
                return "1";
            default:
                return "-1";
        }
    }

    /** Bytes in GB with the given number of decimals. */
    public static String getGBNumber(long bytes, int digits) {
        return new BigDecimal(bytes).divide(new BigDecimal(1024L * 1024L * 1024L), digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Milliseconds from the server's now until the date ("yyyy-MM-dd HH:mm:ss"); negative once
     * past, 0 if unreadable.
     */
    public static long getTimeServerDifference(String endDateTime) {
        if (TextUtils.isEmpty(endDateTime)) {
            return 0;
        }
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(endDateTime).getTime();
            return end - TimestampBean.getTm().getCurServerTime() * 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whether downloads may use the mobile network: on Wi-Fi always, otherwise if the user allowed it. */
    public static boolean canDownload3g(Activity activity) {
        return NetworkUtils.isWifi() || PreferencesManager.getInstance().isAllowMobileNetwork();
    }

    public static void Vibrate(Activity activity, int milliseconds) {
        if (activity == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** The web view's user agent with the client's name and version. */
    public static String createUA(String ua) {
        return createUA(ua, app());
    }

    public static String createUA(String ua, Context context) {
        return (ua == null ? "" : ua + " ") + "LetvClient/" + getClientVersionName() + " pcode/" + getPcode();
    }

    /** Adds a scheme to a URL given without one. */
    public static String checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (!trimmed.contains("://") && !trimmed.startsWith("file:") && !trimmed.startsWith("javascript:")) {
            return "http://" + trimmed;
        }
        return trimmed;
    }

    /** A page of the client's own sites. */
    public static boolean judgeInnerUrl(String url) {
        String host = host(url);
        if (host == null) {
            return false;
        }
        for (String inner : INNER_HOSTS) {
            if (matchesHost(host, inner)) {
                return true;
            }
        }
        return false;
    }

    /** The host is the listed name or a subdomain of it; a name without a dot stands under any top-level domain. */
    private static boolean matchesHost(String host, String inner) {
        if (host.equals(inner) || host.endsWith("." + inner)) {
            return true;
        }
        if (inner.indexOf('.') >= 0) {
            return false;
        }
        int dot = host.lastIndexOf('.');
        if (dot <= 0) {
            return false;
        }
        String rest = host.substring(0, dot);
        return rest.equals(inner) || rest.endsWith("." + inner);
    }

    /** An http(s) page outside the client's own sites. */
    public static boolean judgeOutSideUrl(String url) {
        return host(url) != null && !judgeInnerUrl(url);
    }

    private static String host(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        return uri.getHost() == null ? null : uri.getHost().toLowerCase(Locale.US);
    }
}
