/*
 * Shows a short toast and cancels any toast it showed before.
 */
package com.jaldavan.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A short toast; a newer message replaces the one still showing.
 */
public class ToastUtil {

    private static Toast sToast;

    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps the static toast from holding on to an activity.
        sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
