// Stand-in for the XianWan task-wall SDK (com.xianwan.sdklibrary): init keeps the app; there is no task-wall service here.
package com.xianwan.sdklibrary.helper;

import android.app.Application;
import android.util.Log;

public class XWAdSdk {
    static final String TAG = "XWAdSdk";
    static Application application;

    public static void init(Application app, String appId, String appSecret) {
        application = app;
    }

    public static void showLOG(boolean show) {
        Log.d(TAG, "showLOG " + show);
    }
}
