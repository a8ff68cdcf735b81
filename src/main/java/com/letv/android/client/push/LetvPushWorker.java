package com.letv.android.client.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * From Android O on, JiGuangReceiver hands a pushed message to this worker (input
 * "third_push_data", "third_push_platform"), which shows it as LetvPushService does.
 */
public class LetvPushWorker extends Worker {

    public static final String TAG = "LetvPushWorker";

    public LetvPushWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        boolean shown = LetvPushService.showPush(getApplicationContext(),
                getInputData().getString("third_push_data"), getInputData().getInt("third_push_platform", 1));
        return shown ? Result.success() : Result.failure();
    }
}
