package com.letv.core.bean;

import java.util.ArrayList;

/**
 * A topic: its subject and the albums and videos listed under it.
 */
public class TopicDetailInfoListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static final String CACHE_KEY_TOPIC_ALBUM_LIST = "TopicDetailInfoList";

    public VideoBean subject;
    public ArrayList<AlbumInfo> list = new ArrayList<AlbumInfo>();
    public ArrayList<VideoBean> videoList = new ArrayList<VideoBean>();
}
