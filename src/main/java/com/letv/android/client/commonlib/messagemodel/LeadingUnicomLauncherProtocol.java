/*
 * Launch hook that takes a Context, paired with destory for teardown.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.content.Context;

/**
 * 用于初始化主站信息
 */
public interface LeadingUnicomLauncherProtocol {
    public void onLaunch(Context context);

    void destory();
}
