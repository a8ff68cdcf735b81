package com.jaldavan.common.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Starts a WeChat login.
 */
public interface IWXLoginService extends IProvider {
    void onWXLogin();
}
