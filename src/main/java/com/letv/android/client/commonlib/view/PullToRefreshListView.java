/*
 * Wraps a plain ListView for pull-to-refresh. The at-top test lets a pull start only when the
 * first row is fully shown. A scroll listener tracks whether the last row is on screen, so the
 * listener can be told when scrolling stops there.
 */
package com.letv.android.client.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down and reports when its last row comes into view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires on every stop at the bottom, not just once, so the listener may be
                // called again on each idle.
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // E.g. 20 rows with index 15 first and 5 visible: 15 + 5 = 20 reaches the total,
                // so the last row counts as visible; an empty list never does.
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = mRefreshableView;
        // An empty list, with no row views, is always ready for a pull.
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * @param pullEnabled whether pulling refreshes
     * @param pageName    the page the list is on (kept for its log lines)
     */
    public void setParams(boolean pullEnabled, String pageName) {
        setPullToRefreshEnabled(pullEnabled);
        setTag(pageName);
    }
}
