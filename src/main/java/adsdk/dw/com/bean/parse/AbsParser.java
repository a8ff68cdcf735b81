/*
 * Base for JSON parsers that supply parse; each helper reads one key and returns a default when
 * the key is absent, so a missing field never throws.
 */
package adsdk.dw.com.bean.parse;

import adsdk.dw.com.network.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承这个类，写各自的逻辑
 */
public abstract class AbsParser<T> implements Parser<T>{

    public AbsParser() {
    }

    protected String getJsonString(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : null;
    }

    /**
     * Absent keys give 0 here and false in getJsonBool, so callers cannot tell an absent key from
     * an explicit 0 or false.
     */
    protected int getJsonInt(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getInt(key) : 0;
    }

    protected boolean getJsonBool(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getBoolean(key) : false;
    }
}
