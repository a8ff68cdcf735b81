/*
 * Builds a short-video list bean holding the card title and the videos of videoList.
 */
package com.letv.core.parser;

import com.letv.core.bean.AlbumCardList;

import org.json.JSONObject;

/**
 * Reads the short videos of an album, {"cardTitle":..,"videoList":[videos]}.
 */
public class ShortVideoParser extends LetvMobileParser<AlbumCardList.ShortVideoListBean> {

    @Override
    protected AlbumCardList.ShortVideoListBean parse(JSONObject data) {
        AlbumCardList.ShortVideoListBean bean = new AlbumCardList.ShortVideoListBean();
        bean.cardTitle = getString(data, "cardTitle");
        bean.videoList = BeanReaders.readVideos(getJSONArray(data, "videoList"));
        // The videos are kept both in the videoList field and as the bean's own elements, so
        // callers can use either.
        bean.addAll(bean.videoList);
        return bean;
    }
}
