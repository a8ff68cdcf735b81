package com.letv.core.api;

import com.letv.core.network.volley.VolleyRequest;

/**
 * The request the app builds: a VolleyRequest whose bean type may also be named by its class.
 */
public class LetvRequest<T> extends VolleyRequest<T> {

    private Class<T> mResultClass;

    public LetvRequest() {
    }

    public LetvRequest(Class<T> resultClass) {
        mResultClass = resultClass;
    }

    public Class<T> getResultClass() {
        return mResultClass;
    }
}
