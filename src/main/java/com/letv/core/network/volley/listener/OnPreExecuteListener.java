package com.letv.core.network.volley.listener;

/**
 * Runs on the main thread just before a request is sent; returning false stops it.
 */
public interface OnPreExecuteListener {

    boolean onPreExecute();
}
