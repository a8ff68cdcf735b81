/*
 * Stand-in for LoadSir's com.kingja.loadsir.core.Transport (library not served here): changes a
 * state's view (e.g. its text) before it is shown.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
