/*
 * Shows the short-video play records stored in the local database and lets the user pick and
 * delete them. Records whose upgc is 0 or 1 are filtered out when loading. Delete mode and
 * select-all arrive as Bundles through update(). Per-item pick events from the adapter arrive
 * through deleteObserver. Both build mDelRecordList, which delRecord hands to
 * LetvPlayRecordFunction.deletePlayRecord; on success, finshDelRecord removes those records from
 * mList. updateUI is the shared refresh point: it creates the adapter on first use, binds mList,
 * and sets the empty-state views, delete button, footer and header layout.
 */
package com.letv.android.client.letvplayrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.letvplayrecord.LetvPlayRecordFunction;
import com.letv.android.client.letvplayrecord.MyPlayRecordActivity;
import com.letv.android.client.letvplayrecord.R;
import com.letv.android.client.letvplayrecord.adapter.MyShortVideoListAdapter;
import com.letv.android.client.letvplayrecord.adapter.RecordBaseListAdapter;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.Volley;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class MyShortLongVideoFragment extends  MyRecordBaseFragment implements Observer{
    private final String TAG = MyShortLongVideoFragment.class.getName();
    /**
     * Holds the fragment so the anonymous Runnable in delRecord can pass it on, since inside run()
     * "this" would be the Runnable.
     */
    private MyShortLongVideoFragment mFragment = this;

    @Override
    public void setObservable(Observable observable) {
        // Registering here is what routes the state Bundles to update().
        observable.addObserver(this);
    }

    /**
     * Receives pick and unpick events from each list item, keeping mDelRecordList equal to the set
     * of records that delRecord will delete.
     */
    private RecordBaseListAdapter.IDeleteItemObserver deleteObserver = new RecordBaseListAdapter.IDeleteItemObserver() {

        @Override
        public void notifyAddSet(PlayRecord playRecord) {
            if (mList != null) {
                if (mDelRecordList == null) {
                    mDelRecordList = new PlayRecordList();
                }

                // The contains check keeps a record from being added twice if its pick event fires
                // again.
                if (!mDelRecordList.contains(playRecord)) {
                    mDelRecordList.add(playRecord);
                }

                if (mDelRecordList.size() > 0) {
                    updateUI(true);
                }
            }

        }

        @Override
        public void notifyDelSet(PlayRecord playRecord) {
            if (mList != null && mDelRecordList != null) {

                if (mDelRecordList.contains(playRecord)) {
                    mDelRecordList.remove(playRecord);
                }

                // Unpicking any single item means not everything is picked, so the button goes
                // back to "pick all" and the adapter's select-all flag is cleared without a
                // notify.
                int count = mDelRecordList.size();
                updateUI(count > 0);
                mBtnSelect.setText(R.string.btn_text_pick_all);
                setAllPick(false);
            }
        }

    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        mIsLogin = PreferencesManager.getInstance().isLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (MyPlayRecordActivity) getActivity();
        mContext = getActivity();
        // The root is a PublicLoadLayout page; onStart turns its loading state off and updateUI
        // calls finish() on it.
        mViewRoot = PublicLoadLayout.createPage(getActivity(), R.layout.fragment_my_record, false, 0);
        StatisticsUtils.statisticsActionInfo(mContext.getApplicationContext(), PageIdConstant.playShortRecord, "19", null, null, -1, null);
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
        mIsLogin = PreferencesManager.getInstance().isLogin();

        mViewRoot.loading(false);
        mIsLogin = PreferencesManager.getInstance().isLogin();
        mViewRoot.loading(false);
        updateData();
    }

    @Override
    protected void updateData() {
        loadDBPlayTrace();
    }
    @Override
    protected void loadDBPlayTrace() {
        // The iterator's remove() is used so records can be dropped while traversing without a
        // ConcurrentModificationException.
        mList = DBManager.getInstance().getPlayTrace().getAllPlayTrace(2);
        Iterator<PlayRecord> iterator = mList.iterator();
        while (iterator.hasNext()) {
            PlayRecord pr = iterator.next();
            if ((pr.upgc == 0) || (pr.upgc == 1))
                iterator.remove();
        }
        // The whole list comes from the database in one pass, so the footer shows "no more" and
        // both load flags are cleared.
        mFootViewUtil.removeFootView();
        mFootViewUtil.showFootNoMore();
        isLoadMore = false;
        isRefernce = false;
        updateUI(0);
    }

    /**
     * 登录状态切换，更新界面
     */
    @Override
    public void refreshLogin() {
        mIsLogin = PreferencesManager.getInstance().isLogin();
        upDateLogin();
    }
    @Override
    public void setAllPick(boolean isAllPick) {
        // The one-argument form never asks the adapter to notify, leaving the refresh to the
        // caller.
        setAllPick(isAllPick, false);
    }
    @Override
    public void setAllPick(boolean isAllPick, boolean isNotify) {
        mListAdapter.setAllPick(isAllPick, isNotify);

    }

    @Override
    public void checkAdapterEmpty() {
        // Returns early until updateUI has created the adapter.
        if (mListAdapter == null) {
            return;
        }

        if (mListAdapter.isEmpty()) {
            mNullTextTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // In the empty state the header is hidden as well, so no delete controls remain for a
            // list with nothing in it.
            mHeaderLayout.setVisibility(View.GONE);
            mActivity.showDelBtn(false);
        } else {
            mNullTextTip.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mActivity.showDelBtn(true);
        }
    }

    @Override
    protected void delRecord() {
        // showLoadingDialog toggles the dialog, so this call opens it and the matching call in
        // finshDelRecord closes it if it is still showing.
        showLoadingDialog();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The statistics event is sent only for a partial pick, not when every record is
                // selected.
                if(!mListAdapter.getAllPick()){
                    StatisticsUtils.statisticsActionInfo(mContext,PageIdConstant.playShortRecord,"0","sv11", "del", 3, null);
                }
                // Passes the picked records, the select-all flag, this fragment and the value 3 to
                // the shared delete routine.
                LetvPlayRecordFunction.deletePlayRecord(mContext, mDelRecordList, mListAdapter.getAllPick(), mFragment, 3);
            }
        });
    }

    @Override
    public void finshDelRecord(boolean isSuccess) {
        showLoadingDialog();
        if (isSuccess && mDelRecordList != null) {
            // Each picked record is removed from mList by PlayRecord equality before the adapter
            // is rebound.
            for (PlayRecord trace : mDelRecordList) {
                mList.remove(trace);
            }
            mListAdapter.setList(mList);
            mListAdapter.notifyDataSetChanged();
            // 刷新热点倍播看界面
            mContext.sendBroadcast(new Intent("com.letv.android.client.ui.impl.TopHomeFragment"));
            mDelRecordList.clear();
        } else {
            if (PreferencesManager.getInstance().isLogin() && !NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(getActivity(), R.string.record_del_network_fail);
            } else {
                ToastUtils.showToast(getActivity(), TipUtils.getTipMessage("5000001", R.string.record_del_fail));
            }
        }
        updateUI(mDelRecordList.size() > 0);
        checkAdapterEmpty();
    }

    @Override
    public void updateUI(int mode) {
        // Any pending load or refresh indicator ends first, so every path that refreshes the list
        // also clears it.
        mViewRoot.finish();
        onRefreshComplete();

        if (mListAdapter == null) {
            mListAdapter = new MyShortVideoListAdapter(mContext);
            mListView.setAdapter(mListAdapter);
        }
        mListAdapter.setList(mList);
        mListAdapter.notifyDataSetChanged();

        // The observer is set again on each refresh; this is the only place the adapter gets it.
        mListAdapter.setObserver(deleteObserver);

        checkAdapterEmpty();
        if (mList != null && mList.size() > 0) {
            mActivity.showDelBtn(true);
        } else {
            mActivity.showDelBtn(false);
        }
        // The footer is shown only for a logged-in user with more than 10 items, so 11 items show
        // it and 10 do not.
        if (mIsLogin && mListAdapter.getCount() > 10) {
            mFootViewUtil.showFootView();
        } else {
            mFootViewUtil.removeFootView();
        }
        showDeleteLayout();
        // 登录状态切换，更新界面
        upDateLogin();
    }
    @Override
    public void showLoadingDialog() {
        // Without a dialog, neither delRecord nor finshDelRecord shows any progress.
        if (mDialog == null) {
            return;
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        } else {
            mDialog.cancel();
        }
    }

    @Override
    protected void showDeleteLayout() {
        // A null activity means the page is gone, so no layout is touched.
        if (getActivity() == null) {
            // getActivity空，说明页面已经销毁不需要更新页面
            return;
        }

        if (mHeaderLayout == null) {
            // 头部控件不存在
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPullListView.getLayoutParams();
        if (mIsDelete && mListAdapter != null && mListAdapter.getCount() > 0) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mBottomLogin.setVisibility(View.GONE);

            // A height of 0 means the header has not been laid out yet, so an estimate is used: if
            // zoomHeight(50) returned 100, the margin would be 100*3/4+1 = 76 by integer division.
            if (mHeaderLayout.getHeight() == 0) {
                params.bottomMargin = (UIsUtils.zoomHeight(50) * 3 / 4 + 1);
            } else {
                params.bottomMargin = mHeaderLayout.getHeight();
            }
            mPullListView.setLayoutParams(params);
        } else {
            params.bottomMargin = 0;
            mHeaderLayout.setVisibility(View.GONE);
            upDateLogin();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        // A Bundle without "state" reads as 0 and falls to the default branch, doing nothing.
        int state = bundle.getInt("state", 0);
        switch (state) {
            case 101:
                // State 101 switches delete mode on or off. It resets picks, the select button
                // text and the pick list. Pull-to-refresh is disabled while deleting.
                mIsDelete = bundle.getBoolean("mIsDelete", false);
                mListAdapter.setDeleteState(mIsDelete);
                mListAdapter.clearDeletes();
                mBtnSelect.setText(R.string.btn_text_pick_all);
                mPullListView.setPullToRefreshEnabled(!mIsDelete);
                updateUI(false);
                mListAdapter.notifyDataSetChanged();
                if (mDelRecordList != null) {
                    mDelRecordList.clear();
                }
                showDeleteLayout();
                break;

            case 102:

                if (mDelRecordList == null) {
                    mDelRecordList = new PlayRecordList();
                }

                if (mList != null && mList.size() > 0) {
                    // Fewer picks than records means this press selects everything; otherwise all
                    // are already picked and the press clears them. For example, with 5 records
                    // and 2 picked, the other 3 are added; the next 102 finds 5 = 5 and clears the
                    // list.
                    if (mDelRecordList.size() < mList.size()) {

                        for (PlayRecord trace : mList) {
                            if (!mDelRecordList.contains(trace)) {
                                mDelRecordList.add(trace);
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
                    // Select-all on an empty list only shows a toast.
                    ToastUtils.showToast(getActivity(), getString(R.string.play_record_null));
                }
                break;
            default:
                break;
        }
    }
    @Override
    public String getTagName() {
        // This tag name differs from the class name held in TAG.
        return "MyShortVideoFragment";
    }
    @Override
    public void requestPlayRecord(Context context) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubmitPlayTrace != null) {
            mSubmitPlayTrace.cancleAllQuest();
            mSubmitPlayTrace.setSyncPlayTraces(null);
            mSubmitPlayTrace = null;
        }
        // Removes pending handler messages with what 1001 and cancels Volley requests tagged with
        // the class name plus "play_record". Work queued for this fragment is dropped before its
        // views and lists are released.
        mHandler.removeMessages(1001);
        Volley.getQueue().cancelWithTag(TAG + "play_record");
        // The list view, root view and both record lists are cleared and nulled so the destroyed
        // fragment no longer holds them.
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

    @Override
    public void checkBottomMagarin() {
        if (mPullListView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPullListView.getLayoutParams();
        // A 50dp bottom margin is kept whenever either the bottom login bar or the header is
        // visible, so neither covers the last rows.
        if (mBottomLogin.getVisibility() == View.VISIBLE || mHeaderLayout.getVisibility() == View.VISIBLE) {
            params.bottomMargin = UIsUtils.dipToPx(50.0F);
            mPullListView.setLayoutParams(params);
        } else {
            params.bottomMargin = 0;
            mPullListView.setLayoutParams(params);
        }
    }
    @Override
    public int getContainerId() {
        // Returns 0 for the container id.
        return 0;
    }

}
