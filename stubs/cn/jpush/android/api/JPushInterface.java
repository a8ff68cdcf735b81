// Stand-in for the JPush SDK (cn.jpush.android): there is no push service here. init returns at once; the registration id stays "" (the SDK's
// answer before the device is registered); opened-notification reports are only logged.
// The action and extra names are the SDK's.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String TAG = "JPushInterface";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        Log.i(TAG, "init: no push service here (stand-in), the device stays unregistered");
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        if (debug) Log.d(TAG, "notification opened " + msgId);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        if (debug) Log.d(TAG, "notification opened " + msgId + " via " + whichPushSDK);
    }
}
