package com.jaldavan.base.loadsir;

import com.jaldavan.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * The loading state of a page.
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_loading;
    }
}
