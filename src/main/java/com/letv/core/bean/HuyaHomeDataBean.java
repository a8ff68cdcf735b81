package com.letv.core.bean;

/**
 * A live room of the game-live card.
 */
public class HuyaHomeDataBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String gid;
    public String nick;
    public String gameFullName;
    public String introduction;
    public String screenshot;
    public String totalCount;
}
