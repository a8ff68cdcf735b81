/*
 * Receives JPush broadcasts and routes them by action. A custom message is parsed as JSON, then
 * its raw text is handed to LetvPushWorker through WorkManager on Android O and later, or to
 * LetvPushService on older releases, and the message id is reported back to JPush. A
 * notification-opened broadcast forwards the message id, title, alert and extras to
 * JiGuangVendorPushClickActivity. Only the custom-message path checks the user's push setting.
 */
package com.letv.android.client.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import cn.jpush.android.api.JPushInterface;

import com.letv.android.client.push.jiguang.vendorNotification.JiGuangVendorPushClickActivity;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JiGuangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        LogInfo.log("JiGuangReceiver", "action==" + action);
        if (TextUtils.equals(action, JPushInterface.ACTION_MESSAGE_RECEIVED)) {

            // When the user has turned push off, custom messages are dropped here; notification
            // clicks are still handled below.
            if (!PreferencesManager.getInstance().isPush())
                return;

            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                try {
                    // Parsing doubles as validation: text that is not JSON throws and ends up in
                    // the catch, so nothing is queued or reported for it.
                    JSONObject jsonObject = new JSONObject(message);
                    if (!JSONObject.NULL.equals(jsonObject)) {

                        // Background services are restricted from Android O on, so hand the push to WorkManager there
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LogInfo.log("pushtrace", "====pushworker");

                            // Both delivery paths pass the same two keys, the raw message text and
                            // the platform value 1, so the worker and the service read identical
                            // inputs.
                            Data inputData = new Data.Builder()
                                    .putString("third_push_data", message)
                                    .putInt("third_push_platform", 1)
                                    .build();
                            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LetvPushWorker.class)
                                    .setInputData(inputData)
                                    .addTag(LetvPushWorker.TAG)
                                    .build();

                            // Cancelling every job with this tag before enqueueing leaves at most
                            // the newest push pending; an earlier message that has not yet run is
                            // discarded.
                            WorkManager.getInstance().cancelAllWorkByTag(LetvPushWorker.TAG);
                            WorkManager.getInstance().enqueue(request);

                        } else {
                            LogInfo.log("pushtrace", "====LetvPushService");
                            // Stops any running instance before starting the service again with
                            // the new message.
                            context.stopService(new Intent(context, LetvPushService.class));
                            Intent pushIntent = new Intent(context, LetvPushService.class);
                            pushIntent.putExtra("third_push_data", message);
                            pushIntent.putExtra("third_push_platform", 1);
                            context.startService(pushIntent);
                        }

                        // The open report is sent only when JPush supplied a message id.
                        if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_MSG_ID))) {
                            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else if (TextUtils.equals(action, JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            JiGuangVendorPushClickActivity.launch(context, bundle.getString(JPushInterface.EXTRA_MSG_ID),
                    bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT), bundle.getString(JPushInterface.EXTRA_EXTRA)
            );
        }
    }


}
