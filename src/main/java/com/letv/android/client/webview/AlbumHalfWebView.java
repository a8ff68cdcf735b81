/*
 * Hosts a half-screen web page with a JS bridge and links it to the app message bus for payment
 * and login. Payment results from the bridge become message 188 on the bus, and a subscription to
 * message 1923 starts a user-state sync after login. Once that sync succeeds, a login with request
 * code goToLoginPageForMatchUrl reloads baseUrl through loadUrlBySync, and any other login is
 * reported back to the page's script. onDestroy must run to drop the subscription and the bridge.
 */
package com.letv.android.client.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.letv.android.client.commonlib.messagemodel.LoginSdkConfig;
import com.letv.android.client.commonlib.popdialog.ApkDownloadAsyncTask;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.utils.LogInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

public class AlbumHalfWebView extends LetvWebView {
    /**
     * Page to reload after login. loadUrlBySync sets it to the decoded next_action value, and
     * leaves it unchanged when the URL has no next_action parameter.
     */
    protected String baseUrl;
    /**
     * Kept only so onDestroy can unregister the 1923 subscription.
     */
    private LeSubject mLoginSubject;
    /**
     * Only goToLoginPageForMatchUrl takes the reload path in onLoginSuccess; every other request
     * code goes to the bridge's login callback.
     */
    public static final int goToLoginPageForJS = 1000;
    public static final int goToLoginPageForMatchUrl = 1001;
    public static final int Login_OK = 12345;


    public AlbumHalfWebView(Context context) {
        this(context, null);
    }

    public AlbumHalfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null == jsBridgeUtil) {
            jsBridgeUtil = new JSBridgeUtil();
        }
        // The bridge is bound with an Activity cast of the context, so this view must be built
        // from an Activity context or the cast throws.
        jsBridgeUtil.setJSBridge((Activity) mContext, this, null, null);
        jsBridgeUtil.getJavaScriptinterface().setPayCallBack(new JavaScriptinterface.PayCallBack() {

            @Override
            public void onPaySuccessed() {
                LogInfo.log("halfpay", "album half webview pay success");
                // Success sends 188 with false, closing sends 188 with true, and failure only
                // logs.
                LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(188, false));
            }

            @Override
            public void onPayFailed() {
                LogInfo.log("halfpay", "album half webview pay failed");
            }

            @Override
            public void onPayClosed() {
                LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(188, true));
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        registLoginSuccessUpdateMessage();
    }

    private void registLoginSuccessUpdateMessage() {
        mLoginSubject = LeMessageManager.getInstance().registerRxOnMainThread(1923).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage responseMessage) {
                // Only the payload's requestCode is read; the result code is fixed at 250, which
                // always passes the result check below, so a matched-URL login always reloads.
                LoginSdkConfig.LoginSuccessParam loginSuccessParam = (LoginSdkConfig.LoginSuccessParam)responseMessage.getData();
                onLoginSuccess(loginSuccessParam.requestCode,250);
            }
        });
    }

    private void onLoginSuccess(final int requestCode,final int resultCode) {
        SyncUserStateUtil.GetUserloginStateListener syncListener = new SyncUserStateUtil.GetUserloginStateListener() {
            @Override
            public void onSyncSuccessed() {
                LogInfo.log("syncweb", "同步成功！");
                if (requestCode == goToLoginPageForMatchUrl) {
                    if (resultCode == Login_OK || resultCode == 250) {
                        loadUrlBySync(baseUrl);
                    } else {
                        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(188, true));
                    }
                } else {
                    if (null != jsBridgeUtil) {
                        jsBridgeUtil.loginCallBack(true);
                    }
                }
            }

            @Override
            public void onSyncFailed() {
                LogInfo.log("syncweb", "同步失败，显示错误页面！");
            }
        };

        // The sync is asynchronous; a failed sync only logs, so neither the reload nor the bridge
        // callback happens.
        SyncUserStateUtil.getUserStateUtil(syncListener).syncUserStateByAsync();
    }

    protected synchronized void loadUrlBySync(String url) {
        LogInfo.log("syncweb", "loadUrlBySync url: " + url);
        Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
        //设置接口语言
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage() + "-" + locale.getCountry();
        additionalHttpHeaders.put("Accept-Language", language);
        LogInfo.log("syncweb", "Accept-Language : " + language);
        // Everything after the first next_action= is taken, decoded as UTF-8 and loaded instead;
        // e.g. '...?a=1&next_action=x%2Fy' loads 'x/y' and stores it in baseUrl.
        if (!TextUtils.isEmpty(url) && url.contains("next_action=")) {
            int index = url.indexOf("next_action=");
            try {
                // baseUrl holds the raw suffix first, so if decoding throws it keeps the undecoded
                // value and nothing is loaded.
                baseUrl = url.substring(index + "next_action=".length());
                String next_action_url = URLDecoder.decode(baseUrl, "UTF-8");
                loadUrl(next_action_url, additionalHttpHeaders);
                baseUrl = next_action_url;
                LogInfo.log("syncweb", "next_action_url: " + baseUrl);
                LogInfo.log("syncweb", "decoder next_action_url: " + next_action_url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogInfo.log("syncweb", "loadUrl(url)");
            loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void onDownloadStart(String url) {
        ApkDownloadAsyncTask.downloadApk(url, "");
    }

    @Override
    protected void onDestroy() {
        // Parent teardown runs first; the subscription and bridge are then released and nulled, so
        // a repeat call skips them.
        super.onDestroy();
        if (null != mLoginSubject) {
            LeMessageManager.getInstance().unregisterRx(mLoginSubject);
            mLoginSubject = null;
        }
        if (null != jsBridgeUtil) {
            jsBridgeUtil.onDestroy();
            jsBridgeUtil = null;
        }
    }
}
