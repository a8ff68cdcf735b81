package com.jaldavan.user.login.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile as /v1/user/profile sends it; cached as JSON under MMKV "user_infostr".
 * sex 1 is male.
 */
public class LoginUserInfoBean implements Serializable {
    private int uid;
    private String ssouid;
    private String nickname;
    private String avatar;
    private String introduction;
    private String mobile;
    private int sex;

    public int getUid() {
        return uid;
    }

    public String getSsouid() {
        return ssouid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }
}
