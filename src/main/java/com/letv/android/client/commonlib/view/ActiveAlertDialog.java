package com.letv.android.client.commonlib.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An AlertDialog whose content the caller sets after show (setContentView).
 */
public class ActiveAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /** A dialog without title or buttons, cancelable by back. */
        public AlertDialog specialCreate() {
            AlertDialog dialog = create();
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
