package com.letv.core.bean;

/**
 * Who invited the user, or the outcome of binding an inviter.
 */
public class InviterBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String requestCode;
    public String message;
    public String inviterId;
    public String nickName;
    public String imgUrl;
}
