/*
 * Builds a LiveRoomDefaulPlayListBean for the half-screen live room from the response's "result"
 * object. When "result" has a "data" array, its items go through the inherited parseList. The
 * "default" array is consulted only when "data" is absent, and its first entry is parsed into the
 * bean's channel field.
 */
package com.letv.core.parser;

import com.letv.core.bean.LiveRemenListBean;
import com.letv.core.bean.LiveRoomDefaulPlayListBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomHalfPlayerDataParser extends LiveRemenParser {
    @Override
    public LiveRemenListBean parse(JSONObject data) throws Exception {
        LiveRemenListBean result = new LiveRoomDefaulPlayListBean();
        if (data.has("result")) {
            JSONObject json = getJSONObject(data, "result");
            if (json != null) {
                parserData(result, json);
            }
        }
        return result;
    }

    private void parserData(LiveRemenListBean result, JSONObject resultJson) throws Exception {
        if (resultJson != null && resultJson.has("data")) {
            JSONArray items = getJSONArray(resultJson, "data");
            // An empty "data" array leaves the bean empty and does not fall back to "default".
            if (items != null && items.length() > 0) {
                parseList(result, items);
            }
        } else if (resultJson != null && resultJson.has("default")) {
            JSONArray items = getJSONArray(resultJson, "default");
            // parse always passes a LiveRoomDefaulPlayListBean, so this check holds for every call
            // from it.
            if (result instanceof LiveRoomDefaulPlayListBean) {
                if (items.length() > 0) {
                    JSONObject channelJson = items.getJSONObject(0);
                    mChannelParser = new LiveBeanLeChannelParser();
                    ((LiveRoomDefaulPlayListBean) result).channel = mChannelParser.parse(channelJson);
                }
            }
        }
    }

    /**
     * Replaced with a fresh parser each time a default channel is parsed.
     */
    LiveBeanLeChannelParser mChannelParser;
}
