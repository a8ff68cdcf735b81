package com.letv.android.client.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;

/**
 * The old in-app web screen: a title bar (back, close, title), a progress line and a web view that
 * loads the config's url (LetvWebViewActivityConfig extras). Back goes back in the page history,
 * then closes the screen; the close button closes it at once. The page title replaces the
 * config's title (loadType) when the config gave none.
 */
public abstract class LetvBaseWebViewActivity extends LetvBaseActivity {

    protected WebView mWebView;
    /** The page the screen was opened with. */
    protected String baseUrl;
    /** The title the config gave (also where a download is reported from). */
    protected String loadType;
    protected ProgressBar mProgressBar;
    protected TextView mTitleView;
    private View mCloseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letv_webview_activity);
        baseUrl = getIntent().getStringExtra(LetvWebViewActivityConfig.URL);
        loadType = getIntent().getStringExtra(LetvWebViewActivityConfig.LOAD_TYPE);
        if (getIntent().getBooleanExtra(LetvWebViewActivityConfig.FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mWebView = findViewById(R.id.letv_webview);
        mProgressBar = findViewById(R.id.letv_webview_progress);
        mTitleView = findViewById(R.id.letv_webview_title);
        mCloseView = findViewById(R.id.letv_webview_close);
        mTitleView.setText(loadType);
        findViewById(R.id.letv_webview_back).setOnClickListener(v -> backAction());
        mCloseView.setOnClickListener(v -> finish());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new LetvWebViewChromeClient(this));
        if (!TextUtils.isEmpty(baseUrl)) {
            mWebView.loadUrl(baseUrl);
        }
    }

    public void setCloseViewVisible(int visibility) {
        mCloseView.setVisibility(visibility);
    }

    /** Sets the page's title unless the config gave one. */
    public void setPageTitle(String title) {
        if (TextUtils.isEmpty(loadType) && title != null) {
            mTitleView.setText(title);
        }
    }

    public void setLoadProgress(int progress) {
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    /** The title bar's back: back in the page history, else close the screen. */
    protected void backAction() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /** The page asked for full screen (a video in the page). */
    protected void doFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void doHalfScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return getClass().getSimpleName();
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }
}
