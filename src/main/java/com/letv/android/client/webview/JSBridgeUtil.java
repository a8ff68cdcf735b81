package com.letv.android.client.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Joins a web view to the app's JS bridge (JavaScriptinterface under its name) and parses the
 * calls pages make through it. Also the app's ad JS bridge (BaseApplication.iAdJSBridge).
 */
public class JSBridgeUtil {
    private JavaScriptinterface mJavaScriptinterface;
    private WebView mWebView;

    /**
     * @param shareProtocol the page's share settings (unused here)
     * @param root          the page's load layout (unused here)
     */
    public void setJSBridge(Activity activity, WebView webView, Object shareProtocol, View root) {
        mWebView = webView;
        mJavaScriptinterface = new JavaScriptinterface(activity, webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(mJavaScriptinterface, JavaScriptinterface.NAME);
    }

    public JavaScriptinterface getJavaScriptinterface() {
        return mJavaScriptinterface;
    }

    public void loginCallBack(boolean success) {
        if (mJavaScriptinterface != null) {
            mJavaScriptinterface.loginCallBack(success);
        }
    }

    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JavaScriptinterface.NAME);
        }
        if (mJavaScriptinterface != null) {
            mJavaScriptinterface.destory();
        }
        mJavaScriptinterface = null;
        mWebView = null;
    }

    /** A page call {"name","value","callback","callback_id"}; null when it is not JSON. */
    public static JSInBean parseJsonArray(String json) {
        try {
            JSONObject call = new JSONObject(json);
            return new JSInBean(call.optString("name", null), call.optString("value", null),
                    call.optString("callback", null), call.optString("callback_id", null));
        } catch (Exception e) {
            return null;
        }
    }
}
