/*
 * Grid that reports touch-driven overscroll at either edge, and each finger lift, to an optional
 * OnContentBorderListener. It also evens out row heights: after each layout, and whenever the
 * first visible position changes while scrolling, setHeights raises every child in a row to the
 * tallest child's height.
 */
package com.letv.android.client.album.half.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class SlidingGridView extends GridView implements SlidingContentHelpInterface {

	/**
	 * Last first-visible position seen, so setHeights runs on scroll only when a new set of rows
	 * is shown.
	 */
	private int previousFirstVisible;
	private OnContentBorderListener onBorderListener;

	public SlidingGridView(Context context) {
		this(context, null);
	}

	public SlidingGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnBorderListener(OnContentBorderListener listener) {
		onBorderListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The listener hears the lift before the grid processes it.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (onBorderListener != null) {
				onBorderListener.onContentActionUp();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		int currentFirstVisible = getFirstVisiblePosition();
		if (previousFirstVisible != currentFirstVisible) {
			previousFirstVisible = currentFirstVisible;
			setHeights();
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		// Only finger-driven overscroll counts; deltaY below zero means pulling past the top,
		// above zero past the bottom, and zero reports nothing. This can fire on every overscroll
		// step.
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

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		setHeights();
	}

	// 让同一行的子View取该行最大的高度
	private void setHeights() {
		ListAdapter adapter = getAdapter();
		int cols = getNumColumns();
		if (null == adapter) {
			return;
		}
		// Children are walked in runs of cols from index 0; e.g. with 3 columns and heights 100,
		// 140, 120, max is 140, and the first and third children get a minimum height of 140,
		// which applies at the next measure. In a short final row, indexes past the last child
		// give null and are skipped.
		for (int i = 0; i < getChildCount(); i += cols) {
			int max = 0;
			for (int j = i; j < i + cols; j++) {
				View view = getChildAt(j);
				if (null != view && view.getHeight() > max) {
					max = view.getHeight();
				}
			}
			if (max > 0) {
				for (int j = i; j < i + cols; j++) {
					View view = getChildAt(j);
					if (view != null && view.getHeight() != max) {
						view.setMinimumHeight(max);
					}
				}
			}
		}
	}
}
