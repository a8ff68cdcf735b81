/*
 * Contract exposing a channel WebView and a call that destroys it.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.webkit.WebView;

public interface ChannelWebViewProtocol {
    WebView getWebView();

    void destory();

}
