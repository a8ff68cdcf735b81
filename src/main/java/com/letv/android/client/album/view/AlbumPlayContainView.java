/*
 * Player container that calls reCalcTime on the long-watch controller on each touch-down passing
 * through it, then intercepts exactly as a plain RelativeLayout would.
 */
package com.letv.android.client.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.letv.android.client.album.controller.LongWatchController;

public class AlbumPlayContainView extends RelativeLayout {
	private LongWatchController mLongWatchController;


	public AlbumPlayContainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlbumPlayContainView(Context context) {
		super(context);
	}

	
	
	public void setLongWatchController(LongWatchController longWatchController) {
		mLongWatchController = longWatchController;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// getAction() is compared unmasked, so only a first-finger ACTION_DOWN matches. The event
		// is never consumed here, so children still receive it.
		if (MotionEvent.ACTION_DOWN == ev.getAction()){
		if (mLongWatchController != null){
		mLongWatchController.reCalcTime();
		}
		}
		return super.onInterceptTouchEvent(ev);
	}
	

}
