package com.letv.android.client.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the web pages of a connectivity change: each registered receiver runs its page's
 * "Le_networkchangeCallback" through onChange. clear() unregisters them all (the app's exit).
 */
public abstract class NetWorkBroadcastReceiver extends BroadcastReceiver {
    private static final List<Object[]> sRegistered = new ArrayList<>();

    public static synchronized void register(Context context, NetWorkBroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sRegistered.add(new Object[]{context, receiver});
    }

    public static synchronized void clear() {
        for (Object[] r : sRegistered) {
            try {
                ((Context) r[0]).unregisterReceiver((BroadcastReceiver) r[1]);
            } catch (RuntimeException e) {
                // already gone
            }
        }
        sRegistered.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onChange();
        }
    }

    protected abstract void onChange();
}
