/*
 * Handler notified, with no arguments, when its successor has been set.
 */
package com.letv.android.client.commonlib.listener;

public interface IMainPopDialogHandler {
    void onSetSuccessor();
}
