/*
 * Maps each offset callback of an AppBarLayout to one of three states and tells the listener when
 * the state changes. onExpanded and onCollapsed fire only on entering those states. onInternediate
 * fires on every offset in between, and leaving an end calls the from-expanded or from-collapsed
 * callback once first. The state starts as intermediate, so the first offset at either end reports
 * that end.
 */
package com.jaldavan.home.makemoney.view;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an AppBarLayout's offsets into states: expanded (offset 0), collapsed (the whole scroll
 * range), and in between, told apart by the state it left.
 */
public class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public interface OnStateChangedListener {
        void onExpanded();

        void onCollapsed();

        void onInternediate();

        void onInternediateFromExpand();

        void onInternediateFromCollapsed();
    }

    private enum State {EXPANDED, COLLAPSED, INTERMEDIATE}

    private State mCurrentState = State.INTERMEDIATE;
    private OnStateChangedListener mListener;

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With no listener set, the state is not updated either, so a listener set later sees its
        // first change against the last state that was tracked.
        if (mListener == null) {
            return;
        }
        if (verticalOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                mListener.onExpanded();
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                mListener.onCollapsed();
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState == State.EXPANDED) {
                mListener.onInternediateFromExpand();
            } else if (mCurrentState == State.COLLAPSED) {
                mListener.onInternediateFromCollapsed();
            }
            mListener.onInternediate();
            mCurrentState = State.INTERMEDIATE;
        }
    }
}
