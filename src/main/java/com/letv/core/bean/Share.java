package com.letv.core.bean;

/**
 * Share links of a video and its album.
 */
public class Share implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String video_url;
    public String album_url;
}
