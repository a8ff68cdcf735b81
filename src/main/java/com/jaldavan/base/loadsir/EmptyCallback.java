package com.jaldavan.base.loadsir;

import com.jaldavan.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * The empty state of a page; a tap asks the page to load again.
 */
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_empty;
    }
}
