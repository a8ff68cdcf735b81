/*
 * Provides a RelativeLayout whose top padding can be set at once or animated over 200ms linearly
 * with a reused ValueAnimator. Every padding change is recorded, so an animation always starts
 * from the current top padding. When an animated change requests a callback, the registered
 * OnAnimationEndListener is told on completion. A cancelled run without a callback snaps straight
 * to its target.
 */
package com.letv.android.client.commonlib.view.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class HeadRelativeLayout extends RelativeLayout {
    private ValueAnimator mAnimator;
    /**
     * Updated by the setPadding override on every call, including each animation frame. A new
     * animation therefore starts from wherever a previous one stopped.
     */
    private int mLastpadding = 0;
    private OnAnimationEndListener mListener;
    
    public HeadRelativeLayout(Context context) {
        this(context, null);
    }
    
    public HeadRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    public HeadRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Sets the top padding, optionally animating from the last top padding.
     * 
     * @param paddingTop
     * @param animator
     *            true to show animator, false to set the padding at once
     * @param needCallback
     *            true to do the callBack onAnimationEnd
     */
    public void setPaddingAndAnimator(final int paddingTop, boolean animator, final boolean needCallback) {
        // The cancel happens before the old listeners are removed, so a cancelled run without a
        // callback first snaps to its own target padding.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animator) {
            setPadding(0, paddingTop, 0, 0);
            return;
        }
        // Created lazily and reused. removeAnimator drops it, so the next animated call builds a
        // fresh one.
        if (mAnimator == null) {
            mAnimator = new ValueAnimator();
            mAnimator.setDuration(200);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        // Clears listeners from the previous run so its captured paddingTop and needCallback
        // cannot fire again.
        mAnimator.removeAllUpdateListeners();
        mAnimator.removeAllListeners();
        mAnimator.setIntValues(mLastpadding, paddingTop);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curPadding = (Integer) animation.getAnimatedValue();
                setPadding(0, curPadding, 0, 0);
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled run with
                // needCallback still notifies the listener.
                if (needCallback && mListener != null) {
                    mListener.onCompleteRefresh();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                // Without a callback, a cancel leaves the padding at this run's final value rather
                // than midway.
                if (!needCallback) {
                    setPadding(0, paddingTop, 0, 0);
                }
            }
            
        });
        mAnimator.start();
    }
    
    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mListener = listener;
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mLastpadding = top;
    }
    
    /**
     * Stops any animation and releases both the listener and the animator. A later animated call
     * recreates the animator, but no callback reaches a listener until one is set again.
     */
    public void removeAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mListener = null;
        mAnimator = null;
    }
    
    public interface OnAnimationEndListener {
        void onCompleteRefresh();
    }
}
