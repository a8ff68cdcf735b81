/*
 * Shows a full-screen, non-cancelable dialog with an earning-strategy page: a three-column
 * member-rights grid, a flipping marquee of member entries and a four-column grid of strategy
 * entries that each open another screen. onViewCreated sends an exposure report, calls initView to
 * bind views and build both grids with empty adapters, then initData checks the network and
 * requests "/v1/app/raiders_rules". On success the response fills the adapters and the marquee. No
 * network, a request error, an empty body or a non-ok result puts the PublicLoadLayout into an
 * error state whose retry calls initData again. initView turns the status bar black and
 * onDestroyView sets it back to another color.
 */
package com.jaldavan.home.makemoney;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldavan.home.HomeVideoActivity;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.adapter.HomeMemberIntroAdapter;
import com.jaldavan.home.makemoney.adapter.HomeStrategyMoneyAdapter;
import com.jaldavan.home.makemoney.bean.MakeMoneyMemberMarqeeBean;
import com.jaldavan.home.makemoney.bean.MakeStrategyMakeMoneyBean;
import com.jaldavan.home.makemoney.bean.MakeStrategyMoneyBean;
import com.jaldavan.home.makemoney.bean.MarqueeMemberComplexItemEntity;
import com.jaldavan.home.makemoney.view.MarqueeMemberComplexViewMF;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.tools.ReportManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/MoneyStrategy")
public class HomeMoneyStrategyFragment extends DialogFragment implements View.OnClickListener {
    private HomeMemberIntroAdapter mHomeMemberIntroAdapter;
    private HomeStrategyMoneyAdapter mHomeStrategyMoneyAdapter;
    protected PublicLoadLayout mRootView;
    public static final String TAG = HomeMoneyStrategyFragment.class.getSimpleName();
    private boolean mIsVisibleToUser;
    private MarqueeView mStrategySwitcher;
    private RelativeLayout mStrategyTop;
    private ImageView mStrategyTopBg;
    private ImageView mStrategyBack;
    private ImageView mStrategyMore;
    private ImageView mStrategyTopIv2000;
    private RecyclerView mStrategyIntroRecyclerview;
    private TextView mStrategyIntroTitle;
    private LinearLayout mStrategyIntroLayout;
    private TextView mStrategyTvBuy;
    private RecyclerView mStrategyMoneyRecyclerview;
    /**
     * Network type is read again on every initData call, including retries from the error view;
     * per the existing comment, 0 means no network.
     */
    private int mOldNetState;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title full-screen theme makes the dialog cover the whole screen rather than float
        // as a small window.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features have to be requested before the dialog gets its content, which is why
        // this is done here rather than after the view exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Dialog的标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().setCanceledOnTouchOutside(false);
        // With both cancel paths off, neither the back key nor an outside touch closes the dialog;
        // the back image's dismissAllowingStateLoss is how it closes.
        getDialog().setCancelable(false);
        mRootView = PublicLoadLayout.createPage(getContext(), R.layout.home_money_strategy_fragment, true);
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent once per view creation, separate from the report onResume sends each time the
        // fragment resumes.
        ReportManager.umengReport("新赚钱攻略页曝光", "lesee_task_raiders_exposure");
        initView();
        initData();
        // The load layout's error and retry view calls back here, so a retry repeats the full
        // network check and request.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                initData();
            }
        });

    }


    private void initData() {
        LogInfo.log(TAG, "--initData--");
        mOldNetState = NetworkUtils.getNetworkType();
        // 0 表示无网络
        if (mOldNetState == 0) {
            ToastUtils.showToast("网络异常，请检查网络！");
            mRootView.netError(false);
            return;
        } else {
            // The loading state is shown before the request and is cleared by finish or replaced
            // by dataError in the callbacks.
            mRootView.loading(false);
            // NO_CACHE forces a fresh server response, and the SSO token from preferences goes in
            // the SSOTK header of every request.
            GetRequest request = (GetRequest) EasyHttp.get("/v1/app/raiders_rules")
                    .cacheMode(CacheMode.NO_CACHE)
                    .headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
            request.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    LogInfo.log(TAG, "/v1/app/raiders_rules---" + e.getMessage());
                    mRootView.dataError(false);
                }

                @Override
                public void onSuccess(String s) {
                    // Loading is cleared first, so an empty body then moves the page from content
                    // into the data-error state.
                    mRootView.finish();
                    if (TextUtils.isEmpty(s)) {
                        mRootView.dataError(false);
                        return;
                    }
                    // The TypeToken keeps the generic type, so Gson builds MakeStrategyMoneyBean
                    // for the data field instead of a plain map.
                    LetvApiResult<MakeStrategyMoneyBean> apiResult = GsonUtils.fromJson(s, new TypeToken<LetvApiResult<MakeStrategyMoneyBean>>() {
                    }.getType());
                    if (apiResult.isOk() && apiResult.getData() != null) {
                        // Each section is applied only when its list is non-empty, so on a retry
                        // an empty list leaves that section showing what it had before; for
                        // example an empty raiders list keeps the old strategy grid.
                        if (!BaseTypeUtils.isListEmpty(apiResult.getData().getVip_rights())) {
                            mHomeMemberIntroAdapter.setNewData(apiResult.getData().getVip_rights());
                        }

                        if (!BaseTypeUtils.isListEmpty(apiResult.getData().getPaomading())) {
                            initMarqueeView(apiResult.getData().getPaomading());
                        }
                        if (!BaseTypeUtils.isListEmpty(apiResult.getData().getRaiders())) {
                            mHomeStrategyMoneyAdapter.setNewData(apiResult.getData().getRaiders());
                        }

                    } else {
                        // Reached when the result is not ok or carries no data; the code and
                        // message are logged together for diagnosis.
                        mRootView.dataError(false);
                        LogInfo.log(TAG, "/v1/app/raiders_rules---" + apiResult.getCode() + apiResult.getMsg());
                    }


                }
            });

        }
    }

    private void initView() {
        mStrategyTopBg = (ImageView) mRootView.findViewById(R.id.strategy_top_bg);
        mStrategyBack = (ImageView) mRootView.findViewById(R.id.strategy_back);
        mStrategySwitcher = (MarqueeView) mRootView.findViewById(R.id.strategy_switcher);
        mStrategyMore = (ImageView) mRootView.findViewById(R.id.strategy_more);
        mStrategyTop = (RelativeLayout) mRootView.findViewById(R.id.strategy_top);
        mStrategyTopIv2000 = (ImageView) mRootView.findViewById(R.id.strategy_top_iv_2000);
        mStrategyIntroTitle = (TextView) mRootView.findViewById(R.id.strategy_intro_title);
        mStrategyIntroRecyclerview = (RecyclerView) mRootView.findViewById(R.id.strategy_intro_recyclerview);
        mStrategyIntroLayout = (LinearLayout) mRootView.findViewById(R.id.strategy_intro_layout);
        mStrategyTvBuy = (TextView) mRootView.findViewById(R.id.strategy_tv_buy);
        mStrategyMoneyRecyclerview = (RecyclerView) mRootView.findViewById(R.id.strategy_makemoney_recyclerview);
        mStrategyTvBuy.setOnClickListener(this);
        mStrategyBack.setOnClickListener(this);
        initIntroRecyclerView();
        // Both adapters must exist before initData runs, since onSuccess calls setNewData on them;
        // onViewCreated calls initView first for that reason.
        initMoneyRecyclerView();

        //设置状态栏颜色
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.black)
                .init();
    }


    /**
     * A new factory is built on every successful load, so a retry replaces the marquee entries
     * instead of adding to them; each bean is wrapped in one entity, in the same order.
     */
    private void initMarqueeView(List<MakeMoneyMemberMarqeeBean> memberMarqeeBeans) {
        List<MarqueeMemberComplexItemEntity> infos = new ArrayList<>();
        for (int i = 0; i < memberMarqeeBeans.size(); i++) {
            infos.add(new MarqueeMemberComplexItemEntity(memberMarqeeBeans.get(i)));
        }

        MarqueeFactory mMarqueeFactory = new MarqueeMemberComplexViewMF(getContext());
        mMarqueeFactory.setData(infos);
        mStrategySwitcher.setOnItemClickListener(new OnItemClickListener<LinearLayout, MarqueeMemberComplexItemEntity>() {
            @Override
            public void onItemClickListener(LinearLayout mView, MarqueeMemberComplexItemEntity mData, int mPosition) {

            }
        });
        mStrategySwitcher.setMarqueeFactory(mMarqueeFactory);
        // Flipping starts only after the factory is set, so the switcher already has entries to
        // cycle through.
        mStrategySwitcher.startFlipping();
    }

    private void initIntroRecyclerView() {
        mHomeMemberIntroAdapter = new HomeMemberIntroAdapter();
        // Three spans per row, so member rights are laid out three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mStrategyIntroRecyclerview.setLayoutManager(layoutManager);
        mStrategyIntroRecyclerview.setAdapter(mHomeMemberIntroAdapter);
    }

    private void initMoneyRecyclerView() {
        mHomeStrategyMoneyAdapter = new HomeStrategyMoneyAdapter();
        // Four spans per row for the strategy entries.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mStrategyMoneyRecyclerview.setLayoutManager(layoutManager);
        mStrategyMoneyRecyclerview.setAdapter(mHomeStrategyMoneyAdapter);
        mHomeStrategyMoneyAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes straight into the adapter's current list, which
                // onSuccess replaces with setNewData.
                MakeStrategyMakeMoneyBean bean = (MakeStrategyMakeMoneyBean) mHomeStrategyMoneyAdapter.getData().get(position);
                if (bean != null) {
                    LogInfo.log(TAG, "onItemClick---" + bean.getSkip_type() + "---" + bean.getUrl());
                    // Branch order matters: a url of "pyq" opens the friends screen even when
                    // skip_type is 3, so skip_type 3 with url "pyq" never reaches the video
                    // branch.
                    if (bean.getSkip_type() == 1||bean.getUrl().equals("pyq")) {
                        ARouter.getInstance()
                                .build("/home/HomeMoneyFriendsActivity")
                                .navigation();
                    } else if (bean.getSkip_type() == 3) {// 跳转视频播放链接
                        // For skip_type 3 the entry's url is handed to the video screen under
                        // "HomeVideoUrl", with no transition animation.
                        Intent intent = new Intent(getActivity(), HomeVideoActivity.class);
                        intent.putExtra("HomeVideoUrl", bean.getUrl());
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    } else {
                        // 默认跳转网页
                        ARouter.getInstance()
                                .build("/tools/leview_webview")
                                .withInt("type_key", 1)
                                .withString("type_load_url", bean.getUrl())
                                .navigation(getContext());
                    }

                    //按标题上报点击
                    if ("广告福利".equals(bean.getTitle())) {
                        // Reporting runs after navigation and does not depend on it; titles are
                        // compared exactly except the third case, which matches any title that
                        // contains its text, and titles matching no case send no report.
                        ReportManager.umengReport("攻略-广告福利", "lesee_raiders", "makemoney");
                    } else if ("兼职任务".equals(bean.getTitle())) {
                        ReportManager.umengReport("攻略-兼职任务", "lesee_raiders", "lej");
                    } else if (bean.getTitle().contains("简单任务")) {
                        ReportManager.umengReport("攻略-简单任务", "lesee_raiders", "mushroom");
                    } else if ("金币体系".equals(bean.getTitle())) {
                        ReportManager.umengReport("攻略-金币体系", "lesee_raiders", "coinsys");
                    } else if ("矿石体系".equals(bean.getTitle())) {
                        ReportManager.umengReport("攻略-矿石体系", "lesee_raiders", "oresys");
                    } else if ("邀请好友".equals(bean.getTitle())) {
                        ReportManager.umengReport("攻略-邀请好友", "lesee_raiders", "makemoney2");
                    } else if ("常见问题".equals(bean.getTitle())) {
                        ReportManager.umengReport("攻略-常见问题", "lesee_raiders", "FAQ");
                    } else if ("朋友圈素材".equals(bean.getTitle())) {
                        ReportManager.umengReport("攻略-朋友圈素材", "lesee_raiders", "material");
                    }
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.strategy_back) {
            // Allowing state loss lets the dialog close even after the host's state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
        // This is a separate check rather than an else branch; a view has only one id, so at most
        // one action runs per click.
        if (v.getId() == R.id.strategy_tv_buy) {
            ReportManager.umengReport("新赚钱攻略页顶部会员导流点击", "lesee_task_raiders_member_click");
            // A click report is sent before opening the member screen through its ARouter path.
            ARouter.getInstance().build("/home/HomeMemberActivity").navigation();
        }

    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // 先移除自身再显示，异常时只打印
        try {
            // A FragmentTransaction commit throws IllegalStateException once the host's state is
            // saved; in that case super.show is skipped and the dialog stays hidden.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogInfo.log(TAG, "setUserVisibleHint---" + isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so returning from the friends, video or web screens counts again.
        ReportManager.umengReport("攻略页曝光", "lesee_raiders", "exposure");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view destruction, so the status bar color goes back to this value when the
        // dialog closes.
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.letv_color_fffcd643)
                .init();
    }
}
