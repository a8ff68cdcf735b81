package com.letv.android.client.commonlib.messagemodel;

import com.letv.android.client.commonlib.bean.ShareStatisticInfoBean;
import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoShotShareInfoBean;

import java.util.List;

/**
 * What a share is about, handed to the share module (ShareWindowProtocol, ShareFloatProtocol,
 * message bus). shareFrom tells which page shares (it picks the share texts and statistics).
 */
public class ShareConfig {

    /** Base of every share: the page it comes from. */
    public static class ShareParam {
        public int shareFrom;

        public ShareParam(int shareFrom) {
            this.shareFrom = shareFrom;
        }
    }

    /** A video of an album. */
    public static class AlbumShareParam extends ShareParam {
        public VideoBean videoBean;
        public AlbumInfo albumInfo;

        public AlbumShareParam(int shareFrom, VideoBean videoBean, AlbumInfo albumInfo) {
            super(shareFrom);
            this.videoBean = videoBean;
            this.albumInfo = albumInfo;
        }
    }

    /** A comment on an album's video. */
    public static class AlbumCommentShareParam extends AlbumShareParam {
        public String comment;

        public AlbumCommentShareParam(int shareFrom, VideoBean videoBean, AlbumInfo albumInfo, String comment) {
            super(shareFrom, videoBean, albumInfo);
            this.comment = comment;
        }
    }

    /** A vote for players of an album's video. */
    public static class ClickVoteShareParam extends AlbumShareParam {
        public List<String> roles;

        public ClickVoteShareParam(int shareFrom, VideoBean videoBean, AlbumInfo albumInfo, List<String> roles) {
            super(shareFrom, videoBean, albumInfo);
            this.roles = roles;
        }
    }

    /** A screenshot of the playing video. */
    public static class AlbumVideoShotShareParam extends ShareParam {
        public VideoShotShareInfoBean videoShotShareInfoBean;

        public AlbumVideoShotShareParam(int shareFrom, VideoShotShareInfoBean videoShotShareInfoBean) {
            super(shareFrom);
            this.videoShotShareInfoBean = videoShotShareInfoBean;
        }
    }

    /** A short video of the feeds. */
    public static class HotShareParam extends ShareParam {
        public VideoBean videoBean;
        public int cid;

        public HotShareParam(int shareFrom, VideoBean videoBean, int cid) {
            super(shareFrom);
            this.videoBean = videoBean;
            this.cid = cid;
        }
    }

    /** A live stream. */
    public static class LiveShareParam extends ShareParam {
        public int launchMode;
        public String liveType;
        public String liveId;
        public String programName;
        public LetvBaseBean liveBean;

        public LiveShareParam(int shareFrom) {
            super(shareFrom);
        }
    }

    /** A vote for players of a live stream. */
    public static class LiveShareVoteShareParam extends LiveShareParam {
        public List<String> roles;

        public LiveShareVoteShareParam(int shareFrom) {
            super(shareFrom);
        }
    }

    /** A plain web page: title, text, link and picture given. */
    public static class GenericShareParam extends ShareParam {
        public String title;
        public String content;
        public String targetUrl;
        public String imgUrl;
        /** What the target is ("video", "image", "webpage"...). */
        public String shareTargetShareType;
        public ShareStatisticInfoBean shareStatisticInfoBean;

        public GenericShareParam(int shareFrom, String title, String content, String targetUrl, String imgUrl,
                                 String shareTargetShareType, ShareStatisticInfoBean shareStatisticInfoBean) {
            super(shareFrom);
            this.title = title;
            this.content = content;
            this.targetUrl = targetUrl;
            this.imgUrl = imgUrl;
            this.shareTargetShareType = shareTargetShareType;
            this.shareStatisticInfoBean = shareStatisticInfoBean;
        }
    }

    /** A red packet gift page; its link comes before its text. */
    public static class RedPacketShareParam extends GenericShareParam {
        public RedPacketShareParam(int shareFrom, String title, String targetUrl, String content, String imgUrl,
                                   String shareTargetShareType, ShareStatisticInfoBean shareStatisticInfoBean) {
            super(shareFrom, title, content, targetUrl, imgUrl, shareTargetShareType, shareStatisticInfoBean);
        }
    }

    /** A live page's share texts, kept for the web page's later share (message bus). */
    public static class LiveShareInfo {
        public String mShareTitle;
        public String mShareWebImage;
        public String mShareWebUrl;
        public String mDesc;
        public String mLiveId;
        public int mPlayType;
    }

    /** An album page's share texts, kept for the web page's later share (message bus). */
    public static class AlbumShareInfo {
        public String mShareTitle;
        public String mShareWebImage;
        public String mDesc;
        public String mPid;
        public String mVid;
        public String mCid;
    }
}
