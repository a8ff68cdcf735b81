/*
 * Launches the SDK's home page from the given context.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;

/**
 * 服务协议
 */
public interface IUdeskSDKProtocol {

    void launchHomePage(Context activity);
}
