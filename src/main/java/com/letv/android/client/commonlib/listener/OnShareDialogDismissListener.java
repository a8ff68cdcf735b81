/*
 * Callback told when the share dialog is dismissed, with a flag saying whether sharing is
 * underway.
 */
package com.letv.android.client.commonlib.listener;

public  interface OnShareDialogDismissListener {
	void shareDismiss(boolean isSharing);
}
