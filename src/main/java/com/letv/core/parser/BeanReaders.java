/*
 * Static readers turn media JSON objects into VideoBean and AlbumInfo using opt getters, so a
 * missing key gives 0, an empty string or the stated fallback instead of an exception. Several
 * fields try a second key when the first is absent. The list readers return an empty list for a
 * null array and leave out entries that are not objects.
 */
package com.letv.core.parser;

import com.letv.core.bean.AlbumInfo;
import com.letv.core.bean.VideoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the video and album objects that many media API replies share.
 */
final class BeanReaders {

    /**
     * Only static readers; no instances.
     */
    private BeanReaders() {
    }

    static VideoBean readVideo(JSONObject o) {
        if (o == null) {
            return null;
        }
        VideoBean v = new VideoBean();
        // Uses "vid", then "id", then 0.
        v.vid = o.optLong("vid", o.optLong("id"));
        v.pid = o.optLong("pid");
        v.cid = o.optInt("cid");
        v.zid = o.optString("zid");
        v.mid = o.optString("mid");
        // Uses "nameCn", then "name", then an empty string.
        v.nameCn = o.optString("nameCn", o.optString("name"));
        // Falls back to the resolved name, so {"name":"A"} gives both nameCn and title "A".
        v.title = o.optString("title", v.nameCn);
        v.subTitle = o.optString("subTitle");
        v.pidname = o.optString("pidname");
        v.episode = o.optString("episode");
        v.porder = o.optString("porder");
        v.nowEpisodes = o.optString("nowEpisodes");
        v.isEnd = o.optInt("isEnd");
        v.singer = o.optString("singer");
        v.starring = o.optString("starring");
        v.director = o.optString("director");
        v.area = o.optString("area");
        v.releaseDate = o.optString("releaseDate");
        v.createTime = o.optString("createTime");
        v.subCategory = o.optString("subCategory");
        v.style = o.optString("style");
        v.videoType = o.optString("videoType");
        // Falls back to the videoType read just above.
        v.videoTypeKey = o.optString("videoTypeKey", v.videoType);
        v.videoTypeName = o.optString("videoTypeName");
        v.type = o.optInt("type");
        v.pay = o.optInt("pay");
        // play defaults to 1 when absent, unlike the other int flags here, which default to 0.
        v.play = o.optInt("play", 1);
        v.download = o.optInt("download");
        v.duration = o.optLong("duration");
        v.playCount = o.optLong("playCount");
        v.btime = o.optLong("btime");
        v.etime = o.optLong("etime");
        v.brList = o.optString("brList");
        v.externalUrl = o.optString("externalUrl");
        v.isAlbum = o.optString("isAlbum");
        // Falls back to "pic" when this size is absent.
        v.pic320_200 = o.optString("pic320_200", o.optString("pic"));
        v.pic120_90 = o.optString("pic120_90");
        v.pic200_150 = o.optString("pic200_150");
        v.pic300_300 = o.optString("pic300_300");
        v.pic300_400 = o.optString("pic300_400");
        v.pic400_225 = o.optString("pic400_225");
        return v;
    }

    static ArrayList<VideoBean> readVideos(JSONArray array) {
        ArrayList<VideoBean> list = new ArrayList<VideoBean>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, readVideo returns
                // null for it, and the check below skips it.
                VideoBean v = readVideo(array.optJSONObject(i));
                if (v != null) {
                    list.add(v);
                }
            }
        }
        return list;
    }

    static AlbumInfo readAlbum(JSONObject o) {
        if (o == null) {
            return null;
        }
        AlbumInfo a = new AlbumInfo();
        // Uses "pid", then "id", then 0, the same rule readVideo uses for vid.
        a.pid = o.optLong("pid", o.optLong("id"));
        a.cid = o.optInt("cid");
        a.vid = o.optLong("vid");
        a.nameCn = o.optString("nameCn", o.optString("name"));
        a.subTitle = o.optString("subTitle");
        a.nowEpisodes = o.optString("nowEpisodes");
        a.episode = o.optString("episode");
        a.isEnd = o.optInt("isEnd");
        a.starring = o.optString("starring");
        a.directory = o.optString("directory");
        a.subCategory = o.optString("subCategory");
        a.type = o.optInt("type");
        a.pay = o.optInt("pay");
        a.varietyShow = o.optInt("varietyShow");
        a.duration = o.optLong("duration");
        a.pic = o.optString("pic");
        // Falls back to the pic just read, which may itself be an empty string.
        a.pic320_200 = o.optString("pic320_200", a.pic);
        a.pic400_300 = o.optString("pic400_300");
        a.pic_300_400 = o.optString("pic_300_400");
        return a;
    }

    static ArrayList<AlbumInfo> readAlbums(JSONArray array) {
        ArrayList<AlbumInfo> list = new ArrayList<AlbumInfo>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Same skipping rule as readVideos: entries that are not objects are dropped and
                // the list keeps the array order.
                AlbumInfo a = readAlbum(array.optJSONObject(i));
                if (a != null) {
                    list.add(a);
                }
            }
        }
        return list;
    }
}
