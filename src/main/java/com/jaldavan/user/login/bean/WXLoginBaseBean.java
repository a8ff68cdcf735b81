package com.jaldavan.user.login.bean;

import com.jaldavan.base.bean.BaseBean;

/**
 * Answer of /v1/user/login/weixin: the envelope (code 0 is ok, message) and the session token in data.
 */
public class WXLoginBaseBean extends BaseBean {
    private WXLoginSucessBean data;

    public WXLoginSucessBean getData() {
        return data;
    }

    public void setData(WXLoginSucessBean data) {
        this.data = data;
    }
}
