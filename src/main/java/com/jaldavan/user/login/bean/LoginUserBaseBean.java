package com.jaldavan.user.login.bean;

import com.jaldavan.base.bean.BaseBean;

/**
 * Answer of /v1/user/profile: the envelope and the signed-in user's profile.
 */
public class LoginUserBaseBean extends BaseBean {
    private LoginUserInfoBean data;

    public LoginUserInfoBean getData() {
        return data;
    }

    public void setData(LoginUserInfoBean data) {
        this.data = data;
    }
}
