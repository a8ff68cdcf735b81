package com.letv.core.network.volley;

/**
 * Where a request keeps its result: get reads it back (null when there is none), add stores a
 * freshly fetched one.
 */
public interface VolleyCache<T> {

    T get(VolleyRequest<?> request);

    void add(VolleyRequest<?> request, T data);
}
