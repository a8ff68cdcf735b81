package com.letv.core.network.volley.listener;

import com.letv.core.bean.DataHull;
import com.letv.core.network.volley.VolleyError;

import java.util.Map;

/**
 * A callback that sees a network response as success or failure. On success onNetworResponse
 * and then onSuccess run; on any failure callbackError and then onFailure. All run on the main
 * thread; override the ones needed.
 */
public abstract class OnEntryResponse<T> {

    public void onNetworResponse(T result, DataHull dataHull) {
    }

    public void onSuccess(T result, String response) {
    }

    public void callbackError(DataHull dataHull, Object result, Throwable exception, Map<String, String> headers) {
    }

    public void onFailure(VolleyError error, String response) {
    }
}
