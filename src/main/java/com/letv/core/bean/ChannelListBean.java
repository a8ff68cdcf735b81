/*
 * Lists the home navigation channels in parsed order, each with an id, a name and an optional
 * theme holding button pictures and a refresh background colour. The list starts empty rather than
 * null, so iterating it before it is filled yields nothing.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The channels of the home navigation.
 */
public class ChannelListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static class ChannelTheme implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String searchButPic;
        public String fiterhButPic;
        public String refreshBackColorValue;
    }

    public static class Channel implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public int id;
        public String name;
        public ChannelTheme channelTheme;
    }

    public ArrayList<Channel> listChannel = new ArrayList<Channel>();
}
