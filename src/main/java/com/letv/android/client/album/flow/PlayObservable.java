package com.letv.android.client.album.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.Observable;

/**
 * Tells the player's parts about changes around the playback. While it has observers it listens
 * for connectivity changes and passes each on as {@link #ON_NET_CHANGE}; deleteObservers stops
 * the listening.
 */
public class PlayObservable extends Observable {

    public static final String ON_NET_CHANGE = "PlayObservable1";

    private final Context mContext;
    private boolean mRegistered;
    /** The sticky broadcast that arrives on registering is not a change. */
    private boolean mFirstBroadcast = true;

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mFirstBroadcast) {
                mFirstBroadcast = false;
                if (isInitialStickyBroadcast()) {
                    return;
                }
            }
            notifyChange(ON_NET_CHANGE);
        }
    };

    public PlayObservable(Context context) {
        mContext = context;
        try {
            mContext.registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyChange(Object data) {
        setChanged();
        notifyObservers(data);
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        if (mRegistered) {
            mRegistered = false;
            try {
                mContext.unregisterReceiver(mNetReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
