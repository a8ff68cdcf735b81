package com.letv.core.network.volley;

import android.content.Context;

import com.letv.core.BaseApplication;

import java.io.File;

/**
 * The app's one request queue, and the application context the request stack uses.
 */
public class Volley {

    private static volatile VolleyRequestQueue sQueue;

    public static VolleyRequestQueue getQueue() {
        if (sQueue == null) {
            synchronized (Volley.class) {
                if (sQueue == null) {
                    sQueue = new VolleyRequestQueue();
                }
            }
        }
        return sQueue;
    }

    static Context getContext() {
        return BaseApplication.getInstance();
    }

    /** Folder the disk caches live in, null before the application exists. */
    public static File getCacheRoot() {
        Context context = getContext();
        return context == null ? null : context.getCacheDir();
    }
}
