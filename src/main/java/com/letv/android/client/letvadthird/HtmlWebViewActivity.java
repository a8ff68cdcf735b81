/*
 * Shows an HTML string from the launching intent in a WebView with JavaScript enabled. The back
 * key steps back through the page history before it closes the activity.
 */
package com.letv.android.client.letvadthird;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class HtmlWebViewActivity extends Activity{

    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_html_webview);

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null for an intent without extras, so launchers must always supply the
        // "html" extra.
        String html = (String) bundle.get("html");

        mWebView = (WebView) findViewById(R.id.wv_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, the markup loads without an origin for resolving relative links.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else{
            finish();
        }
    }
}
