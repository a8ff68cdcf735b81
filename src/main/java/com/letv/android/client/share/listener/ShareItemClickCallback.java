package com.letv.android.client.share.listener;

/**
 * 点击分享平台的回调
 */
public interface ShareItemClickCallback {
    /**
     * 启动分享
     * @param platId 分享平台id
     */
    void share(int platId);
}
