/*
 * Publishes the action name of the latest matching system broadcast as LiveData, listening only
 * while observers are active. onActive registers the receiver and onInactive unregisters it.
 */
package com.dorteto.task.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.LiveData

class SystemActionLiveData(val mContext: Context?, vararg actions: String) : LiveData<String>() {

    private val mIntentFilter: IntentFilter = IntentFilter()
    private val mReceiver: BroadcastReceiver

    init {
        for (action in actions) {
            mIntentFilter.addAction(action)
        }

        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.action?.let {
                    // Null or empty actions are dropped. Setting value needs the main thread,
                    // which is where a receiver registered without a handler runs.
                    if (it.isNotEmpty()) {
                        value = it
                    }
                }
            }
        }
    }

    override fun onActive() {
        super.onActive()
        mContext?.registerReceiver(mReceiver, mIntentFilter)
    }

    override fun onInactive() {
        super.onInactive()
        mContext?.unregisterReceiver(mReceiver)
    }

}
