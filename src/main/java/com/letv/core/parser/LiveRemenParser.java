package com.letv.core.parser;

import com.letv.core.bean.LiveRemenListBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the live list parsers: parseList adds one programme per object of a "data" array.
 */
public abstract class LiveRemenParser extends LetvMobileParser<LiveRemenListBean> {

    protected LiveBeanLeChannelParser mItemParser = new LiveBeanLeChannelParser();

    protected void parseList(LiveRemenListBean result, JSONArray array) {
        if (result == null || array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = getJSONObject(array, i);
            if (item != null) {
                result.add(mItemParser.parse(item));
            }
        }
    }
}
