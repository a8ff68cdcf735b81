package com.letv.core.bean;

/**
 * What the player needs to play a video: the video, its files and pay info.
 */
public class VideoPlayerBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public VideoBean video;
    public VideoFileBean videoFile;
    public AlbumPayInfoBean payInfo;
}
