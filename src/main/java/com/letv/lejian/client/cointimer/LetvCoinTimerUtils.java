/*
 * Drives a floating coin-timer widget through one shared instance. The widget has a progress ring,
 * a gold icon, a login badge, a small red-envelope icon and an SVGA player for coin and envelope
 * animations. setCoinTimerLayout must run first: it binds the views, installs click and animation
 * callbacks, registers bus listeners and fetches the ad-task list. Progress comes from addProgress
 * ticks or from server steps returned by getCoinTaskAction. A full ring asks /v1/task/profit for
 * coins and plays a burst. A one-second Rx interval counts down the envelope cooldown, and a
 * rewarded ad watched from the envelope is reported to /v1/task/do before the task list is
 * refetched.
 */
package com.letv.lejian.client.cointimer;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.jaldavan.common.bean.HomeTaskAdListBean;
import com.jaldavan.common.bean.HomeTaskBean;
import com.jaldavan.common.bean.HomeTaskCoinBean;
import com.jaldavan.common.bean.HomeTaskListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.ad.RewardAdManager;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.BaseApplication;
import com.letv.core.bean.thirdAd.AdBodyBean;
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
import com.letv.datastatistics.util.DataUtils;
import com.letv.lejian.client.cointimer.bean.CoinActionBean;
import com.letv.lejian.client.cointimer.bean.CoinProfitBean;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Every screen that calls setCoinTimerLayout rebinds the same fields to its own views and
 * activity, so progress, flag and animation state carry over from one screen to the next.
 */
public class LetvCoinTimerUtils {
    public static final String TAG = LetvCoinTimerUtils.class.getSimpleName();
    /**
     * Handler message that hides the widget in landscape after HIDE_DELAY; it is queued when the
     * ring fills in landscape and handled in initHandler.
     */
    private static final int MSG_WAIT_HIDE = 100200300;
    /**
     * Handler message that hides the login badge HIDE_DELAY after an animation finishes for a user
     * who is not logged in.
     */
    private static final int MSG_WAIT_LOGIN_HIDE = 1002003001;
    /**
     * Delay in milliseconds (5 seconds) shared by both hide messages.
     */
    private static final int HIDE_DELAY = 5000;
    private SVGAParser mSvgaParser;//SVGA动画Parser
    private RelativeLayout mCoinTimerLayout;
    private SVGAImageView letv_coin_timer_svg_player;
    private CircleProgressBar letv_coin_timer_progress;
    private ImageView letv_coin_timer_gold;
    private ImageView letv_coin_timer_iv_login;
    private SVGAImageView letv_coin_hongbao;
    /**
     * Ticks needed to fill the ring; 90 until setCoinTimerLayout replaces it with the stored table
     * value.
     */
    private int mMaxPrggress = 90;
    /**
     * Current ring position. It returns to 0 when addProgress fills the ring or on login, and
     * addStepProgress reduces it by the max when it overflows.
     */
    private int mPrggress = 0;
    /**
     * Server token returned by an action_type 1 call and sent back with later action and profit
     * requests; emptied right after an action_type 2 call is queued.
     */
    private String mFlag = "";
    /**
     * Sent as task_start; it is "1" only for the first action call of the instance, after which
     * getCoinTaskAction sets it to "0".
     */
    private String mTaskStart = "1";//0-继续计时	1-开始计时
    /**
     * Screen that bound the widget. 0, 1 and 2 select report events and the gold-icon navigation,
     * and 1 turns the red envelope off in isShowRedPack.
     */
    private int mFrom = 0;
    /**
     * Set when a landscape fill queues MSG_WAIT_HIDE; cleared when that message runs or when a
     * CoinTimerEvent arrives in landscape.
     */
    private boolean isHideDelay = false;
    /**
     * Set by the ad-SDK click message 3412; onResume consumes it once to request the ad reward.
     */
    private boolean isGoAdResume = false;
    /**
     * Asset playing in the big SVGA player; the animation callbacks branch on it, and onFinished
     * resets it to "".
     */
    private String mSVGAName = "";
    /**
     * Set by CoinTimerGestureEvent; while true, addProgress ignores ticks.
     */
    private boolean isGestureScroll = false;//是否在手势滑动
    private FragmentActivity mContext;
    private LetvAdThirdProtocol adThirdProtocol;
    private Handler mHandler;//定时器

    private AdBodyBean mAdBodyBean;
    private CompositeSubscription mSubscription;
    /**
     * Guards the non-dialog ad load against a second tap; ad callbacks or a 15-second timer clear
     * it.
     */
    private boolean isLoadAd = false;
    /**
     * Set by onReward and read in onAdClose to decide whether the task completion is reported.
     */
    private boolean isReward = false;
    private Dialog mAdLoadingDialog;
    /**
     * Placement sent as reward_post_id; taken from the posid of the first ad entry of the ad task,
     * or 0 if none was loaded.
     */
    private int ad_id = 0;//广告ID
    /**
     * Keeps the envelope animation from starting over another animation; cleared in onFinished.
     */
    private boolean isShowAnim = false;//是否正在播放动画

    /**
     * The class loader initialises INSTANCE once, on the first access from getInstance.
     */
    private static final class SingletonHolder {
        private static final LetvCoinTimerUtils INSTANCE = new LetvCoinTimerUtils();
    }

    private LetvCoinTimerUtils() {
    }

    /**
     * Subscription to bus message 3412; replaced on every registerThirdSubject call and destroyed
     * in onDestory.
     */
    private LeSubject mThirdAdSubject;//广告SDK回调

    public static final LetvCoinTimerUtils getInstance() {
        return LetvCoinTimerUtils.SingletonHolder.INSTANCE;
    }

    /**
     * Stops a second countdown interval from starting; cleared only if the interval completes or
     * errors.
     */
    private boolean isStartTimer = false;
    /**
     * Seconds left before the envelope may appear; seeded from current_cd in initRedPack and
     * decremented once per interval tick down to 0.
     */
    private int mTimerCount = 0;//倒计时
    /**
     * First task of type 3 with a non-empty ad list; set to null after a rewarded watch is
     * reported.
     */
    private HomeTaskListBean mAdHomeTaskListBean;//首页任务列表（广告）
    /**
     * First ad entry of that task; its posid becomes the ad placement and its id is sent when the
     * task is reported done.
     */
    private HomeTaskAdListBean homeTaskAdListBean;
    private boolean isShowRedPack = false;

    /**
     * 初始化控件
     *
     * @param coinTimerLayout
     */
    public void setCoinTimerLayout(RelativeLayout coinTimerLayout, FragmentActivity context, int from, boolean isSpl) {
        // With the welfare switch off the layout is hidden and no views, handlers or listeners are
        // bound; the public methods that check the same switch return early in that state.
        if (!PreferencesManager.getInstance().lejwelfareEnable()) {
            coinTimerLayout.setVisibility(View.GONE);
            return;
        }
        // The shared SVGA parser is initialised with this activity before it is stored in
        // mSvgaParser.
        SVGAParser.Companion.shareParser().init(context);
        this.mCoinTimerLayout = coinTimerLayout;
        this.mContext = context;
        this.mFrom = from;
        mSvgaParser = SVGAParser.Companion.shareParser();
        // registerRxBus also observes login events on mContext's lifecycle, so mContext has to be
        // assigned first, as it is above.
        registerRxBus();
        initHandler();
        letv_coin_timer_svg_player = (SVGAImageView) this.mCoinTimerLayout.findViewById(R.id.letv_coin_timer_svg_player);
        // One loop per animation, so onFinished runs after a single pass and restores the ring and
        // icons.
        letv_coin_timer_svg_player.setLoops(1);
        letv_coin_timer_progress = (CircleProgressBar) this.mCoinTimerLayout.findViewById(R.id.letv_coin_timer_progress);
        mMaxPrggress = PreferencesManager.getInstance().getTableCoinBallTime();
        LogInfo.log(TAG, "mMaxPrggress--" + mMaxPrggress);
        letv_coin_timer_progress.setMax(mMaxPrggress);
        // mPrggress is kept across rebinding, so a newly bound screen shows the progress reached
        // on the previous one.
        letv_coin_timer_progress.setProgress(mPrggress);
        letv_coin_timer_gold = (ImageView) this.mCoinTimerLayout.findViewById(R.id.letv_coin_timer_gold);
        letv_coin_timer_iv_login = (ImageView) this.mCoinTimerLayout.findViewById(R.id.letv_coin_timer_iv_login);
        letv_coin_hongbao = (SVGAImageView) this.mCoinTimerLayout.findViewById(R.id.letv_coin_hongbao);
        coinTimerLayout.setVisibility(View.VISIBLE);
        // In landscape a visible envelope icon is hidden, and its tag is set to false so the
        // animation callback will not bring it back.
        if (letv_coin_hongbao.getVisibility() == View.VISIBLE && UIsUtils.isLandscape()) {
            letv_coin_hongbao.setVisibility(View.GONE);
            letv_coin_hongbao.setTag(false);
        }
        // Loads the small envelope drawable into its view without changing the view's visibility.
        loadHBMiNiAnimation();
        // The badge is hidden here for logged-in users; onFinished shows it again after animations
        // while the user is logged out.
        if (PreferencesManager.getInstance().isLogin()) {
            letv_coin_timer_iv_login.setVisibility(View.GONE);
        }
        letv_coin_timer_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out: a toast and then the login page. Logged in: mFrom 0 switches the
                // main tab to index 1, and any other mFrom opens the task activity.
                if (!PreferencesManager.getInstance().isLogin()) {
                    ToastUtils.showToast("请您先登录");
                    // In landscape the screen is forced to portrait first, and navigation waits
                    // one second for the rotation.
                    if (UIsUtils.isLandscape()) {//横屏处理
                        UIsUtils.setScreenPortrait(LetvCoinTimerUtils.this.mContext);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ARouter.getInstance().build("/user/Login").navigation(LetvCoinTimerUtils.this.mContext);
                            }
                        }, 1000);
                    } else {
                        ARouter.getInstance().build("/user/Login").navigation(LetvCoinTimerUtils.this.mContext);
                    }
                } else {
                    if (LetvCoinTimerUtils.this.mFrom == 0) {
                        if (UIsUtils.isLandscape()) {//横屏处理
                            UIsUtils.setScreenPortrait(LetvCoinTimerUtils.this.mContext);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.getInstance().send(new LetvRxBusEvent.MianTabEvent(1));
                                }
                            }, 1000);
                        } else {
                            RxBus.getInstance().send(new LetvRxBusEvent.MianTabEvent(1));
                        }
                    } else {
                        ARouter.getInstance().build("/home/HomeTaskActivity").navigation(LetvCoinTimerUtils.this.mContext);
                    }
                }
                // The click is reported in every branch, whether or not the user is logged in.
                reportClick();
            }
        });
        letv_coin_timer_iv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIsUtils.isLandscape()) {//横屏处理
                    UIsUtils.setScreenPortrait(LetvCoinTimerUtils.this.mContext);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ARouter.getInstance().build("/user/Login").navigation(LetvCoinTimerUtils.this.mContext);
                        }
                    }, 1000);
                } else {
                    ARouter.getInstance().build("/user/Login").navigation(LetvCoinTimerUtils.this.mContext);
                }
            }
        });
        letv_coin_hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd();
                reportHBClick();
            }
        });
        letv_coin_timer_svg_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the big player open the ad only while the envelope animation is playing;
                // taps during coin animations are ignored.
                if (isShowAnim && mSVGAName.equals("hongbao.svga")) {
                    showAd();
                    reportHBClick();
                }
            }
        });
        letv_coin_timer_svg_player.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                LogInfo.log(TAG, "SVGACallback--onPause--" + mSVGAName);
                // For the two burst assets the ring and gold icon are hidden; showProgress in
                // onFinished restores them.
                if (mSVGAName.equals("jinbi_bz.svga") || mSVGAName.equals("jinbi_pz.svga")) {
                    hideProgress();
                }
                // For any non-envelope asset, the icon's visibility is saved in its tag as a
                // Boolean and the icon is hidden, so onFinished can restore it.
                if (!mSVGAName.equals("hongbao.svga")) {
                    if (letv_coin_hongbao.getVisibility() == View.VISIBLE) {
                        letv_coin_hongbao.setTag(true);
                        letv_coin_hongbao.setVisibility(View.GONE);
                    } else {
                        letv_coin_hongbao.setTag(false);
                    }
                }
            }

            @Override
            public void onFinished() {
                LogInfo.log(TAG, "SVGACallback--onFinished--" + mSVGAName);
                // Logged out: the login badge appears after each animation, and
                // MSG_WAIT_LOGIN_HIDE removes it HIDE_DELAY later.
                if (!PreferencesManager.getInstance().isLogin()) {
                    letv_coin_timer_iv_login.setVisibility(View.VISIBLE);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_WAIT_LOGIN_HIDE, HIDE_DELAY);
                    }
                }
                // After the big envelope animation the small icon is shown. Otherwise the tag
                // saved in onPause decides: the string "true" restores the icon and reports an
                // exposure, and anything else, including a null tag, leaves it hidden.
                if (mSVGAName.equals("hongbao.svga")) {
                    letv_coin_hongbao.setVisibility(View.VISIBLE);
                } else {
                    if (letv_coin_hongbao.getTag() != null && "true".equals(letv_coin_hongbao.getTag().toString())) {
                        letv_coin_hongbao.setVisibility(View.VISIBLE);
                        letv_coin_hongbao.setTag(false);
                        reportHBExposure();
                    } else {
                        letv_coin_hongbao.setVisibility(View.GONE);
                    }
                }
                // Clearing these lets initRedPack and the interval start the envelope animation
                // again.
                isShowAnim = false;
                mSVGAName = "";
                showProgress();
            }

            @Override
            public void onRepeat() {
                LogInfo.log(TAG, "SVGACallback--onRepeat");
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        // Screens passing isSpl delay the task fetch by 4 seconds; delayInitData skips the fetch
        // if the envelope icon is visible by then.
        if (isSpl) {
            delayInitData(4000);
        } else {
            initAdData();
        }

    }

    /**
     * *****************红包弹窗********
     */
    /**
     * 点击红包弹窗
     */
    private void showAd() {
         /*判断当前网络是否可用，不可用提示无网络链接，如果可用，正常走任务流程*/
        if (!NetworkUtils.isNetworkAvailable()) {
            // With no network only a toast is shown and no ad is requested.
            ToastUtils.showToast(mContext, R.string.net_error);
            return;
        }
        // In landscape the screen is rotated to portrait, and the dialog opens one second later.
        if (UIsUtils.isLandscape()) {
            UIsUtils.setScreenPortrait(mContext);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdDialog();
                }
            }, 1000);
        } else {
            showAdDialog();
        }
    }

    /**
     * *****************红包处理********
     */
    /*
        是否显示红包
    */
    private void initRedPack() {
        // Runs after every task fetch. The first ad entry supplies ad_id and the cooldown. The big
        // animation starts only when the cooldown is 0, no animation plays and the icon is not
        // visible. Every other case hides the icon and clears its tag, including an icon that is
        // already visible.
        if (isShowRedPack()) {
            homeTaskAdListBean = mAdHomeTaskListBean.getAd_list().get(0);
            ad_id = homeTaskAdListBean.getPosid();
            mTimerCount = homeTaskAdListBean.getCurrent_cd();
            LogInfo.log(TAG, "initRedPack()---" + ad_id + "----" + mTimerCount + "----" + isShowAnim);
            if (!isShowAnim && mTimerCount == 0 && letv_coin_hongbao.getVisibility() != View.VISIBLE) {
                loadHBAnimation();
            } else {
                letv_coin_hongbao.setVisibility(View.GONE);
                letv_coin_hongbao.setTag(false);
            }
        } else {
            letv_coin_hongbao.setVisibility(View.GONE);
            letv_coin_hongbao.setTag(false);
        }
    }

    /*
      接口获取红包数据
  */
    private void initAdData() {
        LogInfo.log(TAG, "initAdData---");
        // The task list is fetched with the SSO token. Errors, empty bodies and failed or empty
        // results return without changing the stored task.
        GetRequest taskRequest = EasyHttp.get("/v1/task/list")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        taskRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "initAdData---" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                LogInfo.log(TAG, "initAdData--onSuccess--" + s);
                if (TextUtils.isEmpty(s)) return;
                // GsonUtils needs the full generic type, LetvApiResult of HomeTaskBean, so
                // TypeToken captures it.
                Type type = new TypeToken<LetvApiResult<HomeTaskBean>>() {
                }.getType();
                LetvApiResult<HomeTaskBean> homeTaskBeanLetvApiResult = GsonUtils.fromJson(s, type);
                if (!homeTaskBeanLetvApiResult.isOk() || homeTaskBeanLetvApiResult.getData() == null || BaseTypeUtils.isListEmpty(homeTaskBeanLetvApiResult.getData().getList())) {
                    LogInfo.log(TAG, "initAdData---" + homeTaskBeanLetvApiResult.getCode() + homeTaskBeanLetvApiResult.getMsg());
                    return;
                }
                // Keeps the first task with type 3 and a non-empty ad list. If none matches,
                // mAdHomeTaskListBean keeps its previous value.
                for (int i = 0; i < homeTaskBeanLetvApiResult.getData().getList().size(); i++) {
                    HomeTaskListBean bean = homeTaskBeanLetvApiResult.getData().getList().get(i);
                    if (bean.getAd_list() != null && bean.getAd_list().size() > 0 && bean.getType() == 3) {
                        mAdHomeTaskListBean = bean;
                        break;
                    }
                }
                // The envelope is decided now, and then the countdown is made to run; initTimer
                // starts it only on the first call.
                initRedPack();
                initTimer();
            }
        });
    }

    /*
        判断是否需要显示红包
    */
    private boolean isShowRedPack() {
        // True only when the user is logged in, the reward-ad switch is on, mFrom is not 1, and an
        // ad task exists with finish below total and a non-empty ad list. Example: finish 3 and
        // total 3 give false.
        if (!PreferencesManager.getInstance().isLogin()) {
            return false;
        } else if (!PreferencesManager.getInstance().getRewardAdEnable()) {//激励广告开关
            return false;
        } else if (mFrom != 1) {
            if (mAdHomeTaskListBean == null || mAdHomeTaskListBean.getFinish() >= mAdHomeTaskListBean.getTotal() || BaseTypeUtils.isListEmpty(mAdHomeTaskListBean.getAd_list())) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /*
        倒计时红包
    */
    private void initTimer() {
        // The first call starts a one-second interval on the main thread; later calls do nothing
        // while isStartTimer stays true.
        if (!isStartTimer) {
            isStartTimer = true;
            Observable.interval(0, 1, TimeUnit.SECONDS)//初始化延时为0，即立即开始，间隔为1s，时间单位为秒
                    .observeOn(AndroidSchedulers.mainThread())//转到主线程
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            return true;
                        }
                    })
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                            LogInfo.log("initTimer", "onCompleted");
                            isStartTimer = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogInfo.log("initTimer", "onError" + e.getMessage());
                            isStartTimer = false;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            LogInfo.log("initTimer", "mTimerCount---" + mTimerCount);
                            // Counts down to 0 and stays there. Example: current_cd 3 goes to 2 on
                            // the immediate tick, 1 after one second and 0 after two seconds, and
                            // that tick loads the envelope if nothing plays and the icon is
                            // hidden. While at 0, every tick re-checks isShowRedPack, so a logout
                            // or a cleared task hides the icon within a second.
                            if (mTimerCount > 0) {
                                mTimerCount--;
                            }
                            if (isShowRedPack() && mTimerCount == 0) {
                                if (!isShowAnim && letv_coin_hongbao.getVisibility() != View.VISIBLE) {
                                    loadHBAnimation();
                                }
                            } else {
                                if (letv_coin_hongbao.getVisibility() == View.VISIBLE) {
                                    letv_coin_hongbao.setVisibility(View.GONE);
                                    letv_coin_hongbao.setTag(false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 显示前置弹窗
     */
    private void showAdDialog() {
        // With the pre-dialog, the ad is preloaded with isDialog true and shown only when the user
        // picks watch video. Without it, the ad loads with isDialog false while the loading dialog
        // is shown.
        if (RewardAdManager.shouldShowDialog()) {//显示激励广告前置弹窗
            // The switch is checked only on the pre-dialog path; the other path goes on to load.
            if (!PreferencesManager.getInstance().getRewardAdEnable()) {//判断开关，关闭不显示激弹窗
                LogUtil.d(TAG, "激励广告开关关闭，不显示前置弹窗...");
                ToastUtils.showToast(mContext, BaseApplication.getInstance().getString(R.string.reward_no_ad_tips));
                return;
            }
            loadRewardAd(true);
            RewardAdManager.showRewardAdDialog(mContext, new RewardAdManager.RewardDialogCallback() {
                @Override
                public void clickWatchVideo() {
                    // Shows the preloaded ad, then opens a loading dialog that onAdShow or
                    // onAdError dismisses.
                    showRewardAd();
                    showAdLoadingDialog();
                }
            });
        } else {//预加载激励广告
            loadRewardAd(false);
            showAdLoadingDialog();
        }
    }

    /*
        加载广告
    */
    private void loadRewardAd(boolean isDialog) {
        // Only the non-dialog path takes the isLoadAd guard. A repeated tap while loading shows a
        // toast and returns. The 15-second timer clears the guard and closes the loading dialog if
        // no callback has done so.
        if (!isDialog) {
            if (isLoadAd) {
                ToastUtils.showToast(mContext, "广告加载中,请稍后");
                return;
            } else {
                isLoadAd = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadAd = false;
                        dismissLoadingDialog();
                    }
                }, 15 * 1000);
            }
        }
        // Refreshes ad_id from the current ad entry; without one, the value from the last
        // initRedPack (or 0) is used.
        if (homeTaskAdListBean != null) {
            ad_id = homeTaskAdListBean.getPosid();
            LogInfo.log(TAG, "ad_id--" + ad_id);
        }
        Bundle bundle = new Bundle();
        bundle.putString("reward_post_id", ad_id + "");
        // Bus message 3400 carries the placement in a bundle, and its response data is kept in
        // adThirdProtocol for showRewardAd to use later.
        LeResponseMessage message = LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(3400, bundle));
        adThirdProtocol = (LetvAdThirdProtocol) message.getData();
        adThirdProtocol.getThirdRewardAd(isDialog, new LetvAdThirdProtocol.ThirdRewardAdCallback() {
            @Override
            public void onAdShow() {
                LogInfo.log(TAG, "onAdShow()");
                // A new show resets isReward, so a reward from an earlier ad cannot pay out on
                // this close.
                isReward = false;
                isLoadAd = false;
                dismissLoadingDialog();
            }

            @Override
            public void onAdClick() {
                LogInfo.log(TAG, "onAdClick()");
            }

            @Override
            public void onAdFinish() {
                LogInfo.log(TAG, "onAdFinish()");
                isLoadAd = false;
            }

            @Override
            public void onAdClose() {
                LogInfo.log(TAG, "onAdClose() ");
                isLoadAd = false;
                // A rewarded close reports the ad task done with the task id and the ad entry id.
                // It then drops the task and hides the icon; reportTaskFinish refetches the list
                // 2750 ms later. A close without a reward only shows a toast.
                if (isReward) {
                    LogInfo.log(TAG, "onAdClose()--coin-" + mAdHomeTaskListBean.getCoin());
                    reportTaskFinish(mAdHomeTaskListBean.getId(), "", "" + homeTaskAdListBean.getId());
                    mAdHomeTaskListBean = null;
                    isReward = false;
                    letv_coin_hongbao.setVisibility(View.GONE);
                    letv_coin_hongbao.setTag(false);
                } else {
                    ToastUtils.showToast(mContext, "观看时长未到");
                }
            }

            @Override
            public void onAdError() {
                LogInfo.log(TAG, "onAdError()");
                isLoadAd = false;
                dismissLoadingDialog();
                ToastUtils.showToast(mContext, BaseApplication.getInstance().getString(R.string.reward_no_ad_tips));
            }

            @Override
            public void onReward() {
                LogInfo.log(TAG, "onReward()");
                isLoadAd = false;
                // Only marks the reward; the report is sent when the ad closes.
                isReward = true;
            }
        });
    }

    /**
     * 显示广告
     */
    private void showRewardAd() {
        // Depends on an earlier loadRewardAd having set adThirdProtocol; without it only a log
        // line is written.
        if (adThirdProtocol != null) {
            LogUtil.d("reward_debug_ad", "激励广告@LetvCoinTimerUtils...");
            adThirdProtocol.showThirdRewardAd();
        } else {
            LogUtil.d("reward_debug_ad", "预加载广告显示失败,adThirdProtocol is null...");
        }
    }

    /**
     * 设置Activity
     *
     * @param context
     */
    public void setContext(FragmentActivity context) {
        // Replaces the activity used for toasts, dialogs, navigation and requests, without
        // rebinding views or listeners.
        this.mContext = context;
    }

    /**
     * 加载并播放动画
     */
    public void loadBZAnimation(final int coin) {
        LogInfo.log(TAG, "loadBZAnimation--" + coin);
        // Stops a playing animation so the burst replaces it at once.
        if (isShowAnim) {
            letv_coin_timer_svg_player.stopAnimation();
        }
        isShowAnim = true;
        // Forces the widget visible even if a landscape hide had removed it.
        if (mCoinTimerLayout.getVisibility() == View.GONE || mCoinTimerLayout.getVisibility() == View.INVISIBLE) {
            mCoinTimerLayout.setVisibility(View.VISIBLE);
        }
        mSVGAName = "jinbi_bz.svga";
        // Decoder frame size is set before each decode, since the shared parser is reused: 135x190
        // for coin assets, 135x230 for the envelope and 72x102 for the small icon.
        mSvgaParser.setFrameSize(135, 190);
        mSvgaParser.decodeFromAssets(mSVGAName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#ffd154"));
                // Three-digit amounts get a smaller font: 156 gets 8dp, 50 gets 10dp.
                if (coin > 99) {
                    textPaint.setTextSize(UIsUtils.dipToPx(8));
                } else {
                    textPaint.setTextSize(UIsUtils.dipToPx(10));
                }
                // The coin amount is drawn into the asset layer keyed "number".
                dynamicEntity.setDynamicText("" + coin, textPaint, "number");
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                letv_coin_timer_svg_player.setImageDrawable(drawable);
                // Jumps to frame 0 and plays.
                letv_coin_timer_svg_player.stepToFrame(0, true);
            }

            @Override
            public void onError() {
            }
        });
    }

    public void loadAdAnimation(final int coin) {
        LogInfo.log(TAG, isShowAnim + "---loadAdAnimation---" + coin);
        // If an animation is playing, it is stopped and the ad coin animation starts 2 seconds
        // later. isShowAnim stays true during the wait, so the countdown cannot start the envelope
        // in between.
        if (isShowAnim) {
            letv_coin_timer_svg_player.stopAnimation();
            letv_coin_timer_svg_player.clearAnimation();
            isShowAnim = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAdAnimation(coin);
                }
            }, 2000);
        } else {
            playAdAnimation(coin);
        }
    }

    /**
     * 加载并播放动画
     */
    public void playAdAnimation(final int coin) {
        // Same flow as the burst but with the ad asset and smaller text: 7dp above 99 coins and
        // 8dp otherwise.
        isShowAnim = true;
        if (mCoinTimerLayout.getVisibility() == View.GONE || mCoinTimerLayout.getVisibility() == View.INVISIBLE) {
            mCoinTimerLayout.setVisibility(View.VISIBLE);
        }
        mSVGAName = "jinbi_ad.svga";
        mSvgaParser.setFrameSize(135, 190);
        mSvgaParser.decodeFromAssets(mSVGAName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                LogInfo.log(TAG, "loadAdAnimation--onComplete--" + isShowAnim);
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#ffd154"));
                if (coin > 99) {
                    textPaint.setTextSize(UIsUtils.dipToPx(7));
                } else {
                    textPaint.setTextSize(UIsUtils.dipToPx(8));
                }
                dynamicEntity.setDynamicText("" + coin, textPaint, "number");
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                letv_coin_timer_svg_player.setImageDrawable(drawable);
                letv_coin_timer_svg_player.stepToFrame(0, true);
            }

            @Override
            public void onError() {
                LogInfo.log(TAG, "loadAdAnimation--onComplete--onError--" + isShowAnim);
            }
        });
    }

    public void loadPTAnimation(final int coin) {

        // Unlike loadBZAnimation, a running animation is not stopped first. Its onPause hides the
        // ring, as it does for the burst.
        isShowAnim = true;
        if (mCoinTimerLayout.getVisibility() == View.GONE || mCoinTimerLayout.getVisibility() == View.INVISIBLE) {
            mCoinTimerLayout.setVisibility(View.VISIBLE);
        }
        mSVGAName = "jinbi_pz.svga";
        mSvgaParser.setFrameSize(135, 190);
        mSvgaParser.decodeFromAssets(mSVGAName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.parseColor("#ffd154"));
                if (coin > 99) {
                    textPaint.setTextSize(UIsUtils.dipToPx(8));
                } else {
                    textPaint.setTextSize(UIsUtils.dipToPx(10));
                }
                dynamicEntity.setDynamicText("" + coin, textPaint, "number");
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                letv_coin_timer_svg_player.setImageDrawable(drawable);
                letv_coin_timer_svg_player.stepToFrame(0, true);
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * 加载并播放动画--红包
     */
    public void loadHBAnimation() {
        LogInfo.log(TAG, "loadHBAnimation--" + isShowAnim);

        // The small icon is hidden while the big envelope plays; onFinished shows it again because
        // mSVGAName is the envelope asset.
        isShowAnim = true;
        letv_coin_hongbao.setVisibility(View.GONE);
        if (mCoinTimerLayout.getVisibility() == View.GONE || mCoinTimerLayout.getVisibility() == View.INVISIBLE) {

            mCoinTimerLayout.setVisibility(View.VISIBLE);
        }
        LogInfo.log(TAG, "mCoinTimerLayout-getVisibility--" + mCoinTimerLayout.getVisibility());
        mSVGAName = "hongbao.svga";
        mSvgaParser.setFrameSize(135, 230);
        mSvgaParser.decodeFromAssets(mSVGAName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                letv_coin_timer_svg_player.setImageDrawable(drawable);
                letv_coin_timer_svg_player.stepToFrame(0, true);
            }

            @Override
            public void onError() {
            }
        });
        // Exposure is reported when the load starts, before decoding finishes.
        reportHBExposure();
        ReportManager.umengReport("新-红包曝光", "jbjsq_jlad_exposeure");
    }

    /*
        加载红包图标
    */
    public void loadHBMiNiAnimation() {
        // Only makes the whole widget visible; the small icon itself stays as it was.
        if (mCoinTimerLayout.getVisibility() == View.GONE || mCoinTimerLayout.getVisibility() == View.INVISIBLE) {
            mCoinTimerLayout.setVisibility(View.VISIBLE);
        }
        mSvgaParser.setFrameSize(72, 102);
        mSvgaParser.decodeFromAssets("hongbao_mini.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                letv_coin_hongbao.setImageDrawable(drawable);
                letv_coin_hongbao.stepToFrame(0, true);
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        // INVISIBLE keeps the views' layout space, unlike GONE.
        letv_coin_timer_gold.setVisibility(View.INVISIBLE);
        letv_coin_timer_progress.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        letv_coin_timer_gold.setVisibility(View.VISIBLE);
        letv_coin_timer_progress.setVisibility(View.VISIBLE);

    }

    /**
     * 添加进度
     */
    public void addProgress() {
        LogInfo.log(TAG, "--isGestureScroll--" + isGestureScroll);
        // One tick per call, ignored with the welfare switch off or during a gesture scroll.
        // Example: with max 90, the 90th call reaches 90 and fills the ring.
        if (!PreferencesManager.getInstance().lejwelfareEnable()) return;
        if (isGestureScroll) return;
        mPrggress += 1;
        LogInfo.log(TAG, "--addProgress--" + mPrggress);
        if (this.letv_coin_timer_progress != null) {
            this.letv_coin_timer_progress.setProgress(mPrggress);
        }
        if (mPrggress >= mMaxPrggress) {
            // In landscape the widget is shown for the reward, and MSG_WAIT_HIDE hides it again
            // after 5 seconds.
            if (UIsUtils.isLandscape()) {//横屏处理
                isHideDelay = true;
                setCoinTimerShow(true);
                if (this.mHandler != null) {
                    this.mHandler.sendEmptyMessageDelayed(MSG_WAIT_HIDE, HIDE_DELAY);
                }
            }
            // Logged in, the server decides the coins. Logged out, a burst showing 156 plays
            // without any request.
            if (PreferencesManager.getInstance().isLogin()) {
                getCoinTaskProfit();
            } else {
                loadBZAnimation(156);
            }
            // The reset happens right after the request is queued. The ring keeps showing the full
            // value until the next tick sets it to 1.
            mPrggress = 0;
        }
    }

    /**
     * 步进进度
     *
     * @param step
     */
    public void addStepProgress(int step) {
        // Unlike addProgress, there is no switch, gesture or login check here, and the ring view
        // from setCoinTimerLayout is used directly.
        mPrggress += step;
        LogInfo.log(TAG, "addStepProgress-" + mPrggress + "---" + step);
        // Strictly greater: landing exactly on the max does not request a profit here. Example:
        // max 90, progress 85, step 10 gives 95, so a profit is requested and the ring shows 95 -
        // 90 = 5. mPrggress itself is reduced to 5 as well.
        if (mPrggress > mMaxPrggress) {
            getCoinTaskProfit();
            mPrggress -= mMaxPrggress;
            letv_coin_timer_progress.setProgress(mPrggress);
        } else {
            letv_coin_timer_progress.setProgress(mPrggress);
        }
    }

    /**
     * 进度完成 任务动作上报
     */
    public void getCoinTaskAction(int action_material_type, String action_dur, int action_type, String action_coinsign) {
        // An end action (type 2) is dropped before any request unless an earlier start action
        // stored a flag.
        if (action_type == 2 && TextUtils.isEmpty(mFlag)) {
            return;
        }
        // Sends user id, material type, duration, task_start, action type, coinsign and the
        // current flag. A successful answer may store a new flag and add a step.
        EasyHttp.get("/v1/task/action")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("userid", PreferencesManager.getInstance().getUserId())
                .params("material_type", action_material_type + "")
                .params("dur", action_dur)
                .params("task_start", mTaskStart)
                .params("action_type", action_type + "")
                .params("coinsign", action_coinsign)
                .params("flag", mFlag)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log(TAG, "getCoinTaskAction_error:" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        LogInfo.log(TAG, "getCoinTaskAction_succ:" + s);
                        Type type = new TypeToken<LetvApiResult<CoinActionBean>>() {
                        }.getType();
                        LetvApiResult<CoinActionBean> actionBeanLetvApiResult = new Gson().fromJson(s, type);
                        if (!actionBeanLetvApiResult.isOk()) {
                            LogInfo.log(TAG, "getCoinTaskAction_succ:" + actionBeanLetvApiResult.getCode() + actionBeanLetvApiResult.getMsg());
                            return;
                        }
                        // Only start actions (type 1) store the returned flag.
                        if (action_type == 1) {
                            mFlag = actionBeanLetvApiResult.getData().getFlag();
                        }
                        // A non-zero step goes through addStepProgress, which can in turn request
                        // a profit.
                        if (actionBeanLetvApiResult.getData().getStep() != 0) {
                            addStepProgress(actionBeanLetvApiResult.getData().getStep());
                        }
                    }
                });
        // These run right after the request is queued, before its answer: a type 2 call clears
        // mFlag now, and task_start becomes "0" for all later calls.
        if (action_type == 2) {
            mFlag = "";
        }
        mTaskStart = "0";
    }

    /**
     * 任务奖励收益
     */
    private void getCoinTaskProfit() {
        // Sends the current flag. A successful answer with a positive coin amount plays the burst;
        // a zero amount does nothing, and failures only log.
        GetRequest getRequest = EasyHttp.get("/v1/task/profit")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("userid", PreferencesManager.getInstance().getUserId())
                .params("flag", mFlag);
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "getCoinTaskProfit_error:" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                LogInfo.log(TAG, "getCoinTaskProfit_succ:" + s);
                Type type = new TypeToken<LetvApiResult<CoinProfitBean>>() {
                }.getType();
                LetvApiResult<CoinProfitBean> profitBeanLetvApiResult = new Gson().fromJson(s, type);
                if (!profitBeanLetvApiResult.isOk()) {
                    LogInfo.log(TAG, "getCoinTaskProfit_succ:" + profitBeanLetvApiResult.getCode() + profitBeanLetvApiResult.getMsg());
                } else {
                    if (profitBeanLetvApiResult.getData() != null && profitBeanLetvApiResult.getData().getCoin() > 0) {
                        loadBZAnimation(profitBeanLetvApiResult.getData().getCoin());
                    }
                }
            }
        });
    }

    /**
     * 金币计时器 点击上报
     */
    private void reportClick() {
        // mFrom selects the event; values other than 0, 1 and 2 report nothing.
        if (mFrom == 0) {
            MobclickAgent.onEvent(mContext, "lesee_homepage_goldcointimer_click");//首页
        } else if (mFrom == 1) {
            MobclickAgent.onEvent(mContext, "lesee_splpage_goldcointimer_click");//视频详情页
        } else if (mFrom == 2) {
            MobclickAgent.onEvent(mContext, "lesee_plpage_goldcointimer_click");//视频播放页
        }
    }

    /**
     * 红包 点击上报
     */
    private void reportHBClick() {
        LogInfo.log(TAG, "reportHBClick:");
        // mFrom 2 uses the half-screen events. 0 and every other value share the home-page events,
        // and landscape picks the full-screen variant.
        if (mFrom == 0) {
            if (!UIsUtils.isLandscape()) {
                ReportManager.umengReport("首页红包点击", "jbjsq_jlad_click");
            } else {
                ReportManager.umengReport("首页全屏红包点击", "jbjsq_jlad_qp_click");
            }
        } else if (mFrom == 2) {
            if (!UIsUtils.isLandscape()) {
                ReportManager.umengReport("半屏红包点击", "jbjsq_jlad_bp_click");
            } else {
                ReportManager.umengReport("半屏切全屏红包点击", "jbjsq_jlad_bp_qp_click");
            }
        } else {
            if (!UIsUtils.isLandscape()) {
                ReportManager.umengReport("首页红包点击", "jbjsq_jlad_click");
            } else {
                ReportManager.umengReport("首页全屏红包点击", "jbjsq_jlad_qp_click");
            }
        }
    }

    /**
     * 红包 曝光上报
     */
    private void reportHBExposure() {
        LogInfo.log(TAG, "reportHBExposure:");
        // Same mapping as reportHBClick, with exposure events instead of click events.
        if (mFrom == 0) {
            if (!UIsUtils.isLandscape()) {
                ReportManager.umengReport("金币计时器-红包图标曝光", "jbjsq_jlad");
            } else {
                ReportManager.umengReport("首页全屏-红包图标曝光", "jbjsq_jlad_qp");
            }
        } else if (mFrom == 2) {
            if (!UIsUtils.isLandscape()) {
                ReportManager.umengReport("半屏-红包图标曝光", "jbjsq_jlad_bp");
            } else {
                ReportManager.umengReport("半屏切全屏-红包曝光", "jbjsq_jlad_bp_qp");
            }
        } else {
            if (!UIsUtils.isLandscape()) {
                ReportManager.umengReport("金币计时器-红包图标曝光", "jbjsq_jlad");
            } else {
                ReportManager.umengReport("首页全屏-红包图标曝光", "jbjsq_jlad_qp");
            }
        }
    }

    /**
     * 设置计时器是否显示 横竖屏通用
     *
     * @param isShow
     */
    public void setCoinTimerShow(boolean isShow) {
        // Orientation is not checked here. Showing also restores the ring and gold icon. It
        // returns early with the switch off or before a layout is bound.
        LogInfo.log(TAG, "setCoinTimerShow--:" + isShow);
        if (!PreferencesManager.getInstance().lejwelfareEnable()) return;
        if (mCoinTimerLayout == null) return;
        if (isShow) {
            mCoinTimerLayout.setVisibility(View.VISIBLE);
            showProgress();
        } else {
            mCoinTimerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置计时器是否显示
     *
     * @param isShow
     */
    public void setLandCoinTimerShow(boolean isShow) {
        LogInfo.log(TAG, "setLandCoinTimerShow--:" + isShow);
        if (!PreferencesManager.getInstance().lejwelfareEnable()) return;
        if (mCoinTimerLayout == null) return;
        if (isShow) {
            mCoinTimerLayout.setVisibility(View.VISIBLE);
        } else {
            // Hide requests apply only in landscape, and they are ignored while the envelope is
            // due (eligible and cooldown 0), so the envelope stays on screen.
            if (!UIsUtils.isLandscape()) {
                return;
            } else {
                if (isShowRedPack() && mTimerCount == 0) {
                    return;
                }
                mCoinTimerLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置计时器是否显示-首页横屏处理
     *
     * @param isShow
     */
    public void setMainPageCoinTimerShow(boolean isShow) {
        // Same rules as setLandCoinTimerShow.
        LogInfo.log(TAG, "setMainPageCoinTimerShow--:" + isShow);
        if (!PreferencesManager.getInstance().lejwelfareEnable()) return;
        if (mCoinTimerLayout == null) return;
        if (isShow) {
            mCoinTimerLayout.setVisibility(View.VISIBLE);
        } else {
            if (!UIsUtils.isLandscape()) {
                return;
            } else {
                if (isShowRedPack() && mTimerCount == 0) {
                    return;
                }
                mCoinTimerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 注册RxBus
     */
    private void registerRxBus() {
        LogInfo.log("RxBus", this.getClass().getSimpleName() + "注册RxBus");
        // The composite is created once, and the bus subscription is added only while it is empty,
        // so repeated setCoinTimerLayout calls add no second bus handler.
        if (mSubscription == null)
            mSubscription = new CompositeSubscription();
        if (!mSubscription.hasSubscriptions()) {
            LogInfo.log("RxBus", this.getClass().getSimpleName() + "添加RxBus Event");
            mSubscription.add(RxBus.getInstance().toObserverable().
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object rxBusEvent) {
                            LogInfo.log("RxBus", this.getClass().getSimpleName() + "RxBus Event--" + rxBusEvent);
                            if (rxBusEvent instanceof LetvRxBusEvent.CoinTimerEvent) {
                                final boolean isShow = ((LetvRxBusEvent.CoinTimerEvent) rxBusEvent).isShow;
                                // CoinTimerEvent acts only in landscape, and it also cancels the
                                // pending-hide marker.
                                if (UIsUtils.isLandscape()) {//横屏处理
                                    setLandCoinTimerShow(isShow);
                                    isHideDelay = false;
                                }
                            }
                            if (rxBusEvent instanceof LetvRxBusEvent.CoinTimerGestureEvent) {
                                isGestureScroll = ((LetvRxBusEvent.CoinTimerGestureEvent) rxBusEvent).isGesture;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogInfo.log("RxBus", "onError :" + throwable.getMessage());
                            // On a bus error the subscription is rebuilt. unRegisterRxBus nulls
                            // the composite, so registerRxBus creates a fresh one, and it also
                            // adds another login observer and renews the 3412 subscription.
                            unRegisterRxBus();
                            registerRxBus();
                        }
                    }));
        }
        // The login observer is tied to mContext's lifecycle; each registerRxBus call adds one for
        // the current activity.
        LiveEventBus.get("msg_login", int.class).observe(mContext, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // Any state other than 1 only hides the envelope icon; state 1 resets the ring,
                // hides the badge and refetches tasks.
                if (state == 1) {//登录成功
                    LogInfo.log(TAG, "LiveEventBus--login--");
                    mPrggress = 0;
                    letv_coin_timer_progress.setProgress(mPrggress);
                    letv_coin_timer_iv_login.setVisibility(View.GONE);
                    initAdData();
                } else {//注销成功
                    if (letv_coin_hongbao != null) {
                        letv_coin_hongbao.setVisibility(View.GONE);
                    }
                }
            }
        });
        registerThirdSubject();
    }

    public void registerThirdSubject() {
        // The previous subscription is destroyed before a new one is made. Each message marks a
        // trip to an ad and keeps its body for onResume.
        if (!PreferencesManager.getInstance().lejwelfareEnable()) return;
        if (mThirdAdSubject != null) {
            mThirdAdSubject.destroy();
        }
        mThirdAdSubject = LeMessageManager.getInstance().registerRxOnMainThread(3412).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage message) {
                try {
                    LogInfo.log(TAG, "MSG_AD_SDK_ONCLICK--");
                    isGoAdResume = true;
                    if (message.getData() != null) {
                        mAdBodyBean = (AdBodyBean) message.getData();
                        LogInfo.log(TAG, "mAdBodyBean--" + mAdBodyBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed cast clears the marker, so onResume requests no reward.
                    isGoAdResume = false;
                }
            }
        });
    }

    /**
     * 取消注册RxBus
     */
    private void unRegisterRxBus() {
        LogInfo.log("RxBus", this.getClass().getSimpleName() + "取消注册RxBus");
        // Nulling the field makes the next registerRxBus build a new composite.
        if (mSubscription != null && mSubscription.hasSubscriptions()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    public void onDestory() {
        try {
            // Drops the bus subscriptions and the 3412 subscription, and removes pending hide
            // messages.
            unRegisterRxBus();
            if (mThirdAdSubject != null) {
                mThirdAdSubject.destroy();
                mThirdAdSubject = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (!PreferencesManager.getInstance().lejwelfareEnable()) return;
        try {
            LogInfo.log(TAG, "onResume--" + isGoAdResume);
            // Runs once per ad click. A logged-in user with a stored body gets a server reward,
            // with type 2 when the gold-icon flag is set and 1 otherwise. A logged-out user sees
            // an ad animation showing 156. The marker is then cleared.
            if (isGoAdResume) {
                if (PreferencesManager.getInstance().isLogin()) {
                    if (mAdBodyBean != null)
                        getCoinADSReward(mAdBodyBean.posid, mAdBodyBean.isShowGoldIcon ? 2 : 1, mAdBodyBean.vendor);
                    else LogInfo.log(TAG, "onResume--mAdBodyBean==null");
                } else {
                    loadAdAnimation(156);
                }
                isGoAdResume = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isGoAdResume = false;
        }
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Bound to the activity's main looper so the hide messages run on the UI thread;
        // MSG_WAIT_HIDE only hides in landscape.
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_WAIT_HIDE) {
                    if (UIsUtils.isLandscape()) {//横屏处理
                        setLandCoinTimerShow(false);
                    }
                    isHideDelay = false;
                }
                if (msg.what == MSG_WAIT_LOGIN_HIDE) {
                    letv_coin_timer_iv_login.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * 任务奖励收益
     */
    public void getCoinADSReward(String posid, int type, String vendor) {
        LogInfo.log(TAG, "getCoinADSReward--" + posid + mContext);
        // Sends the ad position, type and vendor with device details from DataUtils, the screen
        // size and the system http.agent; idfa, lon and lat are sent empty.
        GetRequest getRequest = EasyHttp.get("/v1/task/adsreward")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("userid", PreferencesManager.getInstance().getUserId())
                .params("posid", posid)
                .params("type", type + "")
                .params("vendor", vendor)
                .params("appname", StringUtils.toUtf8(mContext.getString(R.string.app_name)))
                .params("pkgname", "com.letv.shortvideo.android")
                .params("osv", DataUtils.getOSVersionName())
                .params("carrier", DataUtils.getOperators(mContext) + "")
                .params("conn", DataUtils.getNetTypeCoinTimer(mContext))
                .params("ip", DataUtils.getLocalIpAddress())
                .params("make", DataUtils.getBrandName())
                .params("model", DataUtils.getDeviceName())
                .params("idfa", "")
                .params("imei", DataUtils.getIMEI(mContext))
                .params("mac", DataUtils.getMacAddress(mContext))
                .params("anid", DataUtils.getAndroidId(mContext))
                .params("sw", UIsUtils.getScreenWidth() + "")
                .params("sh", UIsUtils.getScreenHeight() + "")
                .params("ua", System.getProperty("http.agent"))
                .params("lon", "")
                .params("lat", "");
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "getCoinADSReward:" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                LogInfo.log(TAG, "getCoinADSReward:" + s);
                Type type = new TypeToken<LetvApiResult<CoinProfitBean>>() {
                }.getType();
                LetvApiResult<CoinProfitBean> profitBeanLetvApiResult = new Gson().fromJson(s, type);
                if (!profitBeanLetvApiResult.isOk()) {
                    LogInfo.log(TAG, "getCoinADSReward:error---" + profitBeanLetvApiResult.getCode() + profitBeanLetvApiResult.getMsg());
                } else {
                    // A positive coin amount plays the ad animation, which waits 2 seconds if
                    // another animation is playing.
                    if (profitBeanLetvApiResult.getData() != null && profitBeanLetvApiResult.getData().getCoin() > 0) {
                        loadAdAnimation(profitBeanLetvApiResult.getData().getCoin());
                    }
                }
                // The task list is refetched 2750 ms after any answer, successful or not;
                // transport errors only log.
                delayInitData(2750);
            }
        });
    }

    private void reportTaskFinish(int tid, String position, String ad_id) {
        LogInfo.log(TAG, "reportTaskFinish--tid--" + tid);
        Map<String, String> params = new HashMap<String, String>();
        // position and ad_id are added only when non-empty; the ad close handler passes an empty
        // position and the ad entry id.
        params.put("tid", tid + "");
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        if (!TextUtils.isEmpty(ad_id)) {
            params.put("ad_id", ad_id);
        }
        GetRequest taskRequest = EasyHttp.get("/v1/task/do")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params(params);
        taskRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "reportTaskFinish---" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) return;
                Type type = new TypeToken<LetvApiResult<HomeTaskCoinBean>>() {
                }.getType();
                LetvApiResult<HomeTaskCoinBean> homeTaskCoinBeanLetvApiResult = GsonUtils.fromJson(s, type);
                LogInfo.log(TAG, "reportTaskFinish---" + s);
                if (homeTaskCoinBeanLetvApiResult.isOk() && homeTaskCoinBeanLetvApiResult.getData() != null && homeTaskCoinBeanLetvApiResult.getData().getCoin() > 0) {
                    loadAdAnimation(homeTaskCoinBeanLetvApiResult.getData().getCoin());
                }
                // The refetch 2750 ms later lets the new task state and cooldown reach
                // initRedPack; it is skipped if the icon is visible by then.
                delayInitData(2750);
            }
        });
    }

    /**
     * 创建加载广告中Dialog
     */
    private void showAdLoadingDialog() {
        // Each call builds a new non-cancelable dialog. Only the latest one is kept in
        // mAdLoadingDialog, so only that one can be dismissed.
        mAdLoadingDialog = new Dialog(mContext, R.style.ad_loading_progress_dialog);
        mAdLoadingDialog.setContentView(R.layout.ad_loading_dialog);
        mAdLoadingDialog.setCancelable(false);
        mAdLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView loadingmsg = mAdLoadingDialog.findViewById(R.id.id_tv_loadingmsg);
        loadingmsg.setText("广告加载中");
        mAdLoadingDialog.show();
    }

    /**
     * 消失加载弹窗
     */
    private void dismissLoadingDialog() {
        // Does nothing before any loading dialog has been created.
        if (mAdLoadingDialog != null) {
            mAdLoadingDialog.dismiss();
        }
    }

    /**
     * 延时初始化数据
     */
    private void delayInitData(int delayMill) {
        // Handler() uses the calling thread's looper. The fetch is skipped when the envelope icon
        // is visible at that moment, which keeps an envelope already on screen unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (letv_coin_hongbao != null && letv_coin_hongbao.getVisibility() != View.VISIBLE) {
                    initAdData();
                }
            }
        }, delayMill);
    }
}
