/*
 * Builds share content for a trending video from a VideoBean and a category id. The title depends
 * on shareType, and the description is always empty. The URL follows the album builder's split
 * between a Facebook URL for type 6 and a play URL for other types. The share type is "video".
 */
package com.letv.android.client.share.builder;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.utils.FacebookUtils;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.bean.VideoBean;

public class HotShareInfoBuilder extends ShareInfoBuilder {

    private VideoBean videoBean;
    /**
     * Used only for the Facebook URL; other links take their ids from the video bean.
     */
    private int cid;
    /**
     * This own shareType hides the inherited field, so the methods here read this copy. Code in
     * the base class that reads its own field sees a separate variable.
     */
    private int shareType;

    public HotShareInfoBuilder(ShareConfig.HotShareParam params, int shareType) {
        this.videoBean = params.videoBean;
        this.cid = params.cid;
        this.shareType = shareType;
        shareTargetType = "video";
    }

    /* 设置分享主题 */
    @Override
    protected String buildTitle() {
        String title = "";
        if (videoBean == null)
            return title;
        // Types 0, 1, 3 and 4 use the album name, while type 2 builds a hint with pid, vid and
        // video type. Type 6 and others get an empty title.
        switch (shareType) {
        case 0:
        case 1:
        case 3:
        case 4:
            title = ShareInfoUtils.getAlbumName(videoBean);
            break;
        case 2:
            title = ShareUtils.getHotShareHint(ShareInfoUtils.getAlbumName(videoBean), (int) videoBean.pid, (int) videoBean.vid, ShareUtils.getShareVideoType(videoBean.cid,
                    videoBean.playMark));
            break;
        default:
            break;
        }

        return title;
    }

    /* 设置分享描述 */
    @Override
    protected String buildDesc() {
        return "";
    }

    /* 设置跳转链接 */
    @Override
    protected String buildTargetUrl() {
        if (videoBean == null)
            return "";
        String mTargetUrl = "";
        // Unlike the album builder, pid here comes from the video bean, since there is no album
        // info.
        int pid = (int) videoBean.pid;
        int vid = (int) videoBean.vid;
        switch (shareType) {
        case 6:
            mTargetUrl = FacebookUtils.getFacebookClickShareUrl(10, vid, pid, cid, 0, "facebook");
            break;
        default:
            mTargetUrl = ShareUtils.addAnalysisParam(ShareUtils.getSharePlayUrl(pid, vid), shareType, 0);
            break;
        }
        return mTargetUrl;
    }

    /* 设置分享的图片 */
    @Override
    protected String buildImgUrl() {
        String mImg = "";
        if (videoBean == null)
            return "";
        mImg = ShareInfoUtils.getPicFromVideoBean(videoBean);
        return mImg;
    }

    @Override
    protected void buildStatisticsInfo() {
        // Only the play type and fragment ids are set; vid, cid, pid and sc are left as they are.
        // No video bean is read, so no null check is needed.
        shareStatisticsInfo.playType = 0;
        shareStatisticsInfo.sharefragId = "c321";
        shareStatisticsInfo.shareCompleteFragId = "s10";
    }

}
