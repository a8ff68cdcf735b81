/*
 * Shows a list of play records with a bottom login bar and a bottom delete bar, and lets the user
 * pick records and delete them. Subclasses load the data (updateData, loadDBPlayTrace,
 * requestPlayRecord) and delete records (delRecord), then call back into updateUI and
 * finshDelRecord. The hosting activity's Observable sends Bundles to update: state 101 switches
 * delete mode and state 102 toggles select-all. The picked records live in mDelRecordList, which
 * deleteObserver keeps in step with the adapter's ticks. Paging is guarded by page, total,
 * PAGE_SIZE and the isLoadMore, isRefernce and isSyncSuccess flags.
 */
package com.letv.android.client.letvplayrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.utils.FootViewUtil;
import com.letv.android.client.commonlib.view.CustomLoadingDialog;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.commonlib.view.PullToRefreshBase;
import com.letv.android.client.commonlib.view.PullToRefreshListView;
import com.letv.android.client.letvplayrecord.LetvPlayRecordFunction;
import com.letv.android.client.letvplayrecord.MyPlayRecordActivity;
import com.letv.android.client.letvplayrecord.R;
import com.letv.android.client.letvplayrecord.adapter.MyPlayRecordListAdapter;
import com.letv.android.client.letvplayrecord.adapter.RecordBaseListAdapter;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.Volley;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.Observable;
import java.util.Observer;

public abstract class MyRecordBaseFragment extends LetvBaseFragment implements
        Observer {
    protected View mBottomLogin;
    protected TextView mLoginTitle;
    protected RelativeLayout mLoginBg;
    protected TextView mBtnSelect;
    protected TextView mBtnDelete;
    protected PullToRefreshListView mPullListView;
    protected ListView mListView;
    protected RecordBaseListAdapter mListAdapter;
    protected View mHeaderLayout;
    protected PublicLoadLayout mViewRoot;
    protected CustomLoadingDialog mDialog;
    protected LetvPlayRecordFunction.SubmitPlayTracesThread mSubmitPlayTrace;

    /**
     * mList holds the records shown; mDelRecordList holds the records picked for deletion and is
     * created lazily by whichever path first needs it.
     */
    protected PlayRecordList mList;
    protected PlayRecordList mDelRecordList;
    /**
     * Set to true when pull-to-refresh starts a reload, and while true load-more returns early;
     * this class only ever sets it to true.
     */
    protected boolean isRefernce;
    protected boolean mIsLogin = false;
    protected boolean mIsDelete;
    protected Context mContext;
    protected TextView mNullTextTip;
    public FootViewUtil mFootViewUtil;
    /**
     * Page size used for end detection: with total 35 and page 2, 35 < 2*20 means no further page
     * is requested.
     */
    protected final int PAGE_SIZE = 20;
    public boolean mIsnNoMore = false;
    public boolean isLoadMore;
    /**
     * Cleared at the start of each pull-to-refresh; load-more does nothing until it is true again.
     */
    protected boolean isSyncSuccess;
    protected int page = 1;
    /**
     * -1 means the total is not known yet; load-more returns while total is zero or below.
     */
    protected int total = -1;
    protected final String TAG = MyRecordBaseFragment.class.getName();

    public static final int NORMAL_RECORD = 0;
    public static final int SHORT_VIDEO_RECORD = 1;
    public static final int SHORT_VIDEO__LONG_RECORD = 2;
    protected MyPlayRecordActivity mActivity;
    public static final int ALL_RECORD = 2;
    /**
     * 更新UI
     */
    public static final int UPDATEUI = 1001;
    /**
     * Messages with UPDATEUI reload records from the local database through loadDBPlayTrace;
     * onDestroy removes pending ones so none runs after teardown.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATEUI) {
                loadDBPlayTrace();
            }
        }
    };

    /**
     * Re-reads login state from preferences and re-lays out the bottom login bar to match.
     */
    public void refreshLogin() {
        mIsLogin = PreferencesManager.getInstance().isLogin();
        upDateLogin();
    }


    /**
     * Lets the host's Observable push state changes into update.
     */
    public void setObservable(Observable observable) {
        observable.addObserver(this);
    }

    @Override
    public String getTagName() {
        return "MyRecordBaseFragment";
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    /**
     * findView runs here rather than in onCreateView because it looks views up inside mViewRoot,
     * which onCreateView has just created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        mIsLogin = PreferencesManager.getInstance().isLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MyPlayRecordActivity, or this cast throws ClassCastException.
        mActivity = (MyPlayRecordActivity) getActivity();
        mContext = getActivity();
        mViewRoot = PublicLoadLayout.createPage(getActivity(), R.layout.fragment_my_record, false, 0);
        return mViewRoot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setAllPick(boolean pick) {
        setAllPick(pick, false);
    }

    /**
     * outerCall is passed through to the adapter unchanged; the one-argument form sends false.
     */
    public void setAllPick(boolean pick, boolean outerCall) {
        mListAdapter.setAllPick(pick, outerCall);
    }

    /**
     * Looks up the views, attaches the refresh, last-item and click listeners, creates the footer
     * helper and the loading dialog, then reserves bottom space for the login bar.
     */
    protected void findView() {

        mBottomLogin = mViewRoot.findViewById(R.id.bottom_login_layout);
        mLoginTitle = (TextView) mBottomLogin.findViewById(R.id.account_login);
        mLoginBg = (RelativeLayout) mBottomLogin.findViewById(R.id.login_bg);
        String msg = TipUtils.getTipMessage("100061",R.string.my_bottom_login);
        mLoginTitle.setText(msg);
        mPullListView = (PullToRefreshListView) mViewRoot.findViewById(R.id.listv_record);
        mPullListView.setParams(true, this.getClass().getSimpleName());
        mPullListView.setOnRefreshListener(onRefreshListener);
        mListView = mPullListView.getRefreshableView();
        mNullTextTip = (TextView) mViewRoot.findViewById(R.id.textv_tip_record);
        mHeaderLayout = mViewRoot.findViewById(R.id.bottom_delete_all_layout);
        mBtnSelect = (TextView) mHeaderLayout.findViewById(R.id.common_button_select);
        mBtnDelete = (TextView) mHeaderLayout.findViewById(R.id.common_button_delete);
        mFootViewUtil = new FootViewUtil(mPullListView);
        mPullListView.setOnLastItemVisibleListener(onLastItemVisibleListener);

        mHeaderLayout.setOnClickListener(onClick);
        mBtnSelect.setOnClickListener(onClick);
        mBtnDelete.setOnClickListener(onClick);
        mLoginBg.setOnClickListener(onClick);
        mDialog = new CustomLoadingDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);

        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPullListView
                .getLayoutParams();

        // Bottom margin reserved for the login bar: if zoomHeight(50) returned 100, the margin
        // would be 100*3/4+1 = 76 pixels.
        mParams.bottomMargin = UIsUtils.zoomHeight(50) * 3 / 4 + 1;
        mPullListView.setLayoutParams(mParams);
    }

    /**
     * Does nothing until an adapter exists. An empty list shows the tip text, hides the list and
     * the delete bar, and tells the activity to hide its delete button.
     */
    public void checkAdapterEmpty() {
        if (mListAdapter == null) {
            return;
        }

        if (mListAdapter.isEmpty()) {
            mNullTextTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mHeaderLayout.setVisibility(View.GONE);
            mActivity.showDelBtn(false);
        } else {
            mNullTextTip.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mActivity.showDelBtn(true);
        }
    }

    /**
     * showLoadingDialog toggles, so this call hides a dialog that is up and shows one otherwise.
     */
    public void finshDelRecord(boolean isSuccess) {
        showLoadingDialog();
        // On success, each picked record is removed from mList, the adapter is rebound, a
        // broadcast is sent and the selection is cleared. On failure, a no-network toast is shown
        // and the selection stays, so updateUI(true) keeps the delete button enabled with its
        // count.
        if (isSuccess && mDelRecordList != null) {
            for (PlayRecord bean : mDelRecordList) {
                mList.remove(bean);
            }
            mListAdapter.setList(mList);
            mListAdapter.notifyDataSetChanged();
            mContext.sendBroadcast(new Intent("com.letv.android.client.ui.impl.TopHomeFragment"));
            mDelRecordList.clear();
        } else {
            ToastUtils.showToast(getActivity(), R.string.load_data_no_net);
        }
        updateUI(mDelRecordList.size() > 0);
        checkAdapterEmpty();
    }

    /**
     * Ends the loading page and the refresh animation, creates the adapter on first use, rebinds
     * mList and attaches deleteObserver before the visibility checks.
     */
    public void updateUI(int type) {
        mViewRoot.finish();
        onRefreshComplete();
        if (mListAdapter == null) {
            mListAdapter = new MyPlayRecordListAdapter(mContext);
            mListView.setAdapter(mListAdapter);
        }
        mListAdapter.setList(mList);
        mListAdapter.notifyDataSetChanged();
        mListAdapter.setObserver(deleteObserver);
        checkAdapterEmpty();
        if (mList != null && mList.size() > 0) {
            mActivity.showDelBtn(true);
        } else {
            mActivity.showDelBtn(false);
        }
        // The footer is shown only for logged-in users with more than 10 items; otherwise it is
        // removed.
        if (mIsLogin && mListAdapter.getCount() > 10) {
            mFootViewUtil.showFootView();
        } else {
            mFootViewUtil.removeFootView();
        }
        showDeleteLayout();
        upDateLogin();
    }

    /**
     * Logged in: the login bar is hidden and the margin is zero. Logged out: the bar and its
     * margin are shown only while the delete bar is hidden, since both sit at the bottom.
     */
    protected void upDateLogin() {

        if (mPullListView != null) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPullListView
                    .getLayoutParams();
            if (mIsLogin) {
                mBottomLogin.setVisibility(View.GONE);
                mParams.bottomMargin = 0;
            } else {
                if (mHeaderLayout.getVisibility() != View.VISIBLE) {
                    mBottomLogin.setVisibility(View.VISIBLE);
                    mParams.bottomMargin = UIsUtils.zoomHeight(50) * 3 / 4 + 1;
                }
            }
            mPullListView.setLayoutParams(mParams);
        }
    }

    /**
     * Works as a toggle: it shows the dialog if it is hidden and cancels it if it is showing.
     */
    public void showLoadingDialog() {
        if (mDialog == null) {
            return;
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        } else {
            mDialog.cancel();
        }
    }

    protected View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The delete button calls delRecord only when at least one record is picked.
            if (v.getId() == R.id.common_button_delete) {
                if (mDelRecordList == null) {
                    mDelRecordList = new PlayRecordList();
                }
                if (mDelRecordList.size() > 0) {
                    delRecord();
                }

            } else if (v.getId() == R.id.common_button_select) {

                // Select-all is handed to the activity's mWatched rather than handled here.
                MyPlayRecordActivity activity = (MyPlayRecordActivity) getActivity();
                activity.mWatched.setDeleteAll();

            } else if (v.getId() == R.id.login_bg) {
                // Opens the login route through ARouter and records a statistics action for the
                // play-record page.
                ARouter.getInstance().build("/user/Login").navigation(mContext);
                StatisticsUtils.statisticsActionInfo(mContext,
                        PageIdConstant.playRecord, "0", "d36", null, 2, null);
            }
        }
    };

    /**
     * Returns early before the fragment is attached or the views are found.
     */
    protected void showDeleteLayout() {

        if (getActivity() == null) {
            return;
        }
        if (mHeaderLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPullListView
                .getLayoutParams();
        if (mIsDelete && mListAdapter != null && mListAdapter.getCount() > 0) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mBottomLogin.setVisibility(View.GONE);
            // The height is 0 before the delete bar's first layout, so the zoomHeight formula is
            // used as a fallback margin.
            if (mHeaderLayout.getHeight() == 0) {
                mParams.bottomMargin = UIsUtils.zoomHeight(50) * 3 / 4 + 1;
            } else {
                mParams.bottomMargin = mHeaderLayout.getHeight();
            }
            mPullListView.setLayoutParams(mParams);
        } else {
            // This zero margin can be overwritten by upDateLogin, which sets its own margin for
            // the logged-out case.
            mParams.bottomMargin = 0;
            mHeaderLayout.setVisibility(View.GONE);
            upDateLogin();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // data must be a Bundle, and its "state" key defaults to 0, which matches neither branch.
        Bundle bundle = (Bundle) data;
        int id = bundle.getInt("state", 0);
        // State 101 enters or leaves delete mode. It resets the adapter's picks and
        // mDelRecordList, and disables pull-to-refresh while deleting.
        if (id == 101) {
            mIsDelete = bundle.getBoolean("mIsDelete", false);
            mListAdapter.setDeleteState(mIsDelete);
            mListAdapter.clearDeletes();
            mBtnSelect.setText(R.string.btn_text_pick_all);
            mPullListView.setPullToRefreshEnabled(mIsDelete ? false : true);
            updateUI(false);
            mListAdapter.notifyDataSetChanged();
            if (mDelRecordList != null) {
                mDelRecordList.clear();
            }
            showDeleteLayout();
        } else if (id == 102) {
            if (mDelRecordList == null) {
                mDelRecordList = new PlayRecordList();
            }
            if (mList != null && mList.size() > 0) {
                if (mDelRecordList.size() < mList.size()) {
                    for (PlayRecord bean : mList) {
                        if (!mDelRecordList.contains(bean)) {
                            mDelRecordList.add(bean);
                        }
                    }
                    setAllPick(true);
                    mListAdapter.notifyDataSetChanged();
                    mBtnSelect.setText(R.string.btn_text_cancel_all);
                    updateUI(true);
                } else {
                    mBtnSelect.setText(R.string.btn_text_pick_all);
                    setAllPick(false, true);
                    updateUI(false);
                    mDelRecordList.clear();
                    mListAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast(getActivity(),
                        getString(R.string.play_record_null));
            }
        }
    }

    /**
     * Redraws the select and delete buttons. isset true means something is picked: the select
     * label reads cancel-all only when the adapter's picked count equals mList.size(), and the
     * delete text gets the count appended, as in the delete string plus "(3)".
     */
    protected void updateUI(boolean isset) {
        if (mListAdapter == null) {
            return;
        }
        if (isset) {
            if (mListAdapter.mDeleteItemsForlist.size() == mList.size()) {
                mBtnSelect.setText(R.string.btn_text_cancel_all);
                setAllPick(true);
            } else {
                mBtnSelect.setText(R.string.btn_text_pick_all);
                setAllPick(false);
            }
            mBtnDelete.setTextColor(getResources().getColor(
                    R.color.letv_color_ffe42112));
            mBtnDelete.setEnabled(true);
            mBtnDelete.setText(getResources().getString(
                    R.string.btn_text_delete)
                    + "("
                    + mListAdapter.mDeleteItemsForlist.size()
                    + ")");

        } else {
            // Nothing picked: the delete button is disabled and drawn in the lighter colour.
            mBtnSelect.setText(R.string.btn_text_pick_all);
            mBtnDelete.setTextColor(getResources().getColor(R.color.letv_color_7fE42112));
            mBtnDelete.setEnabled(false);
            mBtnDelete.setText(R.string.btn_text_delete);
        }

    }

    /**
     * Callbacks from the adapter when the user ticks or unticks one item; they mirror the change
     * into mDelRecordList.
     */
    protected RecordBaseListAdapter.IDeleteItemObserver deleteObserver = new RecordBaseListAdapter.IDeleteItemObserver() {

        @Override
        public void notifyAddSet(PlayRecord result) {
            if (mList != null) {
                if (mDelRecordList == null) {
                    mDelRecordList = new PlayRecordList();
                }
                if (!mDelRecordList.contains(result)) {
                    mDelRecordList.add(result);
                }
                if (mDelRecordList.size() > 0) {
                    updateUI(true);
                }
            }
        }

        @Override
        public void notifyDelSet(PlayRecord result) {
            if (mList != null && mDelRecordList != null) {
                if (mDelRecordList.contains(result)) {
                    mDelRecordList.remove(result);
                }
                int size = mDelRecordList.size();
                updateUI(size > 0);
                mBtnSelect.setText(R.string.btn_text_pick_all);
                setAllPick(false);
            }
        }

    };

    protected PullToRefreshBase.OnRefreshListener onRefreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh() {
            LogInfo.log("hzz", "下拉刷新");
            isSyncSuccess = false;
            if (!NetworkUtils.isNetworkAvailable()) {
                onRefreshComplete();
                ToastUtils.showToast(getActivity(), R.string.load_data_no_net);
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    updateData();
                    isRefernce = true;
                } else {
                    onRefreshComplete();
                }
            }

        }
    };

    protected PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {

            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(getActivity(), R.string.load_data_no_net);
                if (mListAdapter == null) {
                    return;
                }
                if (mListAdapter.getCount() >= 10) {
                    mFootViewUtil.showFootError();
                } else {
                    mFootViewUtil.removeFootView();
                }
                return;
            }
            // Skips while a load-more or refresh is running, before a successful sync, or while
            // the total is unknown.
            if (isLoadMore || isRefernce) {
                return;
            }
            if (!isSyncSuccess) {
                return;
            }
            if (total <= 0) {
                return;
            }
            // End reached: with total 35 at page 2, 35 < 40. The "no more" footer appears only
            // past page 1, and the first branch also sets mIsnNoMore. A total of exactly 40 at
            // page 2 passes the check and page 3 is requested.
            if (total < page * PAGE_SIZE && mListAdapter.getCount() >= 10) {
                mIsnNoMore = true;
                checkBottomMagarin();
                if (page != 1) {
                    mFootViewUtil.showFootNoMore();
                } else {
                    mFootViewUtil.removeFootView();
                }
                return;
            } else if (total < page * PAGE_SIZE) {
                checkBottomMagarin();
                if (page == 1) {
                    mFootViewUtil.removeFootView();
                } else {
                    mFootViewUtil.showFootNoMore();
                }
                return;
            }
            // isLoadMore is set before the request so repeated last-item callbacks return early;
            // page is incremented first, so requestPlayRecord sees the next page number.
            isLoadMore = true;
            mFootViewUtil.showLoadingView();
            page++;
            requestPlayRecord(mContext);
            StatisticsUtils.statisticsActionInfo(mContext, null, "0",
                    "213", getResources().getString(R.string.my_play_records), 0, null);
        }
    };

    /**
     * Checks for null because onDestroy nulls mPullListView while callbacks may still arrive.
     */
    protected void onRefreshComplete() {
        if (mPullListView != null) {
            mPullListView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the play-trace submission thread, pending UPDATEUI messages and the Volley
        // requests tagged TAG + "play_record", then drops the views and lists. Later callbacks
        // must therefore null-check.
        super.onDestroy();
        if (mSubmitPlayTrace != null) {
            mSubmitPlayTrace.cancleAllQuest();
            mSubmitPlayTrace.setSyncPlayTraces(null);
            mSubmitPlayTrace = null;
        }
        mHandler.removeMessages(UPDATEUI);
        Volley.getQueue().cancelWithTag(TAG + "play_record");
        if (mPullListView != null) {
            mPullListView.removeAllViews();
            mPullListView = null;
        }
        if (mViewRoot != null) {
            mViewRoot.removeAllViews();
            mViewRoot = null;
        }
        if (mList != null) {
            mList.clear();
            mList = null;
        }
        if (mDelRecordList != null) {
            mDelRecordList.clear();
            mDelRecordList = null;
        }
    }

    /**
     * 检查是否需要底部添加margin
     */
    public void checkBottomMagarin() {
        // Uses a fixed 50dp whenever either bottom bar is visible, unlike the zoomHeight formula
        // used elsewhere.
        if (mPullListView == null) {
            return;
        }
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPullListView
                .getLayoutParams();
        if (mBottomLogin.getVisibility() == View.VISIBLE
                || mHeaderLayout.getVisibility() == View.VISIBLE) {
            mParams.bottomMargin =UIsUtils.dipToPx(50.0F);
            mPullListView.setLayoutParams(mParams);
        } else {
            mParams.bottomMargin = 0;
            mPullListView.setLayoutParams(mParams);
        }
    }

    /**
     * Called from the delete button only when mDelRecordList is non-empty.
     */
    protected abstract void delRecord();

    /**
     * Called by pull-to-refresh only when the network is available.
     */
    protected abstract void updateData();

    /**
     * Called on the main handler for each UPDATEUI message.
     */
    protected abstract void loadDBPlayTrace();

    /**
     * Called by load-more after page has been incremented and isLoadMore set.
     */
    public abstract void requestPlayRecord(Context context);

}
