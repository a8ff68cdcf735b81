/*
 * Defines the "mine" tab fragment as used by its host: fetch the fragment, toggle the new-message
 * marker, set its container and request a reload.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;

public interface MineFragmentProtocol {
    LetvBaseFragment getFragment();
    void refreshNewMessageVisible(boolean isShow);
    void setContainerId(int id);
    void setReload();

}
