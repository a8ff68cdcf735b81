/*
 * Wraps a home-screen web page in a load layout and tracks its state in mCurrentState: 0 before
 * any load, 1 while loading, 2 after an error, 3 after the page finishes. setUrl reloads only when
 * the URL changes or the last attempt has not started or has failed, and sends a locale
 * Accept-Language header. The inner client keeps the loading view up on errors and, once loading
 * is over, sends links to other URLs to the page's script or a new web activity. destory tears
 * down the view, bridge and headers.
 */
package com.letv.android.client.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.messagemodel.HomeNativeProtocol;
import com.letv.android.client.commonlib.view.PublicLoadLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HomeNativeView implements HomeNativeProtocol {

    private Context mContext;
    private PublicLoadLayout mRootView;
    private HomeNativeWebview mWebView;
    private int mCurrentState = 0; //刷新前，未显示
    private String mUrl;
    private Map<String, String> mHeaders = new HashMap<String, String>();
    private JSBridgeUtil jsBridgeUtil;

    public HomeNativeView(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_layout_native);
        mWebView = (HomeNativeWebview) mRootView.findViewById(R.id.web_layout);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (null == jsBridgeUtil) {
            jsBridgeUtil = new JSBridgeUtil();
        }
        // The bridge is bound with an Activity cast, so the context passed in must be an Activity.
        jsBridgeUtil.setJSBridge((Activity)mContext, mWebView, null, mRootView);

        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage() + "-" + locale.getCountry();
        mHeaders.put("Accept-Language", language);
        //开始加载
        loading(true);
        mWebView.setWebViewClient(new LetvWebViewClient());
        mCurrentState = 1;//已显示
    }

    @Override
    public void setUrl(String url) {
        if (mWebView == null) return;
        // With no current and no new URL there is nothing to load, so the loading state is shown
        // and kept.
        if (TextUtils.isEmpty(this.mUrl) && TextUtils.isEmpty(url)) {
            loading(true);
            return;
        }
        // E.g. after page A finished (state 3), setUrl(A) does nothing, but after an error (state
        // 2) the same A is loaded again.
        boolean needLoad = !TextUtils.equals(url, this.mUrl) || mCurrentState == 0 || mCurrentState == 2;
        if (needLoad) {
            loading(true);
            this.mUrl = url;
            mCurrentState = 1; //正在显示
            mWebView.loadUrl(url, mHeaders);
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void destory() {
        // All teardown sits behind the null check, so a second call does nothing; the bridge
        // interface is removed before the view is destroyed.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.removeJavascriptInterface("LetvJSBridge_For_Android");
            mWebView.onDestroy();
            mWebView = null;
            if (mHeaders != null) mHeaders.clear();

            loading(false);
            if (null != jsBridgeUtil) {
                jsBridgeUtil.onDestroy();
                jsBridgeUtil = null;
            }
        }
    }

    private void loading(boolean isLoading) {
        if (mRootView == null) return;
        // true shows the load layout's loading state, false finishes it.
        if (isLoading) mRootView.loading(false);
        else mRootView.finish();
    }


    private class LetvWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After an error the finish callback leaves the loading view and state 2 in place, so
            // setUrl will retry.
            if (mCurrentState == 2) return;
            loading(false);
            mCurrentState = 3;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The current URL loads in place, and while the first load runs (state 1) or the
            // context is not an Activity, other URLs also load in this view.
            if (TextUtils.equals(url, mUrl)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else if (mContext instanceof Activity && mCurrentState != 1) {
                // Other URLs go to needDetelUrl first; a web activity launches only when it
                // returns false, and returning true keeps this view on its page either way.
                if(mWebView!=null&&!mWebView.needDetelUrl(url,view)){//先交给js处理，如果无需处理，再交给原生处理
                    new LetvWebViewActivityConfig(mContext).launch(url, "");
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors bring back the loading state and mark state 2.
            loading(true);
            mCurrentState = 2;
        }
    }

}
