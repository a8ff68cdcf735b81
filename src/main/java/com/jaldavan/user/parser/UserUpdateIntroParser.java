/*
 * Maps a whole response into a VolleyResultBean of code, data and message. Unlike the sibling
 * parsers it uses strict getters, so a missing or mistyped "code", "data" object or "message"
 * throws JSONException instead of defaulting. getData passes the full response through to parse.
 */
package com.jaldavan.user.parser;

import com.jaldavan.user.bean.VolleyResultBean;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

public class UserUpdateIntroParser extends LetvMobileParser<VolleyResultBean> {

    @Override
    public VolleyResultBean parse(JSONObject object) throws Exception {
        VolleyResultBean bean = new VolleyResultBean();
        bean.code = object.getInt("code");
        bean.data = object.getJSONObject("data");
        bean.message = object.getString("message");
        return bean;
    }

    @Override
    protected JSONObject getData(String result) throws Exception {
        JSONObject jsonObject = new JSONObject(result);
        if (isNull(jsonObject)) {
            return null;
        } else {
            return jsonObject;
        }
    }

    @Override
    protected boolean canParse(String result) {
        return true;
    }
}
