/*
 * Shows a web page in a WebView and keeps the page told which network the device is on, by calling
 * the page's Le_networkchangeCallback script function with "mobile", "wifi" or "none". The type is
 * sent on each resume, again when a connectivity broadcast reports a different type, and when
 * loading passes 90 percent on a type different from the last one sent. The close view is hidden
 * when navigation lands on baseUrl or on the recorded first history URL, and shown on other pages.
 * Page scripts switch between full and half screen through a bridge named LeClient. The receiver
 * is registered in onResume and unregistered in onPause, so network updates only arrive while the
 * activity is in front.
 */
package com.letv.android.client.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.UIsUtils;

public class LetvHeadWebViewActivity extends LetvWebViewActivity {
	
    private static final String NET_TYPE_MOBILE = "mobile";
    private static final String NET_TYPE_WIFI = "wifi";
    private static final String NET_TYPE_NONE = "none";
    /**
     * Last network type seen by the broadcast receiver; -1 until the first onResume.
     */
    private int mOldNetType = -1;
    /**
     * Last type sent from the progress callback; onResume resets it to the current type, so a page
     * load without a network change sends nothing more.
     */
    private int mInitNetType = -1;
    /**
     * URL caught while the WebView had no back history; going back onto it hides the close view.
     */
    String firstHistoryUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display cutout mode exists only from API 28; short-edges mode lets content extend into
        // the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mWebView.setWebViewClient(new HeadWebViewClient());
        mWebView.setWebChromeClient(new HeadChromeClient(this));
        // Page scripts call LeClient.fullScreen("true") to go full screen; any other string, such
        // as "false", switches to half screen.
        mWebView.addJavascriptInterface(new FullScreenEvent(), "LeClient");
        mWebView.getSettings().setBuiltInZoomControls(false);
    }

    class HeadWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals(baseUrl)) {
                setCloseViewVisible(View.GONE);
            } else {
                setCloseViewVisible(View.VISIBLE);
            }
            if (!mWebView.canGoBack()) {
                firstHistoryUrl = url;
            }
            if (url.contains("://") && !url.startsWith("http")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    class HeadChromeClient extends LetvWebViewChromeClient {

		public HeadChromeClient(LetvBaseWebViewActivity activity) {
			super(activity);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
            // Below 90 nothing is compared. Because of the isNetworkAvailable check, a drop to no
            // network is never sent from here; only onResume or the receiver sends it.
            if (newProgress > 90){
                LogInfo.log("toutiao", "onProgressChanged");
                int currentNetType = NetworkUtils.getNetworkType();
                if ((mInitNetType != currentNetType) && NetworkUtils.isNetworkAvailable()){
                    mInitNetType = currentNetType;
                    sync2HeadH5(getNetTypeString(currentNetType));
                }
            }
		}
    }

    class FullScreenEvent {
        @JavascriptInterface
        public void fullScreen(String state) {
            if (state.equals("true")) {
                doFullScreen();
            } else {
                doHalfScreen();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape hides the status bar and lays content under it; portrait clears all
                // system UI flags.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                );

                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both trackers start from the current type, so the receiver and the progress callback
        // report only later changes, while the page still gets the current type at once.
        mOldNetType = NetworkUtils.getNetworkType();
        mInitNetType = mOldNetType;
        registerNetChangeReceiver();
        sync2HeadH5(getNetTypeString(mOldNetType));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterNetChangeReceive();
    }

    private void sync2HeadH5(String netType){
        LogInfo.log("toutiao", "NetWorkType: " + netType);
        // The script runs as a javascript: URL; for wifi the call is
        // "javascript:Le_networkchangeCallback('wifi')".
        if (mWebView != null){
            mWebView.loadUrl("javascript:Le_networkchangeCallback('"+netType+"')");
        }
    }
    private void registerNetChangeReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // If the current connectivity state is delivered right after registering, the receiver
            // drops it because mOldNetType already matches.
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void unRegisterNetChangeReceive() {
        try {
            // Exceptions are swallowed, e.g. when the receiver was never registered, so a pause
            // after a failed register does no harm.
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void backAction() {
        // The destination is read before super.backAction() moves history: the previous entry when
        // there is one, otherwise the current URL.
        String backUrl = mWebView.getUrl();
        if (mWebView.canGoBack()) {
            WebBackForwardList backList = mWebView.copyBackForwardList();
            backUrl = backList.getItemAtIndex(backList.getCurrentIndex() - 1).getUrl();
        }
        super.backAction();
        // If neither branch applies (not the first URL and no back history left), the close view
        // keeps its current visibility.
        if (!TextUtils.isEmpty(firstHistoryUrl) && backUrl.equals(firstHistoryUrl)){
            setCloseViewVisible(View.GONE);
        }else if (mWebView.canGoBack()) {
            setCloseViewVisible(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key asks the page to leave full-screen playback through
        // Le_triggerFullscreen instead of leaving the page.
        if (UIsUtils.isLandscape() && mWebView != null) {
            // 如果webview打开了全屏播放，点back键现退出全屏播放
            LogInfo.log("toutiao", "onBackPressed");
            mWebView.loadUrl("javascript:Le_triggerFullscreen()");
        } else {
            // 否则直接返回
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the key (repeat count 0) goes back in history; held-key repeats
        // fall through to super. Unlike backAction, a null firstHistoryUrl here shows the close
        // view.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && mWebView.canGoBack()) {
            // webview的回退处理
            WebBackForwardList backList = mWebView.copyBackForwardList();
            String backUrl = backList.getItemAtIndex(backList.getCurrentIndex() - 1).getUrl();
            mWebView.goBack();
            if(backUrl.equals(firstHistoryUrl)){
                setCloseViewVisible(View.GONE);
            }else{
                setCloseViewVisible(View.VISIBLE);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 2G, 3G and 4G map to "mobile", wifi maps to "wifi", and NETWORK_TYPE_NO or any unknown code
     * maps to "none".
     */
    private String getNetTypeString(int netType){
        String type = NET_TYPE_NONE;
        switch (netType) {
            case NetworkUtils.NETWORK_TYPE_2G:
            case NetworkUtils.NETWORK_TYPE_3G:
            case NetworkUtils.NETWORK_TYPE_4G:
                type = NET_TYPE_MOBILE;
                break;
            case NetworkUtils.NETWORK_TYPE_WIFI:
                type = NET_TYPE_WIFI;
                break;
            case NetworkUtils.NETWORK_TYPE_NO:
            default:
                type = NET_TYPE_NONE;
        }
        return type;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogInfo.log("pjf", "接收到网络变化广播");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // 判断网络是否变化
                int currentNetType = NetworkUtils.getNetworkType();
                // Broadcasts that leave the type unchanged, e.g. wifi reconnecting to wifi, are
                // ignored, so the page is called only on a real change.
                if (mOldNetType == currentNetType) {
                    return;
                }
                mOldNetType = currentNetType;
                sync2HeadH5(getNetTypeString(currentNetType));
            }
        }
    };
}
