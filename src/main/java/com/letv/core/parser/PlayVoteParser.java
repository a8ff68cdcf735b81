/*
 * Parses a vote response into a PlayVoteResultBean. "code" goes to the bean's code, and every key
 * of the "data" object is copied into its map with the key's value read as an int.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.PlayVoteListBean;

import java.util.Iterator;

import org.json.JSONObject;

public class PlayVoteParser extends LetvMobileParser<PlayVoteListBean.PlayVoteResultBean> {
    @Override
    protected PlayVoteListBean.PlayVoteResultBean parse(JSONObject data) throws Exception {
        PlayVoteListBean.PlayVoteResultBean result = new PlayVoteListBean.PlayVoteResultBean();
        result.code = data.optInt("code");
        JSONObject object = data.optJSONObject("data");
        if(object != null) {
            Iterator<String> iterator = object.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                // optInt gives 0 for a value that cannot be read as a number, so such options are
                // still stored, with count 0.
                int value = object.optInt(key);
                // Empty keys are skipped; JSONObject keys are unique, so each option is put once.
                if(!TextUtils.isEmpty(key)) {
                    result.map.put(key, value);
                }
            }
        }
        return result;
    }
}
