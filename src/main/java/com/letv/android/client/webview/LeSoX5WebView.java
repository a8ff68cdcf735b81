package com.letv.android.client.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of the search results page (LetvSearchWebViewActivity): an X5 web view with
 * JavaScript and DOM storage on, as the page's auto-play / full-screen scripts and its
 * getLeSoShareDesc interface need.
 */
public class LeSoX5WebView extends WebView {

    public LeSoX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
