package com.letv.android.client.commonlib.view;

import android.view.MotionEvent;

/**
 * The player's gesture layout; here only its callback, the part LetvPanoramaGestureLayout reports to.
 */
public class LetvPlayGestureLayout {

    public interface LetvPlayGestureCallBack {
        /** A tap: press and release close together in time and place. */
        void onSingleTapUp();

        /** Every touch event on the video view. */
        void handlerVideoViewTouchEvent(MotionEvent event);
    }
}
