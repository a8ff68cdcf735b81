/*
 * Shows an album collection page: it reads a collection id from the launching intent, requests the
 * collection through a LetvRequest, and fills the header title, the background image and a list
 * adapter from the parsed result. A PublicLoadLayout wraps the content and switches between
 * loading, data-error and network-error states, and its refresh callback runs the same request
 * again. A connectivity broadcast receiver is registered at the end of onCreate and unregistered
 * in onDestroy. It shares mOldNetState with initNetData, so a toast appears only when the network
 * type actually changes.
 */
package com.letv.android.client.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.letv.android.client.album.half.adapter.AlbumCollectionAdapter;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.AlbumCollectionBean;
import com.letv.core.bean.DataHull;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.AlbumCollectionParser;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;

public class AlbumCollectionActivity extends LetvBaseActivity implements View.OnClickListener {

    private ImageView mAlbumBg;
    private View mBtnBack;
    private TextView mTitle;
    private ListView mListView;
    private RelativeLayout mAlbumCollectionLy;
    private RelativeLayout mLetvTopBg;

    /**
     * Root page built by PublicLoadLayout.createPage; the response callback calls finish() on it
     * first, then either fills the content or switches it to an error state.
     */
    private PublicLoadLayout mRootView;
    /**
     * Collection id from the "collid" extra; it stays null when there is no intent and is passed
     * as-is to the URL builder.
     */
    private String mCollid;

    /**
     * Compares each connectivity broadcast with mOldNetState and returns early when the type is
     * unchanged, so each toast is shown once per change. Type 0 shows a network-error toast, 1
     * only logs a Wi-Fi switch, and 2 to 4 show a mobile-data warning; any other value is stored
     * but ignored.
     */
    private BroadcastReceiver mNetBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                int netType = NetworkUtils.getNetworkType();
                if (mOldNetState == netType) {
                    return;
                }
                // Store the new type before the switch so the next broadcast is compared against
                // it.
                mOldNetState = netType;
                switch (mOldNetState) {
                    case 0:
                        LogInfo.log(TAG, "网络异常，请检查网络!");
                        ToastUtils.showToast("网络异常，请检查网络!");
                        break;
                    case 1:
                        LogInfo.log(TAG, "切换WIFI网络");
                        break;
                    case 2:
                    case 3:
                    case 4:
                        LogInfo.log(TAG, "切换手机网络");
                        ToastUtils.showToast("当前处于移动网络环境，请注意流量!");
                        break;
                }
            }

        }
    };
    private static final String TAG = LogUtil.createTag(AlbumCollectionActivity.class);
    /**
     * Last network type seen; registerNetReceiver, initNetData and the receiver write it, and the
     * receiver reads it to drop duplicate broadcasts.
     */
    private int mOldNetState;
    /**
     * Tag shared by every collection request, used to cancel an in-flight request before a new one
     * starts.
     */
    private String requsetTag;

    @Override
    public String getActivityName() {
        return AlbumCollectionActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.activity_album_collection_list,
                true, 0);
        // initViews must run after this, because its findViewById calls search inside this root.
        setContentView(mRootView);
        ImmersionBar.with(this).fullScreen(true).transparentStatusBar().transparentNavigationBar()
                .navigationBarColor(R.color.letv_base_bg).statusBarDarkFont(true).init();
        // initData must set mCollid before initNetData builds the URL, and initViews binds the
        // views that the response callback writes to.
        initData();
        initViews();
        initNetData();
        // Retry hook of the load layout, used for example from the network-error page; it reruns
        // the full request.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                initNetData();
            }
        });

        registerNetReceiver();

    }

    /**
     * 注册网络切换的广播
     */
    private void registerNetReceiver() {
        try {
            // Seed the last-known type so that a broadcast reporting the current, unchanged state
            // is ignored instead of toasting.
            mOldNetState = NetworkUtils.getNetworkType();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(mNetBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNetData() {
        // Refreshing the stored type here keeps the receiver from toasting again for this same
        // state. With no network (type 0), the request is skipped and the net-error page is shown
        // instead.
        mOldNetState = NetworkUtils.getNetworkType();
        if (mOldNetState == 0) {
            ToastUtils.showToast("网络异常，请检查网络！");
            mRootView.netError(false);
            return;
        }
        mRootView.loading(true);
        requsetTag = TAG + "_list";
        // Cancel any earlier request with the same tag, so a refresh while loading does not
        // produce two responses writing to the same views.
        Volley.getQueue().cancelWithTag(requsetTag);
        String requestUrl = LetvUrlMaker.getAlbumCollectionUrl(mCollid);
        LogUtil.d(TAG, "请求AlbumCollectionBean:" + requestUrl);
        LetvRequest<AlbumCollectionBean> letvRequest = new LetvRequest<AlbumCollectionBean>();
        letvRequest.setUrl(requestUrl).setParser(new AlbumCollectionParser()).setTag(requsetTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<AlbumCollectionBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AlbumCollectionBean> request, AlbumCollectionBean result,
                                                  DataHull hull,
                                                  VolleyResponse.NetworkResponseState responseState) {
                        // End the loading state before any branch runs. A response state not
                        // matched below leaves the page with just this call applied.
                        mRootView.finish();
                        if (responseState == VolleyResponse.NetworkResponseState.SUCCESS) {
                            mTitle.setText(result.title);
                            // The cover image goes into mAlbumBg with a placeholder drawable and
                            // center-crop scaling.
                            ImageDownloader.getInstance().download(mAlbumBg, result.pic, R.drawable.placeholder_corner, ImageView.ScaleType.CENTER_CROP, true, false);
                            // A new adapter is built on each successful load, replacing the one
                            // from any earlier load.
                            AlbumCollectionAdapter mAdapter = new AlbumCollectionAdapter(
                                    AlbumCollectionActivity.this,
                                    result.albums,
                                    result.showOrder);
                            mListView.setAdapter(mAdapter);
                            // Reports a statistics action tagged with the collection title once
                            // the content is shown.
                            StatisticsUtils.statisticsActionInfo(AlbumCollectionActivity.this, "168", "19", null, result.title, -1, null);

                        } else if (responseState == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                            mRootView.dataError(false);
                        } else if (responseState == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE
                                || responseState == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                            mRootView.netError(false);
                        }

                    }

                }).add();
    }


    private void initData() {
        // Without an intent, mCollid stays null.
        if (getIntent() != null) {
            mCollid = getIntent().getStringExtra("collid");
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        mBtnBack = findViewById(R.id.album_btn_back);
        mTitle = (TextView) findViewById(R.id.album_title);
        mListView = (ListView) findViewById(R.id.album_list);
        mAlbumBg = (ImageView) findViewById(R.id.album_collection_bg);
        mLetvTopBg = (RelativeLayout) findViewById(R.id.letv_top_bg);
        mAlbumCollectionLy = (RelativeLayout) findViewById(R.id.album_collection_ly);
        RelativeLayout.LayoutParams playletvTopLayoutParams = (RelativeLayout.LayoutParams) mLetvTopBg.getLayoutParams();
        // The header height is 143dp minus the status bar height, since the immersion bar draws
        // content under a transparent status bar; at density 3 with a 72px status bar this gives
        // 429 - 72 = 357px.
        playletvTopLayoutParams.height = UIsUtils.dipToPx(143) - UIsUtils.getStatusBarHeight();
        mLetvTopBg.setLayoutParams(playletvTopLayoutParams);
        mBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener; it closes the page.
        if (v.getId() == mBtnBack.getId()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerNetReceiver, which onCreate calls.
        unregisterReceiver(mNetBroadcastReceiver);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getAllFragmentTags() {
        return null;
    }

}
