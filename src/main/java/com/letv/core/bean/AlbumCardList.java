/*
 * Holds the data of the half-screen player for one video: the album and video, the episode-list
 * card, related videos, operated (CMS) items and collections, each as a nested bean filled from
 * the server reply. Several cards extend CardArrayList, so the card itself is the list of its
 * items and carries its own layout fields. VideoListCardBean.configPreview marks episodes as
 * previews after the pages and the preview list are filled, and the three album checks at the end
 * read mIsAlbum and albumInfo.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the half-screen player shows for the playing video: the album, the video, its episode list and the data of each card.
 */
public class AlbumCardList implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /** A card's items with the way the card shows them. */
    public static class CardArrayList<T> extends ArrayList<T> implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        /**
         * totalNum is held apart from size(), so the count a card shows does not have to match the
         * items it holds.
         */
        public int cardRows;
        public String cardStyle;
        public String cardTitle;
        public int totalNum;
    }

    /** The episode list: videos per page (key: page number), tabs and VIP preview data. */
    public static class VideoListCardBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public int style;
        public int cardRows;
        public String cardStyle;
        public String cardTitle;
        public int pageSize;
        public int totalNum;
        /**
         * A LinkedHashMap keeps pages in the order they were put in; configPreview scans only this
         * map.
         */
        public Map<String, List<VideoBean>> videoListMap = new LinkedHashMap<String, List<VideoBean>>();
        public List<String> tabTitleList = new ArrayList<String>();
        public List<String> periodsYearList = new ArrayList<String>();
        /**
         * configPreview matches these entries to loaded episodes by vid; null or empty means
         * nothing is marked.
         */
        public List<VideoBean> noVipPreviewList = new ArrayList<VideoBean>();
        public VideoBean vipFirstVideo;
        /** Every loaded episode in page order. */
        public List<VideoBean> videoList = new ArrayList<VideoBean>();
        /** Periods (of a show) per page key. */
        public Map<String, List<VideoBean>> periodsVideoListMap = new LinkedHashMap<String, List<VideoBean>>();
        /** Clips (fragments) of the album. */
        public List<VideoBean> fragmentList = new ArrayList<VideoBean>();

        /** Marks the preview videos (noVipPreviewList) found in the loaded pages as previews. */
        public void configPreview() {
            if (noVipPreviewList == null || noVipPreviewList.isEmpty()) {
                return;
            }
            // Only pages in videoListMap are scanned; videoList, periodsVideoListMap and
            // fragmentList are left untouched.
            for (List<VideoBean> page : videoListMap.values()) {
                if (page == null) {
                    continue;
                }
                // Each video is compared with every preview; for example, a page with vids 11, 12
                // and 13 and a preview list holding vid 12 marks only video 12.
                for (VideoBean video : page) {
                    for (VideoBean preview : noVipPreviewList) {
                        // Null entries on either side are skipped, and the flag is only ever set
                        // to true, so a video marked by an earlier call stays marked.
                        if (preview != null && video != null && preview.vid == video.vid) {
                            video.noVipPreview = true;
                        }
                    }
                }
            }
        }
    }

    public static class RelateBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public int cardRows;
        public String cardStyle;
        public String cardTitle;
        /**
         * adBean is typed only as LetvBaseBean, so any bean can be kept here.
         */
        public LetvBaseBean adBean;
        public List<VideoBean> recList = new ArrayList<VideoBean>();
        public List<AlbumInfo> relateAlbumList = new ArrayList<AlbumInfo>();
    }

    public static class ShortVideoListBean extends CardArrayList<VideoBean> {
        private static final long serialVersionUID = 1L;
        /**
         * This videoList field is a list apart from the items the bean holds as a CardArrayList.
         */
        public List<VideoBean> videoList = new ArrayList<VideoBean>();
    }

    public static class StarListBean extends CardArrayList<StarCardBean> {
        private static final long serialVersionUID = 1L;
    }

    public static class StarCardBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String leId;
        public String leName;
        public String postS1_11_300_300;
        public boolean isFollow;
        public boolean isRequseting;
    }

    public static class StarVideoBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public long vid;
        public long aid;
        public String title;
        public String pic;
    }

    public static class MusicCardBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public long vid;
        public String nameCn;
        public String singerName;
        public String songType;
        public String xiamiId;
        public boolean abCanClick;
        public boolean dbCanClick;
        public boolean isAttention;
        public boolean isDownloaded;
    }

    public static class UpgcBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String userId;
        public String userNickName;
        public String userpicture;
        public String sourceId;
        public String fansnumber;
        public String uploadvideonum;
        public boolean isFollowed;
    }

    public static class CmsOperateCardBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String blockName;
        public int cardRows;
        public String cardStyle;
        public List<HomeMetaData> videoList = new ArrayList<HomeMetaData>();
    }

    public static class LeadingAlbumBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        /** The music album's id (the music app takes it as a number). */
        public String vid;
        public String nameCn;
        public String singerName;
    }

    public static class LeadingFollowAlbumBean implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String tag_id;
        public String name;
        public String icon;
        public long num;
        public boolean isFollowed;
    }

    public static class ZhangYueCardBean extends CardArrayList<HomeMetaData> {
        private static final long serialVersionUID = 1L;
        public String blockName;
        public List<HomeMetaData> bookList = new ArrayList<HomeMetaData>();
    }

    public static class AdRecommend implements LetvBaseBean {
        private static final long serialVersionUID = 1L;
        public String adId;
        public String contentType;
    }

    /**
     * Read only by isPositiveAlbum; isSingleVideo ignores it.
     */
    public boolean mIsAlbum;
    public AlbumInfo albumInfo;
    public VideoBean videoInfo;
    public VideoListCardBean videoList;
    public List<VideoBean> outList = new ArrayList<VideoBean>();
    public RelateBean relateBean;
    public CardArrayList<CmsOperateCardBean> cmsOperateList;
    public CardArrayList<CollectionListBean> collectionList;

    /** Whether the playing video belongs to a long-form (positive) album. */
    public boolean isPositiveAlbum() {
        // All three must hold; with mIsAlbum false and albumInfo.pid 5, this returns false while
        // isSingleVideo also returns false, so the two checks are not each other's opposite.
        return mIsAlbum && albumInfo != null && albumInfo.pid > 0;
    }

    public boolean isNotPositiveAlbum() {
        // The exact negation, so it is true when albumInfo is null.
        return !isPositiveAlbum();
    }

    /** Whether the video is shown on its own, not as part of an album. */
    public boolean isSingleVideo() {
        // A null albumInfo or a pid of 0 or less counts as a single video, whatever mIsAlbum says.
        return albumInfo == null || albumInfo.pid <= 0;
    }
}
