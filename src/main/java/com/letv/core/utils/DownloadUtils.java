/*
 * Resolves the download folder as the "download" subpath under StoreUtils' local restore path.
 */
package com.letv.core.utils;

import android.content.Context;

/**
 * Where downloads are stored.
 */
public class DownloadUtils {

    public static String getDownloadLocation(Context context) {
        return StoreUtils.getLocalRestorePath(context, "download");
    }
}
