/*
 * Callback that receives a URL string when the floating ball is clicked.
 */
package com.letv.android.client.commonlib.listener;

public interface FloatBallClickCallback {
    void floatBallClick(String url);
}
