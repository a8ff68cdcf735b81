// Stand-in for the task-wall SDK's entry (com.prirovel.xswsdk.XSWManager; the SDK and its service are not here):
// keeps the screen settings and opens the lobby; the app id, secret and user id sign in to no task-wall account.
package com.prirovel.xswsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirovel.xswsdk.activity.XswActivity;

/**
 * Entry of the task wall: holds the screen settings and opens the task lobby.
 */
public class XSWManager {

    public static XswConfig xswConfig = new XswConfig();

    public static void setConfig(XswConfig config) {
        xswConfig = config;
    }

    /**
     * Opens the task lobby. The app id, secret, user id and the flag (false from the app) are taken in the
     * caller's form; the lobby here has no task-wall account to sign in with them.
     */
    public static void open(Context context, String appId, String appSecret, String userId, boolean isTest) {
        Intent intent = new Intent(context, XswActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
