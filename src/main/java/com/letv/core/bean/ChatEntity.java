package com.letv.core.bean;

/**
 * A chat or barrage message of a live room.
 */
public class ChatEntity implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String nickname;
    public String message;
    public long time;
}
