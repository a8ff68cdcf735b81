/*
 * Shows the stored play records of kind 1 in a pull-to-refresh list and lets the user pick and
 * delete them. On each start, updateData either runs a one-time server sync or reads the local
 * database. After a successful sync it clears those local records and requests the server list.
 * The request's DB cache saves the result, and onCacheResponse hands the list to updateUI. Edit
 * mode and select-all come as Bundles from an Observable the host registers through setObservable.
 * The adapter's delete observer fills mDelRecordList, which delRecord passes on and finshDelRecord
 * applies, all sharing list, selection and flag fields with the base fragment.
 */
package com.letv.android.client.letvplayrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.PlayRecordApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.db.DBManager;
import com.letv.core.db.PlayRecordHandler;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDbCache;
import com.letv.core.parser.PlayRecordParser;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

import java.util.Observable;
import java.util.Observer;

public class MyShortVideoFragment extends MyRecordBaseFragment implements Observer {

    /**
     * Also used as the prefix of the request tag, so requestPlayRecord and onDestroy can cancel a
     * pending play-record request by tag.
     */
    private final String TAG = MyShortVideoFragment.class.getName();
    /**
     * Lets the anonymous Runnable in delRecord pass this fragment to
     * LetvPlayRecordFunction.deletePlayRecord.
     */
    private MyShortVideoFragment mFragment = this;

    @Override
    public void setObservable(Observable dispatch) {
        // After registration, every notification from the dispatcher reaches update() with a
        // Bundle as its data.
        dispatch.addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the host to be a MyPlayRecordActivity; any other host throws
        // ClassCastException here.
        mActivity = (MyPlayRecordActivity) getActivity();
        mContext = getActivity();
        mViewRoot = PublicLoadLayout.createPage(getActivity(), R.layout.fragment_my_record, false, 0);
        // A statistics action is recorded each time the view is created, not only on the first
        // visit.
        StatisticsUtils.statisticsActionInfo(mContext.getApplicationContext(), PageIdConstant.playShortRecord, "19", null, null, -1, null);
        return mViewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView();
        // Login state is cached in a field; onStart and refreshLogin read it again because it can
        // change while the fragment lives.
        mIsLogin = PreferencesManager.getInstance().isLogin();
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
    public String getTagName() {
        return "MyShortVideoFragment";
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsLogin = PreferencesManager.getInstance().isLogin();
        mViewRoot.loading(false);
        mIsLogin = PreferencesManager.getInstance().isLogin();
        mViewRoot.loading(false);
        // Each start decides again between a server sync and the local database.
        updateData();
    }

    @Override
    protected void updateData() {
        // The sync runs only while no sync has succeeded yet. For example, on the first start
        // while logged in and online the thread runs; after it reports success, later starts take
        // the database branch.
        if (!isSyncSuccess && mIsLogin && NetworkUtils.isNetworkAvailable()) {
            mSubmitPlayTrace = new LetvPlayRecordFunction.SubmitPlayTracesThread(BaseApplication.getInstance(), false, 1);
            mSubmitPlayTrace.setSyncPlayTraces(new LetvPlayRecordFunction.SubmitPlayTracesThread.SyncPlayTraces() {
                @Override
                public void syncPlayRecord(boolean isSyncSuccess) {
                    // The callback can arrive after the fragment has left its activity; in that
                    // case the result is dropped and the flag stays unchanged.
                    if (getActivity() == null) {
                        return;
                    }
                    MyShortVideoFragment.this.isSyncSuccess = isSyncSuccess;
                    if (isSyncSuccess) {
                        page = 1;
                        // Local records of kind 1 are deleted before the request, so the server
                        // list saved by the cache's add replaces them rather than mixing with
                        // stale rows.
                        PlayRecordHandler.deletePlayRecordFromDB(DBManager.getInstance().getPlayTrace().getAllPlayTrace(1));
                        requestPlayRecord(BaseApplication.getInstance());
                    } else {
                        // A failed sync is reported to the base handler as message 1001; onDestroy
                        // removes any such message still pending.
                        mHandler.sendEmptyMessage(1001);
                    }
                }
            });
            mSubmitPlayTrace.start();
        } else {
            loadDBPlayTrace();
        }
    }

    @Override
    protected void loadDBPlayTrace() {
        // Shows only what is stored locally, so the load-more footer is taken away.
        mList = DBManager.getInstance().getPlayTrace().getAllPlayTrace(1);
        mFootViewUtil.removeFootView();
        updateUI(0);
    }
    
    @Override
    public void refreshLogin() {
        mIsLogin = PreferencesManager.getInstance().isLogin();
        upDateLogin();
    }
    
    
    @Override
    public void setAllPick(boolean isAllPick) {
        setAllPick(isAllPick, false);
    }

    @Override
    public void setAllPick(boolean isAllPick, boolean isInit) {
        // Delegates to the adapter; isInit is passed through unchanged.
        mListAdapter.setAllPick(isAllPick, isInit);
    }
    
    @Override
    public void checkAdapterEmpty() {
        // Before the first updateUI the adapter does not exist, so there is nothing to check.
        if (mListAdapter == null) {
            return;
        }
        
        if (mListAdapter.isEmpty()) {
            mNullTextTip.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // The header is hidden here for an empty list but not shown for a non-empty one;
            // showDeleteLayout decides that.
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
        // showLoadingDialog toggles: this call opens the dialog, and the same call in
        // finshDelRecord closes it.
        showLoadingDialog();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The batch-delete action is counted only when the user has not picked all
                // records.
                if(!mListAdapter.getAllPick()){
                    StatisticsUtils.statisticsActionInfo(mContext, PageIdConstant.playShortRecord, "0", "sv11", "del", 3, null);//批量删除
                }
                // Posted to mHandler so the work runs after this method returns and the dialog has
                // been shown.
                LetvPlayRecordFunction.deletePlayRecord(mContext, mDelRecordList, mListAdapter.getAllPick(), mFragment, 1);
            }
        });
    }
    
    @Override
    public void finshDelRecord(boolean isSuccess) {
        showLoadingDialog();
        if (isSuccess && mDelRecordList != null) {
            for (PlayRecord record : mDelRecordList) {
                // List.remove(Object) drops the first element equal to each deleted record;
                // records not in mList are ignored.
                mList.remove(record);
            }
            mListAdapter.setList(mList);
            mListAdapter.notifyDataSetChanged();
            // Broadcasts this intent action so receivers registered for it can refresh.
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
    public void updateUI(int flag) {
        // Rebinds the current mList each time; the adapter is created and attached to the list
        // view only once, on the first call.
        mViewRoot.finish();
        onRefreshComplete();
        if (mListAdapter == null) {
            mListAdapter = new MyShortVideoListAdapter(mContext);
            mListView.setAdapter(mListAdapter);
        }
        mListAdapter.setList(mList);
        mListAdapter.notifyDataSetChanged();
        // The delete observer is set again after every rebind, so selection changes keep reaching
        // deleteObserver.
        mListAdapter.setObserver(deleteObserver);
        checkAdapterEmpty();
        
        if (mList != null && mList.size() > 0) {
            mActivity.showDelBtn(true);
        } else {
            mActivity.showDelBtn(false);
        }
        
        // The footer needs login and more than ten rows. For example, 11 rows while logged in
        // shows it, 10 rows does not.
        if (mIsLogin && mListAdapter.getCount() > 10) {
            mFootViewUtil.showFootView();
        } else {
            mFootViewUtil.removeFootView();
        }
        showDeleteLayout();
        upDateLogin();
    }
    
    @Override
    public void requestPlayRecord(final Context context) {
        // The page is the current page only when loading more, otherwise "1". The page size is 10
        // only when loading more at page 3, otherwise 20. First load sends page "1", size "20";
        // loading more at page 3 sends "3", "10".
        String url = PlayRecordApi.getInstance().getPlayTraces(0, LetvUtils.getUID(), isLoadMore ? String.valueOf(page) : "1", String.valueOf(isLoadMore && page == 3 ? 10 : 20), PreferencesManager.getInstance().getSso_tk(), 1);
        LogInfo.log("kpt", "record_request");
        // Any earlier request with the same tag is cancelled, so only the newest response updates
        // the list.
        Volley.getQueue().cancelWithTag(TAG + "play_record");
        // The list shown comes from onCacheResponse, whose result is what the DB cache below
        // provides; onNetworkResponse only logs or shows a toast.
        new LetvRequest<PlayRecordList>().setUrl(url).setRequestType(VolleyRequest.RequestManner.NETWORK_THEN_CACHE).setParser(new PlayRecordParser().setPageId(2)).setNeedCheckToken(true).setTag(TAG + "play_record")
                .setCache(new VolleyDbCache<PlayRecordList>() {

                    @Override
                    public synchronized PlayRecordList get(VolleyRequest<?> request) {
                        // Ignores the request and returns every stored record of kind 1.
                        PlayRecordList list = DBManager.getInstance().getPlayTrace().getAllPlayTrace(1);
                        LogInfo.log("Morgan", "从数据库获取----" + list.size());
                        return list;
                    }

                    @Override
                    public synchronized void add(VolleyRequest<?> request, PlayRecordList data) {
                        LogInfo.log("Morgan", "保存到数据库----" + (data != null ? data.size() : 0));
                        // Server data is saved to the database; total is updated only when data is
                        // non-null.
                        LetvPlayRecordFunction.savePlayRecord(data);
                        if(data!=null){
                            total = data.total;
                        }
                    }
                }).setCallback(new SimpleResponse<PlayRecordList>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<PlayRecordList> request, PlayRecordList result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                            LogInfo.log("Morgan", "网络获取成功");
                        } else {
                            // An error code of 5 in the hull is shown as a login-expiration toast.
                            if (hull.errMsg == 5) {
                                ToastUtils.showToast(context, getString(R.string.login_expiration));
                            }
                        }
                    }

                    @Override
                    public void onCacheResponse(VolleyRequest<PlayRecordList> request, PlayRecordList result, DataHull hull, VolleyResponse.CacheResponseState state) {
                        // The load-more footer is hidden on every cache response, whatever its
                        // state.
                        mFootViewUtil.getChannelListFootView().setVisibility(View.GONE);
                        // SUCCESS and ERROR both replace mList with the result. After onDestroy
                        // has nulled mPullListView, the method returns before touching the UI.
                        if (state == VolleyResponse.CacheResponseState.SUCCESS || state == VolleyResponse.CacheResponseState.ERROR) {
                            if (mPullListView == null) {
                                return;
                            }
                            LogInfo.log("Morgan", "本地");
                            mList = result;
                            onRefreshComplete();
                            updateUI(0);
                        }
                        // These flags are cleared after each handled response, so the next request
                        // asks for page "1" unless load-more sets them again.
                        isLoadMore = false;
                        isRefernce = false;
                        // In edit mode, if the select button reads the cancel-all text, the new
                        // rows are picked as well. The delete button then shows the picked count,
                        // for example the delete label followed by "(5)".
                        if(mIsDelete&&TextUtils.equals(mBtnSelect.getText(), "全不选")){
                            setAllPick(true, false);
                            if(mBtnDelete!=null&&mListAdapter!=null){
                                mBtnDelete.setText(getResources().getString(R.string.btn_text_delete)+"("
                                + mListAdapter.mDeleteItemsForlist.size() + ")");
                            }
                        }
                        }

                    @Override
                    public void onErrorReport(VolleyRequest<PlayRecordList> request, String msg) {

                    }
                }).add();
    }

    /**
     * The adapter reports each pick and unpick here; the observer keeps mDelRecordList in step
     * with the rows picked in edit mode.
     */
    private RecordBaseListAdapter.IDeleteItemObserver deleteObserver = new RecordBaseListAdapter.IDeleteItemObserver() {

        @Override
        public void notifyAddSet(PlayRecord playRecord) {
            if (mList != null) {
                if (mDelRecordList == null) {
                    mDelRecordList = new PlayRecordList();
                }
                // The contains check keeps a record from being queued for deletion twice.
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
                // Any unpick means not all rows are picked, so the select button goes back to
                // pick-all and the adapter's all-pick flag is cleared.
                int mSize = mDelRecordList.size();
                updateUI(mSize > 0);
                mBtnSelect.setText(R.string.btn_text_pick_all);
                setAllPick(false);
            }
        }
    };

    @Override
    public void showLoadingDialog() {
        // Without a dialog nothing happens; otherwise each call flips the dialog between shown and
        // cancelled.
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
        if (getActivity() == null) {
            return;
        }
        if (mHeaderLayout == null) {
            return;
        }
        // The list's bottom margin is changed in place on its layout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPullListView.getLayoutParams();
        if (mIsDelete && (mListAdapter != null) && (mListAdapter.getCount() > 0)) {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mBottomLogin.setVisibility(View.GONE);
            // Before the header is laid out its height is 0, so an estimate is used. If
            // zoomHeight(50) were 100, the margin would be 3 * 100 / 4 + 1 = 76.
            if (mHeaderLayout.getHeight() == 0) {
                params.bottomMargin = 3 * UIsUtils.zoomHeight(50) / 4 + 1;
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
        // The data must be a Bundle; a missing "state" key reads as 0 and falls to the default
        // branch.
        Bundle bundle = (Bundle) data;
        int msg = bundle.getInt("state", 0);
        switch (msg) {
            // toggle edit mode
            case 101:
                // Switching edit mode clears all picks. Pull-to-refresh is off while editing, so a
                // reload cannot replace rows during selection.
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

            // pick all / cancel all
            case 102:
                // Acts as a toggle. With 3 of 5 rows picked, the remaining 2 are added and all are
                // marked picked; with 5 of 5, all picks are cleared.
                if (mDelRecordList == null) {
                    mDelRecordList = new PlayRecordList();
                }
                if (mList != null && mList.size() > 0) {
                    if (mDelRecordList.size() < mList.size()) {
                        for (PlayRecord record : mList) {
                            if (!mDelRecordList.contains(record)) {
                                mDelRecordList.add(record);
                            }
                        }
                        setAllPick(true);
                        mListAdapter.notifyDataSetChanged();
                        mBtnSelect.setText(R.string.btn_text_cancel_all);
                        updateUI(true);
                    } else {
                        mBtnSelect.setText(R.string.btn_text_pick_all);
                        setAllPick(false,true);
                        updateUI(false);
                        mDelRecordList.clear();
                        mListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getString(R.string.play_record_null));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sync thread's requests are cancelled and its callback detached, so a late sync
        // result no longer reaches this fragment.
        if (mSubmitPlayTrace != null) {
            mSubmitPlayTrace.cancleAllQuest();
            mSubmitPlayTrace.setSyncPlayTraces(null);
            mSubmitPlayTrace = null;
        }
        mHandler.removeMessages(1001);
        Volley.getQueue().cancelWithTag(TAG + "play_record");
        // Setting mPullListView to null makes onCacheResponse and checkBottomMagarin return early
        // if they run later.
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
		// The list keeps a 50dp bottom margin while the login bar or the delete header is visible,
		// and 0 otherwise.
		if(mPullListView == null)return;
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPullListView.getLayoutParams();
        
        if(mBottomLogin.getVisibility() == View.VISIBLE || mHeaderLayout.getVisibility() == View.VISIBLE){
            lp.bottomMargin = UIsUtils.dipToPx(50.0F);
            mPullListView.setLayoutParams(lp);
        }else{
            lp.bottomMargin = 0;
            mPullListView.setLayoutParams(lp);
        }
	}

    @Override
    public int getContainerId() {
        // Reports 0 as the container id.
        return 0;
    }
}
