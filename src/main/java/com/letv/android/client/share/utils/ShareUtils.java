package com.letv.android.client.share.utils;

import android.content.Context;
import android.text.TextUtils;

import com.letv.android.client.share.R;
import com.letv.android.client.share.bean.LetvShareControl;
import com.letv.android.client.share.bean.WebShareInfo;
import com.letv.core.BaseApplication;
import com.letv.core.bean.Share;
import com.letv.core.utils.LetvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Share links and texts. Platform ids: 0 WeChat moments, 1 WeChat, 2 Weibo, 3 QZone, 4 QQ,
 * 6 Facebook, 7 copy link. Link templates come from LetvShareControl ({vid}, {aid}).
 */
public class ShareUtils {

    /** Makes the share link templates ready before a share panel opens. */
    public static void RequestShareLink(Context context) {
        LetvShareControl.getInstance().setIsShare(true);
        LetvShareControl.getInstance().getShare();
    }

    /** Keeps an album page's share texts for the web page's later share (message 707). */
    public static void setWebAlbumShare(String title, String img, String desc, String pid, String vid, String cid) {
        WebShareInfo.mShareTitle = title;
        WebShareInfo.mShareWebImage = img;
        WebShareInfo.mDesc = desc;
        WebShareInfo.mVid = vid;
        WebShareInfo.mCid = cid;
        WebShareInfo.mLiveId = "";
        WebShareInfo.playType = 0;
        WebShareInfo.mShareType = "video";
        WebShareInfo.mShareWebUrl = getSharePlayUrl((int) toLong(pid), (int) toLong(vid));
    }

    private static long toLong(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The platforms a share from this page offers; Facebook replaces Weibo/QQ in Hong Kong. */
    public static List<Integer> getSharePlatformList(int shareFrom) {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(1);
        if (LetvUtils.isInHongKong()) {
            list.add(6);
        } else {
            list.add(2);
            list.add(3);
            list.add(4);
        }
        if (isAddCopyLink(shareFrom)) {
            list.add(7);
        }
        return list;
    }

    /** A red packet share (11) has no link to copy. */
    public static boolean isAddCopyLink(int shareFrom) {
        return shareFrom != 11;
    }

    /** Marks a link with where it was shared to (st = platform) and the share source (sc). */
    public static String addAnalysisParam(String url, int shareType, int sc) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "ref=share&st=" + shareType + "&sc=" + sc;
    }

    /** The play page of a video (vid > 0) or else of its album. */
    public static String getSharePlayUrl(int pid, int vid) {
        Share share = LetvShareControl.getInstance().getShare();
        if (vid > 0) {
            return share.video_url.replace("{vid}", String.valueOf(vid));
        }
        return share.album_url.replace("{aid}", String.valueOf(pid));
    }

    /** A live room's page, marked like addAnalysisParam. */
    public static String getAnalysisLiveShareUrl(int launchMode, String liveType, String liveId, int shareType, int sc) {
        String url = LetvShareControl.getInstance().getShare().video_url.replace("vplay_{vid}", "live/" + liveType + "_" + liveId);
        return addAnalysisParam(url + "?mode=" + launchMode, shareType, sc);
    }

    /** Weibo text for an album video: its name, the link and the app. */
    public static String getShareHint(String name, int aid, int vid, long pid, int cid, String type) {
        return getString(R.string.share_hint, type, name, getSharePlayUrl(aid, vid));
    }

    public static String getHotShareHint(String name, int pid, int vid, String type) {
        return getString(R.string.share_hint, type, name, getSharePlayUrl(pid, vid));
    }

    /** "电影"/"视频"... a word for what is shared, from the channel and the play mark. */
    public static String getShareVideoType(int cid, String playMark) {
        return getString(cid == 1 ? R.string.share_type_movie : R.string.share_type_video);
    }

    /** Title of a WeChat link card; a feature video is named with its episode or its count of plays. */
    public static String getLinkcardTitleText(int cid, int shareType, boolean isFeature, long playCount, String pidName,
            String episode, String name, String featureText) {
        if (!isFeature) {
            return name;
        }
        String title = TextUtils.isEmpty(pidName) ? name : pidName;
        if (!TextUtils.isEmpty(episode) && cid != 1) {
            title = getString(R.string.share_title_episode, title, episode);
        }
        return title;
    }

    public static String getVideoShareHint(String title, int aid, int vid, long pid, int cid, String randText, int shareType) {
        String text = TextUtils.isEmpty(randText) ? title : randText;
        return getString(R.string.share_hint, getShareVideoType(cid, null), text, getSharePlayUrl(aid, vid));
    }

    public static String getVoteShareHint(String name, String roles) {
        return getString(R.string.share_vote_hint, name, roles);
    }

    public static String getLiveVoteShareHint(String programName, String roles) {
        return getString(R.string.share_vote_hint, programName, roles);
    }

    public static String getShareHitFroLive(String programName) {
        return getString(R.string.share_live_hint, programName);
    }

    public static String getLiveBookTitle(String title, int shareType) {
        return getString(R.string.share_live_book_title, title);
    }

    public static String getLiveBookDesc(String desc, int shareType) {
        return TextUtils.isEmpty(desc) ? getString(R.string.share_live_book_desc) : desc;
    }

    private static String getString(int id, Object... args) {
        return BaseApplication.getInstance().getString(id, args);
    }
}
