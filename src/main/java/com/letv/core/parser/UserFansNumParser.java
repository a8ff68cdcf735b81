package com.letv.core.parser;

import org.json.JSONObject;

/**
 * Reads a user's fan count, {"data":{"fansnumber":"12"}}, as its text.
 */
public class UserFansNumParser extends LetvMobileParser<String> {

    @Override
    protected String parse(JSONObject data) {
        return getString(getJSONObject(data, "data"), "fansnumber");
    }
}
