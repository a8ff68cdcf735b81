/*
 * Posts notifications on one channel, each with a new id taken from a counter shared by all
 * instances. Tapping a notification sends the given intent as a broadcast.
 */
package com.letv.android.client.tools.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Posts a plain notification that sends [Intent] as a broadcast when tapped (MockUtil's test push).
 */
class NotificationUtil(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "leview_default"
        private var sId = 1000
    }

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun sendNotification(title: String, text: String, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call, named with that call's title.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The id, counting up from 1000, is both the request code and the notification id, so each
        // call gets its own PendingIntent and notification.
        val id = sId++
        val pending = PendingIntent.getBroadcast(context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        manager.notify(id, notification)
    }
}
