package com.letv.android.client.commonlib.view.title;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds a tab strip's tabs, styled by the given theme attribute.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
        setOrientation(HORIZONTAL);
    }
}
