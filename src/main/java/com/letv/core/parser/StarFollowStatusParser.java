/*
 * Copies every user id key of the data object, with its follow state, into a FollowStatusMapBean.
 */
package com.letv.core.parser;

import com.letv.core.bean.FollowStatusMapBean;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads follow states, {"data":{"<user id>":1|0,...}}.
 */
public class StarFollowStatusParser extends LetvMobileParser<FollowStatusMapBean> {

    @Override
    protected FollowStatusMapBean parse(JSONObject data) {
        FollowStatusMapBean map = new FollowStatusMapBean();
        JSONObject states = getJSONObject(data, "data");
        if (states != null) {
            // Each value is read with optInt, so one that is not a number is stored as 0; no data
            // object gives an empty map, not null.
            for (Iterator<String> it = states.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, states.optInt(key));
            }
        }
        return map;
    }
}
