/*
 * Sets up a single WebView in onCreate with JavaScript and DOM storage enabled. A plain
 * WebViewClient keeps links inside the view, and a chrome client copies each page title into the
 * header. The header's back button and system back both go through onBackPressed, which walks the
 * page history before closing. onDestroy hides and destroys the WebView before the activity itself
 * is torn down.
 */
package com.jaldavan.common.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldavan.common.R;

/**
 * A web page screen: shows the page given in the "url" extra with its title; back goes back in the
 * page history first.
 */
public class BaseAgentWebActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_web);
        TextView title = findViewById(R.id.common_web_title);
        findViewById(R.id.common_web_back).setOnClickListener(v -> onBackPressed());
        mWebView = findViewById(R.id.common_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Without a WebViewClient, clicked links would be handed to another app instead of loading
        // in this view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
