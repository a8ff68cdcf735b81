package com.jaldavan.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldavan.main.R;
import com.letv.core.api.UserCenterApi;

/**
 * The privacy protocol page the consent dialog links to. It opens before the user has agreed, so it
 * only shows the protocol's web page and starts nothing else.
 */
public class PrivacyProtocolActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivacyProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_privacy_protocol);
        findViewById(R.id.privacy_protocol_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.privacy_protocol_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UserCenterApi.getPrivacyProtocolUrl());
    }
}
