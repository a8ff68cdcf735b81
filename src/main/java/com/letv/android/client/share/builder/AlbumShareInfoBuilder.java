/*
 * Builds share content for a video inside an album from a VideoBean and an AlbumInfo. Every build
 * method switches on shareType and returns an empty string when a bean it needs is missing. The
 * target URL is a Facebook click URL for type 6, and a play URL with analysis parameters for every
 * other type. Subclasses reuse these fields and override single steps.
 */
package com.letv.android.client.share.builder;

import android.text.TextUtils;

import com.letv.android.client.commonlib.messagemodel.ShareConfig;
import com.letv.android.client.share.R;
import com.letv.android.client.share.utils.FacebookUtils;
import com.letv.android.client.share.utils.ShareInfoUtils;
import com.letv.android.client.share.utils.ShareUtils;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.VideoBean;
import com.letv.core.utils.StringUtils;

public class AlbumShareInfoBuilder extends ShareInfoBuilder {

    public VideoBean videoBean;
    public AlbumInfo albumInfo;

    /**
     * Lets a subclass leave the params-based setup out and assign the beans and type itself.
     */
    protected AlbumShareInfoBuilder() {
        super();
    }

    public AlbumShareInfoBuilder(ShareConfig.AlbumShareParam params, int shareType) {
        this.videoBean = params.videoBean;
        this.albumInfo = params.albumInfo;
        this.shareType = shareType;
        shareTargetType = "video";
    }

    @Override
    protected String buildTitle() {
        if (videoBean == null || albumInfo == null)
            return "";
        String title = "";
        // For types 0 and 6, a feature video's content text is worked out first, and control then
        // falls into the type 1 call, which receives it as its last argument. A non-feature video
        // passes an empty string there.
        switch (shareType) {
        case 0:
        case 6:
            if (videoBean.isFeature()) {
                title = getFeatureAlbumContent();
            }
            // fall through
        case 1:
        case 3:
        case 4:
            title = ShareUtils.getLinkcardTitleText(albumInfo.cid, shareType, videoBean.isFeature(), videoBean.playCount, ShareInfoUtils.getPidName(videoBean, albumInfo), videoBean.episode, ShareInfoUtils.getAlbumName(videoBean), title);
            break;
        case 2:
            // Type 2 builds a hint from the album name, the ids, the category and the video type
            // worked out from cid and playMark.
            title = ShareUtils.getShareHint(ShareInfoUtils.getAlbumName(videoBean), (int) albumInfo.pid, (int) videoBean.vid, videoBean.pid, albumInfo.cid, ShareUtils.getShareVideoType(videoBean.cid, videoBean.playMark));
            break;
        default:
            break;
        }

        return title;
    }

    @Override
    protected String buildDesc() {
        if (videoBean == null || albumInfo == null)
            return "";
        String mDesc = "";
        // Only types 1, 3 and 4 get a description, and only for feature videos.
        switch (shareType) {
        case 1:
        case 3:
        case 4:
            if (videoBean.isFeature()) {
                mDesc = getFeatureAlbumContent();
            }
            break;
        default:
            break;
        }
        return mDesc;
    }

    @Override
    protected String buildTargetUrl() {
        String mTargetUrl = "";
        if (videoBean == null || albumInfo == null)
            return mTargetUrl;

        // Here pid comes from the album and vid from the video, both narrowed to int for the URL
        // helpers.
        int pid = (int) albumInfo.pid;
        int vid = (int) videoBean.vid;

        switch (shareType) {
        case 6:
            mTargetUrl = FacebookUtils.getFacebookClickShareUrl(10, vid, pid, albumInfo.cid, 0, "facebook");
            break;
        default:
            // Every type except 6 gets the play URL with analysis parameters added, passing 0 as
            // the last argument.
            mTargetUrl = ShareUtils.addAnalysisParam(ShareUtils.getSharePlayUrl(pid, vid), shareType, 0);
            break;
        }
        return mTargetUrl;
    }

    @Override
    protected String buildImgUrl() {
        if (videoBean == null)
            return "";
        return ShareInfoUtils.getPicFromVideoBean(videoBean);
    }

    /**
     * Needs albumInfo set, and also videoBean for every cid except 1, because neither is checked
     * here. cid 1 gives the lead-actor prefix plus the starring text only when starring is
     * non-empty. cid 9 gives the singer, and any other cid gives the subtitle.
     */
    public String getFeatureAlbumContent() {
        String desc = "";
        switch (albumInfo.cid) {
        case 1:
            if (!TextUtils.isEmpty(albumInfo.starring)) {
                desc = StringUtils.getString(R.string.share_message_major_actor) + (TextUtils.isEmpty(albumInfo.starring) ? "" : albumInfo.starring);
            }
            break;

        case 9:
            desc = videoBean.singer;
            break;
        default:
            desc = videoBean.subTitle;
            break;
        }
        return desc;
    }

    @Override
    protected void buildStatisticsInfo() {
        // Without a video, no statistics fields are filled. Otherwise the ids are stored as
        // strings, with fixed fragment ids.
        if (videoBean == null)
            return;
        shareStatisticsInfo.vid = "" + videoBean.vid;
        shareStatisticsInfo.cid = "" + videoBean.cid;
        shareStatisticsInfo.pid = "" + videoBean.pid;
        shareStatisticsInfo.playType = 0;
        shareStatisticsInfo.sc = ShareInfoUtils.getSC();
        shareStatisticsInfo.sharefragId = "h223";
        shareStatisticsInfo.shareCompleteFragId = "s10";
    }

}
