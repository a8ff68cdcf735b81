package com.letv.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.DDUrlsResultBean;
import com.letv.core.bean.VideoFileBean;
import com.letv.core.constant.PlayConstant;
import com.novaplayer.LetvVideoViewBuilder;
import com.novaplayer.info.PlayUrl;

/**
 * Stream levels and play-URL building of the player.
 */
public class PlayUtils {

    /** Stream levels, lowest first. */
    public static class PLAY_LEVEL {
        public static final int LOW = 0;
        public static final int STANDARD = 1;
        public static final int HIGH = 2;
        public static final int SUPER = 3;
        public static final int SUPER_1080 = 4;
        public static final int[] ARR = {LOW, STANDARD, HIGH, SUPER, SUPER_1080};
    }

    private static final String[] LEVEL_NAMES = {"流畅", "标清", "高清", "超清", "1080P"};

    public static String getStreamLevelName(int level) {
        return level >= 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : "";
    }

    public static CharSequence getDownloadStreamLevelName(int level) {
        return getStreamLevelName(level);
    }

    /**
     * The URLs of the stream closest to the wanted level (the level itself, else the nearest lower,
     * else the nearest higher); null when the video file has none.
     */
    public static DDUrlsResultBean getDDUrls(VideoFileBean videoFile, int playLevel, boolean isPay,
                                             PlayConstant.VideoType videoType) {
        if (videoFile == null || videoFile.isErr || videoFile.streamUrls == null || videoFile.streamUrls.isEmpty()) {
            return null;
        }
        int chosen = -1;
        for (int level = Math.min(playLevel, PLAY_LEVEL.SUPER_1080); level >= PLAY_LEVEL.LOW && chosen < 0; level--) {
            if (hasUrls(videoFile, level)) {
                chosen = level;
            }
        }
        for (int level = playLevel + 1; level <= PLAY_LEVEL.SUPER_1080 && chosen < 0; level++) {
            if (hasUrls(videoFile, level)) {
                chosen = level;
            }
        }
        if (chosen < 0) {
            return null;
        }
        DDUrlsResultBean result = new DDUrlsResultBean();
        result.streamLevel = String.valueOf(chosen);
        result.urls.add(videoFile.streamUrls.get(String.valueOf(chosen)));
        return result;
    }

    private static boolean hasUrls(VideoFileBean videoFile, int level) {
        String[] urls = videoFile.streamUrls.get(String.valueOf(level));
        return urls != null && urls.length > 0;
    }

    /** The play token of the chosen stream ("" without one). */
    public static String getPlayToken(DDUrlsResultBean ddUrls, AlbumPayInfoBean payInfo) {
        return ddUrls == null || ddUrls.token == null ? "" : ddUrls.token;
    }

    /** The user a paid play is for: the logged-in user when there is pay information, else "". */
    public static String getPlayUid(AlbumPayInfoBean payInfo) {
        return payInfo == null ? "" : LetvUtils.getUID();
    }

    /** The dispatch URL with the play token, user, video and play session added. */
    public static String getLinkShell(String dispatchUrl, String token, String uid, String vid, String uuid,
                                      String extra) {
        if (TextUtils.isEmpty(dispatchUrl)) {
            return "";
        }
        Uri.Builder builder = Uri.parse(dispatchUrl).buildUpon();
        append(builder, "token", token);
        append(builder, "uid", uid);
        append(builder, "vid", vid);
        append(builder, "uuid", uuid);
        String url = builder.build().toString();
        return TextUtils.isEmpty(extra) ? url : url + (url.contains("?") ? "&" : "?") + extra;
    }

    private static void append(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    /** Listen mode: the audio-only stream (m3a) instead of the video stream (m3v). */
    public static String listenModeReplaceM3V(String url) {
        return url == null ? null : url.replace("m3v=1", "m3v=0").replace("/m3v/", "/m3a/");
    }

    /** Listen mode through the local engine: audio-only, without transport-stream segmenting. */
    public static String listenModeReplaceM3VAndTss(String url) {
        String replaced = listenModeReplaceM3V(url);
        return replaced == null ? null : replaced.replace("tss=ios", "tss=no");
    }

    public static PlayUrl getPlayUrl(String url, LetvVideoViewBuilder.Type type, int streamLevel) {
        return new PlayUrl(url, type, streamLevel);
    }
}
