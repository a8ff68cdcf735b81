package com.letv.core.network.volley.toolbox;

import com.letv.core.bean.DataHull;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;

/**
 * The usual request callback. onCacheResponse gets what the request's cache held,
 * onNetworkResponse what the server answered (with its state, also on failure), and
 * onErrorReport a short description of a failed network response. All run on the main thread;
 * override the ones needed.
 */
public class SimpleResponse<T> {

    public void onNetworkResponse(VolleyRequest<T> request, T result, DataHull hull, VolleyResponse.NetworkResponseState state) {
    }

    public void onCacheResponse(VolleyRequest<T> request, T result, DataHull hull, VolleyResponse.CacheResponseState state) {
    }

    public void onErrorReport(VolleyRequest<T> request, String errorInfo) {
    }
}
