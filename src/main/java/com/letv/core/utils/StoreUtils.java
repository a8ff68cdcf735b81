package com.letv.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage locations.
 */
public class StoreUtils {

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A folder under the app's external files (internal when there is no SD card), created if
     * missing; the path ends with a separator so a file name can be appended.
     */
    public static String getLocalRestorePath(Context context, String subPath) {
        File base = isSdcardAvailable() ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
