package com.letv.android.client.commonlib.messagemodel;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

/**
 * WebView分享接口
 *
 */
public interface WebViewShareProtocol {
    /**
     * 网页加载完成
     */
    void setIsLoadComplete(boolean isLoadComplete);

    /**
     * 通知分享layout需要更新
     */
    void notifyShareLayout();

    /**
     * 弹出分享框
     * @param activity
     */
    void showShareDialog(Activity activity);

    /**
     * 设置支持使用JS提供分享文案
     * @param jsonText
     */
    void setJsonShareText(String jsonText);

    /**
     * 使用java来设置分享内容
     */
    void setDefaultShareText(String shareTitle, String title, String link, String imgUrl, String desc);

    /**
     * 获取弹出的分享框
     */
    DialogFragment getFragment();

    /**
     * 页面刷新接口
     */
    interface OnWebViewRefreshListener {
        /**
         * 通知需要刷新页面
         */
        void onRefresh();
    }
}
