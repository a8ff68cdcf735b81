/*
 * Reads the app's own version code from the package manager.
 */
package com.letv.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * System information.
 */
public class SystemUtil {

    /** The app's version code, 0 if unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package; 0 stands for unknown.
            return 0;
        }
    }
}
