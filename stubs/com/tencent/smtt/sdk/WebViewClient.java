/*
 * Stand-in for the X5 (TBS) SDK's com.tencent.smtt.sdk.WebViewClient (native-only SDK, not on the
 * JVM): page events of a com.tencent.smtt.sdk.WebView, handed on from the system WebView.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
