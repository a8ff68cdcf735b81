/*
 * Shows one task type's paged list of money-making tasks and lets the user re-sort it, load more
 * pages and open a task's detail screen. Arguments from newInstance give the task type;
 * onViewCreated binds views, registers listeners and requests page 1. Every reload goes through
 * initData, which reads the shared fields mCurPage and mTaskSort, posts them as a form request and
 * then either replaces or appends adapter data. The sort dialog, the retry callback, the
 * visibility hook and the "msg_make_money_fresh" event all reset mTaskSort, mCurPage or both;
 * every one but the event also calls initData again.
 */
package com.jaldavan.home.makemoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.adapter.HomeMakeMoneyPageAdapter;
import com.jaldavan.home.makemoney.bean.MakeMoneyTaskBean;
import com.jaldavan.home.makemoney.bean.MakeMoneyTaskListBean;
import com.jaldavan.home.utils.MakeMoneyTaskUtils;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;
import com.zhouyou.http.request.PostRequest;

import okhttp3.MultipartBody;

/**
 * The fragment registers itself as the click listener, but onClick only reacts to the sort bar.
 */
public class HomeMakeMoneyPageFragment extends LetvBaseFragment implements View.OnClickListener {

    public static final String TAG = HomeMakeMoneyPageFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String TASK_TYPE_ID = "task_type_id";
    public static final String TASK_TYPE_NAME = "task_type_name";

    protected PublicLoadLayout mRootView;

    private PublicLoadLayout mMakemoney_page_rootview;
    public RelativeLayout mMakemoney_page_sort;
    public TextView mMakemoney_page_sort_tv;
    public RecyclerView mMakemoney_page_recyclerview;
    private HomeMakeMoneyPageAdapter mHomeMakeMoneyPageAdapter;
    private SmartRefreshLayout mMakemoney_page_refreshLayout;
    /**
     * Holds the network type from the latest initData call; it is assigned there and not read
     * elsewhere in this class.
     */
    private int mOldNetState;
    public LinearLayout mMakemoney_page_sort_select_ly;
    public TextView mMakemoney_page_sort_select_title;
    /**
     * Becomes true only at the end of onViewCreated, so setUserVisibleHint does not touch views
     * that are still null.
     */
    private boolean mIsInit = false;


    private String mTaskTypeId = "";
    private String mTaskTypeName = "";
    /**
     * 1-based page to request next. Load-more increments it before the request, a failed later
     * page decrements it, and a non-zero page from the server overwrites it.
     */
    private int mCurPage = 1;
    /**
     * Sort key sent as filter[sort]; showSelectDialog maps dialog ids 2 to 5 to non-empty keys.
     */
    private String mTaskSort = "";

    /**
     * Use this factory so onCreate finds the task type id and name in the arguments.
     */
    public static HomeMakeMoneyPageFragment newInstance(String taskTypeId, String taskTypeName) {
        HomeMakeMoneyPageFragment fragment = new HomeMakeMoneyPageFragment();
        Bundle args = new Bundle();
        args.putString(TASK_TYPE_ID, taskTypeId);
        args.putString(TASK_TYPE_NAME, taskTypeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their empty-string defaults, so the request is sent
        // with an empty task_type filter.
        if (getArguments() != null) {
            mTaskTypeId = getArguments().getString(TASK_TYPE_ID);
            mTaskTypeName = getArguments().getString(TASK_TYPE_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page layout holds a second PublicLoadLayout, makemoney_page_rootview. Loading, error
        // and finish states are shown on that inner one, not on this outer root.
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_makemoney_fragment_page, true);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because it assigns mMakemoney_page_rootview, which the next
        // line uses.
        initView();
        mMakemoney_page_rootview.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                // The retry on the error page always restarts from page 1 and keeps the current
                // sort.
                mCurPage = 1;
                initData();
            }
        });
        registerMessages();

        initData();
        mIsInit = true;
    }

    private void registerMessages() {
        // Resets the sort label and key but does not reload, so the new key is only used by the
        // next request.
        LiveEventBus.get("msg_make_money_fresh", int.class).observe(this, integer -> {
            mMakemoney_page_sort_tv.setText("智能排序");
            mTaskSort = "";
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogInfo.log(TAG, mIsInit + "--setUserVisibleHint--" + isVisibleToUser);
        // Runs when the page is hidden, not when it is shown, so it is back on page 1 with the
        // default sort next time. Before onViewCreated, mIsInit is false and the views are not
        // bound yet.
        if (!isVisibleToUser && mIsInit) {
            // 回到第一页
            mTaskSort = "";
            mMakemoney_page_sort_tv.setText("智能排序");
            mCurPage = 1;
            initData();
        }
    }

    /**
     * 请求任务列表接口
     */
    private void initData() {
        LogInfo.log(TAG, "--initData--");
        mOldNetState = NetworkUtils.getNetworkType();
        // 0 表示无网络
        if (mOldNetState == 0 && mCurPage == 1) {
            mMakemoney_page_rootview.netError(false);
            mMakemoney_page_refreshLayout.setVisibility(View.GONE);
            return;
        }

        if (mCurPage == 1) {
            mMakemoney_page_rootview.loading(false);
        }

        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filter[task_type]", mTaskTypeId)
                .addFormDataPart("filter[sort]", mTaskSort)//智能排序默认为空
                .addFormDataPart("filter[status]", "2")
                .addFormDataPart("filter[is_complete]", "1")
                .addFormDataPart("filter[device_limit_type]", "0,2")
                .build();
        // The page number is part of the URL and the filters go in the multipart body. Caching is
        // off, so each call reaches the server, and the SSO token is read again on every request.
        PostRequest postRequest = EasyHttp.post(MakeMoneyTaskUtils.getTaskListUrl(mCurPage))
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .requestBody(body);
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "/v1/wz/zxzq/pmd---" + e.getMessage());

                // A first-page failure swaps the list for the error view. A later-page failure
                // undoes the increment from the load-more listener; for example, page 3 failing
                // sets mCurPage back to 2, so the next load-more asks for page 3 again.
                if (mCurPage == 1) {
                    mMakemoney_page_rootview.netError(false);
                    mMakemoney_page_refreshLayout.setVisibility(View.GONE);
                } else {
                    mCurPage--;
                    mMakemoney_page_refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Loading and load-more states are cleared before parsing, so an empty or unusable
                // response still ends the spinner.
                mMakemoney_page_rootview.finish();
                mMakemoney_page_refreshLayout.finishLoadMore(true);
                mMakemoney_page_refreshLayout.setVisibility(View.VISIBLE);
                // An empty body returns with the adapter unchanged and the list visible.
                if (TextUtils.isEmpty(result))
                    return;

                LetvApiResult<MakeMoneyTaskListBean> letvApiResult = GsonUtils.fromJson(
                        result,
                        new TypeToken<LetvApiResult<MakeMoneyTaskListBean>>() {}.getType()
                );

                // Both a failed result and an empty list fall through to the else branch, so an
                // empty first page is shown as a data error.
                if (letvApiResult != null && letvApiResult.isOk() && !BaseTypeUtils.isListEmpty(letvApiResult.getData().getList())) {

                    if (mCurPage == 1) {
                        // A first page replaces the data and scrolls to the top. It also clears
                        // the no-more flag that an earlier query may have set, so load-more works
                        // again after re-sorting.
                        mHomeMakeMoneyPageAdapter.setNewData(letvApiResult.getData().getList());
                        mMakemoney_page_recyclerview.scrollToPosition(0);
                        mMakemoney_page_refreshLayout.resetNoMoreData();
                    } else {
                        mHomeMakeMoneyPageAdapter.addData(letvApiResult.getData().getList());
                    }

                    LogInfo.log(TAG, "/v1/wz/zxzq/oretasklist--ismore-" + letvApiResult.getData().isIs_more());
                    LogInfo.log(TAG, "/v1/wz/zxzq/oretasklist--page-" + letvApiResult.getData().getPage());

                    // A page of 0 from the server leaves the local counter unchanged.
                    if (letvApiResult.getData().getPage() != 0)
                        mCurPage = letvApiResult.getData().getPage();
                    if (!letvApiResult.getData().isIs_more())
                        mMakemoney_page_refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // On later pages a failure or empty list is only logged, and mCurPage stays at
                    // the page that was asked for.
                    if (mCurPage == 1) {
                        mMakemoney_page_rootview.dataError(false);
                        mMakemoney_page_refreshLayout.setVisibility(View.GONE);
                    }
                    if (letvApiResult != null)
                        LogInfo.log(TAG, "/v1/wz/zxzq/oretasklist---" + letvApiResult.getCode() + letvApiResult.getMsg());
                }
            }
        });
    }


    private void initView() {
        mMakemoney_page_rootview = mRootView.findViewById(R.id.makemoney_page_rootview);
        mMakemoney_page_sort = mRootView.findViewById(R.id.makemoney_page_sort);
        mMakemoney_page_sort_tv = mRootView.findViewById(R.id.makemoney_page_sort_tv);
        mMakemoney_page_recyclerview = mRootView.findViewById(R.id.makemoney_page_recyclerview);
        mMakemoney_page_sort_select_ly = mRootView.findViewById(R.id.makemoney_page_sort_select_ly);
        mMakemoney_page_sort_select_title = mRootView.findViewById(R.id.makemoney_page_sort_select_title);
        mMakemoney_page_refreshLayout = mRootView.findViewById(R.id.makemoney_page_refreshLayout);

        mMakemoney_page_sort.setOnClickListener(this);
        // These are static fields, so every ClassicsFooter built after this point uses these
        // texts, not only this one.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "暂无更多";
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext())
                .setFinishDuration(0);
        mMakemoney_page_refreshLayout.setRefreshFooter(classicsFooter);
        // Each load-more increments the page first; initData and its error path depend on that
        // order.
        mMakemoney_page_refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mCurPage++;
            initData();
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        mHomeMakeMoneyPageAdapter = new HomeMakeMoneyPageAdapter();
        mMakemoney_page_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mMakemoney_page_recyclerview.setAdapter(mHomeMakeMoneyPageAdapter);

        mHomeMakeMoneyPageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogInfo.log(TAG, "onItemClick---" + position);
                // Opens the task detail route and passes the id of the tapped item in the
                // adapter's current data.
                ARouter.getInstance().build("/onlinetask/TaskDetail")
                        .withInt("task_id", ((MakeMoneyTaskBean) mHomeMakeMoneyPageAdapter.getData().get(position)).getId())
                        .navigation(mContext);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.makemoney_page_sort) {
            showSelectDialog();
        }
    }

    @Override
    public int getContainerId() {
        // Returns 0 as this fragment's container id.
        return 0;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    public void showSelectDialog() {
        // Announces on the bus that the sort dialog is opening, before it is shown.
        LiveEventBus.get("msg_open_select_dialog").post(0);
        FullDIalogSelectFragment fullDIalogFragment = new FullDIalogSelectFragment();
        fullDIalogFragment.setStyle(0, R.style.Dialog_FullScreenSign);
        fullDIalogFragment.setOnDismissCallBack(new FullDIalogSelectFragment.SelectSortCallback() {
            @Override
            public void onDismiss(String title, int id) {
                mMakemoney_page_sort_tv.setText(title);
                // Any id outside 1 to 5 keeps the previous sort key, but the label still changes
                // and the list still reloads.
                if (id == 1) {
                    mTaskSort = "";
                } else if (id == 2) {
                    mTaskSort = "jingxuan";
                } else if (id == 3) {
                    mTaskSort = "jiage";
                } else if (id == 4) {
                    mTaskSort = "zuixin";
                } else if (id == 5) {
                    mTaskSort = "haoshi";
                }
                // Every sort choice restarts from page 1, so the adapter gets new data instead of
                // appending.
                mCurPage = 1;
                initData();
            }
        });
        fullDIalogFragment.show(getChildFragmentManager(), "");
    }

}
