/*
 * Resolves server base URLs, the WeChat key and shared request parameters for the app.
 * getApiBaseUrl and getH5BaseUrl follow the same order: a non-empty api_host wins, and otherwise
 * the stored api level picks the URL. The setCommonParams overloads add the SmAntiFraud device id
 * to a request's parameters under one key.
 */
package com.letv.core.config;

import com.ishumei.smantifraud.SmAntiFraud;
import com.letv.core.BaseApplication;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Picks endpoints and keys from the api_level setting, which is read again on every call; the api_host
 * setting, when set, replaces the api and H5 base URLs.
 */
public class LeViewConfig {

    private static final String H5_DEBUG_URL = "http://h5-dev.example";
    private static final String H5_PRODUCE_URL_HTTP = "http://www.example";
    private static final String H5_PRODUCE_URL_HTTPS = "https://www.example";

    private static final String DEBUG_WX_KEY = "YOUR_WX_APP_ID";
    private static final String PRODUCE_WX_KEY = "YOUR_WX_APP_ID";

    private static final String DEBUG_URL = "http://api-dev.example";
    private static final String PRODUCE_URL_HTTP = "http://api.example";
    private static final String PRODUCE_URL_HTTPS = "https://api.example";

    /**
     * Values stored under api_level; SERVER_API_HTTPS is passed as the default when reading it.
     */
    public static final int SERVER_API_HTTPS = 1;
    public static final int SERVER_API_HTTP = 2;
    public static final int TEST_API = 0;

    /**
     * For example, an empty host and level 2 give PRODUCE_URL_HTTP. An unknown level such as 7
     * falls to default, which shares the HTTPS branch.
     */
    public static String getApiBaseUrl() {
        String host = getApiHost();
        if (!host.isEmpty()) {
            return host;
        }
        switch (getApiLevel()) {
            case TEST_API:
                return DEBUG_URL;
            case SERVER_API_HTTP:
                return PRODUCE_URL_HTTP;
            default:
            case SERVER_API_HTTPS:
                return PRODUCE_URL_HTTPS;
        }

    }

    /**
     * The host override returns the same string here as in getApiBaseUrl, so both API and H5
     * traffic go to one server.
     */
    public static String getH5BaseUrl() {
        String host = getApiHost();
        if (!host.isEmpty()) {
            return host;
        }
        switch (getApiLevel()) {
            case TEST_API:
                return H5_DEBUG_URL;
            case SERVER_API_HTTP:
                return H5_PRODUCE_URL_HTTP;
            default:
            case SERVER_API_HTTPS:
                return H5_PRODUCE_URL_HTTPS;
        }

    }

    /**
     * The api_host setting (e.g. "http://127.0.0.1:8080"): when set, it is the api and H5 base URL whatever
     * the level. Without a stored value it comes from the system property "leview.api_host", else it is empty.
     */
    public static String getApiHost() {
        Object host = SharedPreferenceUtils.get(BaseApplication.getInstance(), "sharepref_settings", "api_host",
                System.getProperty("leview.api_host", ""));
        // Trimming makes a whitespace-only value count as unset: "  " becomes "", so the level
        // decides.
        return host == null ? "" : host.toString().trim();
    }

    public static int getApiLevel() {
        // The cast needs the stored value to be an Integer. The level is logged each time it is
        // read.
        int apiLevel = (int) SharedPreferenceUtils.get(BaseApplication.getInstance(), "sharepref_settings", "api_level", SERVER_API_HTTPS);
        LogInfo.log("devuser_test", "api_level:" + apiLevel);
        return apiLevel;
    }

    public static boolean isTest() {
        return getApiLevel() == TEST_API;
    }

    public static Boolean isDebug() {
        return LetvConfig.isDebug();
    }

    /**
     * Unknown levels fall to the debug key here, unlike the URL methods, where they fall to
     * production HTTPS.
     */
    public static String getWxKEY() {
        switch (getApiLevel()) {
            default:
            case TEST_API:
                return DEBUG_WX_KEY;
            case SERVER_API_HTTP:
            case SERVER_API_HTTPS:
                return PRODUCE_WX_KEY;
        }
    }

    public static String getSmantiId() {
        return SmAntiFraud.getDeviceId();
    }

    /**
     * Both overloads use the key "smantid". The map overload replaces an existing value, while the
     * list overload appends a duplicate pair if one is already present.
     */
    public static void setCommonParams(List<BasicNameValuePair> params) {
        params.add(new BasicNameValuePair("smantid", LeViewConfig.getSmantiId()));
    }

    public static void setCommonParams(HashMap<String, String> params) {
        params.put("smantid", LeViewConfig.getSmantiId());
    }

}
