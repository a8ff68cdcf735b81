/*
 * Two-option sheet: save dismisses the dialog and then calls the callback's save(), while cancel
 * only dismisses it.
 */
package com.prirovel.xswsdk.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.prirovel.xswsdk.R;

/**
 * "Save picture" choice shown on a long press of a preview image.
 */
public class XswSavePicDialog extends Dialog {

    public interface SaveCallback {
        void save();
    }

    public XswSavePicDialog(Activity activity, final SaveCallback callback) {
        super(activity, R.style.xsw_dialog);
        setContentView(R.layout.xsw_dialog_save_pic);
        // The ids come from xsw_dialog_save_pic; the lookup has to follow setContentView.
        findViewById(R.id.xsw_save_pic).setOnClickListener(v -> {
            dismiss();
            callback.save();
        });
        findViewById(R.id.xsw_save_cancel).setOnClickListener(v -> dismiss());
    }
}
