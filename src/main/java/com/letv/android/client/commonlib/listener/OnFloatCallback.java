/*
 * Callback from a floating view layout that reports a chosen FloatAction, play-control visibility,
 * the visibility of the more button and a share request with a direction.
 */
package com.letv.android.client.commonlib.listener;

import com.letv.android.client.commonlib.view.BaseFloatViewLayout;

public interface OnFloatCallback {
    void onSelect(BaseFloatViewLayout.FloatAction action);

    void onPlayControlShow(boolean isShow);

    void setBtnMoreVisible(boolean isShow);

    void share(int direction);
}
