// Stand-in for the Alibaba cloud feedback SDK (com.alibaba.sdk.android.feedback): the feedback service is not here. Settings are kept; opening the feedback page and asking
// for the unread count report the SDK's network error through the app's callbacks.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * Static fields hold what init and the setters pass, and the four look setters drop their values.
 * Before init, the error callback gets a null application; unread count always fails with -1.
 */
public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";
    private static final String NO_SERVICE = "no feedback service here (stand-in)";
    private static Application application;
    private static FeedbackErrorCallback errorCallback;
    private static Callable<String> leaveCallback;
    private static JSONObject appExtInfo;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallback = callback;
    }

    public static void addLeaveCallback(Callable<String> callback) {
        leaveCallback = callback;
    }

    public static void setTranslucent(boolean translucent) { }
    public static void setBackIcon(int resId) { }
    public static void setHistoryTextSize(float size) { }
    public static void setTitleBarHeight(int height) { }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
        Log.w(TAG, "feedback page not opened: " + NO_SERVICE);
        if (errorCallback != null) errorCallback.onError(application, NO_SERVICE, ErrorCode.NETWORK_ERROR);
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) callback.onError(-1, NO_SERVICE);
    }
}
