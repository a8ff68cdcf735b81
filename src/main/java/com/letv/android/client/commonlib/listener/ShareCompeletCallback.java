package com.letv.android.client.commonlib.listener;

/**
 * How a share ended.
 */
public interface ShareCompeletCallback {
    void onShareSuccess();

    void onShareFailed();

    void onShareCanceled();
}
