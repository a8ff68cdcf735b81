/*
 * Stand-in for PhotoViewer's com.wanglu.photoviewerlibrary.OnLongClickListener (library not served
 * here): a long press on the picture the viewer shows.
 */
package com.wanglu.photoviewerlibrary;

import android.view.View;

public interface OnLongClickListener {
    void onLongClick(View view);
}
