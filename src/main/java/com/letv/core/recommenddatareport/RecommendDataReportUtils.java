/*
 * Builds an ordered map of the recommendation ids of one shown or played video, logs it, and sends
 * it as an analytics event only when a context is given and the user has agreed to the privacy
 * protocol. exposureReport drops empty ids through put, then picks the event name from play.
 */
package com.letv.core.recommenddatareport;

import android.content.Context;
import android.text.TextUtils;

import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports that a recommended video was shown (exposure) or started (play), with the
 * recommendation ids it came with, to the analytics service once the user has agreed to the
 * privacy protocol.
 */
public class RecommendDataReportUtils {

    static final String EVENT_EXPOSURE = "rec_exposure";
    static final String EVENT_PLAY = "rec_play";

    public static void exposureReport(Context context, boolean play, String globalId, String vid, String aid,
                                      String recId, String recsource, String expvarid, String cid, String area) {
        // LinkedHashMap keeps the keys in insertion order, so the logged text lists them as
        // written here.
        Map<String, Object> map = new LinkedHashMap<>();
        put(map, "globalid", globalId);
        put(map, "vid", vid);
        put(map, "aid", aid);
        put(map, "reid", recId);
        put(map, "recsource", recsource);
        put(map, "expvarid", expvarid);
        put(map, "cid", cid);
        put(map, "area", area);
        report(context, play ? EVENT_PLAY : EVENT_EXPOSURE, map);
    }

    private static void put(Map<String, Object> map, String key, String value) {
        // Values that are empty or the text "null" are left out, so the event carries only known
        // ids; a call with all of them empty sends an empty map.
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            map.put(key, value);
        }
    }

    private static void report(Context context, String event, Map<String, Object> map) {
        LogInfo.LogStatistics(event + " " + map);
        // The log line above is written even when the event is not sent.
        if (context != null && PreferencesManager.getInstance().getAgreePrivacyProtocol()) {
            MobclickAgent.onEventObject(context, event, map);
        }
    }
}
