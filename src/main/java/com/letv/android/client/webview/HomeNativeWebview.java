/*
 * Fixed-layout web view for the home page: zoom, zoom controls, wide viewport, overview mode and
 * both scrollbars are turned off at construction. Its download hook is empty, so page downloads
 * are not started from here.
 */
package com.letv.android.client.webview;

import android.content.Context;
import android.util.AttributeSet;

public class HomeNativeWebview extends LetvWebView {


    public HomeNativeWebview(Context context) {
        this(context, null);
    }

    public HomeNativeWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setUseWideViewPort(false);
        getSettings().setLoadWithOverviewMode(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String url) {

    }

}
