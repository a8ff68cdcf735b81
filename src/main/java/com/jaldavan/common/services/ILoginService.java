/*
 * An ARouter provider, so other modules reach the login implementation through ARouter without
 * depending on its class. It covers the login state, the token and uuid, and the shared UserInfo.
 */
package com.jaldavan.common.services;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jaldavan.common.contract.UserInfo;

/**
 * The login state and the logged-in user's data.
 */
public interface ILoginService extends IProvider {
    boolean saveStatus(boolean loginStatus);

    boolean isLogin();

    void onTokenExpire();

    void onLoginCancel();

    String getToken();

    String getUUID();

    void logout();

    void refreshUserDetailInfo();

    void login(boolean b);

    void login();

    UserInfo getUserInfo();
}
