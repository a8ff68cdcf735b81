/*
 * Builds the VideoPlayerBean the player starts from: the video, a VideoFileBean with stream urls
 * by level plus two subtitle maps, and the pay info. The video object is required; without it
 * parse returns null, which doParse hands back as its result. The file and pay parts are optional:
 * a missing videofile marks the file as in error, and a missing payInfo leaves payInfo unset.
 */
package com.letv.core.parser;

import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.VideoFileBean;
import com.letv.core.bean.VideoPlayerBean;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads what the player needs for one video:
 * {"videoInfo":{video},"videofile":{"streams":{level:[urls]},"subtitles":{code:url},
 * "defaultSubtitles":{code:url}},"payInfo":{"status":..,"tryTime":..,"ticketSize":..}}.
 * A reply without the video is an error.
 */
public class VideoPlayerParser extends LetvMobileParser<VideoPlayerBean> {

    @Override
    protected VideoPlayerBean parse(JSONObject data) {
        JSONObject videoInfo = getJSONObject(data, "videoInfo");
        if (videoInfo == null) {
            return null;
        }
        VideoPlayerBean bean = new VideoPlayerBean();
        bean.video = BeanReaders.readVideo(videoInfo);

        VideoFileBean file = new VideoFileBean();
        JSONObject videofile = getJSONObject(data, "videofile");
        // isErr records only whether videofile was present; an empty videofile still counts as
        // present.
        file.isErr = videofile == null;
        if (videofile != null) {
            JSONObject streams = getJSONObject(videofile, "streams");
            if (streams != null) {
                for (Iterator<String> it = streams.keys(); it.hasNext(); ) {
                    String level = it.next();
                    // A level whose value is not an array is skipped; urls are copied by position,
                    // so the array keeps its length and non-string entries become their text form.
                    org.json.JSONArray urls = streams.optJSONArray(level);
                    if (urls != null) {
                        String[] list = new String[urls.length()];
                        for (int i = 0; i < list.length; i++) {
                            list[i] = urls.optString(i);
                        }
                        file.streamUrls.put(level, list);
                    }
                }
            }
            readMap(getJSONObject(videofile, "subtitles"), file.subtitleMap);
            readMap(getJSONObject(videofile, "defaultSubtitles"), file.defaultSubtitleMap);
        }
        bean.videoFile = file;

        JSONObject pay = getJSONObject(data, "payInfo");
        if (pay != null) {
            AlbumPayInfoBean payInfo = new AlbumPayInfoBean();
            // status defaults to 1 when absent, while tryTime and ticketSize default to 0.
            payInfo.status = pay.optInt("status", 1);
            payInfo.tryTime = getLong(pay, "tryTime");
            payInfo.ticketSize = getInt(pay, "ticketSize");
            bean.payInfo = payInfo;
        }
        return bean;
    }

    /**
     * Copies every key of object with its value as text into the given map, overwriting keys
     * already there; a null object leaves the map untouched.
     */
    private static void readMap(JSONObject object, java.util.Map<String, String> into) {
        if (object == null) {
            return;
        }
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            into.put(key, object.optString(key));
        }
    }
}
