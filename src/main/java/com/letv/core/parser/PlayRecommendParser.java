/*
 * Builds a PlayRecommendBean whose list is read by BeanReaders from the list array, which is null
 * when the key is absent.
 */
package com.letv.core.parser;

import com.letv.core.bean.PlayRecommendBean;

import org.json.JSONObject;

/**
 * Reads the videos recommended to play next, {"list":[videos]}.
 */
public class PlayRecommendParser extends LetvMobileParser<PlayRecommendBean> {

    @Override
    protected PlayRecommendBean parse(JSONObject data) {
        PlayRecommendBean bean = new PlayRecommendBean();
        bean.list = BeanReaders.readVideos(getJSONArray(data, "list"));
        return bean;
    }
}
