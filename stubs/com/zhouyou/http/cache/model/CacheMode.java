/*
 * Stand-in for RxEasyHttp's com.zhouyou.http.cache.model.CacheMode (library not served here).
 * The app only ever asks for NO_CACHE: every request goes to the network.
 */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /** No cache: the request always goes to the network and nothing is stored. */
    NO_CACHE
}
