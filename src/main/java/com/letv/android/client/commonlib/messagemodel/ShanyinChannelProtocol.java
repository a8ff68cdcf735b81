/*
 * Lets a host ask the channel page to scroll back to the top.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface ShanyinChannelProtocol {
    /**
     * 滚动到顶部并回调
     */
    boolean scrollToTop();
}
