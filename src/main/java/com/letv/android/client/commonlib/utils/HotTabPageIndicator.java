package com.letv.android.client.commonlib.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.android.client.commonlib.view.title.TabPageIndicator;

/**
 * The tab strip of the hot/upper pages; subclasses lay out each tab as a title over a cursor bar.
 */
public class HotTabPageIndicator extends TabPageIndicator {

    public HotTabPageIndicator(Context context) {
        super(context);
    }

    public HotTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
