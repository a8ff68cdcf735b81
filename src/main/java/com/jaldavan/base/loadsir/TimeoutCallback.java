package com.jaldavan.base.loadsir;

import com.jaldavan.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * The timeout state of a page; a tap asks the page to load again.
 */
public class TimeoutCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_timeout;
    }
}
