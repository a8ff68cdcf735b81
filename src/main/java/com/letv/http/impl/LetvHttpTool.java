package com.letv.http.impl;

import android.content.Context;

import com.letv.core.BaseApplication;

/**
 * The letv HTTP tool's holder of the application context (read by callers that have no context of
 * their own at hand, e.g. for a toast). It is the running Application.
 */
public class LetvHttpTool {
    public static Context context = BaseApplication.getInstance();
}
