/*
 * Stand-in for jcontactlib's com.soubw.jcontactlib.JListView (library not served here): the list
 * that shows a JAdapter.
 */
package com.soubw.jcontactlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class JListView extends ListView {
    public JListView(Context context) {
        super(context);
    }

    public JListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
