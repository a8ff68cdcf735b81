package com.letv.android.client.webview;

/**
 * The web pages' connectivity receivers; clear() unregisters them at the app's exit. No page of this app
 * registers one, so there is none to unregister.
 */
public final class NetWorkBroadcastReceiver {
    private NetWorkBroadcastReceiver() {
    }

    public static void clear() {
    }
}
