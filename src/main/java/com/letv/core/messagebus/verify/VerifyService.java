package com.letv.core.messagebus.verify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.utils.LogInfo;

/**
 * Debug service that checks the message bus of its process: it logs whether the start-up tasks
 * (203, 225: registered by the *Static classes) are present, then stops.
 */
public class VerifyService extends Service {

    private static final String TAG = "VerifyService";
    private static final int[] EXPECTED_TASKS = {203, 225};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (int id : EXPECTED_TASKS) {
            LogInfo.log(TAG, "task " + id + (LeMessageManager.getInstance().isRegistered(id) ? " registered" : " MISSING"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
