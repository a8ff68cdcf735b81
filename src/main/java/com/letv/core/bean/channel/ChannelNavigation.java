package com.letv.core.bean.channel;

/**
 * A channel entry of the navigation.
 */
public class ChannelNavigation implements com.letv.core.bean.LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int cid;
    public String nameCn;
    public int at;
    public int subTitle;
}
