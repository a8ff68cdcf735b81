/*
 * Lets a caller build a request by naming the bean class: the class-taking constructor installs a
 * LetvMobileParser whose parse reads the reply's data object into that class with Gson. Every
 * setter override calls the matching VolleyRequest setter and returns this typed as LetvRequest,
 * so a chain that starts from a LetvRequest can be assigned back to one. Both the constructor and
 * setParser go through super.setParser, so a parser set after construction replaces the Gson one.
 */
package com.letv.core.api;

import com.google.gson.Gson;
import com.letv.core.network.volley.VolleyCache;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.listener.OnEntryResponse;
import com.letv.core.network.volley.listener.OnPreExecuteListener;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.LetvBaseParser;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

import java.util.Map;

/**
 * The request the app builds: a VolleyRequest whose bean type may also be named by its class,
 * and whose setters keep the LetvRequest type for chains assigned to a LetvRequest.
 */
public class LetvRequest<T> extends VolleyRequest<T> {

    /**
     * The bean class the Gson parser reads into; it stays null when the no-argument constructor is
     * used, and getResultClass then returns null.
     */
    private Class<T> mResultClass;

    /**
     * Sets no parser and no result class, so the caller supplies the parser through setParser.
     */
    public LetvRequest() {
    }

    public LetvRequest(Class<T> resultClass) {
        mResultClass = resultClass;
        // a request that names its bean and sets no parser reads the reply's data into that bean
        super.setParser(new LetvMobileParser<T>() {
            // The parser reads mResultClass when each reply arrives, not at construction.
            @Override
            protected T parse(JSONObject data) {
                // The JSONObject is turned back into JSON text because Gson reads text, and a new
                // Gson is made for each reply; fields are filled by matching the JSON keys to the
                // bean's field names.
                return new Gson().fromJson(data.toString(), mResultClass);
            }
        });
    }

    public Class<T> getResultClass() {
        return mResultClass;
    }

    @Override
    public LetvRequest<T> setUrl(String url) {
        super.setUrl(url);
        return this;
    }

    @Override
    public LetvRequest<T> setTag(String tag) {
        super.setTag(tag);
        return this;
    }

    /**
     * Takes any parser type, so a request built with a class can still be given another parser,
     * and the last call wins.
     */
    @Override
    public LetvRequest<T> setParser(LetvBaseParser<?, ?> parser) {
        super.setParser(parser);
        return this;
    }

    @Override
    public LetvRequest<T> setCache(VolleyCache<?> cache) {
        super.setCache(cache);
        return this;
    }

    @Override
    public LetvRequest<T> setRequestType(RequestManner manner) {
        super.setRequestType(manner);
        return this;
    }

    @Override
    public LetvRequest<T> setHttpMethod(HttpRequestMethod method) {
        super.setHttpMethod(method);
        return this;
    }

    @Override
    public LetvRequest<T> setPriority(RequestPriority priority) {
        super.setPriority(priority);
        return this;
    }

    @Override
    public LetvRequest<T> setCallback(SimpleResponse<T> callback) {
        super.setCallback(callback);
        return this;
    }

    /**
     * The second callback overload takes an OnEntryResponse instead of a SimpleResponse; both keep
     * the LetvRequest return type.
     */
    @Override
    public LetvRequest<T> setCallback(OnEntryResponse<T> callback) {
        super.setCallback(callback);
        return this;
    }

    @Override
    public LetvRequest<T> setOnPreExecuteListener(OnPreExecuteListener listener) {
        super.setOnPreExecuteListener(listener);
        return this;
    }

    @Override
    public LetvRequest<T> addPostParams(Map<String, String> params) {
        super.addPostParams(params);
        return this;
    }

    @Override
    public LetvRequest<T> setMaxRetries(int maxRetries) {
        super.setMaxRetries(maxRetries);
        return this;
    }

    @Override
    public LetvRequest<T> setIsPB(boolean isPB) {
        super.setIsPB(isPB);
        return this;
    }

    @Override
    public LetvRequest<T> setNeedCheckToken(boolean needCheckToken) {
        super.setNeedCheckToken(needCheckToken);
        return this;
    }

    @Override
    public LetvRequest<T> setAlwaysCallbackNetworkResponse(boolean always) {
        super.setAlwaysCallbackNetworkResponse(always);
        return this;
    }
}
