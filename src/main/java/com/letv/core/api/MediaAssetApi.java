package com.letv.core.api;

import com.letv.core.constant.PlayConstant;

import java.util.HashMap;

/**
 * URLs of the media API: uploaders, follows, topics, the player's data and the half-screen
 * cards (episodes, stars, comments, votes...). All are built by LetvUrlMaker on the API host.
 */
public class MediaAssetApi {

    private static final MediaAssetApi sInstance = new MediaAssetApi();

    public static MediaAssetApi getInstance() {
        return sInstance;
    }

    /** The uploader's videos (page by page) when videos is true, else the uploader's profile. */
    public String getUpperInfoVideoUrl(String uid, int page, boolean videos) {
        if (videos) {
            return LetvUrlMaker.apiUrl("/upper/videos", "uid", uid, "page", page, "pagesize", LetvUrlMaker.PAGE_SIZE);
        }
        return LetvUrlMaker.apiUrl("/upper/info", "uid", uid);
    }

    public String getUpperFollowStatus(String uid) {
        return LetvUrlMaker.apiUrl("/follow/status", "uid", uid);
    }

    public String getUserFollowUrl(String uid, String type) {
        return LetvUrlMaker.apiUrl("/follow/add", "uid", uid, "type", type);
    }

    public String getUserUnFollowUrl(String uid, String type) {
        return LetvUrlMaker.apiUrl("/follow/cancel", "uid", uid, "type", type);
    }

    /** Follow states of one or more users (ids separated by commas). */
    public String getUserFollowStatusUrl(String uids, String type) {
        return LetvUrlMaker.apiUrl("/follow/states", "uid", uids, "type", type);
    }

    public String getUserFansUrl(String uid) {
        return LetvUrlMaker.apiUrl("/upper/fansnum", "uid", uid);
    }

    public String getTopicDeatil(String zid, String markId) {
        return LetvUrlMaker.apiUrl("/topic/detail", "zid", zid, "markid", markId);
    }

    public String getRequestPlayRecommendurl(String cid, String pid, String vid) {
        return LetvUrlMaker.apiUrl("/album/recommend", "cid", cid, "pid", pid, "vid", vid);
    }

    public String getEpisodeVListUrl(String pid, String page, String pageSize) {
        return LetvUrlMaker.apiUrl("/album/episodes", "pid", pid, "page", page, "pagesize", pageSize);
    }

    public String getPeriodsVListUrl(String pid, String page, String year) {
        return LetvUrlMaker.apiUrl("/album/periods", "pid", pid, "page", page, "year", year);
    }

    public String getHalfStarListDataUrl(String cid, String zid, String vid, String pid) {
        return LetvUrlMaker.apiUrl("/album/stars", "cid", cid, "zid", zid, "vid", vid, "pid", pid);
    }

    public String getHalfUPGCListDataUrl(String vid) {
        return LetvUrlMaker.apiUrl("/album/upgc", "vid", vid);
    }

    public String requestShortVideoListUrl(String lastPid, String lastVid, String lastCid, String currentPid,
                                           String currentVid, String currentCid, String lastAdId) {
        return LetvUrlMaker.apiUrl("/album/shortvideos", "lastpid", lastPid, "lastvid", lastVid, "lastcid", lastCid,
                "pid", currentPid, "vid", currentVid, "cid", currentCid, "lastadid", lastAdId);
    }

    public String getWaterMarkUrl(int cid, long aid) {
        return LetvUrlMaker.apiUrl("/album/watermark", "cid", cid, "aid", aid);
    }

    public String getCommentVoteListUrl(String vid) {
        return LetvUrlMaker.apiUrl("/comment/votes", "vid", vid);
    }

    /** Votes for one side of a vote: count "+1" or "-1". */
    public String getPatchVoteUrl(String voteId, String count) {
        return LetvUrlMaker.apiUrl("/comment/vote", "id", voteId, "count", count);
    }

    /** The comments of a video (vid mode) or of its whole album (pid mode), page by page. */
    public String requestCommentListUrl(String vid, String pid, String cid, int page, boolean isVidMode) {
        return LetvUrlMaker.apiUrl("/comment/list", "vid", vid, "pid", pid, "cid", cid, "page", page,
                "pagesize", LetvUrlMaker.PAGE_SIZE, "type", isVidMode ? "vid" : "pid");
    }

    /** POST with addCommentUrlParams. */
    public String addCommentUrl() {
        return LetvUrlMaker.apiUrl("/comment/add");
    }

    /** voteFlag: 0 a plain comment, 1/2 a comment for the left/right side of the video's vote. */
    public HashMap<String, String> addCommentUrlParams(String pid, String vid, String cid, String content, int voteFlag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        params.put("vid", vid);
        params.put("cid", cid);
        params.put("content", content);
        params.put("voteflag", String.valueOf(voteFlag));
        return params;
    }

    public String requestCommmentDetailUrl(String commentId, int page) {
        return LetvUrlMaker.apiUrl("/comment/detail", "id", commentId, "page", page);
    }

    public String requestReplyListUrl(String commentId, int page) {
        return LetvUrlMaker.apiUrl("/comment/replies", "id", commentId, "page", page);
    }

    /** POST with replyCommentUrlParams. */
    public String replyCommentUrl() {
        return LetvUrlMaker.apiUrl("/comment/reply");
    }

    public HashMap<String, String> replyCommentUrlParams(String pid, String vid, String cid, String commentId,
                                                         String replyId, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        params.put("vid", vid);
        params.put("cid", cid);
        params.put("commentid", commentId);
        params.put("replyid", replyId);
        params.put("content", content);
        return params;
    }

    /** POST with getLikeCommentUrlParams; like is false to take a like back. */
    public String getLikeCommentUrl(boolean like) {
        return LetvUrlMaker.apiUrl(like ? "/comment/like" : "/comment/unlike");
    }

    public HashMap<String, String> getLikeCommentUrlParams(int type, String id, boolean like, boolean isComment) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put(isComment ? "commentid" : "replyid", id);
        params.put("like", like ? "1" : "0");
        return params;
    }

    /** The player data of a video (VideoPlayerParser). */
    public String getVideoPlayUrl(String pid, String cid, String zid, String vid, String userId, String videoFormat,
                                  String from, String tm, String key, String ext, boolean isDownload,
                                  PlayConstant.VideoType videoType) {
        return getVideoPlayUrl(pid, cid, zid, vid, userId, videoFormat, from, tm, key, ext, isDownload, videoType, 0, false);
    }

    public String getVideoPlayUrl(String pid, String cid, String zid, String vid, String userId, String videoFormat,
                                  String from, String tm, String key, String ext, boolean isDownload,
                                  PlayConstant.VideoType videoType, int streamLevel, boolean isFirst) {
        return LetvUrlMaker.apiUrl("/video/play", "pid", pid, "cid", cid, "zid", zid, "vid", vid, "uid", userId,
                "vf", videoFormat, "from", from, "tm", tm, "key", key, "ext", ext, "download", isDownload ? 1 : 0,
                "vtype", videoType == null ? null : videoType.toString(), "level", streamLevel > 0 ? streamLevel : null);
    }

    /** The half screen's page-card layout (AlbumPageCardParser). */
    public String getAlbumPageCardUrl(String cid) {
        return LetvUrlMaker.apiUrl("/album/pagecard", "cid", cid);
    }

    /** The ranked collections (榜单) of the half screen's collection card. */
    public String getAlbumCollectionListUrl(String cid, String pid, String vid) {
        return LetvUrlMaker.apiUrl("/album/collections", "cid", cid, "pid", pid, "vid", vid);
    }

    /** The operated (CMS) items of the half screen's operations cards. */
    public String getAlbumCmsOperateUrl(String cid, String pid, String vid) {
        return LetvUrlMaker.apiUrl("/album/cms", "cid", cid, "pid", pid, "vid", vid);
    }

    /** The half screen's head for the playing video (introduction, uploader, likes; AlbumIntroParser). */
    public String getAlbumIntroUrl(String cid, String pid, String vid) {
        return LetvUrlMaker.apiUrl("/album/intro", "cid", cid, "pid", pid, "vid", vid);
    }
}
