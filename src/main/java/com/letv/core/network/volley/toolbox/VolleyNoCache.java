package com.letv.core.network.volley.toolbox;

import com.letv.core.network.volley.VolleyCache;
import com.letv.core.network.volley.VolleyRequest;

/**
 * Keeps nothing: a request with it always goes to the network, and a cache read reports ERROR.
 */
public class VolleyNoCache implements VolleyCache<Object> {

    @Override
    public Object get(VolleyRequest<?> request) {
        return null;
    }

    @Override
    public void add(VolleyRequest<?> request, Object data) {
    }
}
