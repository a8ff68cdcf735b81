/*
 * Drives the user's personal-center screen. onCreateView builds a PublicLoadLayout page, starts an
 * upgrade check, wires views and click routes, then subscribes to login and inviter events bound
 * to the view lifecycle. The menu list comes from mineListRequestTask, which runs when the
 * fragment becomes visible, on resume while visible, and on pull-to-refresh; each call cancels the
 * previous one by tag. mIsVisibleToUser, set in setUserVisibleHint, gates resume-time refreshes
 * and exposure reports. A shared RxBus subscription refreshes the header and sign-in dot on
 * home-tab refresh events, and onDestroy releases that subscription, pending handler messages and
 * the tagged requests.
 */
package com.jaldavan.user;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.common.router.FeedBackService;
import com.jaldavan.common.utils.ImgLoader;
import com.jaldavan.user.adapter.MineListViewAdapter;
import com.jaldavan.user.bean.MineListBean;
import com.jaldavan.user.parser.MineListParser;
import com.jaldavan.user.view.PersonalInfoView;
import com.jaldavan.user.view.UserTaskView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.messagemodel.MineFragmentProtocol;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.feedback.FeedBackUtils;
import com.letv.android.client.tools.upgrade.SyAutoUpdateLoader;
import com.letv.android.client.tools.upgrade.UpdateBean;
import com.letv.android.client.tools.upgrade.UpgradeCallback;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.api.UserCenterApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.PlayRecordList;
import com.letv.core.bean.UserBean;
import com.letv.core.db.DBManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered with ARouter under this path, so other modules can obtain the fragment by path rather
 * than by class.
 */
@Route(path = "/user/User")
public class MineFragment extends LetvBaseFragment implements MineFragmentProtocol {

    private static final String STYLEONE = "486";

    private static final String STYLETWO = "487";

    /**
     * Log tag for this class, also returned by getTagName.
     */
    private final String TAG = "MineFragment";
    /**
     * Message code that the handler turns into a delayed inviter request.
     */
    private final int MSG_INVITER = 100;
    private static final int NOTIFY_SET_CHANGED = 2;

    private final int ALL_RECORDS = 2;
    private final int SHORT_VIDEO = 1;
    /**
     * Record type passed to getAllPlayTrace in initRecordList; the header count reflects whatever
     * that query returns for it.
     */
    private final int NORMAL_RECORDS = 0;
    private final String DEFAULT_DATA_HK_URL = "mine_page_default_data_hk.json";
    private final String DEFAULT_DATA_URL = "mine_page_default_data.json";

    private static final String PERSONALSERVICESTYLE = "432";
    public static final String REQUEST_USER_TASK = "request_user_task";

    private RecyclerView mMineListView;
    private MineListViewAdapter mMineListViewAdapter;
    private PublicLoadLayout mMineRootLayout;

    private UserTaskView mUserTaskView;

    /**
     * Null until the checkUpgrade callback fires; the upgrade row reads it at click time and logs
     * instead of acting while it is null.
     */
    private UpdateBean mUpgradeBean;

    /**
     * Stored and returned through MineFragmentProtocol; this class never reads it otherwise.
     */
    private int mContainerId;
    /**
     * Starts false, so onResume skips the list refresh and exposure event until
     * setUserVisibleHint(true) has arrived.
     */
    boolean mIsVisibleToUser = false;

    private RelativeLayout mMine_menber_renew;

    private ImageView mMine_menber_renew_icon;

    private LinearLayout mMine_menber_renew_title;

    private LinearLayout mMine_open_menber;

    private TextView mMine_menber_renew_title_data;

    private TextView mMine_menber_renew_title_name;

    private UserBean mUser = null;
    private int mMyPointsAndUserInfoFlag = 0;
    private final String REQUEST_MY_LIST_TASK = "request_my_list_task";
    private final String REQUEST_MY_VIP_CMS_TASK = "request_my_vip_cms_task";
    /**
     * Created lazily in registerRxBus and set back to null in unRegisterRxBus, because an RxJava
     * CompositeSubscription that has been unsubscribed immediately unsubscribes anything added
     * later.
     */
    private CompositeSubscription mMineSubscription;
    private boolean mHasNewMessage = false;
    private PersonalInfoView mPersonalInfoView;
    private boolean mHasRequest;
    /**
     * Replaced by initRecordList with the database result, including when that result is null.
     */
    private PlayRecordList mPlayRecordList = new PlayRecordList();
    private List<Object> mixDataList = new ArrayList<Object>();
    private boolean mHasStatisticsExpose;//曝光量统计
    private boolean mRegisterFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The page wrapper is the fragment's root view; its finish() is called when the list
        // request answers.
        mMineRootLayout = PublicLoadLayout.createPage(getActivity(), R.layout.user_mine_fragment, false, 0);
        FeedBackUtils.initFeedBack();
        // The upgrade result arrives asynchronously into mUpgradeBean and is only read when the
        // upgrade row is clicked.
        checkUpgrade();
        initUI();
        mHasStatisticsExpose = true;
        // Registered after initUI because the observers dereference mPersonalInfoView. Observers
        // use the view's lifecycle owner, so they are removed with the view.
        registerMessages();
        LogInfo.log(TAG, "onCreateView...");
        return mMineRootLayout;
    }

    private void registerMessages() {
        // A value of 0 switches the header to the logged-out state; any other value switches it to
        // logged in. The sign-in dot is refreshed either way.
        LiveEventBus.get("msg_login", int.class).observe(getViewLifecycleOwner(), integer -> {
            LogInfo.log("mine_dev", "收到登录消息@MineFragment..." + integer);
            if (integer == 0) {
                mPersonalInfoView.updateViewByIsLogin(false,"registerMessages");
            } else {
                mPersonalInfoView.updateViewByIsLogin(true,"registerMessages");
            }

            if (mUserTaskView != null) {
                mUserTaskView.updateSignRedPot();
            }
        });
        LiveEventBus.get("msg_game_load_my_inviter", Integer.class).observe(getViewLifecycleOwner(), integer -> {
            LogUtil.d(TAG,"游戏调起我的邀请人页面");
            // Removing the pending message before re-posting debounces the event: triggers at 0,
            // 300 and 600 ms yield one inviter request at 1600 ms.
            mHandler.removeMessages(MSG_INVITER);
            mHandler.sendEmptyMessageDelayed(MSG_INVITER,1000);
        });
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hooks the layout's refresh action to mRefreshData, which reloads the menu list.
        mMineRootLayout.setRefreshData(mRefreshData);
        // A rebuilt view calling this again does not double-subscribe, since registerRxBus adds
        // only when the composite has no subscriptions.
        registerRxBus();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so inviter requests run
     * there; only MSG_INVITER is handled.
     */
    private Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_INVITER){
                MobclickAgent.onEvent(mContext, "lesee_center_index_myinvite_2");
                if (mUserTaskView != null) {
                    mUserTaskView.requestInviter();
                }
            }
        }
    };

    /**
     * Requires mMineRootLayout from onCreateView; it fills every view field that the later
     * callbacks dereference.
     */
    private void initUI() {
        mMineListView = (RecyclerView) mMineRootLayout.findViewById(R.id.mine_list_view);
        mPersonalInfoView = (PersonalInfoView) mMineRootLayout.findViewById(R.id.mine_personinfoview);
        mUserTaskView = (UserTaskView) mMineRootLayout.findViewById(R.id.mine_usertaskview);
        mMineListViewAdapter = new MineListViewAdapter(getActivity());
        mMineListView.setAdapter(mMineListViewAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mMineListView.setLayoutManager(linearLayoutManager);
        mMine_menber_renew = mMineRootLayout.findViewById(R.id.mine_menber_renew);
        mMine_menber_renew_icon = mMineRootLayout.findViewById(R.id.mine_menber_renew_icon);
        mMine_menber_renew_title = mMineRootLayout.findViewById(R.id.mine_menber_renew_title);
        mMine_open_menber = mMineRootLayout.findViewById(R.id.mine_open_menber);
        mMine_menber_renew_title_data = mMineRootLayout.findViewById(R.id.mine_menber_renew_title_data);
        mMine_menber_renew_title_name = mMineRootLayout.findViewById(R.id.mine_menber_renew_title_name);

        mMine_menber_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No login check here; updateMemberView shows this row only for members and hides
                // it otherwise.
                ARouter.getInstance().build("/home/HomeMemberActivity").navigation(mContext);

                MobclickAgent.onEvent(mContext,"lesee_center_index_member_renew");
            }
        });
        mMine_open_menber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to the login page instead of the membership page; the
                // analytics event fires in both cases.
                if (PreferencesManager.getInstance().isLogin()){
                    ARouter.getInstance().build("/home/HomeMemberActivity").navigation(mContext);
                }else {
                    ARouter.getInstance().build("/user/Login").navigation(mContext);
                }
                MobclickAgent.onEvent(mContext,"lesee_center_index_member_open");
            }
        });

        mPersonalInfoView.setMineFragment(this);
        mFeedBackIcon = mMineRootLayout.findViewById(R.id.usettings_feedback_icon);
        mFeedBackIcon.setVisibility(View.VISIBLE);
        // Feedback opens only for logged-in users; the others go to login first.
        mFeedBackIcon.setOnClickListener(view -> {
            if (PreferencesManager.getInstance().isLogin()) {
                ((FeedBackService) ARouter.getInstance()
                        .build("/setting/FeedBack").navigation())
                        .open(requireActivity(), 0);
            } else {
                ARouter.getInstance().build("/user/Login").navigation(mContext);
            }
            MobclickAgent.onEvent(mContext, "lesee_center_index_feed_back");
        });

        RelativeLayout mineListContainer = mMineRootLayout.findViewById(R.id.mine_list_view_container);
        RelativeLayout docbodyContainer = mMineRootLayout.findViewById(R.id.usettings_container);
        // The flag picks between the full layout (menu list and task view) and a reduced settings
        // panel with feedback, privacy and upgrade rows.
        if (PreferencesManager.getInstance().lejworkEnable()) {
            LogUtil.d("mine_dev","我的页面，正常版本显示页面...");
            mineListContainer.setVisibility(View.VISIBLE);
            mUserTaskView.setVisibility(View.VISIBLE);
            docbodyContainer.setVisibility(View.GONE);
        }else {
            LogUtil.d("mine_dev","我的页面，审核版本显示页面...");
            mineListContainer.setVisibility(View.GONE);
            mUserTaskView.setVisibility(View.GONE);
            docbodyContainer.setVisibility(View.VISIBLE);
            // Unlike the header icon, this feedback row opens without a login check.
            mMineRootLayout.findViewById(R.id.usettings_feedback).setOnClickListener(view -> ((FeedBackService) ARouter.getInstance()
                    .build("/setting/FeedBack").navigation())
                    .open(requireActivity(), 0));

            mMineRootLayout.findViewById(R.id.usettings_protocol).setOnClickListener(v -> ARouter.getInstance()
                    .build("/tools/leview_webview")
                    .withInt("type_key", 1)
                    .withString("type_load_url", UserCenterApi.getUsePrivacyUrl())
                    .navigation(mContext));

            mMineRootLayout.findViewById(R.id.usettings_upgrade).setOnClickListener(v -> {
                if (null != mUpgradeBean) {
                    // needUpgrade only feeds the log line; showUpdateInfo is called whenever a
                    // bean exists.
                    boolean needUpgrade = !TextUtils.equals(LetvUtils.getClientVersionName(), mUpgradeBean.getVersion());
                    LogUtil.d(TAG, "check upgrade@MineFragment:" + (mUpgradeBean.getStatus() != 0 && needUpgrade));
                    SyAutoUpdateLoader.showUpdateInfo(mContext, mUpgradeBean, 2);
                } else {
                    LogUtil.d(TAG, "没有检测到升级信息:mUpgradeBean is null...");
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogInfo.log(TAG, "onStart");
        LogInfo.log(TAG, "onStart PreferencesManager.getInstance().isLogin() ---> "
                + PreferencesManager.getInstance().isLogin());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogInfo.log(TAG, "onResume");
        // The view can be null if the lifecycle reaches here before onCreateView has run.
        if (mPersonalInfoView != null && mIsVisibleToUser) {
            mPersonalInfoView.updateViewByIsLogin(false,"onResume");
            mineListRequestTask(VolleyRequest.RequestManner.CACHE_THEN_NETROWK);
        }

        if (mUserTaskView != null) {
            mUserTaskView.updateSignRedPot();
        }
        // Exposure is counted on every resume while the tab is visible, in addition to the report
        // made in setUserVisibleHint.
        if (mIsVisibleToUser) {
            LogInfo.log(TAG,"要上报上报上报");
            MobclickAgent.onEvent(mContext, "lesee_center_index_exposure_2");
        }
    }

    /**
     * 检查升级
     */
    private void checkUpgrade() {
        // Whatever the callback delivers, null included, overwrites mUpgradeBean.
        SyAutoUpdateLoader.checkUpdate(new UpgradeCallback() {
            @Override
            public void checkUpgradeResult(UpdateBean result) {
                mUpgradeBean = result;
            }
        });
    }

    /**
     * 初始化播放记录
     */
    private void initRecordList() {
        // Reads the play traces from the local database on the calling thread.
        PlayRecordList playRecords = DBManager.getInstance().getPlayTrace()
                .getAllPlayTrace(NORMAL_RECORDS);
        mPlayRecordList = playRecords;

       // The header count is updated only when both the view and the query result are non-null;
       // otherwise the previous count stays.
       if (null != mPersonalInfoView && null != playRecords) {
           mPersonalInfoView.updateUserRecords(playRecords.size());
       }
    }

    @Override
    public void onPause() {
        LogInfo.log(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogInfo.log(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogInfo.log(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogInfo.log(TAG, "onDestroy");
        // 释放
        unRegisterRxBus();
        // Drops any pending inviter message so it cannot fire after destruction, then cancels the
        // in-flight requests by their tags.
        mHandler.removeCallbacksAndMessages(null);
        Volley.getQueue().cancelWithTag("updateSignRedPot");
        Volley.getQueue().cancelWithTag("UserNumsInfoBean");
        Volley.getQueue().cancelWithTag("UserMoneys");
        Volley.getQueue().cancelWithTag("mineListRequestTask");
        unRegisterMessages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogInfo.log(TAG, "hidden: " + hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * 已登录时重置标志并分发消息
     */
    private void isLogin() {

        // Only acts when logged in: it resets the points/user-info flag and broadcasts message
        // 1500 on the message bus.
        if (PreferencesManager.getInstance().isLogin()) {
            mMyPointsAndUserInfoFlag = 0;
            LeMessage lemsg = new LeMessage(1500);
            LeMessageManager.getInstance().dispatchMessage(lemsg);
        }
    }

    /**
     * 只构建网络变化的过滤器，不注册接收器
     */
    public void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 个人中心接口请求网络
     */
    private void mineListRequestTask(VolleyRequest.RequestManner manner) {
        // Cancelling by tag first leaves one list request in flight when visibility, resume and
        // pull-to-refresh trigger it close together.
        Volley.getQueue().cancelWithTag("mineListRequestTask");
        new LetvRequest<MineListBean>(MineListBean.class)
                .setRequestType(manner)
                .setUrl(LetvUrlMaker.getMineProfile())
                .setCache(new VolleyDiskCache("MineListRequestTask"))
                .setParser(new MineListParser())
                .setTag("mineListRequestTask")
                .setCallback(new SimpleResponse<MineListBean>() {

                    @Override
                    public void onNetworkResponse(
                            VolleyRequest<MineListBean> request,
                            MineListBean result, DataHull hull,
                            VolleyResponse.NetworkResponseState state) {

                        // Called for every response state, so the refresh indicator ends on
                        // failure as well as success.
                        mMineRootLayout.finish();
                        // The adapter is replaced only by a successful, non-empty list; a failed
                        // or empty response keeps the data already shown.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                            if (result != null) {
                                if (result.list.size() > 0) {
                                    if (mMineListViewAdapter != null) {
                                        if (!BaseTypeUtils.isListEmpty(result.list))
                                            mMineListViewAdapter.setData(result.list);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorReport(VolleyRequest<MineListBean> request, String msg) {
                        super.onErrorReport(request, msg);
                    }

                    // Cached data is ignored here, so only a network success updates the list.
                    @Override
                    public void onCacheResponse(VolleyRequest<MineListBean> request, MineListBean result,
                                                DataHull hull, VolleyResponse.CacheResponseState state) {
                    }
                }).add();
    }

    @Override
    public int getContainerId() {
        return mContainerId;
    }

    @Override
    public LetvBaseFragment getFragment() {
        return this;
    }

    @Override
    public void setReload() {

    }

    /**
     * Pushes the stored new-message flag to the header view if it exists.
     */
    public void initMessageShow() {
        if (mPersonalInfoView != null) {
            mPersonalInfoView.refreshNewMessageVisible(mHasNewMessage);
        }
    }

    @Override
    public void refreshNewMessageVisible(boolean visible) {

    }

    @Override
    public void setContainerId(int contianerId) {
        this.mContainerId = contianerId;
    }

    /**
     * Called by the hosting pager and may arrive before the view exists, which is why each view
     * access is null-checked.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogInfo.log(TAG, "setUserVisibleHint ", isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (mIsVisibleToUser) {
            if (mPersonalInfoView != null) {
                mPersonalInfoView.updateViewByIsLogin(false,"setUserVisibleHint");
            }
        }
        if (mIsVisibleToUser) {
            // The exposure event is reported on every switch to visible.
            ReportManager.umengReport("【底导-我的】曝光", "lesee_center_index_exposure_2");
        }
        if (isVisibleToUser) {
            // Each time the tab becomes visible, the menu list is reloaded and the play-record
            // count is re-read.
            mineListRequestTask(VolleyRequest.RequestManner.CACHE_THEN_NETROWK);
            initRecordList();
        }
        if (mUserTaskView != null) {
            mUserTaskView.updateSignRedPot();
        }
    }

    // 监听首页Tab刷新事件
    private void registerRxBus() {
        LogInfo.log("RxBus", getClass().getSimpleName() + "注册RxBus");
        // Lazily created, and re-created after unRegisterRxBus has nulled it.
        if (null == mMineSubscription) {
            mMineSubscription = new CompositeSubscription();
        }
        // Guards against stacking a second subscriber on the same composite.
        if (!mMineSubscription.hasSubscriptions()) {
            LogInfo.log("RxBus", getClass().getSimpleName() + "添加RxBus Event");
            mMineSubscription.add(RxBus.getInstance().toObserverable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            LogInfo.log("RxBus", getClass().getSimpleName() + "RxBus Event-cibn-" + event);
                            if (event instanceof LetvRxBusEvent.HomeTabEvent) {
                                LetvRxBusEvent.HomeTabEvent tabEvent = (LetvRxBusEvent.HomeTabEvent) event;
                                // Only refresh events update the sign-in dot and the login header;
                                // other home-tab events are ignored.
                                if (tabEvent.isRefresh) {
                                    if (null != mUserTaskView) {
                                        mUserTaskView.updateSignRedPot();
                                    }
                                    if (null != mPersonalInfoView) {
                                        mPersonalInfoView.updateViewByIsLogin(false,"registerRxBus");
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogInfo.log("RxBus", "onError :" + throwable.getMessage());
                            // RxBus一旦发送异常，立即取消注册，并重新注册
                            unRegisterRxBus();
                            registerRxBus();
                        }
                    }));
        }
    }

    private void unRegisterRxBus() {
        LogInfo.log("RxBus", getClass().getSimpleName() + "取消注册RxBus");
        // An empty composite is not unsubscribed, but the field is cleared in every case so the
        // next registerRxBus starts over.
        if (null != mMineSubscription && mMineSubscription.hasSubscriptions()) {
            mMineSubscription.unsubscribe();
        }
        mMineSubscription = null;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    private ImageView mFeedBackIcon;


    /**
     * A member sees the renew row with the expiry text, stored user name and round avatar; a
     * non-member sees the open-membership row. expireDate is appended as given.
     */
    public void updateMemberView(boolean isMember, String expireDate){
        if (isMember) {
            mMine_menber_renew.setVisibility(View.VISIBLE);
            mMine_open_menber.setVisibility(View.GONE);
            mMine_menber_renew_title_data.setText("会员有效期至：" +  expireDate);
            mMine_menber_renew_title_name.setText(PreferencesManager.getInstance().getUserName());
            ImgLoader.INSTANCE.showCircleImg(PreferencesManager.getInstance().getUserHeadImage(),
                    mMine_menber_renew_icon, R.drawable.common_dorteto_defualt_pic);
        } else {
            mMine_menber_renew.setVisibility(View.GONE);
            mMine_open_menber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility as the non-member branch of updateMemberView, without touching the text
     * fields.
     */
    public void updateMemberNologin() {
        mMine_menber_renew.setVisibility(View.GONE);
        mMine_open_menber.setVisibility(View.VISIBLE);
    }

    private void unRegisterMessages() {

    }


    /**
     * Pull-to-refresh reloads only the menu list; the header and record count are not refreshed
     * here.
     */
    private PublicLoadLayout.RefreshData mRefreshData = new PublicLoadLayout.RefreshData() {

        @Override
        public void refreshData() {
            mineListRequestTask(VolleyRequest.RequestManner.CACHE_THEN_NETROWK);
            LogInfo.log("mine_refresh", "requestVipOperationData refreshData");
        }

    };

}
