package com.letv.core.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the master API, whose replies always come as
 * {"header":{"status":s,"message":m},"body":{...}}: only status 1 carries data, parse reads the
 * body, and any other status (or a missing header) is an error.
 */
public abstract class LetvMasterParser<T> extends LetvBaseParser<T, JSONObject> {

    protected static final String HEADER = "header";
    protected static final String BODY = "body";
    protected static final String STATUS = "status";
    protected static final String MESSAGE = "message";

    public LetvMasterParser() {
        super(1);
    }

    @Override
    protected boolean canParse(String data) {
        try {
            JSONObject header = new JSONObject(data).optJSONObject(HEADER);
            if (header == null) {
                return false;
            }
            markId = header.optString("markid", null);
            int status = header.optInt(STATUS);
            if (status != 1) {
                errorMsg = status;
                message = header.optString(MESSAGE, null);
                return false;
            }
            return true;
        } catch (JSONException e) {
            // Not JSON: getData reports it.
            return true;
        }
    }

    @Override
    protected JSONObject getData(String data) throws Exception {
        return new JSONObject(data).optJSONObject(BODY);
    }
}
