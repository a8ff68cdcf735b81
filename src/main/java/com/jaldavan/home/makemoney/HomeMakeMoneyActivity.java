/*
 * Shows a paged, pull-to-refresh list of tasks for one sort type and opens a task's detail screen
 * when a row is tapped. onCreate reads the sort type from the launching intent, binds the views
 * and the adapter, then loads page 1 through initData. The retry hook, pull-down refresh and
 * load-more all re-enter initData after setting mCurPage, which is the state they share. Page 1
 * replaces the adapter data and drives the full-screen loading and error layouts, while later
 * pages append rows and step the counter back when the request fails.
 */
package com.jaldavan.home.makemoney;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;

import okhttp3.MultipartBody;

public class HomeMakeMoneyActivity extends LetvBaseActivity {
    public static final String TAG = HomeMakeMoneyActivity.class.getSimpleName();
    public PublicLoadLayout mRootView;
    public RelativeLayout mHome_makemoney_activity_top;
    public ImageView mHome_makemoney_activity_top_back;
    public RecyclerView mHome_makemoney_activity_recyclerview;
    private SmartRefreshLayout mMakemoney_activity_refreshLayout;
    private HomeMakeMoneyPageAdapter mHomeMakeMoneyPageAdapter;
    private int mOldNetState;
    /**
     * This default only holds until onCreate replaces it with the intent's task_sort_type extra.
     */
    private String mTaskSortType = "1";
    /**
     * One-based number of the page being requested or last loaded; initData sends it and the
     * server's reply may overwrite it.
     */
    private int mCurPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_makemoney_activity);
        // Sent as filter[type] in every request, so it fixes which tasks the screen lists.
        mTaskSortType = getIntent().getStringExtra("task_sort_type");
        initView();
        initRecyclerView();
        // Retry from the error layout restarts from the first page, so a success replaces rather
        // than appends.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                mCurPage = 1;
                initData();
            }
        });
        // Runs after initView and initRecyclerView because initData and its callbacks use the
        // refresh layout and the adapter.
        initData();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        return "HomeMakeMoneyActivity";
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }

    /**
     * Posts a form of fixed filters plus the sort type to the task-list URL for mCurPage, with the
     * SSO token header and no cache. The callback then swaps in or appends rows, or shows an error
     * layout.
     */
    private void initData() {
        LogInfo.log(TAG, "--initData--");
        mOldNetState = NetworkUtils.getNetworkType();
        // Only a first-page load is stopped when there is no network; a load-more with no network
        // still sends the request and is handled by onError.
        if (mOldNetState == 0 && mCurPage == 1) {
            mRootView.netError(false);
            mMakemoney_activity_refreshLayout.setVisibility(View.GONE);
        } else {
            // Later pages keep the list on screen and rely on the footer spinner instead of the
            // full-screen loading layout.
            if (mCurPage == 1)
                mRootView.loading(false);

            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("filter[type]", mTaskSortType)
                    .addFormDataPart("filter[status]", "2")
                    .addFormDataPart("filter[is_complete]", "1")
                    .addFormDataPart("filter[device_limit_type]", "0,2")
                    .build();
            EasyHttp.post(MakeMoneyTaskUtils.getTaskListUrl(mCurPage))
                    .cacheMode(CacheMode.NO_CACHE)
                    .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                    .requestBody(requestBody)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            LogInfo.log(TAG, "/v1/wz/zxzq/pmd---" + e.getMessage());
                            // A failed first page swaps the list for the network-error layout. A
                            // failed later page undoes load-more's increment: failing page 3 sets
                            // mCurPage back to 2, so the next pull asks for page 3 again.
                            if (mCurPage == 1) {
                                mMakemoney_activity_refreshLayout.finishRefresh();
                                mRootView.netError(false);
                                mMakemoney_activity_refreshLayout.setVisibility(View.GONE);
                            } else {
                                mCurPage--;
                                mMakemoney_activity_refreshLayout.finishLoadMore(true);
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Both refresh indicators are closed and the list is shown before the
                            // body is checked, so an empty body still ends the spinners and leaves
                            // the current rows visible.
                            mRootView.finish();
                            mMakemoney_activity_refreshLayout.finishLoadMore(true);
                            mMakemoney_activity_refreshLayout.finishRefresh();
                            mMakemoney_activity_refreshLayout.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            LetvApiResult<MakeMoneyTaskListBean> result = GsonUtils.fromJson(response, new TypeToken<LetvApiResult<MakeMoneyTaskListBean>>() {
                            }.getType());
                            // Rows are used only when the result is OK and its list is non-empty;
                            // otherwise a first-page load shows the data-error layout.
                            if (result != null && result.isOk() && !BaseTypeUtils.isListEmpty(result.getData().getList())) {
                                if (mCurPage == 1)
                                    mHomeMakeMoneyPageAdapter.setNewData(result.getData().getList());
                                else
                                    mHomeMakeMoneyPageAdapter.addData(result.getData().getList());

                                LogInfo.log(TAG, "/v1/wz/zxzq/oretasklist--ismore-page" + result.getData().isIs_more() + "---" + result.getData().getPage());
                                // A non-zero page from the server overrides the local counter, and
                                // zero is treated as no page given.
                                if (result.getData().getPage() != 0)
                                    mCurPage = result.getData().getPage();
                                // When the server reports no more data, the footer switches to its
                                // no-more state and stops offering load-more.
                                if (!result.getData().isIs_more())
                                    mMakemoney_activity_refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                if (mCurPage == 1) {
                                    mRootView.dataError(false);
                                    mMakemoney_activity_refreshLayout.setVisibility(View.GONE);
                                }
                                if (result != null)
                                    LogInfo.log(TAG, "/v1/wz/zxzq/oretasklist---" + result.getCode() + result.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Sets up a vertical list whose row taps open the task detail route with that row's id. The
     * cast expects every adapter item to be a MakeMoneyTaskBean.
     */
    private void initRecyclerView() {
        mHomeMakeMoneyPageAdapter = new HomeMakeMoneyPageAdapter();
        mHome_makemoney_activity_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mHome_makemoney_activity_recyclerview.setAdapter(mHomeMakeMoneyPageAdapter);
        mHomeMakeMoneyPageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogInfo.log(TAG, "onItemClick---" + position);
                ARouter.getInstance().build("/onlinetask/TaskDetail")
                        .withInt("task_id", ((MakeMoneyTaskBean) mHomeMakeMoneyPageAdapter.getData().get(position)).getId())
                        .navigation(mContext);
            }
        });
    }

    private void initView() {
        mRootView = (PublicLoadLayout) findViewById(R.id.makemoney_activity_rootview);
        mHome_makemoney_activity_top = (RelativeLayout) findViewById(R.id.home_makemoney_activity_top);
        mHome_makemoney_activity_top_back = (ImageView) findViewById(R.id.home_makemoney_activity_top_back);
        mHome_makemoney_activity_recyclerview = (RecyclerView) findViewById(R.id.home_makemoney_activity_recyclerview);
        mMakemoney_activity_refreshLayout = (SmartRefreshLayout) findViewById(R.id.makemoney_activity_refreshLayout);
        // These are static fields, so the texts apply to every ClassicsFooter created afterwards,
        // not only this screen's footer.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "暂无更多";
        // A finish duration of 0 makes the footer drop its finished state at once after a page
        // loads.
        ClassicsFooter classicsFooter = new ClassicsFooter(this).setFinishDuration(0);
        mMakemoney_activity_refreshLayout.setRefreshFooter(classicsFooter);
        // Advances the page before fetching; onError decrements it again if that page fails.
        mMakemoney_activity_refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            mCurPage++;
            initData();
        });
        mMakemoney_activity_refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mMakemoney_activity_refreshLayout.setHeaderHeight(60);
        // Pull-down resets to page 1, so a successful reply replaces the adapter data instead of
        // appending.
        mMakemoney_activity_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurPage = 1;
                initData();
            }
        });
        mHome_makemoney_activity_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
