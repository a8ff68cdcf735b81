package com.letv.android.client.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.letv.core.db.PreferencesManager;

import org.json.JSONObject;

/**
 * The object a page reaches as {@value #NAME}: invoke(json) runs the native function the page
 * names ({"name", "value", "callback", "callback_id"}, see JSBridgeUtil.parseJsonArray) and
 * answers through the page's callback (buildupJSCallString).
 * Functions: core_getUserInfo (login state, uid, name, token), core_getPowerLevel (battery level,
 * answered when the battery broadcast comes), core_closeWebView, core_paySuccess / core_payFailed /
 * core_payClosed (to the PayCallBack).
 */
public class JavaScriptinterface {
    public static final String NAME = "LetvJSBridge_For_Android";

    /** The result of a payment made in the page. */
    public interface PayCallBack {
        void onPaySuccessed();

        void onPayFailed();

        void onPayClosed();
    }

    private Activity mActivity;
    private WebView mWebView;
    private PayCallBack mPayCallBack;
    private boolean mLoginCallbackPending;
    private JSInBean mLoginBean;

    public JavaScriptinterface(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void setPayCallBack(PayCallBack callBack) {
        mPayCallBack = callBack;
    }

    /** The javascript: URL that calls the page's callback with the call id and the answer. */
    public static String buildupJSCallString(String callback, String callbackId, String value) {
        return "javascript:" + callback + "('" + callbackId + "'," + value + ")";
    }

    @JavascriptInterface
    public void invoke(String json) {
        final JSInBean bean = JSBridgeUtil.parseJsonArray(json);
        if (bean == null || bean.getName() == null) {
            return;
        }
        switch (bean.getName()) {
            case "core_getUserInfo":
                answer(bean, userInfo());
                break;
            case "core_getPowerLevel":
                if (mActivity != null) {
                    mActivity.registerReceiver(new BatteryBroadcastReceiver(bean, mWebView, mActivity),
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                }
                break;
            case "core_login":
                mLoginBean = bean;
                mLoginCallbackPending = true;
                break;
            case "core_closeWebView":
                if (mActivity != null) {
                    mActivity.runOnUiThread(mActivity::finish);
                }
                break;
            case "core_paySuccess":
                if (mPayCallBack != null) mPayCallBack.onPaySuccessed();
                break;
            case "core_payFailed":
                if (mPayCallBack != null) mPayCallBack.onPayFailed();
                break;
            case "core_payClosed":
                if (mPayCallBack != null) mPayCallBack.onPayClosed();
                break;
            default:
                break;
        }
    }

    /** After a login the page asked for: tells the page the new login state. */
    public void loginCallBack(boolean success) {
        if (mLoginCallbackPending && mLoginBean != null) {
            mLoginCallbackPending = false;
            answer(mLoginBean, success ? userInfo() : "{\"login\":false}");
        }
    }

    private static String userInfo() {
        PreferencesManager prefs = PreferencesManager.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("login", prefs.isLogin());
            json.put("uid", prefs.getUserId());
            json.put("username", prefs.getUserName());
            json.put("sso_tk", prefs.getSso_tk());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void answer(JSInBean bean, String value) {
        if (mWebView == null || bean.getCallback() == null) {
            return;
        }
        final String call = buildupJSCallString(bean.getCallback(), bean.getCallback_id(), value);
        mWebView.post(() -> {
            if (mWebView != null) {
                mWebView.loadUrl(call);
            }
        });
    }

    public void destory() {
        mActivity = null;
        mWebView = null;
        mPayCallBack = null;
    }
}
