/*
 * Turns a pushed JSON message into a system notification. onStartCommand and LetvPushWorker both
 * call showPush with the raw data and the platform number. showPush parses the data, builds a
 * click intent for JiGuangTubeActivity, makes sure the channel exists and posts the notification.
 * The service holds no state between starts and stops itself after each one.
 */
package com.letv.android.client.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.letv.android.client.push.jiguang.JiGuangTubeActivity;
import com.letv.core.utils.LogInfo;

import org.json.JSONObject;

/**
 * Shows a pushed message (extra "third_push_data", JSON {title, content, type, resid}; extra
 * "third_push_platform" 1 = JPush) as a notification whose click JiGuangTubeActivity routes by
 * type and resid. Below Android O the receiver starts this service; from O on LetvPushWorker does
 * the same work.
 */
public class LetvPushService extends Service {

    private static final String CHANNEL_ID = "letv_push";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service restarted without an intent has no message, so it only stops.
        if (intent != null) {
            showPush(this, intent.getStringExtra("third_push_data"), intent.getIntExtra("third_push_platform", 1));
        }
        // stopSelf(startId) stops the service only if no later start has arrived meanwhile, and
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Returns whether a notification was posted (a message without a title and text is not). */
    static boolean showPush(Context context, String data, int platform) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(data);
            String title = json.optString("title");
            String content = json.optString("content");
            // optString gives empty text for a missing key, so a message needs at least one of
            // title or content to be shown.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                return false;
            }
            Intent click = new Intent(context, JiGuangTubeActivity.class);
            click.putExtra("type", json.optInt("type", JiGuangTubeActivity.NOTIFICATION_TYPE_DEFAULT));
            click.putExtra("resid", json.optString("resid"));
            // The intent fires from a notification rather than from an activity, so it needs a new
            // task.
            click.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same value serves as the request code and the notification id, so pushes at
            // different milliseconds get separate notifications and PendingIntents instead of
            // replacing each other; the cast keeps only the low 32 bits.
            int id = (int) System.currentTimeMillis();
            PendingIntent pending = PendingIntent.getActivity(context, id, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.letv_icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pending)
                    .setAutoCancel(true)
                    .build());
            LogInfo.log("pushtrace", "push shown from platform " + platform + ": " + title);
            return true;
        } catch (Exception e) {
            LogInfo.log("pushtrace", "push not shown: " + e);
            return false;
        }
    }
}
