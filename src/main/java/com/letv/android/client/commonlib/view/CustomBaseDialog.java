package com.letv.android.client.commonlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing a given view in a given style at a given place on the screen.
 */
public class CustomBaseDialog extends Dialog {

    private final int mGravity;

    public CustomBaseDialog(Activity activity, View contentView, int theme, int gravity) {
        super(activity, theme);
        mGravity = gravity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /** Window width in pixels; 0 or less wraps the content. */
    public void setWindowParams(int width) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = mGravity;
        window.setAttributes(lp);
    }
}
