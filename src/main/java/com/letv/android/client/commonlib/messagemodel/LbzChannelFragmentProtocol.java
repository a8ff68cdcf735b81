/*
 * Contract for a channel fragment configured with a skip URL and a statistics info string.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;

public interface LbzChannelFragmentProtocol {
    LetvBaseFragment getFragment();

    void setSkipUrl(String skipUrl);

    void setStatisticsInfo(String info);
}
