package com.letv.core.network.volley;

import com.letv.core.bean.DataHull;

/**
 * The outcome of a request fetched with syncFetch, and the states its callbacks receive.
 */
public class VolleyResponse<T> {

    public enum NetworkResponseState {
        /** The response was parsed into its bean. */
        SUCCESS,
        /** The server could not be reached or answered with an HTTP error. */
        NETWORK_ERROR,
        /** The device has no network connection; nothing was sent. */
        NETWORK_NOT_AVAILABLE,
        /** The response was empty, not the expected JSON, or carried an error code. */
        RESULT_ERROR,
        /** The server answered that nothing changed since the cached copy. */
        RESULT_NOT_UPDATE,
        /** The pre-execute listener stopped the request before it was sent. */
        PRE_FAIL,
        /** The request was cancelled. */
        IGNORE
    }

    public enum CacheResponseState {
        SUCCESS,
        /** Nothing cached, or the cached copy could not be read. */
        ERROR,
        /** The request was cancelled. */
        IGNORE
    }

    public T result;
    public DataHull hull;
    public NetworkResponseState networkState;
    public CacheResponseState cacheState;

    public VolleyResponse(T result, DataHull hull, NetworkResponseState networkState, CacheResponseState cacheState) {
        this.result = result;
        this.hull = hull;
        this.networkState = networkState;
        this.cacheState = cacheState;
    }
}
