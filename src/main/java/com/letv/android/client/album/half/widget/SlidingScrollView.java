/*
 * A ScrollView that reports finger lifts, and touch-driven over-scroll at its top or bottom edge,
 * to an OnContentBorderListener set through setOnBorderListener. onTouchEvent reports the lift and
 * overScrollBy reports the edge. Both then defer to ScrollView, so normal scrolling is unchanged.
 */
package com.letv.android.client.album.half.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SlidingScrollView extends ScrollView implements SlidingContentHelpInterface {
    private OnContentBorderListener onBorderListener;

    public SlidingScrollView(Context context) {
        this(context, null);
    }

    public SlidingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlidingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors chain here, so every instance has the vertical scrollbar
        // turned off.
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setOnBorderListener(OnContentBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The unmasked action is compared, so pointer-up events of other fingers do not match.
        if (ev.getAction() == MotionEvent.ACTION_UP && this.onBorderListener != null) {
            this.onBorderListener.onContentActionUp();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch-driven over-scroll reports. Top needs scrollY at 0, and bottom needs
        // scrollY at the end of the scroll range.
        if (this.onBorderListener != null && isTouchEvent) {
            if (deltaY < 0 && scrollY == 0) {
                this.onBorderListener.onContentReachTop();
            } else if (deltaY > 0 && scrollY >= scrollRangeY) {
                this.onBorderListener.onContentReachBottom();
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
