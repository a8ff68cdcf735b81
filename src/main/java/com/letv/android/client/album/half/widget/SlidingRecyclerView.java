/*
 * A vertical list view that reports to an OnContentBorderListener when the finger lifts and when a
 * vertical scroll is stopped at the top or bottom. The view records where a press starts and
 * reports each lift. It also treats a short tap in landscape as a click. Each nested layout
 * manager keeps the RecyclerView it is attached to. After every vertical scroll it compares the
 * distance asked for with the distance consumed, and reports the border the list ran into. Border
 * reports need two things: a listener set through setOnBorderListener, and one of these managers
 * attached to this view type, because the managers read its listener field directly.
 */
package com.letv.android.client.album.half.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.letv.core.utils.UIsUtils;

public class SlidingRecyclerView extends RecyclerView implements SlidingContentHelpInterface {

    /**
     * Null until setOnBorderListener is called. Every use checks for null, including the reads
     * from the nested layout managers.
     */
    private OnContentBorderListener onBorderListener;

    /**
     * Distance in pixels a finger may move and still count as a tap. Each constructor reads it
     * from ViewConfiguration.
     */
    private int mTouchSlop;
    /**
     * Press position from the last ACTION_DOWN, set back to 0 after ACTION_UP.
     */
    private float mStartY = 0.0F;
    private float mStartX = 0.0F;

    @Override
    public void setOnBorderListener(OnContentBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    public SlidingRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The event is always passed on to RecyclerView afterwards, so scrolling and flinging are
     * unchanged and the base class decides the return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (onBorderListener != null) {
                    onBorderListener.onContentActionUp();
                }

                // 横屏下的轻点视为点击
                float endX = event.getX();
                float endY = event.getY();
                // Both axes must stay under the slop. With a slop of 16 px, a lift 10 px right and
                // 5 px down from the press calls performClick, but a lift 20 px right does not.
                if (Math.abs(endX - mStartX) < mTouchSlop &&
                        Math.abs(endY - mStartY) < mTouchSlop &&
                        UIsUtils.isLandscape()) {
                    performClick();
                }
                // Reset so the next gesture is measured from its own ACTION_DOWN.
                mStartX = 0.0F;
                mStartY = 0.0F;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public static class SlidingGridLayoutManger extends GridLayoutManager {

        private RecyclerView mRecyclerView;

        public SlidingGridLayoutManger(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onAttachedToWindow(RecyclerView recyclerView) {
            // Kept so that scrollVerticallyBy can reach the view's listener. Before attachment the
            // field is null, the instanceof check fails and no border is reported.
            this.mRecyclerView = recyclerView;
            super.onAttachedToWindow(recyclerView);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // result is the distance actually scrolled. It is smaller in size than dy when the
            // list hits an end.
            int result = super.scrollVerticallyBy(dy, recycler, state);
            OnContentBorderListener mChildOnBorderListener;
            if (mRecyclerView instanceof SlidingRecyclerView) {
                mChildOnBorderListener = ((SlidingRecyclerView) mRecyclerView).onBorderListener;

                if (mChildOnBorderListener != null) {
                    // movePre is the part of dy that was not consumed. For example, dy = -30 near
                    // the top with result = -10 gives -20, which reports the top; dy = 40 fully
                    // consumed gives 0 and reports nothing.
                    int movePre = dy - result;
                    if (movePre < 0) {
                        mChildOnBorderListener.onContentReachTop();
                    } else if (movePre > 0) {
                        mChildOnBorderListener.onContentReachBottom();
                    }
                }
            }
            return result;
        }
    }

    public static class SlidingLinearLayoutManger extends LinearLayoutManager {

        private RecyclerView mRecyclerView;

        public SlidingLinearLayoutManger(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToWindow(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
            super.onAttachedToWindow(recyclerView);
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int result = super.scrollVerticallyBy(dy, recycler, state);
            OnContentBorderListener mChildOnBorderListener;
            if (mRecyclerView instanceof SlidingRecyclerView) {
                mChildOnBorderListener = ((SlidingRecyclerView) mRecyclerView).onBorderListener;

                if (mChildOnBorderListener != null) {
                    // Same check as in the grid manager: a negative leftover means the top blocked
                    // the scroll, and a positive leftover means the bottom did.
                    int movePre = dy - result;
                    if (movePre < 0) {
                        mChildOnBorderListener.onContentReachTop();
                    } else if (movePre > 0) {
                        mChildOnBorderListener.onContentReachBottom();
                    }
                }
            }
            return result;
        }
    }
}
