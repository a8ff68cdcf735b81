/*
 * Catches a downward drag that starts while the subclass's view is at its top, then handles the
 * rest of the gesture in its own onTouchEvent to show and relabel the header, and starts a refresh
 * if the finger is released past the threshold. mDownY, mPulling and mRefreshing carry the gesture
 * state between the intercept and touch handlers. A refresh blocks new pulls until
 * onRefreshComplete is called. Subclasses supply the view and the at-top test.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.R;

/**
 * A view T under a header: pulling T down from its top past the threshold and letting go refreshes
 * (OnRefreshListener); the header says "refreshing" until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    protected final T mRefreshableView;
    private final TextView mHeader;
    /**
     * Header height and release distance in pixels: 60dp, e.g. 120 px at density 2.
     */
    private final int mThreshold;
    private OnRefreshListener mOnRefreshListener;
    private boolean mPullToRefreshEnabled = true;
    private boolean mRefreshing;
    /**
     * Y of the ACTION_DOWN that may start a pull, or -1 when the down came while the view was not
     * at its top; a negative value keeps the MOVE branch from intercepting.
     */
    private float mDownY = -1;
    /**
     * True from the intercepted MOVE until UP or CANCEL; it sends onTouchEvent to the pull
     * handling instead of the LinearLayout default.
     */
    private boolean mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(GONE);
        // The header is added first, so in this vertical layout it sits above the view; it starts
        // GONE, so the view fills the space until a pull shows it.
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mThreshold));
        // createRefreshableView runs inside this base constructor, before the subclass's own field
        // initializers, so an implementation must not rely on values those initializers set.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether T shows its first row at the very top (a pull may start). */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mPullToRefreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the refreshing header and asks the listener to refresh. */
    public void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeader.setText(R.string.pull_to_refresh_refreshing);
        mHeader.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or when disabled, every event goes straight to the child and no pull
        // can start.
        if (!mPullToRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isReadyForPull() ? ev.getY() : -1;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull begins once the finger is more than 10 px below the down point and the
                // view is still at its top. Returning true takes the rest of the gesture from the
                // child, which then receives ACTION_CANCEL.
                if (mDownY >= 0 && ev.getY() - mDownY > 10 && isReadyForPull()) {
                    mPulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        // Distance pulled so far; e.g. a down at 100 and the finger at 230 with a 120 px threshold
        // gives 130, which shows the release text and refreshes on UP.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mHeader.setVisibility(VISIBLE);
                mHeader.setText(dy >= mThreshold ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
                return true;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                if (dy >= mThreshold) {
                    setRefreshing();
                } else {
                    mHeader.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                mHeader.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
