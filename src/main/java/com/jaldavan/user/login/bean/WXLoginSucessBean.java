/*
 * Carries the ssotk session token from the weixin login response data, which ILoginServiceImpl
 * then stores.
 */
package com.jaldavan.user.login.bean;

import java.io.Serializable;

public class WXLoginSucessBean implements Serializable {
    private String ssotk;

    public String getSsotk() {
        return ssotk;
    }

    public void setSsotk(String ssotk) {
        this.ssotk = ssotk;
    }
}
