package com.letv.core.bean;

/**
 * A screenshot from the player to share, with the video it came from.
 */
public class VideoShotShareInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String mPhotoPath;
    public int mShotSource;
    public String mLiveTitle;
    public String mVideoName;
    public long aid;
    public long vid;
    public String mid;
    public String mRandText;
    public int mLiveLaunchMode;
    public AlbumInfo mAlbumInfo;
    public VideoBean mVideoBean;
}
