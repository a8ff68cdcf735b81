/*
 * Hosts the app's main screen: a six-page ViewPager driven by a custom bottom tab bar, plus a
 * poster overlay, a coin timer and dialogs the view model asks for. onCreate builds the tabs and
 * pager first, then fills the pages, then subscribes to RxBus and LiveEventBus messages that can
 * switch tabs. Push intents and deep links are read both on first launch and in onNewIntent. The
 * view model calls back through the view-interface methods (poster, invite, upgrade, guide), and
 * several flags shared between listeners remember which gated tab the user wanted before logging
 * in, so that it can be reopened once the login message arrives.
 */
package com.jaldavan.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaldavan.base.activity.MvvmBaseActivity;
import com.jaldavan.base.storage.MmkvHelper;
import com.jaldavan.common.adapter.ScreenAutoAdapter;
import com.jaldavan.common.bean.HomeTaskSignStatusBean;
import com.jaldavan.common.services.IInviteDialogService;
import com.jaldavan.main.R;
import com.jaldavan.main.adapter.MainPageAdapter;
import com.jaldavan.main.databinding.MainActivityMainBinding;
import com.jaldavan.main.views.ExitAppRetainDialog;
import com.jaldavan.main.views.SpecialTab;
import com.jaldavan.main.views.SpecialTabLarge;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.upgrade.SyAutoUpdateLoader;
import com.letv.android.client.tools.upgrade.UpdateBean;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.constant.FragmentConstant;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 主界面 - "首页"
 */
public class MainActivity extends MvvmBaseActivity<MainActivityMainBinding, MainViewModel> implements
        IMainView {
    /**
     * Log tag built from the class's simple name; also reused by getActivityName.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    private static final String TAG_ON_CREATE = "onCreate";
    private static final String TAG_ON_NEW_INTENT = "onNewIntent";

    /**
     * Built in initView; the RxBus, LiveEventBus and push handlers all call setSelect on it, so
     * they must only run after initView.
     */
    private NavigationController mNavigationController;
    private MainPageAdapter adapter;
    private List<Fragment> fragments;

    /**
     * Holds the single RxBus subscription; null before registration and again after
     * unRegisterRxBus.
     */
    private CompositeSubscription mSubscription;
    /**
     * Runs every delayed action (tab switches, clipboard check, forwarded messages); onDestroy
     * clears its queue so none of them run after the activity is gone.
     */
    private final Handler mHandler = new Handler();

    /**
     * Kept as fields because initView toggles their visibility after the bar is built, depending
     * on the stored switches.
     */
    private BaseTabItem itemTab2;
    private BaseTabItem itemTab3;//小
    private BaseTabItem itemTab4;//小
    private BaseTabItem itemTab5;

    /**
     * True when the poster overlay shows the invite poster (loadPoster) and false when it shows
     * the stop-service image; the click handlers pass it to the view model so it can tell the two
     * apart.
     */
    private boolean isPoster;
    /**
     * Guards the LiveEventBus observers in registerRxBus so they are added once, even when an
     * RxBus error makes that method run again.
     */
    private boolean mLiveEventObserved = false;
    /**
     * Set when an unauthenticated user taps tab 4 (or via stepWelfare); read by the login observer
     * to open that tab after a successful login.
     */
    private boolean isAdTabLogin = false;
    /**
     * Same as isAdTabLogin but for tab 3; both are reset on login, login cancel or any allowed
     * selection.
     */
    private boolean isGameTabLogin = false;

    private RelativeLayout letvCoinTimerLayout;
    private HomeTaskSignStatusBean mHomeTaskSignStatusBean;
    /**
     * Index of the page last reported by onPageSelected; the back-key and upgrade-cancel handlers
     * only act when it is 0.
     */
    private int mCurrentPos = 0;

    /**
     * Static handle to the live activity: set in onCreate and reset to null in both finish and
     * onDestroy, so callers must expect null.
     */
    private static MainActivity instance;

    public static void start(Context context) {
        // Writes false under the "first" key in MMKV before launching, marking that the main
        // screen has been reached.
        MmkvHelper.getInstance().getMmkv().encode("first", false);
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static MainActivity getInstance() {
        return instance;
    }


    @Override
    protected MainViewModel getViewModel() {
        // Scoped to this activity, so the same view model survives configuration changes.
        return ViewModelProviders.of(this).get(MainViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the screen adaptation, based on a 375-unit width, is in
        // place before the base class sets up the layout that viewDataBinding refers to
        // afterwards.
        LogUtil.d("sguotao", "MainActivity onCreate...");
        ScreenAutoAdapter.match(this, 375);
        super.onCreate(savedInstanceState);
        instance = this;
        ARouter.getInstance().inject(this);
        //自适应刘海屏，防止隐藏顶部导航与底部导航
        ImmersionBar.setTitleBarMarginTop(this, viewDataBinding.cvContentView);
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_color_bar)
                .navigationBarColor(R.color.main_color_bar)
                .autoDarkModeEnable(true)
                .init();
        // The coin timer utility keeps this activity as its context; onDestroy tells it to tear
        // down.
        LetvCoinTimerUtils.getInstance().setContext(MainActivity.this);
        // Order matters: initView creates the adapter and the navigation controller, initFragment
        // hands pages to that adapter, and registerRxBus and registerMessages call setSelect on
        // the controller.
        initView();
        initFragment();
        registerRxBus();
        registerMessages();
        viewModel.handleDeepLink(getIntent());
        initUserLoginStart();
        StatisticsUtils.statisticsAppLaunch(mContext, null, null, null, false, PageIdConstant.byFunPage);
        ReportManager.umengReport("打开乐见", "lesee_homepage", "getin");
        ReportManager.umengReport("【底导-视频赚】点击", "lesee_homepage_index_click");

        // The flag is persisted and set before measuring, so the cutout check runs at most once
        // across all launches, even if it finds no cutout.
        if (!PreferencesManager.getInstance().hasDoNotch()) {
            //仅首次检测刘海屏
            PreferencesManager.getInstance().setHasDoNotch(true);
            getNotchParams();
        }
        // Handles push extras from the launch intent; onNewIntent does the same for later intents.
        parseIntentData(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("sguotao", "MainActivity onStart...");
    }

    public void initUserLoginStart() {
        // Skipped entirely when logged out; the login observer calls this again after a successful
        // login.
        if (PreferencesManager.getInstance().isLogin()) {
            // GET with caching disabled and the stored SSO token as header; the raw response body
            // is handed to the view model, which decides whether the token has expired. Errors are
            // only logged.
            EasyHttp.get("/v1/user/login/start").cacheMode(CacheMode.NO_CACHE)
                    .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            LogInfo.log("initUserLoginStart", "/v1/user/login/start---" + e.getMessage());
                        }

                        @Override
                        public void onSuccess(String bean) {
                            LogInfo.log("initUserLoginStart", "/v1/user/login/start---" + bean);
                            viewModel.handleTokenExpired(bean);
                        }
                    });
        }
    }

    @Override
    public String[] getAllFragmentTags() {
        return FragmentConstant.MAIN_FRAGMENT_TAG_ARRAY;
    }

    @Override
    public String getActivityName() {
        return MainActivity.class.getSimpleName();
    }

    /**
     * Builds the six tabs, chooses which are visible from stored switches, connects the bar to the
     * pager and installs the page, tab-selection and poster-click listeners.
     */
    private void initView() {
        viewModel.initModel();
        // Holds the negation of the stored preference. When true, the first tab is titled "首页",
        // tabs 2, 3 and 4 are hidden and the follow tab is shown; when false, the first tab reads
        // "视频赚" and the follow tab stays hidden.
        boolean lejwelfareEnable = !PreferencesManager.getInstance().lejwelfareEnable();
        LogUtil.record("审核开关状态:" + lejwelfareEnable);
        String titleFirst = lejwelfareEnable ? "首页" : "视频赚";
        // Tab indices follow addItem order, not field names: 0 home, 1 itemTab2, 2 itemTab5, 3
        // itemTab3, 4 itemTab4, 5 mine. These must line up with the fragment order in
        // initFragment.
        itemTab2 = newItem(R.mipmap.main_gift_tab, R.mipmap.main_gift_tab_select, "任务赚");
        itemTab3 = newItem(R.mipmap.main_game_tab, R.mipmap.main_game_tab_select, "养猪");
        itemTab4 = newItem(R.mipmap.main_task_tab, R.mipmap.main_task_tab_select, "广告赚");
        itemTab5 = newItem(R.mipmap.main_follow_tab, R.mipmap.main_follow_tab_selected, "关注");
        // Hidden here before building; the switch block below makes it visible again only when the
        // flag above is true.
        itemTab5.setVisibility(View.GONE);
        mNavigationController = viewDataBinding.bottomView.custom()
                .addItem(newItem(R.mipmap.main_home_tab, R.mipmap.main_home_tab_select, titleFirst))
                .addItem(itemTab2)
                .addItem(itemTab5)
                .addItem(itemTab3)
                .addItem(itemTab4)
                .addItem(newItem(R.mipmap.mian_min_tab, R.mipmap.mian_mine_tab_select, "我的"))
                .enableAnimateLayoutChanges()
                .build();

        if (lejwelfareEnable) {//审核开关
            itemTab2.setVisibility(View.GONE);
            itemTab3.setVisibility(View.GONE);
            itemTab4.setVisibility(View.GONE);
            itemTab5.setVisibility(View.VISIBLE);
        } else {//审核开关
            itemTab2.setVisibility(View.VISIBLE);
            itemTab4.setVisibility(View.VISIBLE);
            // The game tab (index 3) appears only when the stored game-icon switch is on; the same
            // switch gates its repeat-tap message in onRepeat.
            if (PreferencesManager.getInstance().getGameIconEnable()) {//游戏tab显隐
                itemTab3.setVisibility(View.VISIBLE);
            } else {//游戏tab显隐
                itemTab3.setVisibility(View.GONE);
            }
        }
        adapter = new MainPageAdapter(getSupportFragmentManager(), 0);
        //防止重新创建销毁fragment
        viewDataBinding.cvContentView.setOffscreenPageLimit(2);
        viewDataBinding.cvContentView.setAdapter(adapter);
        // Binds tab selection and page swipes together; adapter data is only supplied later, in
        // initFragment.
        mNavigationController.setupWithViewPager(viewDataBinding.cvContentView);
        viewDataBinding.cvContentView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d("sguotao", "onPageSelected:" + position);
                // Leaving page 0 also hides the function-guide overlay if one was added and is
                // still showing.
                mCurrentPos = position;
                if (mCurrentPos != 0 && functionGuideLayout != null &&
                        functionGuideLayout.getVisibility() == View.VISIBLE) {
                    functionGuideLayout.setVisibility(View.GONE);
                }
                // Each page sets its own status-bar color and reports a click event; page 2 sets a
                // color but reports nothing. Page 0 also reapplies the title-bar margin.
                if (position == 0) {//首页
                    ReportManager.umengReport("【底导-视频赚】点击", "lesee_homepage_index_click");
                    ImmersionBar.setTitleBarMarginTop(MainActivity.this,
                            viewDataBinding.cvContentView);
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.main_color_bar).init();
                } else if (position == 1) {//赚钱
                    ReportManager.umengReport("【底导-任务赚】点击", "lesee_job_index_click");
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.main_home_makemoney_bar).init();
                } else if (position == 2) {
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.main_color_bar).init();
                } else if (position == 3) {
                    ReportManager.umengReport("【底导-养猪赚】点击", "lesee_feedpigs_index_click");
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.main_color_bar).init();
                } else if (position == 4) {
                    ReportManager.umengReport("【底导-广告赚】点击", "lesee_task_index_click");
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.main_home_color_bar).init();
                } else if (position == 5) {
                    ReportManager.umengReport("【底导-我的】点击", "lesee_center_index_click");
                    ImmersionBar.with(MainActivity.this).statusBarColor(R.color.main_home_user_bar).init();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置监听
        mNavigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                LogUtil.d("sguotao", "onSelected:" + index + ",old:" + old);
                // Tabs 1, 3 and 4 need a login. When logged out, the login screen opens, the bar
                // snaps back to the old tab, and tabs 3 or 4 are remembered so the login observer
                // can switch to them. Tab 1 is not remembered, so after login the user stays where
                // they were.
                if ((index == 1 || index == 3 || index == 4)) {//未登录状态赚钱、游戏tab进入登录
                    if (!PreferencesManager.getInstance().isLogin()) {
                        ToastUtils.showToast("请您先登录");
                        ARouter.getInstance().build("/user/Login").navigation(mContext);
                        mNavigationController.setSelect(old);
                        //留着登录回调判断跳转
                        if (index == 3) {
                            isGameTabLogin = true;
                        } else if (index == 4) {
                            isAdTabLogin = true;
                        }
                    } else {
                        isAdTabLogin = false;
                        isGameTabLogin = false;
                    }
                } else {
                    isAdTabLogin = false;
                    isGameTabLogin = false;
                }
            }

            @Override
            public void onRepeat(int index) {
                LogUtil.d("sguotao", "onRepeat:" + index);
                if (index == 0) {//首页
                    LiveEventBus.get("msg_home_tab").post(0);
                } else if (index == 3) {//游戏/看广告
                    if (PreferencesManager.getInstance().getGameIconEnable()) {//游戏tab显隐
                        LiveEventBus.get("msg_game_tab").post(0);
                    }
                }

            }
        });

        // An empty listener still makes the overlay clickable, so taps on its background are
        // consumed instead of reaching the pages underneath.
        viewDataBinding.mainPoster.mainPosterLayout.setOnClickListener(view -> {
        });
        //拉新海报图
        viewDataBinding.mainPoster.mainPosterImageview.setOnClickListener(view -> {
            // The second argument says whether the close button was hit; the view model combines
            // it with isPoster to pick the action.
            viewModel.clickPoster(isPoster, false);
        });
        //拉新海报关闭
        viewDataBinding.mainPoster.mainPosterClose.setOnClickListener(view -> {
            viewModel.clickPoster(isPoster, true);
        });

        //快豆计时器
        letvCoinTimerLayout = viewDataBinding.clMainView.findViewById(R.id.letv_coin_timer_layout);
    }

    /**
     * Fetches each page fragment from ARouter by path and hands the list to the adapter built in
     * initView. The list order is the pager order: short video, make money, check video, game,
     * task, user. Pages 2, 3 and 4 therefore sit under the follow, game and ad tabs.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        Fragment shortVideoHomePageFragment =
                (Fragment) ARouter.getInstance().build("/shortvideo/ShortVideoPage").navigation();
        Fragment makeMoneyFragment =
                (Fragment) ARouter.getInstance().build("/home/MakeMoney").navigation();
        Fragment gameFragment =
                (Fragment) ARouter.getInstance().build("/game/GameFragment").navigation();
        Fragment homeTaskFragment =
                (Fragment) ARouter.getInstance().build("/home/MainTask").navigation();
        Fragment userFragment =
                (Fragment) ARouter.getInstance().build("/user/User").navigation();
        Fragment checkVideoHomePageFragment =
                (Fragment) ARouter.getInstance().build(
                        "/shortvideo/ShortVideoCheckPage").navigation();
        fragments.add(shortVideoHomePageFragment);
        fragments.add(makeMoneyFragment);
        fragments.add(checkVideoHomePageFragment);
        fragments.add(gameFragment);
        fragments.add(homeTaskFragment);
        fragments.add(userFragment);
        adapter.setData(fragments);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected void onRetryBtnClick() {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (letvCoinTimerLayout != null) {
                letvCoinTimerLayout.setVisibility(View.VISIBLE);
                // Hands the layout to the timer utility before the margins are changed; the layout
                // params are then mutated and set back so the new margins take effect.
                LetvCoinTimerUtils.getInstance().setCoinTimerLayout(letvCoinTimerLayout, MainActivity.this, 0,
                        false);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) letvCoinTimerLayout.getLayoutParams();
                layoutParams.bottomMargin = UIsUtils.dipToPx(175);//底部计时器距离底部距离
                //计时器存在虚拟返回键，挡住虚拟返回键
                if (UIsUtils.hasNavigationBar(this)) {
                    layoutParams.rightMargin = UIsUtils.dipToPx(15) + UIsUtils.getNavigationBarHeight(this);
                } else {
                    layoutParams.rightMargin = UIsUtils.dipToPx(20);//右侧取消距离右侧的距离
                }

                letvCoinTimerLayout.setLayoutParams(layoutParams);
            }
        } else {
            if (letvCoinTimerLayout != null) {
                letvCoinTimerLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) letvCoinTimerLayout.getLayoutParams();
                layoutParams.bottomMargin = UIsUtils.dipToPx(250);//底部计时器距离底部距离
                layoutParams.rightMargin = UIsUtils.dipToPx(10);//右侧取消距离右侧的距离

                letvCoinTimerLayout.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * 返回自定义的Tab
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        // Every bottom tab shares the grey unchecked and near-black checked text colors; only
        // icons and labels differ.
        SpecialTab mainTab = new SpecialTab(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.parseColor("#C3C3C3"));
        mainTab.setTextCheckedColor(Color.parseColor("#0B0B0B"));
        return mainTab;
    }

    /**
     * 返回自定义的Tab
     */
    private BaseTabItem newItemLarge(int drawable, int checkedDrawable, String text) {

        // Same setup as newItem but produces the larger tab view.
        SpecialTabLarge mainTab = new SpecialTabLarge(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.parseColor("#C3C3C3"));
        mainTab.setTextCheckedColor(Color.parseColor("#0B0B0B"));
        return mainTab;
    }

    /**
     * 注册事件*
     */
    private void registerRxBus() {
        LogInfo.log("RxBus", getClass().getSimpleName() + "注册RxBus");
        // Creates the composite lazily, so the first call and any call after unRegisterRxBus both
        // start from a fresh container; the hasSubscriptions check prevents a second subscription
        // on an existing one.
        if (mSubscription == null) {
            mSubscription = new CompositeSubscription();
        }
        if (!mSubscription.hasSubscriptions()) {
            LogInfo.log("RxBus", getClass().getSimpleName() + "添加RxBus Event");
            // Bus events are observed on the main thread, because the handler touches the tab bar.
            mSubscription.add(RxBus.getInstance()
                    .toObserverable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            LogInfo.log("RxBus", getClass().getSimpleName() + "RxBus Event-cibn-"
                                    + event);

                            //切换tab
                            if (event instanceof LetvRxBusEvent.MianTabEvent) {
                                // Only tab-switch events are acted on; their position is passed
                                // straight to setSelect, so it must be a valid tab index (0 to 5).
                                int position = ((LetvRxBusEvent.MianTabEvent) event).position;
                                mNavigationController.setSelect(position);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogInfo.log("RxBus", "onError :" + throwable.getMessage());
                            // An error ends an RxJava subscription, so the handler drops the dead
                            // container and subscribes again; the mLiveEventObserved guard below
                            // keeps this re-entry from adding the LiveEventBus observers twice.
                            unRegisterRxBus();

                            //接收到错误事件后重新注册
                            registerRxBus();
                        }
                    }));
        }
        if (mLiveEventObserved) {
            return;
        }
        mLiveEventObserved = true;
        LiveEventBus.get("msg_login", int.class)
                .observe(this, msg -> {
                    // Only value 1 counts as success. Tab 4 takes priority over tab 3 when both
                    // flags are set; both are then cleared and the login-start request is sent
                    // with the new token.
                    if (msg == 1) {//登录成功自动去对应tab
                        if (isAdTabLogin && mNavigationController != null) {
                            mNavigationController.setSelect(4);
                        } else if (isGameTabLogin) {
                            if (mNavigationController != null) {
                                mNavigationController.setSelect(3);
                            }
                        }
                        isAdTabLogin = false;
                        isGameTabLogin = false;
                        initUserLoginStart();
                    }
                });
        // Cancelling login forgets any pending tab, so a later login does not jump to it.
        LiveEventBus.get("msg_login_cancle", int.class).observe(this,
                msg -> {
                    isAdTabLogin = false;
                    isGameTabLogin = false;
                });
        //取消升级
        LiveEventBus.get("msg_cancel_upgrade", int.class)
                .observe(this, msg -> {
                    // The dialog chain resumes only when the user is on the home page and the
                    // message value is 1; other values and pages ignore it.
                    if (mCurrentPos == 0) {
                        if (msg == 1) {//取消升级
                            LogUtil.d("Le_MainViewModel", "取消升级，显示功能引导...");
                            viewModel.handleDialog();
                        }
                    }
                });
    }

    /**
     * Subscribes to LiveEventBus messages tied to this activity's lifecycle: login source,
     * task-page jumps and the sign dialog's visibility.
     */
    private void registerMessages() {
        //告诉监听器，有一个MessageKey为 "msg_login_with_from" String类型 的事件源
        LiveEventBus
                .get("msg_login_with_from", String.class)
                .observe(this, msg -> {
                    LogUtil.d(TAG, "登录成功消息:" + msg);
                    // "main_poster" opens the invite page; "auto_login" waits one second before
                    // asking the view model to check the clipboard against the stored poster URL.
                    // Any other source is only logged.
                    if (msg.equals("main_poster")) {//首页海报登录成功
                        //打开拉新页面
                        ARouter.getInstance().build("/user/inviteMain").navigation();
                    } else if (msg.equals("auto_login")) {
                        //判断是否处理剪切板
                        mHandler.postDelayed(() -> {
                            viewModel.handleClipboard(viewModel.getMPosterUrl());
                        }, 1000);

                    }
                });

        //任务页item跳转消息
        LiveEventBus.get("msg_task_page", String.class)
                .observe(this, msg -> {
                    LogUtil.d("sguotao", "收到跳转任务消息..." + msg);
                    // Switches to tab 3 only if another tab is current, then forwards the same
                    // payload on "msg_task_page_tab" 500 ms later, giving the page time to be
                    // shown before it receives it.
                    if (mNavigationController.getSelected() != 3) {
                        mNavigationController.setSelect(3);
                    }
                    //处理item entrance redirect
                    mHandler.postDelayed(() -> LiveEventBus.get("msg_task_page_tab")
                            .post(msg), 500);
                });
        //消失sign位置的登录弹框
        LiveEventBus.get("msg_main_sign_dismiss", int.class).observe(this,
                msg -> {
                    LogUtil.d(TAG, "MSG_MAIN_SIGN_DISMISS...GET");
                    // Clearing isShowSign lets showInviteDialog run again, and the view model is
                    // asked to continue its dialog handling.
                    isShowSign = false;
                    viewModel.handleDialog();
                });
        LiveEventBus.get("msg_main_sign_show", int.class).observe(this,
                msg -> {
                    LogUtil.d("BindInviterDialogActivity", "MSG_MAIN_SIGN_SHOW...GET");
                    // While this is true, showInviteDialog returns without showing anything.
                    isShowSign = true;
                });

    }


    private void unRegisterRxBus() {
        LogInfo.log("RxBus", getClass().getSimpleName() + "取消注册RxBus");
        // Unsubscribes only when something is registered, but always nulls the field so
        // registerRxBus builds a fresh container next time.
        if (mSubscription != null && mSubscription.hasSubscriptions()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("sguotao", "MainActivity onDestory...");
        // Tears down in order: reset the stored statistics value, drop the RxBus subscription,
        // stop the coin timer and the update loader, flush pending delayed actions, then clear the
        // static instance.
        PreferencesManager.getInstance().setStatisticsAcrank(0);
        unRegisterRxBus();
        LetvCoinTimerUtils.getInstance().onDestory();
        //软升级销毁
        SyAutoUpdateLoader.INSTANCE.onDestory();
        mHandler.removeCallbacksAndMessages(null);
        instance = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the static handle as soon as finishing begins, before onDestroy runs.
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity receives push data and deep links here; the order matches onCreate,
        // with push parsing before the deep link.
        super.onNewIntent(intent);
        parseIntentData(intent);
        viewModel.handleDeepLink(intent);
    }

    private void parseIntentData(Intent intent) {
        boolean isFromPush;
        int launchMode;

        // Acts only when the "fromPush" extra is true. A missing "LaunchMode" defaults to 0, which
        // matches no branch in jumpFromPush, so nothing happens.
        if (intent != null) {
            isFromPush = intent.getBooleanExtra("fromPush", false);
            LogUtil.d("sguotao_push", "isFromPush:" + isFromPush);
            if (isFromPush) {
                launchMode = intent.getIntExtra("LaunchMode", 0);
                jumpFromPush(intent, launchMode);
            }
        }
    }

    private void jumpFromPush(Intent intent, int launchMode) {
        LogUtil.d("sguotao_push", "launchMode:" + launchMode);
        // Launch mode 34 converts the "playId" extra to a long and dispatches a message built from
        // it; the tab bar is left unchanged.
        if (launchMode == 34) {
            String playId = intent.getStringExtra("playId");
            LogUtil.d("sguotao", "push,playId:" + playId);
            // 1、更新播放数据
            AlbumPlayActivityConfig config =
                    new AlbumPlayActivityConfig(mContext);
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(
                    1, config.create4HotFeed(0L, BaseTypeUtils.stol(playId), 13)));

        } else if (launchMode == 33) {
            // Launch mode 33 selects tab 0, then sends the "channelId" string 2000 ms later,
            // leaving the home page time to appear before the message arrives.
            final String cid = intent.getStringExtra("channelId");
            long vid = intent.getLongExtra("vid", 0L);
            if (mNavigationController.getSelected() != 0) {
                mNavigationController.setSelect(0);
            }
            LogUtil.d("sguotao_push", "发送消息:" + cid);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(
                            250, cid));
                }
            }, 2000);
        } else if (launchMode == 36) {
            //打开看视频，底导进入赚钱页面
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNavigationController.getSelected() != 1) {
                        mNavigationController.setSelect(1);
                    }
                }
            }, 500);
        } else if (launchMode == 21) {
            //push跳转h5业务
            launchWebView(intent);
        } else if (launchMode == 37) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNavigationController.getSelected() != 3) {
                        mNavigationController.setSelect(3);
                    }
                }
            }, 500);
        }
    }

    /**
     * 全屏情况下按返回键返回竖屏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the home page in landscape, the back key is turned into a "msg_back_key" message and
        // returns false without calling super. Elsewhere, the down press opens the exit dialog,
        // whose confirm action calls finish, and consumes the event; the up press falls through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentPos == 0 && UIsUtils.isLandscape()) {
                //全屏状态下按返回键，返回竖屏
                //系统返回键的点击响应只能响应到主页，不能响应到视频页面，因此只发消息给视频
                LiveEventBus.get("msg_back_key")
                        .post(0);
                return false;
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    new ExitAppRetainDialog(mContext, () -> finish()).show();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadPoster(String residUrl) {
        LogUtil.d(TAG, "loadPoster..." + residUrl);
        // Marks the overlay as the invite poster. An empty URL falls back to the bundled image;
        // otherwise Glide loads the URL, caching the original data on disk. The view model then
        // decides whether to show it.
        isPoster = true;
        if (TextUtils.isEmpty(residUrl)) {
            viewDataBinding.mainPoster.mainPosterImageview.setImageResource(R.drawable.main_poster);
        } else {
            Glide.with(this)
                    .load(residUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(viewDataBinding.mainPoster.mainPosterImageview);
        }
        viewModel.showPoster();
    }

    @Override
    public void showPoster(boolean show) {
        LogUtil.d(TAG, "showPoster..." + show);
        // Showing also reports an exposure event; hiding only changes visibility.
        if (show) {
            ReportManager.umengReport("拉新弹窗曝光", "lesee_homepage_popup");
            viewDataBinding.mainPoster.mainPosterLayout.setVisibility(View.VISIBLE);
        } else {
            viewDataBinding.mainPoster.mainPosterLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showStopServiceDialog(String message) {
        LogUtil.d(TAG, "显示停服弹窗..." + message);
        // Reuses the poster overlay for the stop-service image and shows it right away, bypassing
        // the view model's showPoster decision; isPoster=false tells the click handlers which case
        // is showing.
        isPoster = false;
        if (TextUtils.isEmpty(message)) {
            viewDataBinding.mainPoster.mainPosterImageview.setImageResource(R.drawable.main_poster);
        } else {
            Glide.with(this)
                    .load(message)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(viewDataBinding.mainPoster.mainPosterImageview);
        }
        viewDataBinding.mainPoster.mainPosterLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Set and cleared by the sign show and dismiss messages; it blocks the invite dialog while the
     * sign dialog is up.
     */
    private boolean isShowSign = false;

    @Override
    public void showInviteDialog(String uid) {
        // Returns before the clipboard state is cleared, so a blocked request leaves the view
        // model's clipboard data in place.
        if (isShowSign) {
            return;
        }
        //content设置，并弹框
        IInviteDialogService inviteDialogService = (IInviteDialogService) ARouter.getInstance().build("/setting_service/invite_dialog_service").navigation();
        viewModel.clearHandleClipboard();
        if (inviteDialogService != null) {
            ReportManager.umengReport("填写邀请码曝光", "lesee_center_index_invitefriend_exposure");
            inviteDialogService.showWithUid(this, uid);
        }
    }

    @Override
    public void showUpgradeDialog(UpdateBean bean) {
        // The dialog is shown only on a live activity and with non-null update data; otherwise the
        // request is dropped silently.
        if (!getActivity().isFinishing() && !getActivity().isDestroyed() && bean != null) {
            SyAutoUpdateLoader.showUpdateInfo(this, bean, 1);
        }
    }

    private String posterUrl = "";

    @Override
    public void showGuide(String posterUrl) {
        LogUtil.d("Le_MainViewModel", "显示开机引导...appversioncode==" + PreferencesManager.getInstance().getAppVersionCode());
        // Only stores the URL and logs the version code; nothing is displayed here.
        this.posterUrl = posterUrl;
    }

    @Override
    public void stepWelfare(boolean isAdTabLogin) {
        // Lets the view model pre-arm the tab-4 jump that the login observer performs.
        this.isAdTabLogin = isAdTabLogin;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Cleared only inside the delayed runnable, so a resume within the first second schedules
     * another delayed start.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onResume() {
        super.onResume();
        //首次进入延迟1秒再启动计时器
        if (isFirstLoad) {
            // The first resume starts the coin timer one second late; later resumes start it
            // immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LetvCoinTimerUtils.getInstance().onResume();
                    isFirstLoad = false;
                }
            }, 1000);
        } else {
            LetvCoinTimerUtils.getInstance().onResume();
        }
    }

    /**
     * Guide overlay added on top of the main view; onPageSelected hides it when the user leaves
     * page 0.
     */
    private View functionGuideLayout;

    /**
     * Inflates the guide overlay, positions its pointers below the home page's top area, starts
     * the gold animation and attaches the overlay to the main view, starting at the first step.
     */
    private void initFunctionGuideView() {
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(R.id.cl_main_view);
        functionGuideLayout = LayoutInflater.from(mContext).inflate(R.layout.function_guide_layout, null);
        View upperLayout = functionGuideLayout.findViewById(R.id.function_guide_upper_layout);
        ImageView upperImageView = functionGuideLayout.findViewById(R.id.function_guide_upper_header);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) upperImageView.getLayoutParams();
        // The offset is 9/16 of the shorter screen side plus a dp margin, computed in integer
        // math. For example, with a 1080 px short side, 1080 * 9 / 16 = 607 px (607.5 truncated),
        // plus the pixels for 60dp.
        layoutParams.topMargin = UIsUtils.getMinScreen() * 9 / 16 + UIsUtils.dipToPx(60);
        View attentionLayout = functionGuideLayout.findViewById(R.id.function_guide_attention_layout);
        View attentionImageView = functionGuideLayout.findViewById(R.id.function_guide_attention_icon_layout);
        RelativeLayout.LayoutParams attentionLayoutParams = (RelativeLayout.LayoutParams) attentionImageView.getLayoutParams();
        attentionLayoutParams.topMargin = UIsUtils.getMinScreen() * 9 / 16 + UIsUtils.dipToPx(75);
        View moreLayout = functionGuideLayout.findViewById(R.id.function_guide_more_layout);
        ImageView moreImageView = functionGuideLayout.findViewById(R.id.function_guide_more_icon);
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) moreImageView.getLayoutParams();
        moreLayoutParams.topMargin = UIsUtils.getMinScreen() * 9 / 16 + UIsUtils.dipToPx(68);
        View moneyLayout = functionGuideLayout.findViewById(R.id.function_guide_money_layout);
        View mDoTaskView = functionGuideLayout.findViewById(R.id.function_guide_dotask_layout);
        View mGetGoldView = functionGuideLayout.findViewById(R.id.function_guide_getgold_layout);
        SVGAImageView getGoldImageView = functionGuideLayout.findViewById(R.id.function_guide_getgold_icon);
        RelativeLayout.LayoutParams getGoldLayoutParams = (RelativeLayout.LayoutParams) getGoldImageView.getLayoutParams();
        getGoldLayoutParams.topMargin = UIsUtils.getMinScreen() * 9 / 16 + UIsUtils.dipToPx(25);
        TextView textView = functionGuideLayout.findViewById(R.id.function_guide_getgold_hint_text);
        SVGAParser parser = new SVGAParser(mContext);
        // Decodes the animation asynchronously from assets and starts it once parsed; on failure
        // the image stays empty.
        parser.decodeFromAssets("click_ad_receive_gold.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                getGoldImageView.setImageDrawable(drawable);
                getGoldImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
        ImageSpan span = new ImageSpan(this, R.drawable.function_guide_getgold_icon);
        SpannableString spannableString = new SpannableString("看到就果断点击，领取超额收益!");
        // The string has 15 characters, so the span covers index 2 to 3 (15 − 13 to 15 − 12): the
        // third character is drawn as the inline icon.
        spannableString.setSpan(span, spannableString.length() - 13, spannableString.length() - 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        View backgroundView = functionGuideLayout.findViewById(R.id.function_guide_backgraound);
        contentView.addView(functionGuideLayout);
        upperLayout.setVisibility(View.VISIBLE);
        // 点击背景依次切换引导步骤，最后一步移除引导层
        backgroundView.setOnClickListener(view -> {
            if (upperLayout.getVisibility() == View.VISIBLE) {
                upperLayout.setVisibility(View.GONE);
                attentionLayout.setVisibility(View.VISIBLE);
            } else if (attentionLayout.getVisibility() == View.VISIBLE) {
                attentionLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
            } else if (moreLayout.getVisibility() == View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.VISIBLE);
            } else if (moneyLayout.getVisibility() == View.VISIBLE) {
                moneyLayout.setVisibility(View.GONE);
                mGetGoldView.setVisibility(View.VISIBLE);
            } else if (mGetGoldView.getVisibility() == View.VISIBLE) {
                mGetGoldView.setVisibility(View.GONE);
                mDoTaskView.setVisibility(View.VISIBLE);
            } else if (mDoTaskView.getVisibility() == View.VISIBLE) {
                mDoTaskView.setVisibility(View.GONE);
                contentView.removeView(functionGuideLayout);
            }
        });
    }


    /**
     * Opens the "url" extra in the in-app web view with a validated "loadType"; a missing or empty
     * URL shows an error toast.
     */
    private void launchWebView(Intent intent) {
        if (intent == null) {
            return;
        }

        String url = intent.getStringExtra("url");
        String loadType = intent.getStringExtra("loadType");
        loadType = BaseTypeUtils.ensureStringValidate(loadType);

        //判断url不能为空
        if (!TextUtils.isEmpty(url)) {
            LetvWebViewActivityConfig config = new LetvWebViewActivityConfig(this);
            config.launch(url, loadType);
        } else {
            UIsUtils.showToast("url地址错误");
        }
    }

    /**
     * 获取刘海屏相关信息
     */
    public void getNotchParams() {
        LogInfo.log("流海屏", "getNotchParams");
        // DisplayCutout exists only on API 28 and up; older devices skip the check entirely.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            final View decorView = getWindow().getDecorView();

            // Posted to the decor view so it runs after the window is attached, when root insets
            // and cutout data are available.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    // A null cutout means the window reports no cutout, so nothing is stored.
                    DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();

                    if (displayCutout != null) {
                        //   安全区域距离屏幕左边的距离 SafeInsetLeft
                        LogInfo.log("流海屏", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                        //   安全区域距离屏幕右部的距离 SafeInsetRight
                        LogInfo.log("流海屏", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                        //   安全区域距离屏幕顶部的距离 SafeInsetTop
                        LogInfo.log("流海屏", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                        //   安全区域距离屏幕底部的距离 SafeInsetBottom
                        LogInfo.log("流海屏", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());

                        //   刘海屏 区域信息 List<Rect> BoundingRects
                        List<Rect> rects = displayCutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            Log.e("TAG", "不是刘海屏");
                        } else {
                            Log.e("TAG", "刘海屏数量:" + rects.size());
                            for (Rect rect : rects) {
                                Log.e("TAG", "刘海屏区域：" + rect);
                            }
                        }

                        // The notch preference is only ever set to true here, and only when at
                        // least one cutout rectangle is reported.
                        if (rects != null && rects.size() > 0) {
                            PreferencesManager.getInstance().setNotchDisplayAndroidP(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Lets interface callers, such as showUpgradeDialog's lifecycle check, get this activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }


}
