/*
 * Contract for an embedded web component that opens a URL with a title, exposes its view, title
 * and current URL, and is destroyed.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

/**
 * 专辑页的H5功能，例如赛事、WEB、电影票组件等
 */
public interface AlbumWebViewProtocol {

    void openWebView(final String url, final String title);

    void onDestroy();

    String getTitle();

    View getView();

    String getWebUrl();

}
