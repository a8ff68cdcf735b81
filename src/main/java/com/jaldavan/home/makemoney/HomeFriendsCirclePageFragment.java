/*
 * Shows a paged list loaded from the /v1/app/raiders endpoint, filtered by an is_best value taken
 * from the fragment arguments. initData checks the network and requests page mCurPage with ten
 * items. For page 1 it replaces the adapter's data; for later pages it appends. mCurPage is the
 * shared state: pull-up load-more increments it before calling initData, while the error-page
 * retry and the msg_friends_circle_fresh event reset it to 1. Page 1 drives the full-page loading,
 * network-error and data-error states of mRootView, while later pages only end the footer's
 * load-more animation.
 */
package com.jaldavan.home.makemoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.adapter.HomeFriendsCircleAdapter;
import com.jaldavan.home.makemoney.bean.MakeFriendPageData;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class HomeFriendsCirclePageFragment extends LetvBaseFragment implements View.OnClickListener {

    public static final String TAG = HomeFriendsCirclePageFragment.class.getSimpleName();

    protected PublicLoadLayout mRootView;
    private RecyclerView mFriendsPageRecyclerview;
    private SmartRefreshLayout mFriendsPageRefreshLayout;
    private HomeFriendsCircleAdapter mHomeFriendsCircleAdapter;
    /**
     * Argument key under which newInstance stores the is_best value and onCreate reads it back.
     */
    public static final String FRIEND_ID = "friend_id";

    private int mOldNetState;
    private String mIs_best = "0";
    /**
     * 1-based page number of the request in flight; load-more raises it and a failed later page
     * lowers it again.
     */
    private int mCurPage = 1;

    public static HomeFriendsCirclePageFragment newInstance(String is_best) {
        HomeFriendsCirclePageFragment fragment = new HomeFriendsCirclePageFragment();
        Bundle args = new Bundle();
        args.putString(FRIEND_ID, is_best);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to "0" when the key is missing, matching the field's default.
            mIs_best = getArguments().getString(FRIEND_ID, "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_friends_page_fragment, true);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData's callbacks use the refresh layout and adapter
        // it creates.
        initView();
        initData();

        // The retry from the error page restarts at page 1.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                mCurPage =  1;
                initData();
            }
        });

        // Any value posted on this event reloads from page 1; observing with this fragment as
        // owner ties the subscription to its lifecycle.
        LiveEventBus.get("msg_friends_circle_fresh", int.class).observe(this, number -> {
            mCurPage = 1;
            initData();
        });
    }

    private void initData() {

        LogInfo.log(TAG, "--initData--");
        mOldNetState = NetworkUtils.getNetworkType();
        // When the network type is 0 on page 1, a toast and the network-error page are shown and
        // no request is made; on later pages the request goes out regardless and a failure arrives
        // in onError.
        if (mOldNetState == 0 && mCurPage == 1) {
            ToastUtils.showToast("网络异常，请检查网络！");
            mRootView.netError(false);
            return;
        } else {
            if (mCurPage == 1) {
                mRootView.loading(false);
            }
            // Results are never cached; the SSO token from preferences goes in the SSOTK header
            // and the page size is fixed at 10.
            EasyHttp.get("/v1/app/raiders")
                    .cacheMode(CacheMode.NO_CACHE)
                    .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                    .params("page", "" + mCurPage)
                    .params("pagesize", "10")
                    .params("is_best", mIs_best)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {

                            LogInfo.log(TAG, "/v1/app/raiders--onError--" + e.getMessage());
                            // On page 1 the whole page switches to the error view. On later pages
                            // mCurPage is stepped back so the next load-more asks for the same
                            // page again: a failed page 3 leaves mCurPage at 2, and the next pull
                            // requests 3.
                            if (mCurPage == 1) {
                                mRootView.dataError(false);
                            } else {
                                mCurPage--;
                                mFriendsPageRefreshLayout.finishLoadMore(true);
                            }
                        }

                        @Override
                        public void onSuccess(String response) {

                            // Both the page loader and the footer are finished before parsing, so
                            // neither spinner stays up if the body turns out unusable.
                            mRootView.finish();
                            mFriendsPageRefreshLayout.finishLoadMore(true);
                            if (!TextUtils.isEmpty(response)) {
                                // Parsed with Gson into MakeFriendPageData; only a code of 0 with
                                // a non-null list counts as success.
                                MakeFriendPageData homeMakeMoneyData = GsonUtils.fromJson(response, new TypeToken<MakeFriendPageData>() {
                                }.getType());
                                if (homeMakeMoneyData.getCode() == 0 && homeMakeMoneyData.getData() != null) {
                                    LogInfo.log(TAG, "/v1/app/raiders--size--" + homeMakeMoneyData.getData().size());
                                    if (mCurPage == 1) {
                                        // Page 1 replaces the list, clears any earlier
                                        // no-more-data state and scrolls to the top, so a refresh
                                        // after reaching the end can load further pages again.
                                        mHomeFriendsCircleAdapter.setNewData(homeMakeMoneyData.getData());
                                        mFriendsPageRefreshLayout.setNoMoreData(false);
                                        mFriendsPageRecyclerview.scrollToPosition(0);
                                    } else {
                                        mHomeFriendsCircleAdapter.addData(homeMakeMoneyData.getData());
                                    }

                                    LogInfo.log(TAG, mCurPage + "--/v1/app/raiders--page--" + homeMakeMoneyData.getTotal());
                                    // getTotal is compared with the page number, so it acts as a
                                    // page count: with a total of 3, the footer shows no more data
                                    // once page 3 has loaded.
                                    if (mCurPage >= homeMakeMoneyData.getTotal()) {
                                        mFriendsPageRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                } else {
                                    // A non-zero code shows the error page only on page 1; on
                                    // later pages the result is just logged and mCurPage keeps its
                                    // advanced value.
                                    if (mCurPage == 1) {
                                        mRootView.dataError(false);
                                    }
                                    LogInfo.log(TAG, "/v1/app/raiders--error--" + homeMakeMoneyData.getCode() + homeMakeMoneyData.getMessage());
                                }
                            } else {
                                // An empty body shows the error page only for the first page.
                                if (mCurPage == 1) {
                                    mRootView.dataError(false);
                                }
                            }
                        }
                    });
        }
    }

    private void initView() {
        mFriendsPageRecyclerview = (RecyclerView) mRootView.findViewById(R.id.friends_page_recyclerview);
        mFriendsPageRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.friends_page_refreshLayout);
        // These assign static ClassicsFooter texts, so the wording is shared by every
        // ClassicsFooter, not just this one.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "暂无更多";
        // A finish duration of 0 lets the footer close without delay once finishLoadMore is
        // called.
        ClassicsFooter mClassicsFooter = new ClassicsFooter(getContext()).setFinishDuration(0);
        mFriendsPageRefreshLayout.setRefreshFooter(mClassicsFooter);
        mFriendsPageRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request, and onError steps it back if that page
            // fails.
            mCurPage++;
            initData();
        });
        initFriendsRecyclerView();
    }

    private void initFriendsRecyclerView() {
        mHomeFriendsCircleAdapter = new HomeFriendsCircleAdapter(this);
        mFriendsPageRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mFriendsPageRecyclerview.setAdapter(mHomeFriendsCircleAdapter);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

}
