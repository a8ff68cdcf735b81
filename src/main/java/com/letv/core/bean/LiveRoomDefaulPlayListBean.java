package com.letv.core.bean;

/**
 * A live room list that, when the room has no list, carries its default channel.
 */
public class LiveRoomDefaulPlayListBean extends LiveRemenListBean {

    private static final long serialVersionUID = 1L;

    public LiveRemenListBean.LiveRemenBaseBean channel;
}
