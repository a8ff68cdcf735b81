package com.letv.android.client.collect;

import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.utils.FootViewUtil;
import com.letv.android.client.commonlib.view.PullToRefreshListView;

/**
 * A page of MyCollectActivity: a paged list (mCurPage, the footer in mFootViewUtil) whose items the
 * host can select and delete through getAdapter().
 */
public abstract class MyBaseFragment extends LetvBaseFragment {

    /** The page last requested (1 = first). */
    protected int mCurPage = 1;

    protected FootViewUtil mFootViewUtil;

    /** Whether every item the server counts is loaded. */
    public abstract boolean isNoMore();

    /** Keeps the list clear of the host's bottom bars. */
    public abstract void changeBottomPadding();

    public abstract MyCollectListAdapter getAdapter();

    public abstract PullToRefreshListView getPullListView();

    /** The host's pager moved. */
    public abstract void onViewPageScrollChangeEvent();
}
