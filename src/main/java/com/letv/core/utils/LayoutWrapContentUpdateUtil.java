package com.letv.core.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes a wrap_content layout measure its children again after their content changed.
 */
public class LayoutWrapContentUpdateUtil {

    public static void wrapContentAgain(ViewGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                wrapContentAgain((ViewGroup) child);
            }
            child.forceLayout();
        }
        group.requestLayout();
    }
}
