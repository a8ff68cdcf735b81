package com.letv.core.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the app's mobile API. A reply is a JSON object. When it comes in the envelope
 * {"header":{"status":s,"errorCode":c,"message":m,"markid":k},"body":{...}} only status 1
 * carries data and parse reads the body; any other status is an error, reported with errorCode
 * (or the status when there is none; 5: the login token is lost). A reply without a header is
 * read whole, its own "code" fields left to the subclass.
 */
public abstract class LetvMobileParser<T> extends LetvBaseParser<T, JSONObject> {

    protected static final String HEADER = "header";
    protected static final String BODY = "body";
    protected static final String STATUS = "status";
    protected static final String MESSAGE = "message";
    protected static final String ERROR_CODE = "errorCode";
    protected static final String MARK_ID = "markid";
    /** header.status of a reply that carries data. */
    protected static final int STATUS_OK = 1;

    public LetvMobileParser() {
        super(0);
    }

    @Override
    protected boolean canParse(String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            // Not JSON: getData reports it.
            return true;
        }
        JSONObject header = json.optJSONObject(HEADER);
        if (header == null) {
            return true;
        }
        markId = header.optString(MARK_ID, null);
        int status = header.optInt(STATUS, STATUS_OK);
        if (status != STATUS_OK) {
            errorMsg = header.optInt(ERROR_CODE, status);
            message = header.optString(MESSAGE, null);
            return false;
        }
        return true;
    }

    @Override
    protected JSONObject getData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        if (json.has(HEADER) && json.has(BODY)) {
            return json.optJSONObject(BODY);
        }
        return json;
    }
}
