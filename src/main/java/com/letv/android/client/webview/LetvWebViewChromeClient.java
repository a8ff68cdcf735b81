package com.letv.android.client.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows a web screen's load progress and the page title in its title bar. */
public class LetvWebViewChromeClient extends WebChromeClient {
    private final LetvBaseWebViewActivity mActivity;

    public LetvWebViewChromeClient(LetvBaseWebViewActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mActivity.setLoadProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mActivity.setPageTitle(title);
    }
}
