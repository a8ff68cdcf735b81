/*
 * Stand-in for the X5 (TBS) SDK's com.tencent.smtt.sdk.WebChromeClient (native-only SDK, not on the
 * JVM): progress and title of a com.tencent.smtt.sdk.WebView, handed on from the system WebView.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
