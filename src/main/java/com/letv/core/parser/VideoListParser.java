/*
 * Reads one page of episodes into a VideoListBean: the total and page numbers, then the videos as
 * the bean's elements.
 */
package com.letv.core.parser;

import com.letv.core.bean.VideoListBean;

import org.json.JSONObject;

/**
 * Reads a page of an album's episodes or periods, {"totalNum":..,"page":..,"videoList":[videos]}.
 */
public class VideoListParser extends LetvMobileParser<VideoListBean> {

    @Override
    protected VideoListBean parse(JSONObject data) {
        VideoListBean list = new VideoListBean();
        // Missing counts read as 0.
        list.totalNum = getInt(data, "totalNum");
        list.page = getInt(data, "page");
        list.addAll(BeanReaders.readVideos(getJSONArray(data, "videoList")));
        return list;
    }
}
