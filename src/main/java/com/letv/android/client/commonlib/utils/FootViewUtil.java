/*
 * Holds one ListView and one ChannelListFootView. mAdded records whether that view is currently
 * the list's footer, so it is added and removed at most once per cycle. Each show method attaches
 * the footer first, then switches the foot view to its state.
 */
package com.letv.android.client.commonlib.utils;

import android.widget.ListView;

import com.letv.android.client.commonlib.view.ChannelListFootView;
import com.letv.android.client.commonlib.view.PullToRefreshListView;

/**
 * The "more" row under a list: added as the list's footer while there is something to say
 * (loading, no more, error) and removed otherwise.
 */
public class FootViewUtil {

    private final ListView mListView;
    private final ChannelListFootView mFootView;
    /**
     * Guards addFooterView and removeFooterView, so repeated show or remove calls do not add or
     * remove the footer twice.
     */
    private boolean mAdded;

    public FootViewUtil(ListView listView) {
        mListView = listView;
        mFootView = new ChannelListFootView(listView.getContext());
    }

    public FootViewUtil(PullToRefreshListView pullListView) {
        // Works on the list inside the pull-to-refresh view.
        this(pullListView.getRefreshableView());
    }

    public ChannelListFootView getChannelListFootView() {
        return mFootView;
    }

    public void showFootView() {
        if (!mAdded) {
            // The false flag makes the footer row not selectable in the list.
            mListView.addFooterView(mFootView, null, false);
            mAdded = true;
        }
        // Set on every call, so a foot view hidden through getChannelListFootView() reappears.
        mFootView.setVisibility(android.view.View.VISIBLE);
    }

    public void removeFootView() {
        if (mAdded) {
            mListView.removeFooterView(mFootView);
            mAdded = false;
        }
    }

    public void showLoadingView() {
        showFootView();
        mFootView.showLoading();
    }

    public void showFootNoMore() {
        showFootView();
        mFootView.showNoMore();
    }

    public void showFootError() {
        showFootView();
        mFootView.showError();
    }
}
