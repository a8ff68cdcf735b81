/*
 * Forwards system screen-on and screen-off broadcasts to a ScreenStatusListener through one
 * receiver built at construction. Call register before unRegister; with a null context both do
 * nothing.
 */
package com.dorteto.task.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class ScreenStatusController(private val mContext: Context?, listener: ScreenStatusListener?) {

    private val mIntentFilter: IntentFilter = IntentFilter()
    private val mReceiver: BroadcastReceiver

    init {
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON)
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                // Any other action is ignored, and a null listener turns both branches into
                // no-ops.
                if (action == Intent.ACTION_SCREEN_ON) {
                    listener?.onScreenOn()
                } else if (action == Intent.ACTION_SCREEN_OFF) {
                    listener?.onScreenOff()
                }
            }
        }
    }

    fun register() {
        mContext?.registerReceiver(mReceiver, mIntentFilter)
    }

    /**
     * Only valid after register, since Android rejects unregistering a receiver it does not hold.
     */
    fun unRegister() {
        mContext?.unregisterReceiver(mReceiver)
    }

}
