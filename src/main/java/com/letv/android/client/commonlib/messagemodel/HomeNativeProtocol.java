/*
 * Contract for a native home view that takes a URL, exposes its view and can be destroyed.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;

public interface HomeNativeProtocol {
    View getView();
    void setUrl(String url);

    void destory();
}
