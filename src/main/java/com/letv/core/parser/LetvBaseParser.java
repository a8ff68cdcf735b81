package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.DataHull;
import com.letv.core.network.volley.exception.DataIsErrException;
import com.letv.core.network.volley.exception.DataIsNullException;
import com.letv.core.network.volley.exception.DataNoUpdateException;
import com.letv.core.network.volley.exception.JsonCanNotParseException;
import com.letv.core.network.volley.exception.ParseException;
import com.letv.core.network.volley.exception.TokenLoseException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the text of a response into a bean in three steps that subclasses supply:
 * canParse (is this a response with data?), getData (the part to read, of type D) and parse
 * (D to the bean T). doParse runs them and reports each kind of failure by its exception; the
 * request stack maps those to a response state.
 *
 * The get and has helpers never throw: a missing key or a null object reads as 0, "" or null.
 */
public abstract class LetvBaseParser<T, D> {

    /** Which API family the parser reads (0 mobile, 1 master); subclasses may use it freely. */
    public int mFrom;

    /** Error code found by canParse, DataHull.NO_ERROR_CODE when there was none. */
    protected int errorMsg = DataHull.NO_ERROR_CODE;

    /** Message that came with the error code, if any. */
    protected String message;

    /** The server's mark of the reply (header.markid), if any. */
    protected String markId;

    public LetvBaseParser(int from) {
        mFrom = from;
    }

    /** Whether the response carries data; may record errorMsg and message when it does not. */
    protected abstract boolean canParse(String data);

    /** The part of the response parse reads; null when there is none. */
    protected abstract D getData(String data) throws Exception;

    /** Reads the bean from the data; a parser that reads the reply in its own doParse need not override it. */
    protected T parse(D data) throws Exception {
        return null;
    }

    public T doParse(String data) throws DataIsNullException, DataIsErrException, TokenLoseException,
            ParseException, JsonCanNotParseException, DataNoUpdateException {
        errorMsg = DataHull.NO_ERROR_CODE;
        message = null;
        markId = null;
        if (TextUtils.isEmpty(data)) {
            throw new DataIsNullException("empty response");
        }
        if (!canParse(data)) {
            if (errorMsg == DataHull.ERROR_TOKEN_LOSE) {
                throw new TokenLoseException(message);
            }
            throw new DataIsErrException(message);
        }
        D d;
        try {
            d = getData(data);
        } catch (Exception e) {
            throw new JsonCanNotParseException(e.getMessage());
        }
        if (d == null) {
            throw new DataIsNullException("no data in response");
        }
        try {
            return parse(d);
        } catch (Exception e) {
            throw new ParseException(e.toString());
        }
    }

    public int getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return message;
    }

    public String getMarkId() {
        return markId;
    }

    protected boolean has(JSONObject object, String name) {
        return object != null && name != null && object.has(name) && !object.isNull(name);
    }

    protected boolean isNull(JSONObject object) {
        return object == null || object.length() == 0;
    }

    protected boolean isNull(JSONArray array) {
        return array == null || array.length() == 0;
    }

    protected int getInt(JSONObject object, String name) {
        return object == null ? 0 : object.optInt(name);
    }

    protected long getLong(JSONObject object, String name) {
        return object == null ? 0 : object.optLong(name);
    }

    protected float getFloat(JSONObject object, String name) {
        return object == null ? 0 : (float) object.optDouble(name, 0);
    }

    protected boolean getBoolean(JSONObject object, String name) {
        return object != null && object.optBoolean(name);
    }

    protected String getString(JSONObject object, String name) {
        if (!has(object, name)) {
            return "";
        }
        return object.optString(name);
    }

    protected JSONObject getJSONObject(JSONObject object, String name) {
        return object == null ? null : object.optJSONObject(name);
    }

    protected JSONArray getJSONArray(JSONObject object, String name) {
        return object == null ? null : object.optJSONArray(name);
    }

    protected JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    protected String getString(JSONArray array, int index) {
        return array == null ? "" : array.optString(index);
    }
}
