package com.letv.core.network.volley.toolbox;

import com.letv.core.network.volley.VolleyCache;
import com.letv.core.network.volley.VolleyRequest;

/**
 * A cache the caller keeps in its own tables: get reads the stored result, add stores a fetched
 * one. Both run on a worker thread.
 */
public abstract class VolleyDbCache<T> implements VolleyCache<T> {

    @Override
    public abstract T get(VolleyRequest<?> request);

    @Override
    public abstract void add(VolleyRequest<?> request, T data);
}
