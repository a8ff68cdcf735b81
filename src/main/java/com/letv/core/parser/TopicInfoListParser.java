/*
 * Fills a TopicDetailInfoListBean with the topic's subject video, its album list and its video
 * list, each read by BeanReaders from the matching key.
 */
package com.letv.core.parser;

import com.letv.core.bean.TopicDetailInfoListBean;

import org.json.JSONObject;

/**
 * Reads a topic, {"subject":{video},"list":[albums],"videoList":[videos]}.
 */
public class TopicInfoListParser extends LetvMobileParser<TopicDetailInfoListBean> {

    @Override
    protected TopicDetailInfoListBean parse(JSONObject data) {
        TopicDetailInfoListBean bean = new TopicDetailInfoListBean();
        // getJSONObject and getJSONArray give null for an absent key, and that null is what
        // BeanReaders receives.
        bean.subject = BeanReaders.readVideo(getJSONObject(data, "subject"));
        bean.list = BeanReaders.readAlbums(getJSONArray(data, "list"));
        bean.videoList = BeanReaders.readVideos(getJSONArray(data, "videoList"));
        return bean;
    }
}
