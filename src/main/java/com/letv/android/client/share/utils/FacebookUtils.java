package com.letv.android.client.share.utils;

import com.letv.android.client.share.bean.LetvShareControl;

/**
 * Links shared to Facebook (Hong Kong): the play or live page with the share source marked.
 */
public class FacebookUtils {

    public static String getFacebookClickShareUrl(int type, int vid, int pid, int cid, int sc, String from) {
        String url = ShareUtils.getSharePlayUrl(pid, vid);
        return url + (url.contains("?") ? "&" : "?") + "type=" + type + "&cid=" + cid + "&sc=" + sc + "&from=" + from;
    }

    public static String getFacebookLiveShareUrl(int type, String liveType, String liveId, String from) {
        String url = LetvShareControl.getInstance().getShare().video_url.replace("vplay_{vid}", "live/" + liveType + "_" + liveId);
        return url + "?type=" + type + "&from=" + from;
    }
}
