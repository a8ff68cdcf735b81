/*
 * Holds one album as parsed from the media APIs, classifies it by channel id and by its pay and
 * variety flags, and turns it into a VideoBean for code that works on videos.
 */
package com.letv.core.bean;

/**
 * One album (series, film, show) as the media APIs describe it.
 */
public class AlbumInfo implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /** Channel ids of the long-form kinds. */
    public static final int CID_MOVIE = 1;
    public static final int CID_TV = 2;
    public static final int CID_CARTOON = 5;
    public static final int CID_VARIETY = 11;

    public long pid;
    public int cid;
    public long vid;
    public String nameCn;
    public String subTitle;
    public String nowEpisodes;
    public String episode;
    public int isEnd;
    public String starring;
    public String directory;
    public String subCategory;
    public String externalUrl;
    public boolean noCopyright;
    public boolean isDolby;
    public long duration;
    public int type;
    public int pay;
    public int varietyShow;
    public String platformVideoInfo;
    public String pic;
    public String pic320_200;
    public String pic400_300;
    public String pic_300_400;
    public String leftCorner;
    public String rightCorner;

    /**
     * Returns true only for channel ids 1, 2 and 5, so the variety id 11 returns false.
     */
    public static boolean isMovieOrTvOrCartoon(int cid) {
        return cid == CID_MOVIE || cid == CID_TV || cid == CID_CARTOON;
    }

    public boolean needPay() {
        return pay == 1;
    }

    /**
     * Either test is enough: varietyShow 1 with cid 2 gives true, and cid 11 with varietyShow 0
     * also gives true.
     */
    public boolean isVarietyShow() {
        return varietyShow == 1 || cid == CID_VARIETY;
    }

    /**
     * Returns the 320x200 picture only; the other picture fields are never consulted.
     */
    public String getUrl() {
        return pic320_200;
    }

    /**
     * Copies only part of the album. isDolby, varietyShow, platformVideoInfo, pic, pic400_300 and
     * the corner marks are left behind, so callers needing them must keep the AlbumInfo. The
     * director text comes from directory, and the 300x400 picture comes from pic_300_400.
     */
    public VideoBean convertToVideoBean() {
        VideoBean bean = new VideoBean();
        bean.pid = pid;
        bean.cid = cid;
        bean.vid = vid;
        bean.nameCn = nameCn;
        bean.subTitle = subTitle;
        bean.nowEpisodes = nowEpisodes;
        bean.episode = episode;
        bean.isEnd = isEnd;
        bean.starring = starring;
        bean.director = directory;
        bean.subCategory = subCategory;
        bean.externalUrl = externalUrl;
        bean.noCopyright = noCopyright;
        bean.duration = duration;
        bean.type = type;
        bean.pay = pay;
        bean.pic320_200 = pic320_200;
        bean.pic300_400 = pic_300_400;
        return bean;
    }
}
