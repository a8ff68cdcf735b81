package com.letv.core.api;

/**
 * Play history and inviter URLs.
 */
public class PlayRecordApi {

    private static final PlayRecordApi sInstance = new PlayRecordApi();

    public static PlayRecordApi getInstance() {
        return sInstance;
    }

    /** Binds the inviter whose code (uid) the user typed. */
    public String getBindInviterUrl(String code) {
        return LetvUrlMaker.apiUrl("/invite/bind", "code", code);
    }

    /** The signed-in user's inviter. */
    public String getInviterUrl() {
        return LetvUrlMaker.apiUrl("/invite/my_inviter");
    }

    /** A page of the play history; type 0 reads it. */
    public String getPlayTraces(int type, String uid, String page, String pageSize, String ssoTk) {
        return LetvUrlMaker.apiUrl("/playrecord/list", "type", type, "uid", uid, "page", page, "pagesize", pageSize,
                "sso_tk", ssoTk);
    }

    /** As above, for one kind of record (upgc 1 short videos, 2 short-long videos). */
    public String getPlayTraces(int type, String uid, String page, String pageSize, String ssoTk, int upgc) {
        return LetvUrlMaker.apiUrl("/playrecord/list", "type", type, "uid", uid, "page", page, "pagesize", pageSize,
                "sso_tk", ssoTk, "upgc", upgc);
    }

    /** Uploads one play record of the signed-in user. */
    public String addPlayTrace(long vid, long pid, int cid, long htime, long vtime, String title, int upgc, String ssoTk) {
        return LetvUrlMaker.apiUrl("/playrecord/add", "vid", vid, "pid", pid, "cid", cid, "htime", htime, "vtime", vtime,
                "title", title, "upgc", upgc, "sso_tk", ssoTk);
    }
}
