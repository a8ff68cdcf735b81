package com.letv.android.client.webview;

import android.os.Bundle;

/**
 * The web screen LetvWebViewActivityConfig opens (registered by LetvWebViewActivityStatic): the
 * page gets the app's JS bridge (JSBridgeUtil) and the app's login in its cookies.
 */
public class LetvWebViewActivity extends LetvBaseWebViewActivity {
    protected JSBridgeUtil mJSBridgeUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SyncUserStateUtil.getUserStateUtil(null).syncUserStateByAsync();
        mJSBridgeUtil = new JSBridgeUtil();
        mJSBridgeUtil.setJSBridge(this, mWebView, null, null);
    }

    @Override
    protected void onDestroy() {
        mJSBridgeUtil.onDestroy();
        super.onDestroy();
    }
}
