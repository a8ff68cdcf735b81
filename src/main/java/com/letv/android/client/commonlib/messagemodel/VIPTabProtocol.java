/*
 * Defines the VIP tab fragment as its host uses it: back handling, scrolling to the top, header
 * refresh, resetting the indicator to the first tab and setting the container id.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;

public interface VIPTabProtocol {
    LetvBaseFragment getFragment();

    void refreshHead();

    boolean onBackPress();

    boolean vipScrollToTop();

    void updataIndicatorToFirst();

    void setContainerId(int id);

}
