/*
 * Stand-in for TitleBar's com.hjq.bar.OnTitleBarListener (library not served here): clicks on the
 * bar's left, title and right views.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
