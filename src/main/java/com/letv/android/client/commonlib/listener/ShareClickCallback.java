/*
 * Supplies a ShareConfig.ShareParam whenever a share click needs parameters.
 */
package com.letv.android.client.commonlib.listener;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;

public interface ShareClickCallback {
    ShareConfig.ShareParam getShareParam();
}
