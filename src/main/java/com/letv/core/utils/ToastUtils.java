/*
 * Shows short toasts from any thread. Each public overload resolves its text, taking string
 * resources from the given context or the application, and passes it to show. show builds the
 * toast on the main looper. The single toast kept in sToast is cancelled before the next is made,
 * so rapid calls leave only the latest text on screen.
 */
package com.letv.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.letv.core.BaseApplication;

/**
 * Short toasts, shown on the main thread whatever thread asks. A new toast replaces the one still
 * showing.
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The last toast made. It is read and written only inside the runnable in show, which always
     * runs on the main thread.
     */
    private static Toast sToast;

    public static void showToast(CharSequence text) {
        showToast(BaseApplication.getInstance(), text);
    }

    public static void showToast(int resId) {
        showToast(BaseApplication.getInstance(), resId);
    }

    public static void showToast(Context context, int resId) {
        // A null context skips the resource lookup entirely, and nothing is shown.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, false);
    }

    public static void showToastString(String text) {
        showToast(text);
    }

    /** A toast in the middle of the screen. */
    public static void showCentorTextToast(Context context, String text) {
        show(context, text, true);
    }

    private static void show(final Context context, final CharSequence text, final boolean center) {
        // A null context or empty text shows nothing, and any toast already showing stays up.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                // The application context is used, so sToast keeps no reference to the caller's
                // activity. A fresh toast is made each time, so the centre gravity set on one
                // never carries over to the next.
                sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                if (center) {
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                }
                sToast.show();
            }
        };
        // On the main thread the toast is made at once. Otherwise it is posted to sHandler, and
        // calls from worker threads show in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }
}
