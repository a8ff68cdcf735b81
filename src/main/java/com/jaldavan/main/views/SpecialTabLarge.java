package com.jaldavan.main.views;

import android.content.Context;

/**
 * A bottom tab with a larger icon, for a highlighted middle tab.
 */
public class SpecialTabLarge extends SpecialTab {
    public SpecialTabLarge(Context context) {
        super(context, 40, 11);
    }
}
