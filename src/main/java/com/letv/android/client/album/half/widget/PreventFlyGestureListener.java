/*
 * Gesture listener whose fling handler reports the fling as consumed exactly when setIsPreventFly
 * has turned isPreventFly on.
 */
package com.letv.android.client.album.half.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class PreventFlyGestureListener extends GestureDetector.SimpleOnGestureListener {
	boolean isPreventFly;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return isPreventFly;
	}

	public void setIsPreventFly(boolean isPrevent) {
		isPreventFly = isPrevent;
	}
}
