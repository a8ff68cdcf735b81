// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk, native core): the browser-chrome client (progress).
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
