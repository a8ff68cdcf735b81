/*
 * Shows an earning page with a header amount, a scrolling marquee of user entries, three shortcut
 * images that open a task list by sort type, and a tab strip with a pager of task categories.
 * initView binds views and listeners, then initData sends two independent GET requests. Their
 * callbacks store mMakeMoneyMainBean, which drives the tabs, pager and header, and
 * mMakeMoneyRunListBean, which drives the marquee. Data reloads when the page becomes visible, on
 * pull-to-refresh, on the load layout's retry, and on a login message. A tab click posts a bus
 * message that this fragment observes to collapse the app bar.
 */
package com.jaldavan.home.makemoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.jaldavan.common.utils.ImgLoader;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.adapter.HomeMakeMoneyFragmentAdapter;
import com.jaldavan.home.makemoney.bean.MakeMoneyMainBean;
import com.jaldavan.home.makemoney.bean.MakeMoneyRunListBean;
import com.jaldavan.home.makemoney.bean.MarqueeComplexItemEntity;
import com.jaldavan.home.makemoney.view.AppBarStateChangeListener;
import com.jaldavan.home.makemoney.view.MarqueeComplexViewMF;
import com.jaldavan.home.makemoney.view.ScaleTransitionPagerTitleView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.fragement.LetvBaseFragment;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.commonlib.view.magicindicator.MagicIndicator;
import com.letv.android.client.commonlib.view.magicindicator.ViewPagerHelper;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.letv.android.client.tools.ReportCallback;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.bean.ReportBean;
import com.letv.android.client.tools.moku.MokuManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the single click listener for every tappable view registered in initView, and
 * onClick dispatches by view id.
 */
public class HomeSanyanTaskFragment extends LetvBaseFragment implements View.OnClickListener {
    public static final String TAG = HomeSanyanTaskFragment.class.getSimpleName();
    public RelativeLayout mMakemoney_ly;
    public AppBarLayout mMakemoney_appbar;
    public RelativeLayout mMakemoney_top;
    public ImageView mMakemoney_top_icon;
    public LinearLayout mMakemoney_top_money_ly;
    public TextView mMakemoney_top_money;
    public RelativeLayout mMakemoney_top_draw_ly;
    public TextView mMakemoney_top_draw_tv;
    public TextView mMakemoney_top_draw_bt;
    public LinearLayout mMakemoney_switcher_ly;
    /**
     * Declared with the factory's generic types, so each marquee row is a LinearLayout built from
     * one MarqueeComplexItemEntity.
     */
    private MarqueeView<LinearLayout, MarqueeComplexItemEntity> mMakemoney_switcher;
    public ImageView mMakemoney_iv_easy;
    public ImageView mMakemoney_iv_simple;
    public ImageView mMakemoney_iv_expensive;
    public ImageView mMakemoney_iv_2000;
    public MagicIndicator mMakemoney_tab;
    public ViewPager mMakemoney_viewpager;
    public RelativeLayout mMakemoney_tab_title;
    public ImageView mTaskListImage;
    public TextView mTaskListText;
    public ImageView mBack;

    private SmartRefreshLayout mMakemoney_refreshLayout;


    /**
     * Latest successful baseinfo payload. The tab adapter reads its task-type list through this
     * field on every call, so replacing the field changes what the navigator reports.
     */
    private MakeMoneyMainBean mMakeMoneyMainBean;
    /**
     * Latest successful marquee payload, read only by initMarqueeView.
     */
    private MakeMoneyRunListBean mMakeMoneyRunListBean;
    private HomeMakeMoneyFragmentAdapter mTaskTagAdapter;

    /**
     * Mirrors the last setUserVisibleHint value, so onResume reports only while this page is the
     * one shown.
     */
    private boolean mIsVisibleToUser;
    /**
     * Load-state wrapper used as the fragment's view. It offers loading, netError, dataError and
     * finish states and a retry hook, and initView finds every child through it.
     */
    protected PublicLoadLayout mRootView;
    /**
     * Network type sampled at the start of each initData call. A value of 0 stops the load before
     * any request is sent.
     */
    private int mOldNetState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_makemoney_fragment, true);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because initData uses mMakemoney_refreshLayout and its
        // callbacks write to header views.
        initView();
        initData();
        registerMessages();
        // The load layout's retry action reruns the whole load, which sends both requests again.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                initData();
            }
        });
    }

    /**
     * Observers are bound to this fragment's view lifecycle, so they stop when the view is destroyed. A login
     * message reloads the data, because the requests carry the SSO token.
     */
    private void registerMessages() {
        LiveEventBus.get("msg_login", int.class)
                .observe(getViewLifecycleOwner(), integer -> initData());
        // Collapses the app bar with no animation. The tab-title click in initViewPage posts this
        // same key.
        LiveEventBus.get("msg_open_select_dialog", int.class)
                .observe(getViewLifecycleOwner(), integer -> {
                    if (mMakemoney_appbar != null) {
                        mMakemoney_appbar.setExpanded(false, false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the report when the fragment resumes while another page of its pager is shown.
        if (mIsVisibleToUser) {
            reportUmengNew();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        LogInfo.log(TAG, "onShow...");
    }

    @Override
    public void onHide() {
        super.onHide();
        LogInfo.log(TAG, "onHide...");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // In a pager this hint can arrive before onCreateView, so the root-view check keeps
        // initData from touching views that do not exist yet. Each time the page becomes visible,
        // both requests rerun and the visit is reported.
        if (isVisibleToUser && mRootView != null) {
            initData();
            reportUmengNew();
        }
    }

    /***
     * 上报首页赚钱次数
     */
    public void reportUmengNew() {
        LogInfo.log(TAG, "reportUmengNew");
        // Logged-out users produce no report.
        if (PreferencesManager.getInstance().isLogin()) {
            ReportManager.INSTANCE.checkIsReported("lesee_job_click_new", new ReportCallback() {
                @Override
                public void checkReport(ReportBean bean) {
                    LogInfo.log(TAG, "reportUmengNew--checkReport--" + bean);
                    // The callback picks the event id. A bean whose type is "1" sends the new id;
                    // a null bean or any other type sends the older id, under the same label.
                    if (bean != null && bean.getType().equals("1")) {
                        ReportManager.umengReport("底导-在线赚钱", "lesee_job_click_new");
                    } else {
                        ReportManager.umengReport("底导-在线赚钱", "lesee_job_click");
                    }
                }
            });
        }
    }


    //初始化数据
    private void initData() {
        LogInfo.log(TAG, "--initData--");
        mOldNetState = NetworkUtils.getNetworkType();
        // With no network the error state is shown and any active pull-to-refresh is closed, so
        // its spinner does not stay open.
        if (mOldNetState == 0) {
            mRootView.netError(false);
            mMakemoney_refreshLayout.finishRefresh();
            return;
        } else {
            mRootView.loading(false);
        }

        // The request carries the SSO token, which is why the login message triggers a reload.
        GetRequest baseinfo = EasyHttp.get("/v1/wz/zxzq/baseinfo")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        baseinfo.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "/v1/wz/zxzq/baseinfo---" + e.getMessage());
                mRootView.netError(false);
                mMakemoney_refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(String result) {
                // The loading state ends and the refresh closes on every response before the body
                // is checked. An empty or rejected body therefore still stops the spinner and
                // leaves dataError as the visible state.
                mRootView.finish();
                mMakemoney_refreshLayout.finishRefresh();
                if (TextUtils.isEmpty(result)) {
                    mRootView.dataError(false);
                    return;
                }
                // A TypeToken keeps the generic result type, so Gson builds MakeMoneyMainBean
                // rather than a plain map.
                LetvApiResult<MakeMoneyMainBean> apiResult = GsonUtils.fromJson(result, new TypeToken<LetvApiResult<MakeMoneyMainBean>>() {
                }.getType());

                if (apiResult.isOk() && apiResult.getData() != null) {
                    mMakeMoneyMainBean = apiResult.getData();
                    // Tabs and pager are rebuilt on every successful load, before the header text
                    // is set.
                    initViewPage();
                    mMakemoney_top_money.setText(StringUtils.formatFtoY(mMakeMoneyMainBean.getYesterdayOre()));
                    if (!BaseTypeUtils.isListEmpty(mMakeMoneyMainBean.getVipOpenPics())) {
                        // Only the first picture is shown, with the bundled mipmap as placeholder.
                        // An empty list leaves the image as it was.
                        ImgLoader.INSTANCE.showImg(mMakeMoneyMainBean.getVipOpenPics().get(0).getPic(), mMakemoney_iv_2000, R.mipmap.home_makemoney_2000);
                    }
                } else {
                    mRootView.dataError(false);
                    LogInfo.log(TAG, "/v1/wz/zxzq/baseinfo---" + apiResult.getCode() + apiResult.getMsg());
                }
            }
        });

        //跑马灯
        GetRequest marqueeRequest = EasyHttp.get("/v1/wz/zxzq/pmd")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        // Marquee failures are only logged. The page keeps whatever state baseinfo set, and only
        // the baseinfo path closes the refresh spinner.
        marqueeRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "/v1/wz/zxzq/pmd--onError-——" + e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                LetvApiResult<MakeMoneyRunListBean> runResult = GsonUtils.fromJson(result, new TypeToken<LetvApiResult<MakeMoneyRunListBean>>() {
                }.getType());
                if (runResult.isOk() && runResult.getData() != null) {
                    mMakeMoneyRunListBean = runResult.getData();
                    // The marquee updates only when the payload is OK and non-null; otherwise the
                    // previous entries keep flipping.
                    initMarqueeView();
                } else {
                    LogInfo.log(TAG, "/v1/wz/zxzq/pmd---" + runResult.getCode() + runResult.getMsg());
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    private void initView() {
        mMakemoney_ly = mRootView.findViewById(R.id.makemoney_ly);
        mMakemoney_appbar = mRootView.findViewById(R.id.makemoney_appbar);
        mMakemoney_top = mRootView.findViewById(R.id.makemoney_top);
        mMakemoney_top_icon = mRootView.findViewById(R.id.makemoney_top_icon);
        mMakemoney_top_money_ly = mRootView.findViewById(R.id.makemoney_top_money_ly);
        mMakemoney_top_money = mRootView.findViewById(R.id.makemoney_top_money);
        mMakemoney_top_draw_ly = mRootView.findViewById(R.id.makemoney_top_draw_ly);
        mMakemoney_top_draw_tv = mRootView.findViewById(R.id.makemoney_top_draw_tv);
        // Html.fromHtml gives the one TextView two colours, with the number in the font colour.
        mMakemoney_top_draw_tv.setText(Html.fromHtml("月赚<font color= '#FF3A00'>  2000 </font>"));
        mMakemoney_top_draw_bt = mRootView.findViewById(R.id.makemoney_top_draw_bt);
        mMakemoney_switcher_ly = mRootView.findViewById(R.id.makemoney_switcher_ly);
        // The raw cast lets the generically typed field hold the view found by id.
        mMakemoney_switcher = (MarqueeView) mRootView.findViewById(R.id.makemoney_switcher);
        mMakemoney_iv_easy = mRootView.findViewById(R.id.makemoney_iv_easy);
        mMakemoney_iv_simple = mRootView.findViewById(R.id.makemoney_iv_simple);
        mMakemoney_iv_expensive = mRootView.findViewById(R.id.makemoney_iv_expensive);
        mMakemoney_iv_2000 = mRootView.findViewById(R.id.makemoney_iv_2000);
        mMakemoney_tab = mRootView.findViewById(R.id.makemoney_tab);
        mMakemoney_viewpager = mRootView.findViewById(R.id.makemoney_viewpager);
        mMakemoney_tab_title = mRootView.findViewById(R.id.makemoney_tab_title);
        mTaskListImage = mRootView.findViewById(R.id.home_task_list_image);
        mTaskListText = mRootView.findViewById(R.id.home_task_list_text);
        mBack = mRootView.findViewById(R.id.home_task_back);
        mMakemoney_refreshLayout = mRootView.findViewById(R.id.makemoney_refreshLayout);

        mMakemoney_top_draw_ly.setOnClickListener(this);
        mMakemoney_iv_easy.setOnClickListener(this);
        mMakemoney_iv_simple.setOnClickListener(this);
        mMakemoney_iv_expensive.setOnClickListener(this);
        mMakemoney_iv_2000.setOnClickListener(this);
        // The back button is visible and clickable only when MokuManager.mokuEnable() is true, so
        // onClick's back branch runs only then.
        if (MokuManager.mokuEnable()) {
            mBack.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(this);
        } else {
            mBack.setVisibility(View.GONE);
        }
        // Both the task-list image and text are passed to MokuManager.showTaskList.
        MokuManager.showTaskList(mTaskListImage);
        MokuManager.showTaskList(mTaskListText);

        // The collapsed tab title is shown only in the fully collapsed state. Expanded and both
        // transition states hide it, so it never overlaps the tab strip inside the app bar.
        AppBarStateChangeListener listener = new AppBarStateChangeListener();
        listener.setOnStateChangedListener(new AppBarStateChangeListener.OnStateChangedListener() {
            @Override
            public void onExpanded() {
                //展开状态
                Log.i(TAG, "mMakemoney_appbar---onExpanded: =");
                mMakemoney_tab_title.setVisibility(View.GONE);
            }

            @Override
            public void onCollapsed() {
                //折叠状态
                Log.i(TAG, "mMakemoney_appbar---onCollapsed: =");
                mMakemoney_tab_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInternediateFromExpand() {
                Log.i(TAG, "mMakemoney_appbar---onInternediateFromExpand: =");
                mMakemoney_tab_title.setVisibility(View.GONE);
                //向折叠状态中过度
            }

            @Override
            public void onInternediateFromCollapsed() {
                Log.i(TAG, "mMakemoney_appbar---onInternediateFromCollapsed: =");
                mMakemoney_tab_title.setVisibility(View.GONE);
                //向展开状态中过度
            }

            // Left empty, so the title keeps the visibility set by the last other callback.
            @Override
            public void onInternediate() {

            }
        });
        mMakemoney_appbar.addOnOffsetChangedListener(listener);

        mMakemoney_refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        // The height is passed as given, without dipToPx.
        mMakemoney_refreshLayout.setHeaderHeight(60);
        mMakemoney_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Posts a refresh message so other observers of this key can reload, then reloads
                // this page's own data.
                LiveEventBus.get("msg_make_money_fresh").post(0);
                initData();
            }
        });
    }

    /**
     * Interleaves the two user lists into rounds. In round i it adds entry i of the get list (type
     * 0), then entry i of the with list (type 1), then a no-argument entity. For example, a get
     * list of 3 and a with list of 1 give 3 rounds: (A, X, blank), (B, X, blank), (C, X, blank), 9
     * entries in all.
     */
    private void initMarqueeView() {
        List<MarqueeComplexItemEntity> marqueeComplexItemEntityList = new ArrayList<>();
        if (mMakeMoneyRunListBean != null &&
                (!BaseTypeUtils.isListEmpty(mMakeMoneyRunListBean.getUserWithOre()) ||
                        !BaseTypeUtils.isListEmpty(mMakeMoneyRunListBean.getUserGetOre()))) {
            // The round count is the longer list's length. A null list counts as absent.
            int size = 0;
            if (mMakeMoneyRunListBean.getUserGetOre() == null) {
                size = mMakeMoneyRunListBean.getUserWithOre().size();
            } else if (mMakeMoneyRunListBean.getUserWithOre() == null) {
                size = mMakeMoneyRunListBean.getUserGetOre().size();
            } else if (mMakeMoneyRunListBean.getUserGetOre().size() > mMakeMoneyRunListBean.getUserWithOre().size()) {
                size = mMakeMoneyRunListBean.getUserGetOre().size();
            } else {
                size = mMakeMoneyRunListBean.getUserWithOre().size();
            }
            for (int i = 0; i < size; i++) {
                // An empty or null list adds nothing to the round. When this list is shorter than
                // the round count, i modulo its size wraps back to its start, so a list of 1
                // repeats its only entry.
                if (!BaseTypeUtils.isListEmpty(mMakeMoneyRunListBean.getUserGetOre())) {
                    if (mMakeMoneyRunListBean.getUserGetOre().size() >= (i + 1)) {
                        marqueeComplexItemEntityList.add(new MarqueeComplexItemEntity(mMakeMoneyRunListBean.getUserGetOre().get(i), 0));
                    } else {
                        marqueeComplexItemEntityList.add(new MarqueeComplexItemEntity(mMakeMoneyRunListBean.getUserGetOre().get(i % mMakeMoneyRunListBean.getUserGetOre().size()), 0));
                    }
                }
                if (!BaseTypeUtils.isListEmpty(mMakeMoneyRunListBean.getUserWithOre())) {
                    if (mMakeMoneyRunListBean.getUserWithOre().size() >= (i + 1)) {
                        marqueeComplexItemEntityList.add(new MarqueeComplexItemEntity(mMakeMoneyRunListBean.getUserWithOre().get(i), 1));
                    } else {
                        marqueeComplexItemEntityList.add(new MarqueeComplexItemEntity(mMakeMoneyRunListBean.getUserWithOre().get(i % mMakeMoneyRunListBean.getUserWithOre().size()), 1));
                    }
                }
                // Added once per round, so each round yields at most three entries.
                marqueeComplexItemEntityList.add(new MarqueeComplexItemEntity());
            }
        } else {
            // With no data, a single no-argument entity is still set so the marquee has an item.
            marqueeComplexItemEntityList.add(new MarqueeComplexItemEntity());
        }

        MarqueeFactory<LinearLayout, MarqueeComplexItemEntity> marqueeFactory = new MarqueeComplexViewMF(mContext);
        marqueeFactory.setData(marqueeComplexItemEntityList);
        mMakemoney_switcher.setOnItemClickListener(new OnItemClickListener<LinearLayout, MarqueeComplexItemEntity>() {
            @Override
            public void onItemClickListener(LinearLayout view, MarqueeComplexItemEntity data, int position) {
                LogInfo.log(TAG, "initMarqueeView--Click--" + position);
            }
        });
        // A fresh factory is set on each call, replacing the previous entries.
        mMakemoney_switcher.setMarqueeFactory(marqueeFactory);
        // Starts only when not already flipping, so a reload swaps data without a second start.
        if (!mMakemoney_switcher.isFlipping())
            mMakemoney_switcher.startFlipping();
    }

    private void initViewPage() {
        // Without an activity or payload, nothing is built and the old tabs stay.
        if (getActivity() == null || mMakeMoneyMainBean == null)
            return;

        // A null task-type list also leaves the previous tabs and pager in place.
        if (mMakeMoneyMainBean.getTaskType() != null) {
            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reads the current field each call, so a newer payload changes the count.
                    return mMakeMoneyMainBean.getTaskType().size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(mMakeMoneyMainBean.getTaskType().get(index).getName());
                    simplePagerTitleView.setTextSize(14);
                    simplePagerTitleView.setPadding(UIsUtils.dipToPx(17f), 0, UIsUtils.dipToPx(17f), 0);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#FF818181"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#FF0B0B0B"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switches the pager and posts the message that registerMessages turns
                            // into an app-bar collapse.
                            mMakemoney_viewpager.setCurrentItem(index);
                            LiveEventBus.get("msg_open_select_dialog").post(0);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // fixed line width mode
                    indicator.setMode(2);
                    // Sizes go through dipToPx, so the 20×4 dp line keeps its size across screen
                    // densities.
                    indicator.setLineWidth(UIsUtils.dipToPx(20f));
                    indicator.setLineHeight(UIsUtils.dipToPx(4f));
                    indicator.setRoundRadius(UIsUtils.dipToPx(1.5f));
                    indicator.setColors(Color.parseColor("#FED80D"));
                    indicator.setYOffset(UIsUtils.dipToPx(4f), 0);
                    return indicator;
                }

                @Override
                public int getNavigatorWidth() {
                    return 0;
                }

                @Override
                public int getTitleWidth(int index) {
                    return 0;
                }
            });
            mMakemoney_tab.setNavigator(commonNavigator);
            // Task pages are created through the child fragment manager, so they are nested in
            // this fragment and follow its lifecycle.
            mTaskTagAdapter = new HomeMakeMoneyFragmentAdapter(getChildFragmentManager(), mMakeMoneyMainBean.getTaskType());
            mMakemoney_viewpager.setAdapter(mTaskTagAdapter);
            // Links the indicator to the pager, so swipes move the selected tab and its line.
            ViewPagerHelper.bind(mMakemoney_tab, mMakemoney_viewpager);
        }

    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any navigation or event report.
        if (com.jaldavan.common.utils.StringUtils.isFastClick()) return;
        if (v.getId() == R.id.makemoney_top_draw_ly) {
            // The header draw area and the 2000 image open the same route. Only the image also
            // sends an analytics event.
            ARouter.getInstance().build("/home/HomeMemberActivity").navigation(mContext);
        } else if (v.getId() == R.id.makemoney_iv_easy) {
            Intent intent = new Intent(mContext, HomeMakeMoneyActivity.class);
            // Each shortcut opens the same activity and differs only in the task_sort_type extra
            // ("1", "2" or "3") and its event id.
            intent.putExtra("task_sort_type", "1");
            startActivity(intent);
            MobclickAgent.onEvent(mContext, "lesee_job_type_pass_click");
        } else if (v.getId() == R.id.makemoney_iv_simple) {
            Intent intent = new Intent(mContext, HomeMakeMoneyActivity.class);
            intent.putExtra("task_sort_type", "2");
            startActivity(intent);
            MobclickAgent.onEvent(mContext, "lesee_job_type_eassy_click");
        } else if (v.getId() == R.id.makemoney_iv_expensive) {
            Intent intent = new Intent(mContext, HomeMakeMoneyActivity.class);
            intent.putExtra("task_sort_type", "3");
            startActivity(intent);
            MobclickAgent.onEvent(mContext, "lesee_job_type_high_click");
        } else if (v.getId() == R.id.makemoney_iv_2000) {
            ARouter.getInstance().build("/home/HomeMemberActivity").navigation(mContext);
            MobclickAgent.onEvent(mContext, "lesee_job_type_member_click");
        } else if (v.getId() == R.id.home_task_back) {
            // getActivity() is null once the fragment is detached, so the finish call is skipped
            // then.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

}
