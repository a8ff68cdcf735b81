/*
 * Holds the related-video rows for one video, each row a RelateSetBean tagged by one of the type
 * codes below, plus an album recommendation. Callers read it by type: the row for the video
 * itself, the recommendation rows as their own list, the list position of a recommended vid, and
 * removal of the recommendation title row. Each query walks the list from the start in order and
 * keeps no cache, so it reflects the list as it stands at that call.
 */
package com.letv.core.bean;

import com.letv.core.utils.LogInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoRelatedListBean extends ArrayList<RelateSetBean> implements LetvBaseBean, Serializable {

    private static final long serialVersionUID = 3695482698809595366L;

    private static final String TAG = VideoRelatedListBean.class.getSimpleName();

    /**
     * Type codes compared against RelateSetBean.type; one list can mix rows of several types.
     */
    public static final int RELATE_CONTENT_TYPE = 1;
    public static final int RELATE_TITLE_TYPE = 2;
    public static final int RECT_TITLE_TYPE = 3;
    public static final int RECT_CONTENT_TYPE = 4;
    public static final int CMS_CONTENT_TYPE = 5;
    public static final int SELF_VIDEO_TYPE = 6;

    public static final int VIDEO_RELATED_COUNT = 7;

    //专辑推荐
    public RecAlbumBean recAlbumInfo;

    /**
     * Returns tabVideoInfoBean from the first row of type SELF_VIDEO_TYPE, or null when no such
     * row exists; later rows of that type are never read.
     */
    public VideoBean getSelfVideo() {
        for (RelateSetBean relateSetBean : this) {
            if (relateSetBean.type == SELF_VIDEO_TYPE) {
                return relateSetBean.tabVideoInfoBean;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call from the rect of every RECT_CONTENT_TYPE row, in list order;
     * it is empty when there are no such rows, and logs the size.
     */
    public RecommendInfoListBean getRecommendPlayerLibsList() {
        RecommendInfoListBean recommendList = new RecommendInfoListBean();

        for (RelateSetBean relateSetBean : this) {
            if (relateSetBean.type == RECT_CONTENT_TYPE) {
                recommendList.add(relateSetBean.rect);
            }
        }
        LogInfo.log(TAG, "getRecommendPlayerLibsList size : " + recommendList.size());
        return recommendList;
    }

    /**
     * Copies fields one by one into a new RecommendBean; null input gives null. vid and pid are
     * narrowed to int by the casts.
     */
    public RecommendBean videoPlayerLibsToRecommendPlayerLibs(VideoBean videoPlayerLibs) {
        if (videoPlayerLibs == null) return null;
        RecommendBean recommendPlayerLibs = new RecommendBean();
        recommendPlayerLibs.vid = (int) videoPlayerLibs.vid;
        recommendPlayerLibs.title = videoPlayerLibs.nameCn;
        recommendPlayerLibs.pid = (int) videoPlayerLibs.pid;
        recommendPlayerLibs.cid = videoPlayerLibs.cid;
        recommendPlayerLibs.pay = videoPlayerLibs.play;
        recommendPlayerLibs.duration = videoPlayerLibs.duration;
        recommendPlayerLibs.type = videoPlayerLibs.type;
        recommendPlayerLibs.pic320_200 = videoPlayerLibs.pic320_200;
        recommendPlayerLibs.videoType = videoPlayerLibs.videoType;

        return recommendPlayerLibs;
    }

    /**
     * The counter goes up for every row, not only recommendation rows, so the result is a position
     * in the whole list. For example, rows [title, content vid 5, content vid 9] and vid 9 give 2.
     * No match also gives 0, the same as a match in row 0.
     */
    public int getListViewSelectionByVid(long vid) {
        int currentSelect = 0;
        for (RelateSetBean relateSetBean : this) {
            if (relateSetBean.type == RECT_CONTENT_TYPE) {
                if (relateSetBean.rect.vid == vid) return currentSelect;
            }
            currentSelect++;
        }
        return 0;
    }

    /**
     * 移除大家还在看的标题项
     */
    public void removeRectTitle() {
        // Removes only the first RECT_TITLE_TYPE row. The break must come right after the remove,
        // because the for-each iterator would throw ConcurrentModificationException on its next
        // step after the list changes.
        for (RelateSetBean relateSetBean : this) {
            if (relateSetBean.type == RECT_TITLE_TYPE) {
                LogInfo.log(TAG, "removeRectTitle RECT_TITLE_TYPE");
                this.remove(relateSetBean);
                break;
            }
        }
    }

}
