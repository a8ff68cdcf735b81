/*
 * Opens a URL in a WebView with JavaScript, wide viewport and built-in zoom controls. The caller
 * passes the URL as a string extra under ITNENT_KEY_AD_URL.
 */
package adsdk.dw.com.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qq.e.R;

public class AdDetailActivity extends Activity {
    public static final String ITNENT_KEY_AD_URL = "key_ad_url";
    private WebView mAdWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_detail_view);
        String adUrl = getIntent().getStringExtra(ITNENT_KEY_AD_URL);
        // A missing or empty URL closes the activity before any WebView setup is done.
        if (TextUtils.isEmpty(adUrl)) {
            finish();
            return;
        }
        mAdWebView = (WebView) findViewById(R.id.ad_detail_webview);
        WebSettings websettings = mAdWebView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setUseWideViewPort(true);
        websettings.setBuiltInZoomControls(true);
        // With caching off, each open loads the page fresh from the network.
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mAdWebView.loadUrl(adUrl);
    }
}
