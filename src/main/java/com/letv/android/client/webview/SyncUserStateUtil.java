package com.letv.android.client.webview;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.letv.core.db.PreferencesManager;

/**
 * Carries the app's login into the web views: the login token goes into the cookie store as
 * "sso_tk" for the API host, so pages see the user the app has (or no user after a logout).
 */
public class SyncUserStateUtil {

    /** The end of a sync. */
    public interface GetUserloginStateListener {
        void onSyncSuccessed();

        void onSyncFailed();
    }

    private static SyncUserStateUtil sInstance;
    private GetUserloginStateListener mListener;

    /** The shared instance; a non-null listener replaces the one of the last caller. */
    public static synchronized SyncUserStateUtil getUserStateUtil(GetUserloginStateListener listener) {
        if (sInstance == null) {
            sInstance = new SyncUserStateUtil();
        }
        if (listener != null) {
            sInstance.mListener = listener;
        }
        return sInstance;
    }

    /** Writes the current token into the cookies, then tells the listener. */
    public void syncUserStateByAsync() {
        GetUserloginStateListener listener = mListener;
        try {
            CookieManager cookies = CookieManager.getInstance();
            String token = PreferencesManager.getInstance().getSso_tk();
            cookies.setCookie(com.letv.core.config.LeViewConfig.getApiBaseUrl(), "sso_tk=" + (token == null ? "" : token));
            cookies.flush();
            if (listener != null) listener.onSyncSuccessed();
        } catch (RuntimeException e) {
            if (listener != null) listener.onSyncFailed();
        }
    }

    /** The sso_tk cookie the web views hold for the URL ("" when none). */
    public static String getCookieSsoToken(String url) {
        String all = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(all)) {
            for (String part : all.split(";")) {
                String p = part.trim();
                if (p.startsWith("sso_tk=")) {
                    return p.substring("sso_tk=".length());
                }
            }
        }
        return "";
    }

    public void destory() {
        mListener = null;
        synchronized (SyncUserStateUtil.class) {
            sInstance = null;
        }
    }
}
