package com.letv.core.bean;

/**
 * The signed-in user as the user-info API describes it.
 */
public class UserBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String username;
    public String nickname;
    public String picture;
    public String gender;
    public String mobile;
    public String isvip;
    public String vipEndTime;
    public String ssoTk;
}
