/*
 * Declares the states a play-loading layout must show, which are loading, request errors, non-WiFi
 * networks, playback errors, finish and not-playing, and getView, which returns the layout's own
 * view.
 */
package com.letv.android.client.commonlib.view;

import android.view.View;

public interface BasePlayLoadLayout {

    /**
     * 此方法归属于ViewGroup，需要返回UI实体
     */
    public View getView();

    /**
     * 网络请求出错处理
     */
    public void requestError();

    /**
     * 非WiFi环境下网络请求处理
     */
    public void requestNotWifi();

    /**
     * 播放器loading处理
     */
    public void loading();

    /**
     * 播放出错处理，errorCode是具体的错误代码
     */
    public void jumpError(int errorCode);

    /**
     * 完成后
     */
    public void finish();

    public void notPlay();

}
