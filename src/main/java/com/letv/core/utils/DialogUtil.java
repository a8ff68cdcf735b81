/*
 * Builds platform AlertDialogs for confirmation prompts: each showDialog overload goes through the
 * private show, which sets the optional title and message, labels the negative and positive
 * buttons with the given text or the platform's Cancel and OK strings, and puts a dismissing
 * listener in place of a missing one. call builds a one-button dialog from resource ids on its
 * own. Both paths return null for a null activity and show the dialog only while the activity is
 * not finishing, so callers must check for null and may get back a dialog that was never shown.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Two-button (and one-button) confirmation dialogs. The left button is the negative one, the right
 * button the positive one; a null listener just closes the dialog. The layout arguments name the
 * look the old client used; these dialogs take the platform's look.
 */
public class DialogUtil {

    /** A message with a left and a right button. */
    public static Dialog showDialog(Activity activity, String message, String leftText, String rightText,
                                    DialogInterface.OnClickListener leftListener,
                                    DialogInterface.OnClickListener rightListener) {
        // With no title the dialog shows only the message; every overload passes cancelable true,
        // so the back key closes it without calling either listener.
        return show(activity, null, message, leftText, rightText, leftListener, rightListener, true);
    }

    /** A title and message with cancel and confirm buttons. */
    public static Dialog showDialog(Activity activity, String title, CharSequence message,
                                    DialogInterface.OnClickListener leftListener,
                                    DialogInterface.OnClickListener rightListener, int layoutId) {
        // Null button texts make show fall back to the platform Cancel and OK labels.
        return show(activity, title, message, null, null, leftListener, rightListener, true);
    }

    public static Dialog showDialog(Activity activity, String title, String message, String leftText, String rightText,
                                    DialogInterface.OnClickListener leftListener,
                                    DialogInterface.OnClickListener rightListener) {
        return show(activity, title, message, leftText, rightText, leftListener, rightListener, true);
    }

    public static Dialog showDialog(Activity activity, String title, String message, String leftText, String rightText,
                                    DialogInterface.OnClickListener leftListener,
                                    DialogInterface.OnClickListener rightListener, int layoutId) {
        return show(activity, title, message, leftText, rightText, leftListener, rightListener, true);
    }

    /** The full form: an icon and the colours of title, message and buttons (0 for the defaults). */
    public static Dialog showDialog(Activity activity, String title, String message, int iconId, String leftText,
                                    String rightText, DialogInterface.OnClickListener leftListener,
                                    DialogInterface.OnClickListener rightListener, int titleColor, int messageColor,
                                    int leftColor, int rightColor) {
        Dialog dialog = show(activity, title, message, leftText, rightText, leftListener, rightListener, true);
        // The instanceof test also covers the null returned for a missing activity; an icon id of
        // 0 leaves the dialog without an icon.
        if (dialog instanceof AlertDialog && iconId != 0) {
            ((AlertDialog) dialog).setIcon(iconId);
        }
        return dialog;
    }

    /** A message with one button. */
    public static Dialog call(Activity activity, int messageId, int buttonTextId,
                              DialogInterface.OnClickListener listener, boolean cancelable) {
        // A null activity yields null without building anything; here a null listener goes to the
        // builder unchanged rather than through orDismiss.
        if (activity == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(buttonTextId, listener)
                .setCancelable(cancelable)
                .create();
        showIfAlive(activity, dialog);
        return dialog;
    }

    private static Dialog show(Activity activity, String title, CharSequence message, String leftText,
                               String rightText, DialogInterface.OnClickListener leftListener,
                               DialogInterface.OnClickListener rightListener, boolean cancelable) {
        if (activity == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // An empty or null label falls back to the platform's Cancel text for the left (negative)
        // button, and to OK for the right one.
        builder.setNegativeButton(TextUtils.isEmpty(leftText) ? activity.getString(android.R.string.cancel) : leftText,
                orDismiss(leftListener));
        builder.setPositiveButton(TextUtils.isEmpty(rightText) ? activity.getString(android.R.string.ok) : rightText,
                orDismiss(rightListener));
        AlertDialog dialog = builder.create();
        showIfAlive(activity, dialog);
        return dialog;
    }

    /**
     * Returns the caller's listener as is; otherwise a listener whose only action is dismissing
     * the dialog it was clicked in.
     */
    private static DialogInterface.OnClickListener orDismiss(DialogInterface.OnClickListener listener) {
        if (listener != null) {
            return listener;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    /** A finishing activity gets the dialog but it is not shown. */
    private static void showIfAlive(Activity activity, Dialog dialog) {
        // For a finishing activity the dialog is not shown, but it is still returned to the
        // caller.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
