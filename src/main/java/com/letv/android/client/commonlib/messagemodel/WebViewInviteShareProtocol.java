/*
 * Defines the invite share dialog for a web page: show it for a URL, fetch the dialog fragment,
 * and set the share text and current URL.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

public interface WebViewInviteShareProtocol {

    /**
     * Opens the share dialog over the given activity for the given URL.
     */
    void showShareDialog(Activity activity, String shareUrl);

    /**
     * 获取弹出的分享框
     */
    DialogFragment getFragment();

    /**
     * 设置分享内容
     */
    void setShareText(String shareText);

    void setCurUrl(String url);
}
