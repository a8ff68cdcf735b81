package com.letv.core.bean;

import java.util.ArrayList;

/**
 * A page of the episode or period list of an album.
 */
public class VideoListBean extends ArrayList<VideoBean> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int totalNum;
    public int page;
}
