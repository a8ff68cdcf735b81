package com.letv.core.api;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;

/**
 * Builds the URLs of the app's API. Every URL starts with the host LeViewConfig gives for the
 * current api level (read on each call), and carries pcode, version and, when the user is
 * signed in, the sso_tk token; the other API classes build their URLs through apiUrl and h5Url.
 */
public class LetvUrlMaker {

    /** Items of a feed or uploader page. */
    static final int PAGE_SIZE = 10;

    public static boolean isTest() {
        return LeViewConfig.isTest();
    }

    /**
     * The URL of path on the API host with the given query parameters (name, value, ...); null
     * values are left out.
     */
    static String apiUrl(String path, Object... params) {
        return build(LeViewConfig.getApiBaseUrl(), path, params);
    }

    /** The URL of a page on the H5 host. */
    static String h5Url(String path) {
        return build(LeViewConfig.getH5BaseUrl(), path);
    }

    private static String build(String base, String path, Object... params) {
        Uri.Builder builder = Uri.parse(trimSlash(base) + path).buildUpon();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i] != null && params[i + 1] != null) {
                builder.appendQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        if (!TextUtils.isEmpty(LetvHttpApiConfig.getPcode())) {
            builder.appendQueryParameter("pcode", LetvHttpApiConfig.getPcode());
        }
        if (!TextUtils.isEmpty(LetvHttpApiConfig.getVersion())) {
            builder.appendQueryParameter("version", LetvHttpApiConfig.getVersion());
        }
        String url = builder.build().toString();
        if (!url.contains("sso_tk=")) {
            String token = PreferencesManager.getInstance().getSso_tk();
            if (!TextUtils.isEmpty(token)) {
                url += (url.contains("?") ? "&" : "?") + "sso_tk=" + Uri.encode(token);
            }
        }
        return url;
    }

    private static String trimSlash(String base) {
        if (base == null) {
            return "";
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** A page of a feed channel; vid is the video the feed was opened from (skip). */
    public static String getLetvFeed(long vid, String channelId, int page, boolean isFromSkip) {
        return apiUrl("/feed/list", "cid", channelId, "page", page, "pagesize", PAGE_SIZE,
                "vid", isFromSkip && vid > 0 ? vid : null);
    }

    public static String getLetvFeedChannel() {
        return apiUrl("/feed/channel");
    }

    /** The emoji (type 1) or colour-font (type 2) set of the comment box. */
    public static String getSmiliesUrl(int type) {
        return apiUrl("/comment/emoji", "type", type);
    }

    public static String getAlbumCollectionUrl(String collectionId) {
        return apiUrl("/album/collection", "collid", collectionId);
    }

    /** Likes the video (the half-screen player's like button). */
    public static String getHomeHotSupport(long vid) {
        return getThumbsUpUrl(1, String.valueOf(vid));
    }

    public static String getMineProfile() {
        return apiUrl("/user/mine_profile");
    }

    public static String getThirdAdUrl(String posId) {
        return apiUrl("/ad/third", "posid", posId);
    }

    /** num 1 likes the video, -1 takes the like back. */
    public static String getThumbsUpUrl(int num, String vid) {
        return apiUrl("/video/thumbsup", "vid", vid, "num", num);
    }

    public static String getUpperFans(int page, String uid) {
        return apiUrl("/upper/fans", "uid", uid, "page", page);
    }

    public static String getUpperFollows(int page, String uid) {
        return apiUrl("/upper/follows", "uid", uid, "page", page);
    }

    public static String getUseTicketUrl(String uid, String videoName, String pid, String type) {
        return apiUrl("/vip/useticket", "uid", uid, "name", videoName, "pid", pid, "type", type);
    }

    public static String getUserInfoNum() {
        return apiUrl("/user/nums");
    }

    public static String getUserMoney() {
        return apiUrl("/user/money");
    }

    /** POST with the "introduction" parameter. */
    public static String updateUserIntro() {
        return apiUrl("/user/intro");
    }
}
