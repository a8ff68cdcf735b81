/*
 * Builds action, error and launch events as ordered maps of their fields and passes each to
 * report(). report() logs every event and forwards it to MobclickAgent only when there is a
 * context and the privacy agreement is recorded. The shorter statisticsActionInfo and
 * statisticsErrorInfo overloads pass null (and -1 for rank) for the fields they lack and funnel
 * into one full builder, so absent fields are simply left out. Static fields hold play-source
 * state shared across screens. setActionProperty stores the page, block and position that
 * getPlayInfoRef later joins.
 */
package com.letv.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.letv.core.db.PreferencesManager;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Action, error and launch statistics. Each report is a named event with its non-empty fields;
 * it goes to the analytics service (Umeng) once the user has agreed to the privacy protocol.
 */
public class StatisticsUtils {

    private static final String TAG = "StatisticsUtils";

    /**
     * Used as the event ids passed to MobclickAgent.
     */
    static final String EVENT_ACTION = "letv_action";
    static final String EVENT_ERROR = "letv_error";
    static final String EVENT_LAUNCH = "letv_launch";

    /** Where the current play was started from. */
    public static String sLoginRef;
    public static String sFrom;
    public static String sMStartType;
    public static String sLastPlayRef;
    public static String sCardVideofragId;
    public static boolean sIsChannelVideo;
    public static boolean sPlayFromCard;
    public static int sCont;
    /** When the user tapped a picture to play (ms), 0 when not. */
    public static long mClickImageForPlayTime;
    public static PlayStatisticsRelateInfo sPlayStatisticsRelateInfo = new PlayStatisticsRelateInfo();
    public static StatisticsPushData sStatisticsPushData;

    /**
     * Starting values, so getPlayInfoRef before any setActionProperty call returns "__-1".
     */
    private static String sPageId = "";
    private static String sActionFl = "";
    private static int sActionWz = -1;

    /** Recommendation data of the play being reported. */
    public static class PlayStatisticsRelateInfo {
        public String mReid;
        public boolean mIsRecommend;
    }

    /** The push message that opened the app. */
    public static class StatisticsPushData {
        public String mType;
        public String mAllMsg;
        public String mContentType;
    }

    /** Remembers the block (fl), position (wz) and page of the action that leads to a play. */
    public static void setActionProperty(String fl, int wz, String pageId) {
        // Nulls become "" so the ref never contains the text "null".
        sActionFl = fl == null ? "" : fl;
        sActionWz = wz;
        sPageId = pageId == null ? "" : pageId;
    }

    public static void setActionProperty(String fl, int wz, String pageId, String fragId, String name) {
        setActionProperty(fl, wz, pageId);
        // Also records the card fragment id; the other extra argument is not stored.
        sCardVideofragId = fragId;
    }

    public static String getPageId() {
        return sPageId;
    }

    /** The ref of the play: page, block and position of the action that led to it. */
    public static String getPlayInfoRef() {
        // For example, page "home", fl "b1" and wz 3 give "home_b1_3".
        return sPageId + "_" + sActionFl + "_" + sActionWz;
    }

    public static void statisticsActionInfo(Context context, String pageId, String acode, String fl, String name,
                                            int wz, String property) {
        statisticsActionInfo(context, pageId, acode, fl, name, wz, property, null, null, null, null, null);
    }

    public static void statisticsActionInfo(Context context, String pageId, String acode, String fl, String name,
                                            int wz, String property, String cid, String pid, String vid, String zid,
                                            String lid) {
        // rank -1 keeps "rank" out of the event.
        statisticsActionInfo(context, pageId, acode, fl, name, wz, property, cid, pid, vid, zid, lid,
                null, null, -1, null, null, null, null, null);
    }

    public static void statisticsActionInfo(Context context, String pageId, String acode, String fl, String name,
                                            int wz, String property, String cid, String pid, String vid, String zid,
                                            String isp, String reid, int rank, String bucket, String area,
                                            String appKey, String scid, String targetUrl) {
        // This overload has no lid, so null is passed in the lid position ahead of isp.
        statisticsActionInfo(context, pageId, acode, fl, name, wz, property, cid, pid, vid, zid, null, isp, reid,
                rank, bucket, area, appKey, scid, targetUrl);
    }

    private static void statisticsActionInfo(Context context, String pageId, String acode, String fl,
                                             String name, int wz, String property, String cid, String pid,
                                             String vid, String zid, String lid, String isp, String reid,
                                             int rank, String bucket, String area, String appKey, String scid,
                                             String targetUrl) {
        // LinkedHashMap keeps insertion order, so the logged text lists fields in the order they
        // are added.
        Map<String, Object> map = new LinkedHashMap<>();
        put(map, "pageid", pageId);
        put(map, "acode", acode);
        put(map, "fl", fl);
        put(map, "name", name);
        // wz is always included, even -1, unlike the string fields.
        map.put("wz", wz);
        put(map, "property", property);
        put(map, "cid", cid);
        put(map, "pid", pid);
        put(map, "vid", vid);
        put(map, "zid", zid);
        put(map, "lid", lid);
        put(map, "isp", isp);
        put(map, "reid", reid);
        // A negative rank means none.
        if (rank >= 0) {
            map.put("rank", rank);
        }
        put(map, "bucket", bucket);
        put(map, "area", area);
        put(map, "appkey", appKey);
        put(map, "scid", scid);
        put(map, "url", targetUrl);
        report(context, EVENT_ACTION, map);
    }

    public static void statisticsErrorInfo(Context context, String errorCode, String pageId, String property,
                                           String cid, String pid, String vid, String zid, String lid, String st) {
        statisticsErrorInfo(context, errorCode, pageId, property, cid, pid, vid, zid, lid, st, null, null);
    }

    public static void statisticsErrorInfo(Context context, String errorCode, String pageId, String property,
                                           String cid, String pid, String vid, String zid, String lid, String st,
                                           String errorType) {
        statisticsErrorInfo(context, errorCode, pageId, property, cid, pid, vid, zid, lid, st, errorType, null);
    }

    public static void statisticsErrorInfo(Context context, String errorCode, String pageId, String property,
                                           String cid, String pid, String vid, String zid, String lid, String st,
                                           String errorType, String isim) {
        Map<String, Object> map = new LinkedHashMap<>();
        put(map, "code", errorCode);
        put(map, "pageid", pageId);
        put(map, "property", property);
        put(map, "cid", cid);
        put(map, "pid", pid);
        put(map, "vid", vid);
        put(map, "zid", zid);
        put(map, "lid", lid);
        put(map, "st", st);
        put(map, "type", errorType);
        put(map, "isim", isim);
        report(context, EVENT_ERROR, map);
    }

    public static void statisticsAppLaunch(Context context, String ref, String startType, String property,
                                           boolean fromPush, String pageId) {
        Map<String, Object> map = new LinkedHashMap<>();
        put(map, "ref", ref);
        put(map, "starttype", startType);
        put(map, "property", property);
        // push is always included, as a boolean.
        map.put("push", fromPush);
        put(map, "pageid", pageId);
        report(context, EVENT_LAUNCH, map);
    }

    private static void put(Map<String, Object> map, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the event.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    static void report(Context context, String event, Map<String, Object> map) {
        LogInfo.LogStatistics(event + " " + map);
        // The agreement is checked on every report; without it, or without a context, the event is
        // only logged.
        if (context != null && PreferencesManager.getInstance().getAgreePrivacyProtocol()) {
            MobclickAgent.onEventObject(context, event, map);
        }
    }
}
