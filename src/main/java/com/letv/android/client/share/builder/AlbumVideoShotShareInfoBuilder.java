/*
 * Shares a screenshot taken from a video as a local image, with "localimage" as the share type.
 * The album and video beans, the random caption and the image path all come from one
 * VideoShotShareInfoBean. The target URL comes from the parent, and the statistics reuse the
 * parent's values with their own fragment ids.
 */
package com.letv.android.client.share.builder;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.bean.VideoShotShareInfoBean;

public class AlbumVideoShotShareInfoBuilder extends AlbumShareInfoBuilder {

    /**
     * The initial empty instance is replaced in the constructor by the params value, which may be
     * null; the methods below check for that.
     */
    VideoShotShareInfoBean videoShotShareInfoBean = new VideoShotShareInfoBean();

    /**
     * Uses the parent's no-arg constructor, so albumInfo and videoBean stay null when the
     * screenshot bean is null.
     */
    public AlbumVideoShotShareInfoBuilder(ShareConfig.AlbumVideoShotShareParam params, int shareType) {

        videoShotShareInfoBean = params.videoShotShareInfoBean;
        if (params.videoShotShareInfoBean != null) {
            albumInfo = params.videoShotShareInfoBean.mAlbumInfo;
            videoBean = params.videoShotShareInfoBean.mVideoBean;
        }
        this.shareType = shareType;
        shareTargetType = "localimage";

    }

    @Override
    protected String buildTitle() {
        if (videoBean == null)
            return "";
        return ShareInfoUtils.getAlbumName(videoBean);
    }

    @Override
    protected String buildDesc() {
        String mDesc = "";
        if (videoShotShareInfoBean == null || videoBean == null || albumInfo == null)
            return mDesc;
        switch (shareType) {
        // Types 0 and 2 put the hint, built from the current title field and the random text, into
        // the description and then clear title. Types 1, 3 and 4 keep the title.
        case 0:
        case 2:
            mDesc = ShareUtils.getVideoShareHint(title, (int) albumInfo.pid, (int) videoBean.vid, videoBean.pid, albumInfo.cid, videoShotShareInfoBean.mRandText,
                    shareType);
            title = "";
            break;
        case 1:
        case 3:
        case 4:
            mDesc = ShareUtils.getVideoShareHint(title, (int) albumInfo.pid, (int) videoBean.vid, videoBean.pid, albumInfo.cid, videoShotShareInfoBean.mRandText,
                    shareType);
            break;
        case 6:
            // Type 6 uses the random caption alone, with no hint wrapper.
            mDesc = videoShotShareInfoBean.mRandText;
            break;
        default:
            break;
        }
        return mDesc;
    }

    @Override
    protected String buildImgUrl() {
        // The image is the local screenshot path, or an empty string when there is no bean.
        return videoShotShareInfoBean != null ? videoShotShareInfoBean.mPhotoPath : "";
    }

    @Override
    protected void buildStatisticsInfo() {
        // The parent fills ids, play type and sc first; only the fragment ids differ here.
        super.buildStatisticsInfo();
        shareStatisticsInfo.sharefragId = "sh20";
        shareStatisticsInfo.shareCompleteFragId = "sh21";
    }

}
