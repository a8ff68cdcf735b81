/*
 * Shows the user's liked list in a pull-to-refresh list. When logged in, it loads the list from
 * the network page by page; when logged out, it reads the locally stored favourites. On each
 * onStart the fragment picks an online or offline state object, and that object handles startup
 * and the adapter's delete callbacks. All network and cache replies go through one callback. That
 * callback sets the server total, replaces or appends adapter items and updates the footer,
 * sharing mCurPage, mTotal, mPageSize and mIsLoadingMore with the load-more and pull-to-refresh
 * listeners.
 */
package com.letv.android.client.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.letv.android.client.commonlib.utils.FootViewUtil;
import com.letv.android.client.commonlib.view.ChannelListFootView;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.commonlib.view.PullToRefreshBase;
import com.letv.android.client.commonlib.view.PullToRefreshListView;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.FavouriteBeanList;
import com.letv.core.db.DBManager;
import com.letv.core.db.FavoriteTraceHandler;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;

public class MyLikeFragment extends MyBaseFragment implements MyCollectListAdapter.OnDeleteListener {
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListview;
    private LinearLayout mNullTip;
    private VolleyRequest getFavouriteRequest;
    private MyCollectListAdapter mAdapter;
    private PublicLoadLayout mRootView;
    /**
     * Starts as offline only until the first onStart, which always replaces it with a state
     * matching the current login.
     */
    private FavouriteLoginState favouriteLoginState = new FavouriteOffLine();

    @Override
    public void onStart() {
        super.onStart();
        // Must run before favouriteLoginState.onStart so the startup work matches the current
        // login; a login or logout between starts takes effect here.
        updateFavouriteLoginState();
        favouriteLoginState.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page's refresh action reloads from page 1 with isAuto true, the same path a
        // pull-down refresh uses.
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.fragment_my_like, true, 0);
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {

            @Override
            public void refreshData() {
                requestTopPageFavouriteList(true);
            }
        });
        findView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built only once. The list's empty view makes mNullTip appear whenever the
        // adapter holds no items.
        if (mAdapter == null) {
            mAdapter = new MyCollectListAdapter(getActivity(), this);
            mListview.setEmptyView(mNullTip);
            mListview.setAdapter(mAdapter);
        }
        mRootView.loading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each request overwrites getFavouriteRequest, so only the most recently issued request is
        // cancelled here.
        if (getFavouriteRequest != null) {
            getFavouriteRequest.cancel();
        }
    }

    /**
     * Blocks a second load-more request while one is pending; both the network and cache callbacks
     * clear it.
     */
    private boolean mIsLoadingMore = false;

    private void findView() {
        pullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.my_like_listview);
        mListview = pullToRefreshListView.getRefreshableView();
        mNullTip = (LinearLayout) mRootView.findViewById(R.id.my_like_error_tip);
        mFootViewUtil = new FootViewUtil(pullToRefreshListView);
        mFootViewUtil.getChannelListFootView().setOnClickListener(onFootClickListener);
        pullToRefreshListView.setOnLastItemVisibleListener(onLastItemVisibleListener);
        pullToRefreshListView.setOnRefreshListener(onRefreshListener);
        pullToRefreshListView.setParams(true, "MyLikeFragment");
    }

    /**
     * isAuto true resets paging to page 1; with false the current mCurPage is requested as it
     * stands.
     */
    private void requestTopPageFavouriteList(boolean isAuto) {
        if (isAuto) {
            mCurPage = 1;
        }
        requestGetFavouriteList(mCurPage, isAuto);
    }

    @Override
    public boolean isNoMore() {
        // True when the adapter holds exactly the server total, e.g. total 45 after pages of 20,
        // 20 and 5; with no items and a total of 0 it is also true.
        return mAdapter.getCount() == mTotal;
    }

    /**
     * Sent as the page size of every request and used in the load-more and "no more" thresholds
     * below.
     */
    private int mPageSize = 20;
    private int mTotal = 0;

    private void requestGetFavouriteList(int curPage) {
        requestGetFavouriteList(curPage, false);
    }

    /**
     * One handler serves both the network like-list requests and the local favourite reads used
     * when offline.
     */
    private FavoriteTraceHandler playRecordHandler = DBManager.getInstance().getFavoriteTrace();

    private void requestGetFavouriteList(final int curPage, boolean isAuto) {
        getFavouriteRequest = playRecordHandler.requestGetLikeList(curPage, mPageSize, isAuto, new SimpleResponse<FavouriteBeanList>() {

            @Override
            public void onNetworkResponse(VolleyRequest<FavouriteBeanList> request, FavouriteBeanList list, DataHull hull, VolleyResponse.NetworkResponseState state) {
                super.onNetworkResponse(request, list, hull, state);
                if (VolleyResponse.NetworkResponseState.SUCCESS == state) {
                    changeBottomPadding();
                    mTotal = list.total;
                    mRootView.finish();
                    // Page 1 (or lower) replaces the list and later pages append. If the activity
                    // is in select-all mode, appended items are selected too and the delete count
                    // becomes the whole list size.
                    if (curPage <= 1) {
                        mAdapter.setList(list);
                    } else {
                        mAdapter.addList(list);
                        if (((MyCollectActivity) mContext).isSelectAll()) {
                            ((MyCollectActivity) mContext).setDeleteNumbers(mAdapter.getItemList().size());
                            mAdapter.selectAllOrNot(true);
                        }
                    }
                    // The "no more" footer shows only past page 1, when the count equals the total
                    // and the total fits in the pages loaded. For example, total 45 on page 3
                    // gives 45 <= 60, so it shows. On page 1 the footer is always removed.
                    if (isNoMore() && mCurPage != 1 && mTotal <= mPageSize * mCurPage) {
                        mFootViewUtil.showFootNoMore();
                    } else {
                        mFootViewUtil.removeFootView();
                    }
                    getActivity();
                } else {
                    // A failed first page with no network shows the network-error page; any other
                    // failure just ends loading and keeps the current list.
                    if (curPage <= 1 && !NetworkUtils.isNetworkAvailable()) {
                        mRootView.netError(false);
                    } else {
                        mRootView.finish();
                    }
                }
                // Both outcomes stop the pull spinner and release the load-more guard, so a failed
                // page can be requested again.
                pullToRefreshListView.onRefreshComplete();
                mIsLoadingMore = false;
            }

            @Override
            public void onCacheResponse(VolleyRequest<FavouriteBeanList> request, FavouriteBeanList list, DataHull hull, VolleyResponse.CacheResponseState state) {
                super.onCacheResponse(request, list, hull, state);
                // Cached data applies only to page 1. The layout is finished only when the cache
                // is non-empty, so an empty cache leaves loading in place until the network reply
                // arrives.
                if (VolleyResponse.CacheResponseState.SUCCESS == state && curPage == 1) {
                    mTotal = list.total;
                    mAdapter.setList(list);
                    mFootViewUtil.removeFootView();
                    if (!BaseTypeUtils.isListEmpty(list)) {
                        mRootView.finish();
                    }
                    getActivity();
                }
                // Runs for every cache state, including unsuccessful ones and pages other than 1.
                pullToRefreshListView.onRefreshComplete();
                mIsLoadingMore = false;
            }

            @Override
            public void onErrorReport(VolleyRequest<FavouriteBeanList> request,
                                      String result) {
                super.onErrorReport(request, result);
                // Repeats the footer decision from the network callback without touching the list.
                if (isNoMore() && mCurPage != 1 && mTotal <= mPageSize * mCurPage) {
                    mFootViewUtil.showFootNoMore();
                } else {
                    mFootViewUtil.removeFootView();
                }
            }
        });
    }

    private View.OnClickListener onFootClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A footer tap retries only after an error, re-requesting the current page with isAuto
            // false.
            if (mFootViewUtil.getChannelListFootView().state == ChannelListFootView.State.ERROR) {
                requestGetFavouriteList(mCurPage);
            }
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            LogInfo.log("hzz", "达到底部请求网络");
            // Loads more only once a total is known, at least one full page is shown and no pull
            // refresh is running. For example, 20 items of 45 move mCurPage from 1 to 2.
            if (mTotal > 0 && mAdapter.getCount() >= mPageSize && !pullToRefreshListView.isRefreshing()) {
                if (!isNoMore()) {
                    if (mIsLoadingMore) {
                        return;
                    }
                    LogInfo.log("hzz", "进行数据请求");
                    // The page number is raised before the request, so the request asks for the
                    // new page.
                    mCurPage += 1;
                    mIsLoadingMore = true;
                    requestGetFavouriteList(mCurPage);
                    mFootViewUtil.showLoadingView();
                }
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Logged-out users only see the spinner stop; the local list is not refreshed here.
            if (!PreferencesManager.getInstance().isLogin()) {
                pullToRefreshListView.onRefreshComplete();
                return;
            }
            // Without a network it shows a toast and stops the spinner instead of sending a
            // request.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_error);
                pullToRefreshListView.onRefreshComplete();
                return;
            }
            LogInfo.log("songhang", "下拉刷新");
            requestTopPageFavouriteList(true);
        }
    };

    /**
     * Replaces the adapter contents with the given list.
     */
    private void updateDatalist(FavouriteBeanList totalList) {
        mAdapter.setList(totalList);
        getActivity();
    }

    private void addLocalFavourite() {
        FavouriteBeanList favouriteBeanList = playRecordHandler.getAllFavoriteTrace();
        // Any non-null result replaces the list, even an empty one, since size() is never
        // negative.
        if (favouriteBeanList != null && favouriteBeanList.size() >= 0) {
            updateDatalist(favouriteBeanList);
        }
    }


    @Override
    public void changeBottomPadding() {
        if (pullToRefreshListView == null)
            return;
        // The cast requires the list's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) pullToRefreshListView.getLayoutParams();
        // Reserves a 50dp bottom margin while the activity's bottom login button or bottom action
        // view is visible, and removes it otherwise.
        if ((mContext instanceof MyCollectActivity && ((MyCollectActivity) mContext).mBottomLoginBtn != null
                && ((MyCollectActivity) mContext).mBottomLoginBtn.getVisibility() == View.VISIBLE)
                || (((MyCollectActivity) mContext).mBottomActionView != null && ((MyCollectActivity) mContext).mBottomActionView.getVisibility() == View.VISIBLE)) {
            relParams.bottomMargin = UIsUtils.dipToPx(50);
            pullToRefreshListView.setLayoutParams(relParams);
        } else {
            relParams.bottomMargin = 0;
            pullToRefreshListView.setLayoutParams(relParams);
        }
    }

    @Override
    public MyCollectListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDeleteAll() {
        // The current state handles the delete first; then the activity leaves edit mode if the
        // fragment is still attached.
        favouriteLoginState.onDeleteAll();
        if (getActivity() != null) {
            (((MyCollectActivity) getActivity())).resetEditState();
        }
    }

    @Override
    public void onDeleteSelected() {
        favouriteLoginState.onDeleteSelected();
    }

    @Override
    public void onDeleteSelected(boolean isAll) {
        favouriteLoginState.onDeleteSelected(isAll);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible always ends editing in the attached activity.
        if (isVisibleToUser && getActivity() != null) {
            ((MyCollectActivity) getActivity()).setIsEditing(false);
            ((MyCollectActivity) getActivity()).resetEditState();
        }
    }

    /**
     * Records whether the login state flipped between the last two onStart calls.
     */
    private boolean mIsChangeState = true;

    /**
     * A fresh state object is created on every call, even when the state is unchanged. For
     * example, offline followed by a login sets mIsChangeState to true; online followed by online
     * sets it to false.
     */
    private void updateFavouriteLoginState() {
        if (PreferencesManager.getInstance().isLogin()) {
            if (favouriteLoginState instanceof FavouriteOffLine) {
                mIsChangeState = true;
            } else {
                mIsChangeState = false;
            }
            favouriteLoginState = new FavouriteOnLine();
        } else {
            if (favouriteLoginState instanceof FavouriteOnLine) {
                mIsChangeState = true;
            } else {
                mIsChangeState = false;
            }
            favouriteLoginState = new FavouriteOffLine();
        }
    }

    /**
     * Each state supplies its own startup behaviour plus the adapter's three delete callbacks.
     */
    private abstract class FavouriteLoginState implements MyCollectListAdapter.OnDeleteListener {
        abstract void onStart();
    }

    private class FavouriteOnLine extends FavouriteLoginState {

        @Override
        void onStart() {
            // Online startup enables pulling, shows the refresh spinner and a loading footer,
            // hides the edit view, then requests page 1.
            pullToRefreshListView.setPullToRefreshEnabled(true);
            pullToRefreshListView.setRefreshing();
            mRootView.loading(false);
            mFootViewUtil.showLoadingView();
            if (getActivity() != null)
                ((MyCollectActivity) getActivity()).showEditView(false);
            requestTopPageFavouriteList(true);
        }

        @Override
        public void onDeleteAll() {
            // Reloads from page 1 so the remaining list replaces the old one.
            mCurPage = 1;
            // Passing false still fetches page 1, because mCurPage was just set to 1.
            requestTopPageFavouriteList(false);
        }

        @Override
        public void onDeleteSelected() {
            if (mAdapter != null) {
                // The single-argument call always passes false; the overload below forwards the
                // caller's isAll flag.
                mAdapter.deleteCloudFavorite(false);
            }
        }

        @Override
        public void onDeleteSelected(boolean isAll) {
            if (mAdapter != null) {
                mAdapter.deleteCloudFavorite(isAll);
            }
        }
    }

    private class FavouriteOffLine extends FavouriteLoginState {

        @Override
        void onStart() {
            // Offline startup disables pulling and the footer, reads the local favourites
            // synchronously, then ends loading.
            pullToRefreshListView.setPullToRefreshEnabled(false);
            mFootViewUtil.removeFootView();
            addLocalFavourite();
            mRootView.finish();
        }

        /**
         * Offline, deleting everything does nothing here; the fragment still resets the activity's
         * edit state.
         */
        @Override
        public void onDeleteAll() {
        }

        @Override
        public void onDeleteSelected() {
            if (mAdapter != null) {
                mAdapter.deleteLocalDbFavorite();
            }
        }

        @Override
        public void onDeleteSelected(boolean isAll) {
            // Offline deletion goes to the local database and ignores isAll.
            if (mAdapter != null) {
                mAdapter.deleteLocalDbFavorite();
            }
        }
    }

    @Override
    public PullToRefreshListView getPullListView() {
        return pullToRefreshListView;
    }

    /**
     * Returns 0 and getTagName returns null; the page-scroll event is handled as a no-op.
     */
    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public void onViewPageScrollChangeEvent() {
    }

}
