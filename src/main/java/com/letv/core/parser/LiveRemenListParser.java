/*
 * Turns a grouped hot-live response into one flat LiveRemenListBean. Each non-empty group adds a
 * LiveRemenTagBean header carrying its displayName, followed by whatever the inherited parseList
 * adds for that group's items. getData unwraps a top-level "result" object first, so parse sees
 * the inner object that holds "sortHotItems".
 */
package com.letv.core.parser;

import com.letv.core.bean.LiveRemenListBean;
import com.letv.core.bean.LiveRemenTagBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRemenListParser extends LiveRemenParser {

    private static final String SORT_HOT_ITEMS = "sortHotItems";
    private static final String DISPLAY_NAME = "displayName";
    private static final String DATA = "data";
    private static final String RESULT = "result";

    @Override
    protected LiveRemenListBean parse(JSONObject data) throws Exception {
        LiveRemenListBean result = new LiveRemenListBean();
        if (data.has(SORT_HOT_ITEMS)) {
            JSONArray groups = data.getJSONArray(SORT_HOT_ITEMS);
            if (groups != null) {
                for (int i = 0; i < groups.length(); i++) {
                    parserData(result, getJSONObject(groups, i));
                }
            }
        }
        return result;
    }

    private void parserData(LiveRemenListBean result, JSONObject group) throws JSONException {
        if (group != null && group.has(DATA)) {
            JSONArray items = getJSONArray(group, DATA);
            // A group with a missing or empty data array adds no header either. For group A with
            // two items and group B with none, the output is A's header then A's items, and B
            // leaves nothing.
            if (items != null && items.length() > 0) {
                String anchorName = getString(group, DISPLAY_NAME);
                LiveRemenTagBean tagTitle = new LiveRemenTagBean();
                tagTitle.tagName = anchorName;
                // The header is added before the items so it sits directly above them in the flat
                // list.
                result.add(tagTitle);
                parseList(result, items);
            }
        }
    }

    /**
     * 获取数据，存在 result 节点时返回该节点
     */
    @Override
    protected JSONObject getData(String data) throws Exception {
        JSONObject json = super.getData(data);
        // Without a "result" node the whole object is passed to parse unchanged.
        if (json != null && has(json, RESULT)) {
            return getJSONObject(json, RESULT);
        }
        return json;
    }
}
