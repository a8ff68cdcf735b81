/*
 * Holds a half-screen album page inside a load layout with a progress bar. openWebView creates the
 * web view on first use, saves the URL and title, and either loads the checked URL or shows the
 * network error state. The load layout's refresh calls openWebView again with the saved values.
 * Progress callbacks drive the bar and end loading at 100. onDestroy drops the web view, and a
 * later openWebView builds a new one.
 */
package com.letv.android.client.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.letv.android.client.commonlib.messagemodel.AlbumWebViewProtocol;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.NetworkUtils;

public class ExpandWebViewLayout extends LinearLayout implements AlbumWebViewProtocol {
    private ProgressBar mProgressBar;
    private PublicLoadLayout mRoot;
    private AlbumHalfWebView mWebView;
    /**
     * Saved on each open so the refresh callback can retry the last page.
     */
    private String mWebUrl;
    private String mTitle;

    public ExpandWebViewLayout(Context context) {
        this(context, null);
    }

    public ExpandWebViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandWebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.album_half_webview, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.album_web_progress);
        mRoot = (PublicLoadLayout) findViewById(R.id.album_half_webview_root);
        mRoot.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                openWebView(mWebUrl, mTitle);
            }
        });
    }

    @Override
    public void openWebView(String url, String title) {
        // Built lazily, once per onDestroy cycle, together with its chrome client and full-size
        // layout params.
        if (mWebView == null) {
            mWebView = new AlbumHalfWebView(getContext());
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    if (mProgressBar.getVisibility() != View.VISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    // Values of 10 or less show the bar without moving it; 11 to 99 set it; 100
                    // hides it and ends loading.
                    if (progress > 10 && progress < 100) {
                        mProgressBar.setProgress(progress);
                    } else if (progress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                        mRoot.finish();
                    }
                }

            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mRoot.addView(mWebView, params);
        }
        mWebUrl = url;
        mTitle = title;
        // URL and title are stored before the network check, so a refresh after a network error
        // retries the same page.
        if (!NetworkUtils.isNetworkAvailable()) {
            mRoot.netError(false);
        } else {
            mWebView.loadUrl(LetvUtils.checkUrl(url));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getWebUrl() {
        return mWebUrl;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void onDestroy() {
        if (null != mWebView) {
            // Removed from the layout before being destroyed; nulling it makes the next open build
            // a fresh view.
            mRoot.removeView(mWebView);
            mWebView.onDestroy();
            mWebView = null;
        }
    }
}
