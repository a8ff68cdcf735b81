package com.letv.android.client.album.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.letv.core.utils.LogInfo;
import com.letv.core.utils.RxBus;

/**
 * Downloads the DRM plugin (libWasabiJni.so) without playing anything (task 105, and the player
 * while it waits on a DRM video). The plugin has no host in this build, so every download ends as
 * failed: the result goes out on the RxBus as {@link PluginInstalled}.
 */
public class SimplePluginDownloadService extends Service {
    private static final String EXTRA_PAGE_ID = "pageId";

    /** The result of one download, posted on the RxBus. */
    public static class PluginInstalled {
        public final boolean success;

        public PluginInstalled(boolean success) {
            this.success = success;
        }
    }

    public static void launchSimplePluginDownloadService(Context context, String pageId) {
        Intent intent = new Intent(context, SimplePluginDownloadService.class);
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String pageId = intent != null ? intent.getStringExtra(EXTRA_PAGE_ID) : null;
        LogInfo.log("SimplePluginDownloadService", "drm plugin download from page " + pageId + ": no plugin host");
        RxBus.getInstance().send(new PluginInstalled(false));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
