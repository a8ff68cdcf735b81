/*
 * Drives the rewards task screen. It loads the task list, the sign-in status and the wallet totals
 * from three server calls, then fills the header, the sign card, the task list and four treasure
 * boxes, and answers taps by claiming rewards, opening pages or playing a reward video. initData
 * is the one refresh path: it runs on resume, when the page is unhidden, on a refresh or login
 * event, and after a task report or reward claim. Two clocks share the page: an RxJava one-second
 * ticker counts down the video cooldown in mTimerCount and swaps lock and unlock SVGA clips, while
 * a CountDownTimer counts down the treasure box period. Flags such as isLoadAd, isReward and
 * isDoShare carry state from a tap to the later ad or share callback.
 */
package com.jaldavan.home;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.common.bean.HomeTaskAdListBean;
import com.jaldavan.common.bean.HomeTaskBean;
import com.jaldavan.common.bean.HomeTaskCoinBean;
import com.jaldavan.common.bean.HomeTaskListBean;
import com.jaldavan.common.bean.HomeTaskSignStatusBean;
import com.jaldavan.common.bean.TreasureBox;
import com.jaldavan.common.bean.TreasureBoxStatus;
import com.jaldavan.common.router.FeedBackService;
import com.jaldavan.common.utils.DateTimeUtils;
import com.jaldavan.common.utils.DialogManage;
import com.jaldavan.common.utils.RandomUtils;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.home.discover.adapter.HomeTaskAdapter;
import com.jaldavan.home.discover.bean.HomeTaskWalletDetailBean;
import com.jaldavan.home.utils.HomeTaskUtils;
import com.jaldavan.home.utils.TreasureBoxUtils;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.tools.ReportCallback;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.ad.RewardAdManager;
import com.letv.android.client.tools.bean.ReportBean;
import com.letv.android.client.tools.sign.SignSuccessRewardDialog;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.android.client.tools.util.SpannableStringUtil;
import com.letv.android.client.tools.util.TimerUtils;
import com.letv.core.BaseApplication;
import com.letv.core.api.UserCenterApi;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.http.impl.LetvHttpTool;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;
import com.zhouyou.http.request.GetRequest;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Registered under an ARouter path so other screens can build it by path; it runs as a page, or
 * inside an activity when the argument home_task_is_activity is true, in which case the back
 * button is shown.
 */
@Route(path = "/home/MainTask")
public class HomeTaskFragment extends LetvBaseFragment implements View.OnClickListener {
    public static final String TAG = HomeTaskFragment.class.getSimpleName();
    /**
     * Seconds left before the reward video may be watched. Each task-list load replaces it with
     * the first ad entry's current_cd, and each initAdView call takes one off, so 0 means the
     * video is unlocked.
     */
    private int mTimerCount = 0;
    protected PublicLoadLayout mRootView;
    /*************************控件**************************/
    public ImageView mTaskIvBack;
    public TextView mTaskTvIncomeMoney;
    public TextView mTaskTvIncomeCoin;
    public TextView mTaskTvIncomeCoinIntro;
    public TextView mTaskTvWithdrawCoin;
    public TextView mTaskTvIncomeIntro;
    public TextView mTaskTvWithdrawIntro;

    public ImageView mTaskTvSignDayTitleIcon;
    public TextView mTaskTvSignTitle;
    public TextView mTaskTvSignCoinNum;
    public TextView mTaskTVSignMoneyNum;
    public LinearLayout mTaskTvSignLayout;
    public LinearLayout mTaskLyMakeMoney;
    public RelativeLayout mTaskLyAdTime;
    public TextView mTaskTvSignDayTitle;
    public TextView mTaskTvSignDayGet;

    private TextView mTaskTvSignSubTitle;
    private RelativeLayout mTaskLayoutSign;

    public LinearLayout mTaskAdLayout;
    public RecyclerView mTaskRecyclerview;
    private RelativeLayout mTaskLayoutWithdraw;
    private RelativeLayout mTaskLayoutIncome;
    private RelativeLayout mTaskLayoutFourAd;

    public TextView mTaskTvAdTitle;
    public TextView mTaskTvAdCoin;
    public TextView mTaskTvAdTime;
    /**
     * Set to the first element of mHomeAdList; initAdView does nothing while it is null.
     */
    private HomeTaskAdListBean mHomeTaskAdListBean; //当前视频对象信息
    /**
     * Sent as the position parameter of /v1/task/do after a rewarded video; a non-empty position
     * is what makes reportTaskFinish show the coin dialog.
     */
    private int mCurAdTab = 0;//当前视频tab标识
    /**
     * Set by onReward and read by onAdClose, where a close without it counts as a watch that was
     * too short.
     */
    private boolean isReward = false; //当前是否走过激励回调
    private boolean isStartTimer = false;
    private Subscription mAdTimerSubscription;
    /**
     * Set just before the share page opens. Only while it is set does the share-success message
     * report the clicked task, and each of the three share result messages clears it.
     */
    private boolean isDoShare = false;

    /**
     * True when the argument asks for activity mode, which shows the back button whose tap
     * finishes the hosting activity.
     */
    private boolean isActivity = false;
    private SVGAParser mSvgaParser;

    /*************************数据**************************/
    private HomeTaskWalletDetailBean mHomeTaskWalletDetailBean;
    /**
     * Last sign-status reply, from initData or from the no-argument showSignDialog; doSign and
     * countSignDay read today_sign_count and today's reward from it.
     */
    private HomeTaskSignStatusBean mHomeTaskSignStatusBean;
    private HomeTaskAdapter mHomeTaskAdapter;
    private HomeTaskBean mHomeTaskBean;
    /**
     * Coin value for the current tap: the task's coin for a list tap, or a random number between
     * the ad entry's coin_min and coin_max when a video is requested.
     */
    private int mCurTaskCoin = 0;
    /**
     * Days in the current month; 30 until a sign-status reply replaces it.
     */
    private int mCurMonthDay = 30;
    /**
     * Subscriptions to message ids 26001, 26002 and 26003, kept so onDestroy can unregister them.
     */
    private LeSubject mWxSuccessSubject;
    private LeSubject mWxCancelSubject;
    private LeSubject mWxErrorSubject;

    /**
     * Task whose button was tapped last; getTaskReward shows its coin in the reward dialog and the
     * share-success handler reports its id.
     */
    private HomeTaskListBean mCurClickHomeTaskListBean;
    /**
     * The type 3 task that carries an ad list; its id is reported when a video pays out, and its
     * finish and total decide in isAdTotalCd whether more videos are allowed.
     */
    private HomeTaskListBean mAdHomeTaskListBean;
    /**
     * The type 6 task found by initAdLayout; the web view bottom event reports its id as finished.
     */
    private HomeTaskListBean mZQGL_TaskListBean;
    /**
     * Ad entries of the type 3 task; only the first is used, for the cooldown, the position id and
     * ad_id.
     */
    private List<HomeTaskAdListBean> mHomeAdList;
    private boolean mIsVisibleToUser;
    private Dialog mAdLoadingDialog;
    /**
     * True while a directly loaded video is loading or showing; it blocks a second request until
     * the ad finishes, closes or fails, or until the 15 second fallback in showAdDialog clears it.
     */
    private boolean isLoadAd = false;
    private RelativeLayout mTaskMainLayout;
    private SVGAImageView mTaskSvgaAdState;
    private ImageView mTaskIvAdLock;
    private RelativeLayout mTaskAdTimeLayout;
    private SVGAImageView mTaskSvgaAdLayout;
    /**
     * Used only by playRewardAd: set when its ad finishes or rewards, and checked when it closes.
     */
    private boolean isAdPlayFinish = false;
    /**
     * Id of the first ad entry, captured in loadRewardAd and sent as ad_id with the finish report.
     */
    private int ad_id = 0;
    /**
     * Name of the clip last loaded into mTaskSvgaAdState; its finish callback checks it so that
     * only the unlock clip chains on to the jump clip.
     */
    private String mSVGAName;
    /**
     * Mirrors mTimerCount == 0 as of the last initAdView call; the ad-layout pause callback picks
     * the button background from it.
     */
    private boolean isCanShowAd = false;
    /**
     * True while an ad_open or ad_lock clip plays; initAdView starts no other lock or unlock
     * transition until the clip passes frame 20, finishes or fails to decode.
     */
    private boolean isShowAdLoayout = false;
    private NestedScrollView mTaskLayoutScrollView;
    private int mOldNetState;
    /**
     * Ad object returned for message 3400 in loadRewardAd; showRewardAd plays what it preloaded.
     */
    private LetvAdThirdProtocol adThirdProtocol;
    public RelativeLayout mTask_layout_stone;
    public TextView mTask_tv_stone_money;
    public TextView mTask_tv_stone_coin;
    private View mFeedBack;

    /**
     * Box views are kept by index 0 to 3, the same order as boxesStatus, and three divider views
     * sit between the four boxes.
     */
    private TextView tBoxTimer;
    private ImageView[] tBoxes;
    private TextView[] tBoxesNums;
    private View[] tBoxesDivs;
    private Drawable[] tBoxesDivsRes;
    private CountDownTimer timer;
    private ImageView[] tBoxesLight;
    /**
     * Box states from the server: 1 lets a video be watched, 2 holds a reward to claim, and any
     * other value means it was claimed.
     */
    private List<TreasureBoxStatus> boxesStatus;
    /**
     * Closed box images in index order; tBoxesResOpen holds the open images in the same order.
     */
    private int[] tBoxesRes = {
            R.mipmap.treasure_box_blue, // 蓝色箱子
            R.mipmap.treasure_box_green, // 绿色箱子
            R.mipmap.treasure_box_red, // 红色箱子
            R.mipmap.treasure_box_purple // 紫色箱子
    };
    private int[] tBoxesResOpen = {
            R.mipmap.treasure_box_blue_open, // 蓝色箱子
            R.mipmap.treasure_box_green_open, // 绿色箱子
            R.mipmap.treasure_box_red_open, // 红色箱子
            R.mipmap.treasure_box_purple_open // 紫色箱子
    };
    /**
     * Holds the RxBus subscription so it can be torn down and rebuilt as a unit.
     */
    private CompositeSubscription mHomeSubscription;
    private SVGAImageView mHomeTaskCoinSaga;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the layout in a PublicLoadLayout, which supplies the loading, network error, data
        // error and finished states used by the loaders below.
        return mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_main_task_fragment, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initView, which shows or hides the back button from isActivity.
        if (getArguments() != null && getArguments().containsKey("home_task_is_activity")) {
            isActivity = getArguments().getBoolean("home_task_is_activity", false);
        }
        //注册RxBus监听
        registerRxBus();
        // One shared SVGA parser decodes every clip on the page, so its frame size is set before
        // each decode.
        mSvgaParser = SVGAParser.Companion.shareParser();
        initView();
        //事件监听
        registerMessages();
        // A retry from the error state reruns the whole load.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                initData();
            }
        });
    }

    /**
     * LiveEventBus observers are bound to the view lifecycle and go away with the view; the three
     * message-bus subscriptions are not, so onDestroy unregisters them.
     */
    private void registerMessages() {
        //home-sign-load-anim
        LiveEventBus.get("msg_sign_load_anim", int.class).observe(getViewLifecycleOwner(), type -> {
            LogUtil.d(TAG, "收到:MSG_SIGN_LOAD_ANIM,加载动画...");
            // The coin view is made visible before the clip loads; its finish callback hides it
            // again.
            mHomeTaskCoinSaga.setVisibility(View.VISIBLE);
            loadCoinAnimation();
        });
        //msg_login
        LiveEventBus.get("msg_login", int.class).observe(getViewLifecycleOwner(), type -> {
            // Any login type other than 1 resets the video cooldown to 0 before the reload;
            // initAdLayout then replaces it with the server's current_cd.
            if (type != 1) {
                mTimerCount = 0;
            }
            initData();
        });
        LiveEventBus.get("msg_webview_bottom", int.class).observe(getViewLifecycleOwner(), type -> {
            LogInfo.log(TAG,"MSG_WEBVIEW_BOTTOM...");
            // The type 6 task is reported with empty position and ad id, so no coin dialog
            // follows, and nothing is sent while no type 6 task has been loaded.
            if (mZQGL_TaskListBean != null) {
                reportTaskFinish(mZQGL_TaskListBean.getId(), "","");
            }
        });
        mWxSuccessSubject = LeMessageManager.getInstance().registerRxOnMainThread(26001)
                .subscribe(new Action1<LeResponseMessage>() {
                    @Override
                    public void call(LeResponseMessage leResponseMessage) {
                        LogInfo.log(TAG, "分享成功");
                        // Only a share begun from the task list counts; a success message that
                        // arrives with isDoShare false reports nothing.
                        if (mCurClickHomeTaskListBean != null && isDoShare) {
                            reportTaskFinish(mCurClickHomeTaskListBean.getId(), "","");
                        }
                        isDoShare = false;
                    }
                });
        mWxCancelSubject = LeMessageManager.getInstance().registerRxOnMainThread(26002)
                .subscribe(new Action1<LeResponseMessage>() {
                    @Override
                    public void call(LeResponseMessage leResponseMessage) {
                        LogInfo.log(TAG, "分享取消");
                        isDoShare = false;
                    }
                });
        mWxErrorSubject = LeMessageManager.getInstance().registerRxOnMainThread(26003)
                .subscribe(new Action1<LeResponseMessage>() {
                    @Override
                    public void call(LeResponseMessage leResponseMessage) {
                        LogInfo.log(TAG, "分享失败");
                        isDoShare = false;
                    }
                });
    }

    private void registerRxBus() {
        LogInfo.log("RxBus", this.getClass().getSimpleName() + "注册RxBus");
        // A new CompositeSubscription is needed after unRegisterRxBus, because an unsubscribed
        // composite unsubscribes anything added to it later.
        if (mHomeSubscription == null) {
            mHomeSubscription = new CompositeSubscription();
        }
        // Keeps a repeated call from adding a second listener while one is active.
        if (!mHomeSubscription.hasSubscriptions()) {
            LogInfo.log("RxBus", this.getClass().getSimpleName() + "添加RxBus Event");
            //首页刷新
            mHomeSubscription.add(RxBus.getInstance().toObserverable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    LogInfo.log("RxBus", this.getClass().getSimpleName() + "RxBus Event-cibn-" + o);
                    // Only a HomeTabEvent with isRefresh set triggers a reload; other bus events
                    // pass through without effect.
                    if (o instanceof LetvRxBusEvent.HomeTabEvent) {
                        LetvRxBusEvent.HomeTabEvent event = (LetvRxBusEvent.HomeTabEvent) o;
                        if (event.isRefresh) {
                            initData();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogInfo.log("RxBus", "onError :" + throwable.getMessage());
                    // An Rx subscription ends after onError, so the listener is torn down and
                    // rebuilt to keep receiving events.
                    unRegisterRxBus();
                    registerRxBus();
                }
            }));

        }
    }

    private void unRegisterRxBus() {
        LogInfo.log("RxBus", this.getClass().getSimpleName() + "取消注册RxBus");
        if (mHomeSubscription != null && mHomeSubscription.hasSubscriptions()) {
            mHomeSubscription.unsubscribe();
        }
        mHomeSubscription = null;
    }

    private void initData() {
        LogInfo.log(TAG, PreferencesManager.getInstance().getUserId() + "--initData--" + PreferencesManager.getInstance().getSso_tk());
        // Network type 0 is treated as offline: the page shows its network error and none of the
        // three requests is sent.
        mOldNetState = NetworkUtils.getNetworkType();
        if (mOldNetState == 0) {
            mRootView.netError(false);
            return;
        }
        mRootView.loading(false);

        // The task list, sign status and wallet requests run in parallel and may answer in any
        // order; each successful reply clears the loading state on its own.
        loadTaskList();
        //签到状态
        EasyHttp.get("/v1/task/signstatus2")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("userid", PreferencesManager.getInstance().getUserId())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        Type type = new TypeToken<LetvApiResult<HomeTaskSignStatusBean>>() {
                        }.getType();
                        LetvApiResult<HomeTaskSignStatusBean> apiResult = null;
                        // A parse failure is caught here and leaves apiResult null, which the next
                        // check turns into a logged return.
                        try {
                            apiResult = GsonUtils.fromJson(response, type);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (apiResult == null) {
                            LogUtil.d(TAG, "签到任务状态接口返回数据为null");
                            return;
                        }
                        if (apiResult.isOk()) {
                            mRootView.finish();
                            mHomeTaskSignStatusBean = apiResult.getData();
                            // The month length is kept in a field because the sign headline and
                            // the day count text both use it.
                            mCurMonthDay = mHomeTaskSignStatusBean.getMonth_days();//本月天数
                            mTaskTvSignTitle.setText("已签到" + mHomeTaskSignStatusBean.getSign_days() + "/" + mCurMonthDay);
                            mTaskTvSignCoinNum.setText(mHomeTaskSignStatusBean.getCoin_reward() + "");
                            // money_reward arrives with a currency suffix. For example 12.345 plus
                            // the suffix becomes 12.345, BigDecimal rounds it half up to two
                            // places and 12.35 is shown. A value without the suffix keeps the
                            // default 0.0, and a parse failure also shows 0.0.
                            String reward = mHomeTaskSignStatusBean.getMoney_reward();
                            String newReward = "0.0";
                            if (reward.contains("元")) {
                                newReward = reward.replace("元", "");
                            }
                            double roundedReward = 0.0d;
                            try {
                                double data = Double.parseDouble(newReward);
                                BigDecimal b = BigDecimal.valueOf(data);
                                roundedReward = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The double is printed as it is, so a reward of 3.10 appears as 3.1.
                            mTaskTVSignMoneyNum.setText(roundedReward + "");
                            mTaskTvSignDayGet.setText("签到" + mCurMonthDay + "天得金币");
                            //统计今日签到状态
                            countSignDay();
                            if (mHomeTaskSignStatusBean.getToday_sign_count() == 0) {
                                mTaskTvSignSubTitle.setVisibility(View.VISIBLE);
                                mTaskTvSignSubTitle.setBackgroundResource(R.mipmap.home_task_today_sign);
                            } else if (mHomeTaskSignStatusBean.getToday_sign_count() == 1) {
                                mTaskTvSignSubTitle.setVisibility(View.VISIBLE);
                                mTaskTvSignSubTitle.setBackgroundResource(R.mipmap.home_task_double_get);
                            } else if (mHomeTaskSignStatusBean.getToday_sign_count() >= 2) {
                                mTaskTvSignSubTitle.setVisibility(View.VISIBLE);
                                mTaskTvSignSubTitle.setBackgroundResource(R.mipmap.home_task_signed);
                            }
                        } else {
                            LogUtil.d(TAG, "签到任务状态接口:" + apiResult.getCode() + apiResult.getMsg());
                        }

                    }
                });
        //钱包
        EasyHttp.get("/v1/wallet/detail")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log(TAG, "/v1/wallet/detail---" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        Type type = new TypeToken<LetvApiResult<HomeTaskWalletDetailBean>>() {
                        }.getType();
                        // Unlike the sign-status reply, this parse is not wrapped in a try block.
                        LetvApiResult<HomeTaskWalletDetailBean> apiResult = GsonUtils.fromJson(response, type);

                        if (apiResult.isOk()) {
                            mRootView.finish();
                            mHomeTaskWalletDetailBean = apiResult.getData();
                            // Coins, withdrawable money and the money estimate for coins are
                            // formatted by StringUtils; the ore amount fills both stone fields,
                            // once with a gram suffix and once with a currency suffix.
                            mTaskTvIncomeCoin.setText(StringUtils.formatDortetoCoin(apiResult.getData().getCoins()));
                            mTaskTvWithdrawCoin.setText(StringUtils.formatDortetoMoney(apiResult.getData().getMoneys()));
                            mTaskTvIncomeMoney.setText("约" + StringUtils.formatDortetoMoney(apiResult.getData().getCoin_exchange_money()) + "元");
                            mTask_tv_stone_coin.setText(apiResult.getData().getOre() + "g");
                            mTask_tv_stone_money.setText(apiResult.getData().getOre() + "元");

                            // The VIP flag from the wallet reply is saved to preferences, outside
                            // this page.
                            PreferencesManager.getInstance().setIsDorteToVip(apiResult.getData().isIs_vip());

                        } else {
                            LogInfo.log(TAG, "/v1/wallet/detail---" + apiResult.getCode() + apiResult.getMsg());
                        }

                    }
                });
    }


    /**
     * Reloads the task list, which also carries the treasure box data and the ad task. initData
     * and a failed ad both call it; an error reply puts the page in its network error state.
     */
    private void loadTaskList() {
        EasyHttp.get("/v1/task/list")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log(TAG, "/v1/task/list---" + e.getMessage());
                        mRootView.netError(false);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // finish comes first so that dataError below can replace it when the reply
                        // is empty or unusable.
                        mRootView.finish();
                        if (TextUtils.isEmpty(response)) {
                            mRootView.dataError(false);
                            return;
                        }
                        Type type = new TypeToken<LetvApiResult<HomeTaskBean>>() {
                        }.getType();
                        LetvApiResult<HomeTaskBean> apiResult = GsonUtils.fromJson(response, type);

                        // A reply counts only when it is ok and has a non-empty list; otherwise
                        // the page shows its data error and the task data from an earlier load
                        // stays in the fields.
                        if (apiResult.isOk() && apiResult.getData() != null && !BaseTypeUtils.isListEmpty(apiResult.getData().getList())) {
                            mHomeTaskBean = apiResult.getData();
                            // The adapter now shows this same list, so the click handler can index
                            // mHomeTaskBean.getList() directly by item position.
                            mHomeTaskAdapter.setNewData(mHomeTaskBean.getList());
                            // The box countdown restarts from the server's time_area on each load,
                            // before the boxes are redrawn from their new states.
                            updateTimer(mHomeTaskBean.getTreasure_box());
                            updateTreasureBox(mHomeTaskBean.getTreasure_box());
                            // Runs last because it needs mHomeTaskBean from this reply to find the
                            // ad task and the type 6 task.
                            initAdLayout();
                        } else {
                            mRootView.dataError(false);
                            LogInfo.log(TAG, "/v1/task/list---" + apiResult.getCode() + apiResult.getMsg());
                        }

                    }
                });

    }

    private void countSignDay() {
        // Chooses the sign card headline. Example: month_days 30, continuous_sign_days 30 and
        // today_sign_count 2 show the month as complete; count 2 with fewer days shows tomorrow's
        // reward; count 0 or 1 shows today's reward; count 3 shows complete.
        if (mHomeTaskSignStatusBean == null) {
            return;
        }
        //连续签到天数 == 月份天数 && 今日签到次数 == 2 --- 本月签到已完成
        if (mHomeTaskSignStatusBean.getMonth_days() == mHomeTaskSignStatusBean.getContinuous_sign_days() && mHomeTaskSignStatusBean.getToday_sign_count() == 2) {
            mTaskTvSignDayTitle.setText("本月签到已完成");
        } else if (mHomeTaskSignStatusBean.getToday_sign_count() == 0 || mHomeTaskSignStatusBean.getToday_sign_count() == 1) {
            String nowDay = mHomeTaskSignStatusBean.getToday_coin_reward();
            // A reward text with the currency suffix gets the red packet icon and loses the
            // suffix; any other text gets the coin icon and is shown as it is.
            if (nowDay.contains("元")) {
                // The amount is wrapped in a font tag so Html.fromHtml colours it apart from the
                // rest of the line.
                String newDay = "今日签到得<font color='#ffc100'>" + nowDay.replace("元", "") + "</font>";
                mTaskTvSignDayTitle.setText(Html.fromHtml(newDay));
                mTaskTvSignDayTitleIcon.setBackgroundResource(R.mipmap.home_task_sign_red_packet);
            } else {
                String newDay = "今日签到得<font color='#ffc100'>" + nowDay + "</font>";
                mTaskTvSignDayTitle.setText(Html.fromHtml(newDay));
                mTaskTvSignDayTitleIcon.setBackgroundResource(R.mipmap.home_task_sign_glod_icon);
            }
        } else if (mHomeTaskSignStatusBean.getToday_sign_count() == 2) { //明日签到得
            String nextDay = mHomeTaskSignStatusBean.getNext_day_reward_coin();//明日得
            if (nextDay.contains("元")) {
                String newDay = "明日签到得<font color='#ffc100'>" + nextDay.replace("元", "") + "</font>";
                mTaskTvSignDayTitle.setText(Html.fromHtml(newDay));
                mTaskTvSignDayTitleIcon.setBackgroundResource(R.mipmap.home_task_sign_red_packet);
            } else {
                String newDay = "明日签到得<font color='#ffc100'>" + nextDay + "</font>";
                mTaskTvSignDayTitle.setText(Html.fromHtml(newDay));
                mTaskTvSignDayTitleIcon.setBackgroundResource(R.mipmap.home_task_sign_glod_icon);
            }

        } else if (mHomeTaskSignStatusBean.getToday_sign_count() == 3) {
            mTaskTvSignDayTitle.setText("本月签到已完成");
        }
    }

    private void initAdLayout() {
        // Scans the list for the type 3 task with a non-empty ad list and for the type 6 task. If
        // several match, the last one wins, and if none matches the values from an earlier load
        // stay. The type 6 task's url is also stored in preferences.
        if (mHomeTaskBean != null && mHomeTaskBean.getList() != null) {
            for (int i = 0; i < mHomeTaskBean.getList().size(); i++) {
                HomeTaskListBean homeTaskListBean = mHomeTaskBean.getList().get(i);
                if (homeTaskListBean.getAd_list() != null && homeTaskListBean.getAd_list().size() > 0 && homeTaskListBean.getType() == 3) {
                    mAdHomeTaskListBean = homeTaskListBean;
                    mHomeAdList = homeTaskListBean.getAd_list();
                } else if (homeTaskListBean.getType() == 6) {
                    mZQGL_TaskListBean = homeTaskListBean;
                    PreferencesManager.getInstance().setHomeZQGLUrl(mZQGL_TaskListBean.getUrl());
                }
            }
        }

        // Only the first ad entry drives the cooldown. Its current_cd overwrites mTimerCount, and
        // when both the old and the new count are 0 the jump clip starts right away.
        if (mHomeAdList != null && mHomeAdList.size() > 0) {
            mHomeTaskAdListBean = mHomeAdList.get(0);
            int currentCd = mHomeTaskAdListBean.getCurrent_cd();
            int timeCoundAd = mTimerCount;
            mTimerCount = currentCd;
            if (timeCoundAd == 0 && mTimerCount == 0) {
                loadButtonJumpAnimation();
            }
            // Called once here so the new count shows without waiting for the next tick; each call
            // takes one second off, so a current_cd of 3 shows 2 at once.
            initAdView();

            // initAdLayout runs on every task-list load, and this flag keeps the one-second
            // tickers from piling up. Observable.interval never completes on its own, so
            // onCompleted, onError and onDestroy are the only places that clear the flag. In practice a
            // single ticker drives initAdView for as long as it runs.
            if (!isStartTimer) {
                isStartTimer = true;
                mAdTimerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<Long, Boolean>() {
                            @Override
                            public Boolean call(Long aLong) {
                                return true;
                            }
                        }).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogInfo.log("initAdView", "initAdLayout--onCompleted");
                        isStartTimer = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogInfo.log("initAdView", "initAdLayout--onError" + e.getMessage());
                        isStartTimer = false;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick drives one step of the cooldown and any lock or unlock
                        // transition.
                        LogInfo.log("initAdView", "initAdLayout--onNext");
                        initAdView();
                    }
                });
            }

        }
    }

    private void openLockUnCd() {
        // The unlock clip's finish callback then starts the jump clip and switches the button to
        // its unlocked background.
        loadLockOpenAnimation();
        mTaskIvAdLock.setVisibility(View.GONE);
    }

    private void closeLockAdCd() {
        // Stops the state clip now but shows the lock image only one second later, through a
        // Handler on the calling thread's looper.
        mTaskSvgaAdState.stopAnimation();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTaskIvAdLock.setVisibility(View.VISIBLE);
            }
        }, 1 * 1000);
    }

    private void setTaskAdTimeLayoutTop(int top) {
        // Takes the margin in dp and converts it to pixels; startMoveTopAnim sets 15 after
        // unlocking and 14 after locking.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTaskAdTimeLayout.getLayoutParams();
        layoutParams.topMargin = UIsUtils.dipToPx(top);
        mTaskAdTimeLayout.setLayoutParams(layoutParams);
    }

    private void initAdView() {
        // Runs once per tick. At 0 it marks the video available and, if the lock still shows and
        // no ad-layout clip plays, unlocks: unlock clip, ad_open clip and a 6 dp slide down. Above
        // 0 it takes a second off, shows the rest as minutes and seconds and, if the lock is
        // hidden, runs the reverse: lock, ad_lock clip and a 6 dp slide up.
        if (mHomeTaskAdListBean == null) {
            return;
        }
        //倒计时结束，可看广告
        if (mTimerCount == 0) {
            isCanShowAd = true;
            // The lock image's visibility is the state that makes each transition run once: the
            // unlock hides it, and the lock path shows it again.
            if (mTaskIvAdLock.getVisibility() == View.VISIBLE && !isShowAdLoayout) {
                openLockUnCd();
                loadAdLayoutOpenAnimation();
                startMoveTopAnim(1, 0f, UIsUtils.dipToPx(6f));
            }
        } else {
            mTimerCount--;
            mTaskTvAdTime.setText(DateTimeUtils.timeConversion(mTimerCount));//时间处理，换成分秒
            isCanShowAd = false;
            if (mTaskIvAdLock.getVisibility() == View.GONE && !isShowAdLoayout) {
                closeLockAdCd();
                loadAdLayoutLockAnimation();
                startMoveTopAnim(2, 0f, UIsUtils.dipToPx(-6f));
            }
        }
    }

    private void initView() {
        mTaskIvBack = mRootView.findViewById(R.id.task_iv_back);
        // Only activity mode shows the back button.
        if (isActivity) {
            mTaskIvBack.setVisibility(View.VISIBLE);
        } else {
            mTaskIvBack.setVisibility(View.GONE);
        }
        mTaskTvIncomeIntro = mRootView.findViewById(R.id.task_tv_income_intro);
        mTaskTvIncomeMoney = mRootView.findViewById(R.id.task_tv_income_money);
        mTaskTvIncomeCoin = mRootView.findViewById(R.id.task_tv_income_coin);
        mTaskTvIncomeCoinIntro = mRootView.findViewById(R.id.task_tv_income_coin_intro);
        mTaskTvWithdrawCoin = mRootView.findViewById(R.id.task_tv_withdraw_coin);
        mTaskTvWithdrawIntro = mRootView.findViewById(R.id.task_tv_withdraw_intro);

        mTaskTvSignTitle = mRootView.findViewById(R.id.task_tv_sign_title);
        mTaskTvSignDayTitle = mRootView.findViewById(R.id.task_tv_sign_day_title);
        mTaskTvSignDayTitleIcon = mRootView.findViewById(R.id.task_tv_sign_day_title_icon);
        mTaskTvSignLayout = mRootView.findViewById(R.id.task_tv_sign_layout);
        mTaskTvSignCoinNum = mRootView.findViewById(R.id.task_tv_sign_coin_num);
        mTaskTVSignMoneyNum = mRootView.findViewById(R.id.task_tv_sign_money_num);
        mTaskLyMakeMoney = mRootView.findViewById(R.id.task_ly_makemoney);
        mTaskLyAdTime = mRootView.findViewById(R.id.task_layout_ad_time);
        mTaskAdLayout = mRootView.findViewById(R.id.task_ad_layout);
        mTaskRecyclerview = mRootView.findViewById(R.id.task_recyclerview);
        mTaskLayoutWithdraw = mRootView.findViewById(R.id.task_layout_withdraw);
        mTaskLayoutIncome = mRootView.findViewById(R.id.task_layout_income);
        mTaskTvAdTitle = mRootView.findViewById(R.id.task_tv_ad_title);
        mTaskTvAdCoin = mRootView.findViewById(R.id.task_tv_ad_coin);
        mTaskTvAdTime = mRootView.findViewById(R.id.task_tv_ad_time);
        mTaskTvSignDayGet = mRootView.findViewById(R.id.task_tv_sign_day_get);
        mHomeTaskCoinSaga = mRootView.findViewById(R.id.home_task_coin_svga);
        mTaskLayoutScrollView = mRootView.findViewById(R.id.task_layout_scrollview);

        mTaskTvSignSubTitle = mRootView.findViewById(R.id.task_tv_sign_sub_title);
        mTaskLayoutFourAd = mRootView.findViewById(R.id.task_layout_four_ad); //无广告布局
        mTaskMainLayout = mRootView.findViewById(R.id.task_layout_main);//视频布局
        mTaskLayoutSign = mRootView.findViewById(R.id.task_layout_sign);//签到布局
        mTaskSvgaAdState = mRootView.findViewById(R.id.task_svga_ad_state);//广告时间SVGA
        mTaskIvAdLock = mRootView.findViewById(R.id.task_iv_ad_lock);//广告时间图片
        mTaskAdTimeLayout = mRootView.findViewById(R.id.task_ad_time_layout);//广告看视频按钮布局
        mTaskSvgaAdLayout = mRootView.findViewById(R.id.task_svga_ad_layout);//广告SVGA
        //宝石布局
        mTask_layout_stone = mRootView.findViewById(R.id.task_layout_stone);
        mTask_tv_stone_money = mRootView.findViewById(R.id.task_tv_stone_money);
        mTask_tv_stone_coin = mRootView.findViewById(R.id.task_tv_stone_coin);

        mFeedBack = mRootView.findViewById(R.id.home_fb_item);

        ImageView taskGoldIntro = mRootView.findViewById(R.id.task_gold_intro);
        ImageView taskStoneIntro = mRootView.findViewById(R.id.task_stone_intro);
        taskGoldIntro.setOnClickListener(this);
        taskStoneIntro.setOnClickListener(this);


        // The stone card shows only when the lejworkEnable preference is on.
        if (PreferencesManager.getInstance().lejworkEnable()) {
            mTask_layout_stone.setVisibility(View.VISIBLE);
        } else {
            mTask_layout_stone.setVisibility(View.GONE);
        }

        //初始化控件
        //广告SVGA只播放1轮
        mTaskSvgaAdLayout.setLoops(1);
        // Every clickable header and card view, the treasure boxes included, routes to this
        // fragment's onClick.
        mTaskLyMakeMoney.setOnClickListener(this);
        mTaskLyAdTime.setOnClickListener(this);
        mTaskIvBack.setOnClickListener(this);
        mTaskLayoutWithdraw.setOnClickListener(this);
        mTaskLayoutIncome.setOnClickListener(this);
        mTaskTvIncomeIntro.setOnClickListener(this);
        mTaskAdLayout.setOnClickListener(this);
        mTaskLayoutSign.setOnClickListener(this);
        mTask_layout_stone.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);

        mHomeTaskAdapter = new HomeTaskAdapter();
        mTaskRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeTaskAdapter = new HomeTaskAdapter();
        mTaskRecyclerview.setAdapter(mHomeTaskAdapter);
        mHomeTaskAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogInfo.log(TAG, "onItemChildClick---" + position + "----" + view);
                // Every item tap first checks the network and stops with a toast when the type is
                // 0.
                mOldNetState = NetworkUtils.getNetworkType();
                if (mOldNetState == 0) {
                    ToastUtils.showToast("网络异常，请检查网络！");
                    return;
                }
                if (view.getId() == R.id.task_item_btn_go) {
                    // Position indexes the task list in mHomeTaskBean, the same list the adapter
                    // was given.
                    HomeTaskListBean homeTaskListBean = mHomeTaskBean.getList().get(position);
                    mCurClickHomeTaskListBean = homeTaskListBean;
                    mCurTaskCoin = mCurClickHomeTaskListBean.getCoin();
                    LogInfo.log(TAG, "onItemChildClick--coin-" + mCurClickHomeTaskListBean.getCoin());
                    if (homeTaskListBean.getType() == 1) {//type 1 邀请好友 2 视频奖励 3 视频广告奖励 4 推送开启奖励 5 每日签到奖励
                        // A task counts as done when frequency is above 0 and finish has reached
                        // it; then award 0 means the reward can be claimed and anything else means
                        // it was already claimed. Example: frequency 3, finish 3, award 0 claims;
                        // finish 2 opens the share page.
                        if (homeTaskListBean.getFrequency() > 0 && homeTaskListBean.getFinish() >= 0 && homeTaskListBean.getFinish() >= homeTaskListBean.getFrequency()) {
                            if (homeTaskListBean.getAward() == 0) { //领取
                                getTaskReward(homeTaskListBean.getId());
                                //新的分享领取事件统计
                                MobclickAgent.onEvent(mContext, "lesee_task_index_invitegetgold_1");
                            } else {
                                LogInfo.log(TAG, "已完成");
                            }
                        } else {
                            isDoShare = true;
                            doShare();
                            //新的分享事件统计
                            MobclickAgent.onEvent(mContext, "lesee_task_index_invite_1");
                        }
                        // The report uses its own test: finish below frequency reports a share
                        // tap, otherwise award 0 reports a claim tap, whichever branch ran above.
                        if (homeTaskListBean.getFinish() < homeTaskListBean.getFrequency()) {
                            ReportManager.umengReport("福利页-任务列表-每日分享送金币-去分享按钮点击人数次数", "lesee_task_index_share_go");
                        } else if (homeTaskListBean.getAward() == 0) { //领取
                            ReportManager.umengReport("福利页-任务列表-每日分享送金币-领取按钮点击人数次数", "lesee_task_index_share_get");
                        }
                    } else if (homeTaskListBean.getType() == 2) { //视频
                        // Type 2 only sends a MianTabEvent with 0 on RxBus and records the tap.
                        RxBus.getInstance().send(new LetvRxBusEvent.MianTabEvent(0));
                        //底导-福利-组件点击量 const
                        MobclickAgent.onEvent(mContext, "lesee_task_index_videomoney_1");
                    } else if (homeTaskListBean.getType() == 3) {
                        // The tapped type 3 task replaces the one found by initAdLayout, so its id
                        // is the one reported when the video pays out.
                        mAdHomeTaskListBean = homeTaskListBean;
                            if (homeTaskListBean.getFrequency() > 0 && homeTaskListBean.getFinish() >= 0 && homeTaskListBean.getFinish() >= homeTaskListBean.getFrequency()) {
                                if (homeTaskListBean.getAward() == 0) { //领取
                                    getTaskReward(homeTaskListBean.getId());
                                    //统计广告领取点击量 const
                                    MobclickAgent.onEvent(mContext, "lesee_task_index_adgetgold_1");
                                } else {
                                    LogInfo.log(TAG, "已完成");
                                }
                            } else {

                                if (isLoadAd) {
                                    ToastUtils.showToast(mContext, "广告加载中,请稍后");
                                    return;
                                }

                                // With the cooldown at 0 the tap is forwarded to the ad button, so
                                // it runs the same checks as a direct tap through onClick and
                                // onClickForAdLayout.
                                if (mTimerCount == 0) {
                                    mTaskLyAdTime.performClick();
                                } else {
                                    ToastUtils.showToast(SpannableStringUtil.getRewardAdTips());
                                }

                                //底导-福利-组件点击量 const
                                MobclickAgent.onEvent(mContext, "lesee_task_index_admoney_1");
                            }
                    } else if (homeTaskListBean.getType() == 4) {//提醒打开
                        // Type 4 ignores frequency: when HomeTaskUtils.INSTANCE.isOpenNotift
                        // reports true, award 0 claims the reward; otherwise the utility's dialog
                        // is shown.
                        if (HomeTaskUtils.INSTANCE.isOpenNotift(mContext)) { //已开启
                            if (homeTaskListBean.getAward() == 0) { //领取
                                getTaskReward(homeTaskListBean.getId());
                                //统计推送领取点击量 const
                                MobclickAgent.onEvent(mContext, "lesee_task_index_pushgetgold_1");
                            } else {
                                LogInfo.log(TAG, "已完成");
                            }
                        } else {
                            HomeTaskUtils.INSTANCE.showOpenNotiftDialog(mContext);
                            //统计推送引导设置点击量 const
                            MobclickAgent.onEvent(mContext, "lesee_task_index_pushsetting_1");
                        }
                    } else if (homeTaskListBean.getType() == 5) { //每日签到
                        if (homeTaskListBean.getFrequency() > 0 && homeTaskListBean.getFinish() >= 0 && homeTaskListBean.getFinish() >= homeTaskListBean.getFrequency()) {
                            if (homeTaskListBean.getAward() == 0) { //领取
                                getTaskReward(homeTaskListBean.getId());//领取签到奖励
                                //统计签到领取点击量 const
                                MobclickAgent.onEvent(mContext, "lesee_task_index_signgetgold_1");
                            } else {
                                LogInfo.log(TAG, "已完成");
                            }
                        } else {
                            LogUtil.d(TAG, "点击任务签到...");
                            // An unfinished type 5 task opens the sign-in flow through doSign, the
                            // same path as a tap on the sign card.
                            doSign();
                        }
                        if (homeTaskListBean.getFinish() < homeTaskListBean.getFrequency()) {
                            ReportManager.umengReport("福利页-任务列表-今日签到-签到按钮点击人数次数", "lesee_task_index_sign_go");
                        } else if (homeTaskListBean.getAward() == 0) {
                            ReportManager.umengReport("福利页-任务列表-今日签到领取按钮点击人数次数", "lesee_task_index_sign_get");
                        }

                    } else if (homeTaskListBean.getType() == 6) { //赚钱攻略
                        if (homeTaskListBean.getFrequency() > 0 && homeTaskListBean.getFinish() >= 0 && homeTaskListBean.getFinish() >= homeTaskListBean.getFrequency()) {
                            if (homeTaskListBean.getAward() == 0) { //领取
                                getTaskReward(homeTaskListBean.getId());
                                //统计赚钱攻略领取点击量 const
                                MobclickAgent.onEvent(mContext, "lesee_task_index_zhuanqiangongluegetgold_1");
                            } else {
                                LogInfo.log(TAG, "已完成");
                            }
                        } else {
                            // An unfinished type 6 task opens its url in the web view page with
                            // type_key 1.
                            ARouter.getInstance().build("/tools/leview_webview").withInt("type_key", 1).withString("type_load_url", homeTaskListBean.getUrl()).navigation(mContext);
                            //统计赚钱攻略点击量 const
                            MobclickAgent.onEvent(mContext, "lesee_task_index_zhuanqiangonglue_1");

                        }

                    } else if (homeTaskListBean.getType() == 7) { //神秘任务

                        ReportManager.umengReport("神秘任务按钮点击", "lesee_task_index_mystery_click");

                        // Type 7 depends only on the inviter count in the task reply: below 1
                        // shows the failure dialog with that count, otherwise the success dialog;
                        // either is skipped when getInstance returns null.
                        int inviterCount = mHomeTaskBean.getInviter_count();

                        if (inviterCount < 1) { //解锁失败
                            TaskUnlockFailedDialogFragment instance = TaskUnlockFailedDialogFragment.getInstance();
                            if (instance != null) {
                                instance.setMInviterCount(inviterCount);
                                instance.show(getChildFragmentManager(), "task_unlock_failed_dialog");
                            }
                        } else { //解锁成功
                            TaskUnlockSuccessDialogFragment instance = TaskUnlockSuccessDialogFragment.getInstance();
                            if (instance != null) {
                                instance.show(getChildFragmentManager(), "task_unlock_success_dialog");
                            }
                        }
                    }
                } else if (view.getId() == R.id.task_item_h5) {
                    HomeTaskListBean homeTaskListBean = mHomeTaskBean.getList().get(position);
                    // The item link opens only when the item has ext data with a non-empty url.
                    if (homeTaskListBean.getExt() != null && !TextUtils.isEmpty(homeTaskListBean.getExt().getUrl())) {
                        ARouter.getInstance().build("/tools/leview_webview").withInt("type_key", 1).withString("type_load_url", homeTaskListBean.getExt().getUrl()).navigation(mContext);
                    }
                }
            }
        });

        //设置动画回调
        mHomeTaskCoinSaga.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                LogInfo.log(TAG, "mHomeTaskCoinSaga--onPause");
                // The coin clip stays visible while paused and is hidden when it finishes.
                mHomeTaskCoinSaga.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                LogInfo.log(TAG, "mHomeTaskCoinSaga--onFinished");
                mHomeTaskCoinSaga.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {
                LogInfo.log(TAG, "mHomeTaskCoinSaga--onRepeat");
            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });

        //svga广告播放时间状态播放回调
        mTaskSvgaAdState.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                LogInfo.log(TAG, "mTaskSvgaAdState--onPause");
            }

            @Override
            public void onFinished() {
                LogInfo.log(TAG, "mTaskSvgaAdState--onFinished--" + mSVGAName);

                // Only the end of the unlock clip chains on: the jump clip starts and the button
                // switches to its unlocked background; other clips end without effect.
                if (mSVGAName.equals("home_open_lock.svga")) {
                    loadButtonJumpAnimation();
                    mTaskLyAdTime.setBackgroundResource(R.mipmap.home_task_ad_uncd_bg);
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        //svga广告播放回调
        mTaskSvgaAdLayout.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                // When an ad-layout clip pauses, the button background follows isCanShowAd: the
                // unlocked background at once, or the locked background after 500 ms.
                if (isCanShowAd) {
                    mTaskLyAdTime.setBackgroundResource(R.mipmap.home_task_ad_uncd_bg);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTaskLyAdTime.setBackgroundResource(R.mipmap.home_task_ad_cd_bg);
                        }
                    }, 500);
                }

            }

            @Override
            public void onFinished() {
                LogInfo.log(TAG, "mTaskSvgaAdLayout--onFinished--");
                // A finished clip is hidden and stops blocking initAdView.
                mTaskSvgaAdLayout.setVisibility(View.GONE);
                isShowAdLoayout = false;
            }

            @Override
            public void onRepeat() {
                LogInfo.log(TAG, "mTaskSvgaAdLayout--onRepeat");
            }

            @Override
            public void onStep(int frame, double percentage) {
                // After frame 20 the clip no longer blocks initAdView, though it may still be
                // playing.
                if (frame > 20) {
                    isShowAdLoayout = false;
                }
            }
        });


        // The treasure box views are looked up last, after the task list and its listeners are set
        // up.
        initTreasureBox();
    }

    private void initTreasureBox() {

        // Both a box image and its number label open the same box, so each pair gets this fragment
        // as click listener and onClick maps them to index 0 to 3.
        ImageView tb1 = mRootView.findViewById(R.id.tbox1);
        ImageView tb2 = mRootView.findViewById(R.id.tbox2);
        ImageView tb3 = mRootView.findViewById(R.id.tbox3);
        ImageView tb4 = mRootView.findViewById(R.id.tbox4);
        tb1.setOnClickListener(this);
        tb2.setOnClickListener(this);
        tb3.setOnClickListener(this);
        tb4.setOnClickListener(this);
        tBoxes = new ImageView[]{tb1, tb2, tb3, tb4};

        TextView tbn1 = mRootView.findViewById(R.id.tbox1_number);
        TextView tbn2 = mRootView.findViewById(R.id.tbox2_number);
        TextView tbn3 = mRootView.findViewById(R.id.tbox3_number);
        TextView tbn4 = mRootView.findViewById(R.id.tbox4_number);
        tbn1.setOnClickListener(this);
        tbn2.setOnClickListener(this);
        tbn3.setOnClickListener(this);
        tbn4.setOnClickListener(this);
        tBoxesNums = new TextView[]{tbn1, tbn2, tbn3, tbn4};

        tBoxesDivs = new View[]{
                mRootView.findViewById(R.id.tbox1_divider),
                mRootView.findViewById(R.id.tbox2_divider),
                mRootView.findViewById(R.id.tbox3_divider)};


        // The two divider drawables are handed, with the three divider views, to TreasureBoxUtils,
        // which picks between them when redrawing.
        tBoxesDivsRes = new Drawable[]{
                getContext().getResources().getDrawable(R.drawable.home_treasure_box_div1),
                getContext().getResources().getDrawable(R.drawable.home_treasure_box_div2)};


        tBoxesLight = new ImageView[]{
                (ImageView) mRootView.findViewById(R.id.tbox1_light),
                (ImageView) mRootView.findViewById(R.id.tbox2_light),
                (ImageView) mRootView.findViewById(R.id.tbox3_light),
                (ImageView) mRootView.findViewById(R.id.tbox4_light)
        };
        // Shows the box countdown text written by the timer from createTimer.
        tBoxTimer = mRootView.findViewById(R.id.tbox_timer);

    }

    private void updateTimer(TreasureBox treasureBox) {
        //同步服务器的时间 以便重新计时
        if (treasureBox != null) {
            // The previous timer is cancelled first so a reload never leaves two countdowns
            // writing to tBoxTimer; a null treasure box leaves the current timer running.
            if (timer != null) {
                timer.cancel();
            }
            LogUtil.d(TAG, "更新宝箱计时器...");
            timer = createTimer(treasureBox.getTime_area());
            timer.start();
        }
    }

    private void updateTreasureBox(TreasureBox treasureBox) {
        if (treasureBox != null) {
            LogUtil.d(TAG, "更新宝箱状态...");
            // The new states are kept so that a box tap reads the same data that was drawn.
            boxesStatus = treasureBox.getStatus();
            // Redraws boxes, counts, lights and dividers in one call from the same four-element
            // arrays.
            TreasureBoxUtils.updateTreasureBox(tBoxes, tBoxesNums, boxesStatus, tBoxesRes, tBoxesResOpen, tBoxesLight, tBoxesDivs, tBoxesDivsRes);
        }
    }

    /**
     * 功能描述：点击打开宝箱
     */
    private void openTreasureBox(int index) {
        // Taps in quick succession are dropped with a toast before any state is read.
        if (com.jaldavan.common.utils.StringUtils.isFastClick()) {
            ToastUtil.show(LetvHttpTool.context, "请不要频繁点击");
            return;
        }
        // Exactly four states are needed, one per box, because the index comes straight from the
        // box views.
        if (boxesStatus == null || boxesStatus.size() != 4) {
            LogUtil.d(TAG, "宝箱状态异常");
            return;
        }
        final TreasureBoxStatus treasureBoxStatus = boxesStatus.get(index);
        LogUtil.d(TAG, "点击宝箱,宝箱状态:" + treasureBoxStatus.getStatus());
        // Status 1 starts the video flow and asks the server to open the box; the server counts
        // boxes from 1, so index 0 is sent as num 1.
        if (treasureBoxStatus.getStatus() == 1) { //可观看广告
            onClickForAdLayout();
            refreshTreasureBox(index + 1);
            //宝箱激励广告点击
            ReportManager.umengReport("福利页活跃度宝箱_调起广告","lesee_task_index_baoxiang");
        } else if (treasureBoxStatus.getStatus() == 2) { //待领取
            refreshTreasureBox(index + 1);
            // Status 2 opens the box on the server and shows a reward dialog of the box's type
            // with its coin count; showSignDialog treats type 2 as cash and any other type as
            // coins.
            showSignDialog(treasureBoxStatus.getType(), treasureBoxStatus.getCoins() + "");
            //宝箱待领取
            ReportManager.umengReport("福利页活跃度宝箱_待领取","lesee_task_index_baoxiang_" + (index + 1));
        } else { //已领取
            ToastUtils.showToast("已领取");
        }

    }

    private void refreshTreasureBox(int index) {
        // Sends the 1-based box number to /v1/task/open_box and redraws the boxes from the
        // returned state, leaving the countdown alone. An empty reply puts the whole page in its
        // data error state.
        LogUtil.d(TAG, "请求接口,刷新宝箱状态...");
        EasyHttp.get("/v1/task/open_box")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("num", String.valueOf(index))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogUtil.d(TAG, "打开宝箱失败:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            mRootView.dataError(false);
                            return;
                        }
                        Type type = new TypeToken<LetvApiResult<TreasureBox>>() {
                        }.getType();
                        LetvApiResult<TreasureBox> apiResult = GsonUtils.fromJson(response, type);
                        if (apiResult.isOk()) {
                            updateTreasureBox(apiResult.getData());
                        } else {
                            LogUtil.d(TAG, "打开宝箱数据异常...");
                        }
                    }
                });
    }

    private CountDownTimer createTimer(int time) {
        // The count lives in a one-element array because the anonymous timer cannot change a
        // captured local. onTick runs first at start and decrements before formatting, so a
        // time_area of 90 first shows 89; a time_area of 0 finishes at once.
        final int[] totalTimeCount = {time};
        return new CountDownTimer(totalTimeCount[0] * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                totalTimeCount[0]--;
                String formatTime = TimerUtils.formatTime(totalTimeCount[0]);
                tBoxTimer.setText(formatTime);
            }

            @Override
            public void onFinish() {
                // At the end the text shows 0, every box of the cached task data is set to status
                // 1 and redrawn, and the divider theme is reset to 0.
                LogUtil.d(TAG, "刷新宝箱倒计时结束，宝箱清零...");
                String formatTime = TimerUtils.formatTime(0);
                tBoxTimer.setText(formatTime);
                if (mHomeTaskBean != null) {
                    TreasureBox treasureBox = mHomeTaskBean.getTreasure_box();
                    if (treasureBox != null) {
                        List<TreasureBoxStatus> status = treasureBox.getStatus();
                        for (TreasureBoxStatus objs : status) {
                            objs.setStatus(1);
                        }
                    }
                    updateTreasureBox(mHomeTaskBean.getTreasure_box());
                    TreasureBoxUtils.updateDividerTheme(0, tBoxesDivs, tBoxesDivsRes);
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Every view registered in initView and initTreasureBox is dispatched here by id.
        if (view.getId() == R.id.task_iv_back) {
            getActivity().finish();
        } else if (view.getId() == R.id.task_tv_income_intro) {
            // The device id is fetched only for the log line.
            String deviceId = SmAntiFraud.getDeviceId();
            LogInfo.log("deviceId", "deviceId======" + deviceId);
            DialogManage dialogManage = new DialogManage(mContext);
            // The income notes dialog has one button, which dismisses it.
            dialogManage.setTitle("收益说明")
                    .setContent("1.您可以通过观看视频、邀请好友、完成【福利专区】提供的任务来赚取金币。\n" +
                            "2.金币每晚清零并在清零后12小时内自动兑换成零钱，汇率受每日广告收益以及您的活跃度影响会有浮动。\n" +
                            "3.零钱没有到账，别担心，可能会有延迟，一般会在金币清零后12小时内到账。\n" +
                            "4.如果您连续20日未登录本APP，那么此前发放的奖励将过期，逾期未提现的则视为用户自愿放弃提现的权利，零钱将被清零。\n" +
                            "特别提醒：我们通过先进的人工智能和大数据分析技术分析您的行为，如发现造假等违规操作，我们有权阻止您使用（包括但不限于填写邀请码、领取金币、提现、奖励等）以及取消您获得的奖励。具体行为包括但不限于以下方面：\n" +
                            "使用具有作弊嫌疑的高危手机号；\n" +
                            "使用同一个手机反复登录多个账号；\n" +
                            "使用同一个手机号填写过多次邀请码；\n" +
                            "使用模拟器；\n" +
                            "使用APP分身软件；", Gravity.LEFT)
                    .setLeftButton("我知道了", true)
                    .onLeftClick(view1 -> {
                        dialogManage.dismiss();
                    });
            dialogManage.show();
        } else if (view.getId() == R.id.task_layout_withdraw) {
            ARouter.getInstance().build("/user/CashDetail").navigation();
            //零钱中心
            MobclickAgent.onEvent(mContext, "lesee_task_index_walletcenter_1");
        } else if (view.getId() == R.id.task_layout_income) {
            ARouter.getInstance().build("/user/CoinDetail").navigation();
            //金币中心
            MobclickAgent.onEvent(mContext, "lesee_task_index_goldcenter_1");
        } else if (view.getId() == R.id.task_gold_intro) { //金币说明
            // The gold and stone notes open in the web view page from UserCenterApi's urls, with
            // type_key 1.
            ARouter.getInstance().build("/tools/leview_webview").withInt("type_key", 1).withString("type_load_url", UserCenterApi.getGoldIntroUrl()).navigation();
        } else if (view.getId() == R.id.task_stone_intro) { //宝石说明
            ARouter.getInstance().build("/tools/leview_webview").withInt("type_key", 1).withString("type_load_url", UserCenterApi.getStoneIntroUrl()).navigation();
        } else if (view.getId() == R.id.task_ad_layout) { //视屏广告布局

        } else if (view.getId() == R.id.task_layout_sign) { //签到布局
            LogUtil.d(TAG, "点击签到提醒进行签到...");
            // A tap on the sign card runs the same doSign path as a type 5 task.
            doSign();
        } else if (view.getId() == R.id.task_ly_makemoney) {//赚钱攻略点击
            ((DialogFragment) ARouter.getInstance().build("/home/MoneyStrategy").navigation())
                    .show(getChildFragmentManager(), "money_strategy");
            //统计赚钱攻略点击量 const
            ReportManager.umengReport("赚钱攻略点击", "task_makemoney");
        } else if (view.getId() == R.id.task_layout_ad_time) { //倒计时广告按钮
            // Every check for the video runs inside onClickForAdLayout; the analytics event is
            // recorded even when one of them stops the tap.
            onClickForAdLayout();
            //底导-福利-组件点击量 const
            MobclickAgent.onEvent(mContext, "lesee_task_index_adspace_1");
        } else if (view.getId() == R.id.task_layout_stone) {
            // Quick repeated taps on the stone card are dropped without a toast.
            if (com.jaldavan.common.utils.StringUtils.isFastClick()) return;
            ARouter.getInstance().build("/user/StoneDetail").navigation();
        } else if (view.getId() == R.id.home_fb_item) {
            ((FeedBackService) ARouter.getInstance().build("/setting/FeedBack").navigation()).open(requireActivity(), 0);
        } else if (view.getId() == R.id.tbox1 || view.getId() == R.id.tbox1_number) {
            // Box image and number both map to the same zero-based box index.
            openTreasureBox(0);
        } else if (view.getId() == R.id.tbox2 || view.getId() == R.id.tbox2_number) {
            openTreasureBox(1);
        } else if (view.getId() == R.id.tbox3 || view.getId() == R.id.tbox3_number) {
            openTreasureBox(2);
        } else if (view.getId() == R.id.tbox4 || view.getId() == R.id.tbox4_number) {
            openTreasureBox(3);
        }
    }

    /***
     * 去签到
     */
    private void doSign() {
        //底导-福利-项目点击量
        MobclickAgent.onEvent(mContext, "lesee_task_index_sign_1");
        // A today_sign_count of 3 means nothing is left to sign, so the tap is ignored; the
        // network and fast-click checks follow.
        if (mHomeTaskSignStatusBean != null && mHomeTaskSignStatusBean.getToday_sign_count() == 3) {
            LogInfo.log(TAG, mHomeTaskSignStatusBean.getToday_sign_count() + "--签到30天了");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(mContext, "网络异常");
            return;
        }
        if (com.jaldavan.common.utils.StringUtils.isFastClick()) {
            ToastUtils.showToast(getContext(), "请不要频繁点击");
            return;
        }

        // Without a status reply the reward text is empty and the dialog opens as a coin reward; a
        // reward text with the currency suffix opens it as cash.
        String todayCoinReward = mHomeTaskSignStatusBean != null ? mHomeTaskSignStatusBean.getToday_coin_reward() : "";
        boolean isCashReward = todayCoinReward.contains("元") ? true : false;
        DialogFragment ARouter_signin_dialogFragment =
                (DialogFragment) ARouter.getInstance().build("/user/signin").withBoolean("isCashReward", isCashReward).navigation();
        // The dialog is full screen and cannot be cancelled, and commitAllowingStateLoss lets the
        // add go through even after the activity has saved its state.
        ARouter_signin_dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, com.jaldavan.home.R.style.Dialog_FullScreenSign);
        ARouter_signin_dialogFragment.setCancelable(false);
        ((FragmentActivity) getContext()).getSupportFragmentManager()
                .beginTransaction()
                .add(ARouter_signin_dialogFragment, "signin_fragment_tag_signlebtn")
                .commitAllowingStateLoss();
        // msg_main_sign_show is posted with 0 once the dialog has been added.
        LiveEventBus.get("msg_main_sign_show").post(0);
    }

    /**
     * Gate for every video request, from the ad button, a type 3 item or a status 1 box: network
     * first, then the daily total, then the cooldown.
     */
    private void onClickForAdLayout() {

        //网络异常，展示网络异常结果
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络异常，请检查网络！");
            return;
        }

        if (isAdTotalCd()) {
            return;
        }

        if (mTimerCount == 0 && mHomeTaskAdListBean != null) {

            showAdDialog();

            // The coin amount is drawn between coin_min and coin_max of the first ad entry after
            // the request has started.
            mCurTaskCoin = RandomUtils.getRandomBetweenNumbers(mHomeTaskAdListBean.getCoin_min(), mHomeTaskAdListBean.getCoin_max());

        } else {
            ToastUtils.showToast(SpannableStringUtil.getRewardAdTips());
        }
    }

    private void showAdDialog() {
        // With a pre-dialog, the video is preloaded while the dialog is up and played from its
        // watch button. Without it, the video loads directly under a loading dialog, and after 15
        // seconds isLoadAd is cleared and the dialog closed whatever happened.
        if (RewardAdManager.shouldShowDialog()) {
            //显示前置弹窗
            //判断激励广告开关，如果关闭则不显示前置弹窗
            if (!PreferencesManager.getInstance().getRewardAdEnable()) {
                LogUtil.d(TAG, "激励广告开关关闭，不显示前置弹窗...");
                ToastUtils.showToast(mContext, BaseApplication.getInstance().getString(R.string.reward_no_ad_tips));
                return;
            }
            loadRewardAd(true);
            RewardAdManager.showRewardAdDialog(getActivity(), new RewardAdManager.RewardDialogCallback() {
                @Override
                public void clickWatchVideo() {
                    //点击观看视频 展示预加载的广告
                    showRewardAd();
                    showAdLoadingDialog();
                }
            });
        } else {
            if (isLoadAd) {
                ToastUtils.showToast(mContext, "广告加载中,请稍后");
            } else {
                showAdLoadingDialog();
                // Set before loading so a second tap during the load gets the loading toast.
                isLoadAd = true;
                loadRewardAd(false);
                //15秒后自动取消Loading
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadAd = false;
                        dismissLoadingDialog();
                    }
                }, 15 * 1000);
            }
        }
    }


    /***
     * 加载激励广告
     */
    private void loadRewardAd(boolean isPreLoad) {

        // posId stays 0 when there is no ad list; otherwise posId and ad_id come from the first
        // entry.
        int posId = 0;

        if (mHomeAdList != null && mHomeAdList.size() > 0) {
            HomeTaskAdListBean homeTaskAdListBean = mHomeAdList.get(0);
            posId = homeTaskAdListBean.getPosid();
            ad_id = homeTaskAdListBean.getId();
            LogInfo.log(TAG, "ad_posid--" + posId + "----" + ad_id);
        }

        Bundle bundle = new Bundle();
        bundle.putString("reward_post_id", "" + posId);
        // Message 3400 carries the position id as a string; the reply's data is used as the ad
        // object.
        LeMessage message = new LeMessage(3400, bundle);
        LeResponseMessage responseMessage = LeMessageManager.getInstance().dispatchMessage(getContext(), message);
        adThirdProtocol = (LetvAdThirdProtocol) responseMessage.getData();
        // isPreLoad is passed on and also decides whether the callbacks touch isLoadAd, so a
        // preload neither blocks nor releases the direct path.
        adThirdProtocol.getThirdRewardAd(isPreLoad, new LetvAdThirdProtocol.ThirdRewardAdCallback() {
            @Override
            public void onAdShow() {
                LogInfo.log(TAG, "onAdShow()");
                // A new showing starts unrewarded, and the loading dialog closes as soon as the ad
                // is on screen.
                isReward = false;
                dismissLoadingDialog();
            }

            @Override
            public void onAdClick() {
                LogInfo.log(TAG, "onAdClick()");
            }

            @Override
            public void onAdFinish() {
                LogInfo.log(TAG, "onAdFinish()");
                if (!isPreLoad) {
                    isLoadAd = false;
                }
            }

            @Override
            public void onAdClose() {
                LogInfo.log(TAG, "onAdClose() ");
                if (!isPreLoad) {
                    isLoadAd = false;
                }
                // Closing after a reward reports the ad task with mCurAdTab as position and the ad
                // id, which leads to a coin dialog; closing early only shows a watch-time toast.
                if (isReward) {
                    LogInfo.log(TAG, "onAdClose()--coin-" + mAdHomeTaskListBean.getCoin());
                    reportTaskFinish(mAdHomeTaskListBean.getId(), mCurAdTab + "", ad_id + "");
                    isReward = false;
                } else {
                    ToastUtils.showToast(mContext, "观看时长未到");
                }
            }

            @Override
            public void onAdError() {
                LogInfo.log(TAG, "onAdError()");
                if (!isPreLoad) {
                    isLoadAd = false;
                }
                ToastUtils.showToast(mContext, BaseApplication.getInstance().getString(R.string.reward_no_ad_tips));
                dismissLoadingDialog();
                // A failed ad reloads the task list so the cooldown and counts come from the
                // server again.
                loadTaskList();
            }

            @Override
            public void onReward() {
                LogInfo.log(TAG, "onReward()");
                if (!isPreLoad) {
                    // isLoadAd is set again on reward and cleared on close, so the direct path
                    // stays blocked until the ad is gone.
                    isLoadAd = true;
                }
                isReward = true;
            }
        });

    }

    /***
     * 展示广告
     */
    private void showRewardAd() {
        // Plays the ad prepared by loadRewardAd; nothing happens before the first load or after
        // onDestroy has cleared the object.
        if (adThirdProtocol != null) {
            LogUtil.d("reward_ad", "激励广告@HomeTaskFragment");
            adThirdProtocol.showThirdRewardAd();
        }
    }

    /***
     * 去分享
     */
    private void doShare() {
        ARouter.getInstance().build("/user/sharePic").navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page reloads everything, which also restarts the box timer stopped in
        // onStop.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming unhidden reloads the page just as onResume does.
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogInfo.log(TAG, "setUserVisibleHint--" + isVisibleToUser);
        // Only when the page becomes visible to a logged-in user is the sign status fetched, and
        // that fetch can start signing by itself.
        this.mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (PreferencesManager.getInstance().isLogin()) {
                LogUtil.d(TAG, "请求接口:/v1/task/signstatus2");
                showSignDialog();
            }
            ReportManager.umengReport("【底导-广告赚】曝光","lesee_task_index_exposure");
        }

    }

    public void reportUmengNew() {
        LogInfo.log(TAG, "reportUmengNew");
        if (PreferencesManager.getInstance().isLogin()) {
            // Whether this key was already recorded decides which key is sent: a ReportBean of
            // type 1 sends the new-user key, anything else, null included, the regular key.
            ReportManager.INSTANCE.checkIsReported("lesee_task_index_click_new", new ReportCallback() {
                @Override
                public void checkReport(ReportBean reportBean) {
                    LogInfo.log(TAG, "reportUmengNew--checkReport--" + reportBean);
                    if (reportBean != null && reportBean.getType().equals("1")) { //新用户
                        //底导-福利
                        ReportManager.umengReport("底导-福利", "lesee_task_index_click_new");
                    } else {
                        ReportManager.umengReport("底导-福利", "lesee_task_index_click");
                    }
                }
            });
        }
    }


    /**
     * 功能描述：任务完成情况上报 /v1/task/do
     */
    private void reportTaskFinish(int id, String positon, String ad_id) {
        // tid is always sent, position and ad_id only when non-empty. The share and web view
        // callers pass empty strings, so only the video path ends in a coin dialog.
        LogInfo.log(TAG, "reportTaskFinish--tid--" + id);
        Map<String, String> map = new HashMap<>();
        map.put("tid", id + "");
        if (!TextUtils.isEmpty(positon)) {
            map.put("position", positon);
        }
        if (!TextUtils.isEmpty(ad_id)) {
            map.put("ad_id", ad_id);
        }

        EasyHttp.get("/v1/task/do")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params(map)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log(TAG, "reportTaskFinish---" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        Type type = new TypeToken<LetvApiResult<HomeTaskCoinBean>>() {
                        }.getType();
                        LetvApiResult<HomeTaskCoinBean> apiResult = GsonUtils.fromJson(response, type);

                        // The page reloads after any non-empty reply, ok or not; the coin dialog
                        // needs an ok reply, a position and a coin of 0 or more.
                        LogInfo.log(TAG, "reportTaskFinish---" + apiResult.getCode() + apiResult.getMsg());

                        //刷新数据
                        initData();

                        if (apiResult.isOk() && !TextUtils.isEmpty(positon)) {
                            if (apiResult.getData() != null && apiResult.getData().getCoin() >= 0) {
                                showSignDialog(1, apiResult.getData().getCoin() + "");
                            }
                        }
                    }
                });

    }

    /***
     * 完成任务领取金币
     */
    private void getTaskReward(int tid) {
        // Claims a finished task's reward by tid. On an ok reply the dialog shows the coin of
        // mCurClickHomeTaskListBean, the last tapped task, not a value from the reply, and the
        // page reloads; otherwise the server message is shown.
        LogInfo.log(TAG, "getTaskReward---");
        EasyHttp.get("/v1/task/reward")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("tid", tid + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log(TAG, "getTaskReward---" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        Type type = new TypeToken<LetvApiResult<Object>>() {
                        }.getType();
                        LetvApiResult<Object> apiResult = GsonUtils.fromJson(response, type);

                        LogInfo.log(TAG, "getTaskReward---" + apiResult.getCode() + apiResult.getMsg());

                        if (apiResult.isOk()) {
                            if (mCurClickHomeTaskListBean != null) {
                                showSignDialog(1, mCurClickHomeTaskListBean.getCoin() + "");
                            }
                            //刷新数据
                            initData();
                        } else {
                            ToastUtils.showToast(mContext, apiResult.getMsg());
                        }
                    }
                });


    }

    @Override
    public void onStop() {
        super.onStop();
        // The box countdown stops while the page is not visible; the next initData starts a new
        // timer from the server's time_area.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Releases the loading dialog, the ad ticker, the RxBus listener and the three share subscriptions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the ad object cleared, a later showRewardAd call does nothing.
        adThirdProtocol = null;
        dismissLoadingDialog();
        if (mAdTimerSubscription != null) {
            mAdTimerSubscription.unsubscribe();
            mAdTimerSubscription = null;
        }
        isStartTimer = false;
        unRegisterRxBus();
        LeMessageManager.getInstance().unregisterRx(mWxSuccessSubject);
        LeMessageManager.getInstance().unregisterRx(mWxCancelSubject);
        LeMessageManager.getInstance().unregisterRx(mWxErrorSubject);
    }


    /**
     * Shows the reward dialog: type 2 as cash with reward time 0, any other type as coins, with
     * msg as the amount. Today's sign count is set to 2 on every call, and the dialog is added to
     * the child fragment manager under one tag.
     */
    public void showSignDialog(int type, String msg) {
        SignSuccessRewardDialog successRewardDialog;
        //type：领取类型 1=金币领取弹窗 2=现金领取弹窗
        if (type == 2) {
            LogUtil.d("SignSuccess", "显示现金领取弹窗@HomeTaskFragment，金额:" + msg);
            successRewardDialog = new SignSuccessRewardDialog();
            successRewardDialog.setMType(2);
            successRewardDialog.setMCount(msg);
            successRewardDialog.setMRewardTime(0);
        } else {
            LogUtil.d("SignSuccess", "显示金币领取弹窗@HomeTaskFragment，数量:" + msg);
            successRewardDialog = new SignSuccessRewardDialog();
            successRewardDialog.setMType(1);
            successRewardDialog.setMCount(msg);
        }
        successRewardDialog.setMTodaySignCount(2);
        successRewardDialog.show(getChildFragmentManager(), "ad_reward_dialog");
    }


    /**
     * Shows the sign dialog with the given coin text and plays the coin clip when it is dismissed;
     * it is shown only while attached to an activity, and any exception is logged.
     */
    public void showSignDialog(String coinReward) {
        try {
            SignDialogFragment signDialog = SignDialogFragment.newInstance();
            signDialog.setStyle(DialogFragment.STYLE_NO_FRAME, com.jaldavan.home.R.style.Dialog_FullScreenTransSign);
            signDialog.setCoinReward(coinReward);
            signDialog.setSignDialogCallBack(new SignDialogFragment.SignDialogCallBack() {
                @Override
                public void onDismiss() {
                    mHomeTaskCoinSaga.setVisibility(View.VISIBLE);
                    loadCoinAnimation();
                }
            });
            if(getActivity() != null){
                signDialog.show(getActivity().getSupportFragmentManager(), "signin_fragment_dialog");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog from the verify layout: the verify link opens the verification page and the
     * close image dismisses it, both dismiss the dialog, and taps outside do not.
     */
    private void showphoneVertifyDialog() {
        CustomDialogNewFragment phoneVertifyDialog = new CustomDialogNewFragment();
        phoneVertifyDialog.setFragmentManager(((FragmentActivity) getContext()).getSupportFragmentManager());
        phoneVertifyDialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
            @Override
            public void bindView(final View view) {
                TextView vertifyTv = (TextView) view.findViewById(R.id.dialog_vertify);
                vertifyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/user/vertify").navigation();
                        phoneVertifyDialog.dismissDialogFragment();
                    }
                });
                ImageView cancleIv = (ImageView) view.findViewById(R.id.dialog_close_imgview);
                cancleIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phoneVertifyDialog.dismissDialogFragment();
                    }
                });
            }
        });
        phoneVertifyDialog.setLayoutRes(R.layout.common_user_vertify_dialog_layout);
        phoneVertifyDialog.setDimAmount(0.5f);
        phoneVertifyDialog.setTag("phoneVertifyDialog");
        phoneVertifyDialog.setCancelOutside(false);
        phoneVertifyDialog.show();
    }

    /**
     * True when no mobile number is stored in preferences.
     */
    private boolean isNeedVertify() {
        String phone = PreferencesManager.getInstance().getUserMobile();
        return TextUtils.isEmpty(phone);
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public String getTagName() {
        return "MainTaskFragment";
    }

    /*********************************************************************************金币动画*****************************************************************************************************/
    private void loadCoinAnimation() {
        // The shared parser's frame size is set before every decode, because the same parser
        // decodes the coin, lock and ad clips at different sizes.
        mSvgaParser.setFrameSize(750,436);
        mSvgaParser.decodeFromAssets("coin_fly.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {

                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                mHomeTaskCoinSaga.setImageDrawable(drawable);
                mHomeTaskCoinSaga.setLoops(1);
                // One loop from frame 0; the coin view's finish callback hides it afterwards.
                mHomeTaskCoinSaga.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        });
    }

    /*********************************************************************************看视频*****************************************************************************************************/
    public boolean isAdTotalCd() {
        // A total of 0 or less skips the check; otherwise finish reaching total blocks the video
        // with the reward tips toast. Example: total 10 and finish 10 return true.
        if (mAdHomeTaskListBean != null && mAdHomeTaskListBean.getTotal() > 0) {
            if (mAdHomeTaskListBean.getFinish() >= mAdHomeTaskListBean.getTotal()) {
                ToastUtils.showToast(SpannableStringUtil.getRewardAdTips());
                return true;
            }
        }
        return false;
    }

    /**
     * Plays a reward video through message 3400 with no position id and opens the sign-in dialog
     * when the ad closes after finishing or rewarding. The ad object is local here, so
     * adThirdProtocol is not changed.
     */
    public void playRewardAd(Context context) {
        isAdPlayFinish = false;
        LeMessage msgGetReward = new LeMessage(3400);
        LeResponseMessage responseMessage = LeMessageManager.getInstance().dispatchMessage(context, msgGetReward);

        LetvAdThirdProtocol adThirdProtocol = (LetvAdThirdProtocol) responseMessage.getData();
        adThirdProtocol.getThirdRewardAd(false, new LetvAdThirdProtocol.ThirdRewardAdCallback() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdFinish() {
                // 激励视频广告已播放完
                isAdPlayFinish = true;
            }

            @Override
            public void onAdClose() {
                //如果广告播放完成则打开签到弹窗
                if (isAdPlayFinish) {
                    isAdPlayFinish = false;
                    DialogFragment ARouter_signin_dialogFragment =
                            (DialogFragment) ARouter.getInstance().build("/user/signin").navigation();
                    ARouter_signin_dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreenSign);
                    ARouter_signin_dialogFragment.setCancelable(false);
                    ((FragmentActivity) getContext()).getSupportFragmentManager()
                            .beginTransaction()
                            .add(ARouter_signin_dialogFragment, "signin_fragment_tag_signlebtn")
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void onAdError() {
                //播放广告过程中报错
                ToastUtils.showToast(mContext, BaseApplication.getInstance().getString(R.string.reward_no_ad_tips));
            }

            @Override
            public void onReward() {
                isAdPlayFinish = true;
            }
        });

    }

    /********************************************************************************加载网络图片*****************************************************************************************************/
    public void setOtherAdBackGround(String url, TextView textView) {
        // Loads the image with a circle crop in RGB 565 and sets it as the text view's background;
        // an empty url or a detached fragment does nothing, and errors are logged.
        try {
            RequestOptions mRequestOptions = RequestOptions.circleCropTransform();
            if (!TextUtils.isEmpty(url) && getActivity() != null) {
                Glide.with(getActivity())
                        .load(url)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .apply(mRequestOptions)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                textView.setBackground(resource);
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************************************************广告SVGA动画*****************************************************************************************************/
    public void loadLockOpenAnimation() {
        // Stops the current clip, sets one loop, shows the view and records the name before
        // decoding, so the finish callback can tell the unlock clip apart.
        mTaskSvgaAdState.stopAnimation();
        mTaskSvgaAdState.setLoops(1);
        if (mTaskSvgaAdState.getVisibility() == View.GONE || mTaskSvgaAdState.getVisibility() == View.INVISIBLE) {
            mTaskSvgaAdState.setVisibility(View.VISIBLE);
        }
        mSVGAName = "home_open_lock.svga";
        mSvgaParser.setFrameSize(140,180);
        mSvgaParser.decodeFromAssets(mSVGAName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {

                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                mTaskSvgaAdState.setImageDrawable(drawable);
                mTaskSvgaAdState.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        });
    }

    public void loadButtonJumpAnimation() {

        mTaskSvgaAdState.stopAnimation();
        mTaskSvgaAdState.setLoops(0);
        if (mTaskSvgaAdState.getVisibility() == View.GONE || mTaskSvgaAdState.getVisibility() == View.INVISIBLE) {
            mTaskSvgaAdState.setVisibility(View.VISIBLE);
        }
        // Recording this name means the finish callback starts nothing after this clip.
        mSVGAName = "home_button_jump.svga";
        mSvgaParser.setFrameSize(140,180);
        mSvgaParser.decodeFromAssets(mSVGAName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {

                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                mTaskSvgaAdState.setImageDrawable(drawable);
                mTaskSvgaAdState.stepToFrame(0, true);
            }

            @Override
            public void onError() {

            }
        });
    }

    public void loadAdLayoutOpenAnimation() {
        LogInfo.log(TAG, "loadAdLayoutOpenAnimation-- ");
        if (mTaskSvgaAdLayout.getVisibility() == View.GONE || mTaskSvgaAdLayout.getVisibility() == View.INVISIBLE) {
            mTaskSvgaAdLayout.setVisibility(View.VISIBLE);
        }
        // Set before decoding so initAdView waits for this clip; a decode error clears it, since
        // no frame or finish callback will follow.
        isShowAdLoayout = true;
        mSvgaParser.setFrameSize(148,416);
        mSvgaParser.decodeFromAssets("ad_open.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                mTaskSvgaAdLayout.setImageDrawable(drawable);
                mTaskSvgaAdLayout.stepToFrame(0, true);
            }

            @Override
            public void onError() {
                isShowAdLoayout = false;
            }
        });
    }

    public void loadAdLayoutLockAnimation() {
        LogInfo.log(TAG, "loadAdLayoutLockAnimation-- ");
        if (mTaskSvgaAdLayout.getVisibility() == View.GONE || mTaskSvgaAdLayout.getVisibility() == View.INVISIBLE) {
            mTaskSvgaAdLayout.setVisibility(View.VISIBLE);
        }
        // The lock clip blocks initAdView the same way, until frame 20 passes, it finishes or it
        // fails to decode.
        isShowAdLoayout = true;
        mSvgaParser.setFrameSize(148,416);
        mSvgaParser.decodeFromAssets("ad_lock.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {

                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                mTaskSvgaAdLayout.setImageDrawable(drawable);
                mTaskSvgaAdLayout.stepToFrame(0, true);
            }

            @Override
            public void onError() {

                isShowAdLoayout = false;
            }
        });
    }

    /**
     * Slides the button layout on translationY from start to end over 500 ms after a 500 ms delay.
     * Type 1 (unlocking) hides the time text when the slide starts and sets the top margin to 15
     * dp at the end; type 2 shows the text and sets 14 dp at the end.
     */
    public void startMoveTopAnim(int type, float start, float end) {
        ObjectAnimator mDisplayListener = ObjectAnimator.ofFloat(mTaskAdTimeLayout, "translationY", new float[]{start, end});
        mDisplayListener.setDuration(500);
        mDisplayListener.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                if (type == 1) {
                    mTaskTvAdTime.setVisibility(View.GONE);
                }
            }

            public void onAnimationEnd(Animator animation) {
                if (type == 2) {
                    mTaskTvAdTime.setVisibility(View.VISIBLE);
                    setTaskAdTimeLayoutTop(14);
                } else {
                    setTaskAdTimeLayoutTop(15);
                }

            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        mDisplayListener.setStartDelay(500);
        mDisplayListener.start();
    }


    private void showAdLoadingDialog() {
        // Builds a new non-cancelable dialog with a transparent window and fixed loading text on
        // each call; mAdLoadingDialog keeps the newest for dismissLoadingDialog.
        mAdLoadingDialog = new Dialog(mContext, com.letv.lejian.client.cointimer.R.style.ad_loading_progress_dialog);
        mAdLoadingDialog.setContentView(com.letv.lejian.client.cointimer.R.layout.ad_loading_dialog);
        mAdLoadingDialog.setCancelable(false);
        mAdLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv_msg = (TextView) mAdLoadingDialog.findViewById(com.letv.lejian.client.cointimer.R.id.id_tv_loadingmsg);
        String msg = "广告加载中";
        tv_msg.setText(msg);
        mAdLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Safe to call before any dialog was shown, as onDestroy and the ad callbacks do.
        if (mAdLoadingDialog != null) {
            mAdLoadingDialog.dismiss();
        }
    }

    public void showSignSuccessDialog(int type, String msg) {
    }

    /**
     * Fetches the sign status again and signs automatically when today's count is 0; any other
     * count, a parse failure or an error reply only logs. The reply also replaces
     * mHomeTaskSignStatusBean, which doSign and countSignDay read.
     */
    public void showSignDialog() {
        try {
            EasyHttp.get("/v1/task/signstatus2")
                    .cacheMode(CacheMode.NO_CACHE)
                    .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                    .params("userid", PreferencesManager.getInstance().getUserId())
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            LogUtil.d(TAG, "签到任务状态接口:" + e.getMessage());
                        }

                        @Override
                        public void onSuccess(String response) {
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            Type type = new TypeToken<LetvApiResult<HomeTaskSignStatusBean>>() {
                            }.getType();
                            LetvApiResult<HomeTaskSignStatusBean> apiResult = null;
                            try {
                                apiResult = GsonUtils.fromJson(response, type);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (apiResult == null) {
                                LogInfo.log(TAG, "签到任务状态接口返回数据null");
                                return;
                            }
                            if (apiResult.isOk() && apiResult.getData() != null) {
                                mHomeTaskSignStatusBean = apiResult.getData();
                                if (mHomeTaskSignStatusBean.getToday_sign_count() == 0) {
                                    LogUtil.d(TAG, "自动登录签到（单签）");
                                    doSign();
                                }
                            } else {
                                LogInfo.log(TAG, "签到任务状态接口:" + apiResult.getCode() + apiResult.getMsg());
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
