/*
 * Listener asked to change its view for a download dialog.
 */
package com.letv.android.client.commonlib.listener;

public interface OnDownloadDialogListener {
    void changeView();
}
