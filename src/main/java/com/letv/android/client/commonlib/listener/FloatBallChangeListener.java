/*
 * Callback invoked when the floating ball changes; it passes no arguments.
 */
package com.letv.android.client.commonlib.listener;

public interface FloatBallChangeListener {
    void floatBallChange();
}
