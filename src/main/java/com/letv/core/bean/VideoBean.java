/*
 * Holds one video's ids, names, cast, flags, counts, times and picture urls as public fields, plus
 * helpers that derive type and permission answers from them. isFeature and isPreview each test two
 * type fields against a fixed constant. The int flags pay, play and download count as true only
 * when exactly 1.
 */
package com.letv.core.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * One video (episode, clip or feed item) as the media APIs describe it.
 */
public class VideoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /** videoType value of a feature (the main film or episode). */
    public static final String VIDEO_TYPE_FEATURE = "180001";
    /** videoType value of a preview. */
    public static final String VIDEO_TYPE_PREVIEW = "180002";

    /**
     * vid and pid are long here but int in RecommendBean, so copying values between the two needs
     * a cast.
     */
    public long vid;
    public long pid;
    public int cid;
    public String zid;
    public String mid;
    public String nameCn;
    public String title;
    public String subTitle;
    public String subname;
    public String pidname;
    public String pidsubtitle;
    public String episode;
    public String porder;
    public String nowEpisodes;
    public int isEnd;
    public String singer;
    public String starring;
    public String director;
    public String guest;
    public String area;
    public String dataArea;
    public String releaseDate;
    public String createTime;
    public String upName;
    public String subCategory;
    public String style;
    public String bucket;
    public String reid;
    public String cornerMark;
    public String leftSubscipt;
    public String leftSubsciptColor;
    public String videoTypeKey;
    public String videoTypeName;
    public String videoType;
    public String isAlbum;
    public String externalUrl;
    public String adPosId;
    public String playMark;
    public String brList;
    public int type;
    public int pay;
    public int play;
    public int download;
    public int page;
    public long duration;
    public long playCount;
    public long btime;
    public long etime;
    public boolean isRec;
    public boolean noCopyright;
    public boolean noVipPreview;
    public String pic120_90;
    public String pic200_150;
    public String pic320_200;
    public String pic300_300;
    public String pic300_400;
    public String pic400_225;
    public String poster960_540;
    public String poster1080_608;
    /**
     * Starts null, unlike the list fields that other beans create eagerly, so check it before
     * iterating.
     */
    public ArrayList<WatchingFocusItem> watchingFocusList;

    /** A point of interest on the progress bar. */
    public static class WatchingFocusItem implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public int id;
        public String desc;
        public String timeDot;
        public String picUrl;
    }

    /**
     * True when either videoTypeKey or videoType equals the feature value. TextUtils.equals treats
     * null against the constant as unequal, so a bean with both fields null is neither a feature
     * nor a preview.
     */
    public boolean isFeature() {
        return TextUtils.equals(VIDEO_TYPE_FEATURE, videoTypeKey) || TextUtils.equals(VIDEO_TYPE_FEATURE, videoType);
    }

    public boolean isPreview() {
        return TextUtils.equals(VIDEO_TYPE_PREVIEW, videoTypeKey) || TextUtils.equals(VIDEO_TYPE_PREVIEW, videoType);
    }

    /**
     * Any value other than 1, including 0, 2 or a negative number, counts as not paid; canPlay and
     * canDownload follow the same rule.
     */
    public boolean needPay() {
        return pay == 1;
    }

    public boolean canPlay() {
        return play == 1;
    }

    public boolean canDownload() {
        return download == 1;
    }

    /**
     * Returns the 320x200 picture, and getUrl300_400 returns the 300x400 one; neither falls back
     * to another size when its field is null.
     */
    public String getUrl() {
        return pic320_200;
    }

    public String getUrl300_400() {
        return pic300_400;
    }
}
