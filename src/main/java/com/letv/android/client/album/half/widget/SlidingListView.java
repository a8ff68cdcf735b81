/*
 * List that tells an optional OnContentBorderListener when the finger lifts and when touch-driven
 * overscroll reaches the top or bottom edge.
 */
package com.letv.android.client.album.half.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SlidingListView extends ListView implements SlidingContentHelpInterface {

	private OnContentBorderListener onBorderListener;

	public SlidingListView(Context context) {
		this(context, null);
	}

	public SlidingListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnBorderListener(OnContentBorderListener listener) {
		this.onBorderListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The listener is notified before the ListView handles the lift.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (onBorderListener != null) {
				onBorderListener.onContentActionUp();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
	                               int scrollY, int scrollRangeX, int scrollRangeY,
	                               int maxOverScrollX, int maxOverScrollY,
	                               boolean isTouchEvent) {
		// Fling or programmatic overscroll is ignored; a negative deltaY reports the top edge and
		// a positive one the bottom, and the call can repeat on each overscroll step.
		if (onBorderListener != null && isTouchEvent) {
			if (deltaY < 0) {
				onBorderListener.onContentReachTop();
			} else if (deltaY > 0) {
				onBorderListener.onContentReachBottom();
			}
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}
}
