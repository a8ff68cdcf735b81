/*
 * Shows a membership purchase page: it loads member rights, purchasable packages and a scrolling
 * ticker from /v1/wz/vip_package and fills two three-column grids and a marquee from the response.
 * Selecting a package tile updates shared state (the selected position and the package id, both
 * read from the loaded package list) and rewrites the buy button's price text. createVXOrder posts
 * the current package id to /v1/user/purchase_vip and hands the returned payment data to the
 * WeChat pay singleton. initView must run before initData because the network callbacks write into
 * the adapters it creates.
 */
package com.jaldavan.home.makemoney;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldavan.common.bean.MakeMoneyOpenMemberWxsBean;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.common.wxpay.WXPaySingleton;
import com.jaldavan.home.R;
import com.jaldavan.home.makemoney.adapter.HomeMemberBuyAdapter;
import com.jaldavan.home.makemoney.adapter.HomeMemberIntroAdapter;
import com.jaldavan.home.makemoney.bean.MakeMoneyMemberBean;
import com.jaldavan.home.makemoney.bean.MakeMoneyMemberMarqeeBean;
import com.jaldavan.home.makemoney.bean.MakeMoneyMemberVipPackageBean;
import com.jaldavan.home.makemoney.bean.MakeMoneyOpenMemberBean;
import com.jaldavan.home.makemoney.bean.MarqueeMemberComplexItemEntity;
import com.jaldavan.home.makemoney.view.MarqueeMemberComplexViewMF;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.android.client.tools.ReportManager;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.letv.core.utils.UIsUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/HomeMemberActivity")
public class HomeMemberActivity extends LetvBaseActivity implements View.OnClickListener {
    public static final String TAG = HomeMemberActivity.class.getSimpleName();
    /**
     * Page wrapper built in onCreate; its loading, netError, dataError and finish calls switch the
     * page between states, and its refresh callback reruns initData.
     */
    protected PublicLoadLayout mRootView;
    private MarqueeView mMember_switcher;
    private RelativeLayout mMember_top;
    private ImageView mMember_top_iv_2000;
    private ImageView mMember_top_bg;
    private TextView mMember_intro_title;
    private ImageView mMember_back;
    private ImageView mMember_more;
    private RecyclerView mMember_intro_recyclerview;
    private RecyclerView mMember_buy_recyclerview;
    private TextView mMember_tv_buy;
    private HomeMemberIntroAdapter mHomeMemberIntroAdapter;
    private HomeMemberBuyAdapter mHomeMemberBuyAdapter;
    /**
     * 当前购买会员档位 position
     */
    private int mCurSelectBuyPosition = 0;
    /**
     * Packages from the latest successful load; null until then, which updateBuyText checks. Tile
     * clicks index into it by adapter position, so it must hold the same list the buy adapter
     * shows.
     */
    private List<MakeMoneyMemberVipPackageBean> mVipPackageBeanList;
    /**
     * Subscription of the order request started in createVXOrder.
     */
    private Disposable disposable;
    /**
     * 当前网络环境
     */
    private int mOldNetState;
    /**
     * 当前购买的套餐包 id
     */
    private int mCurPackageId;
    /**
     * Last order response whose payment data was sent to WeChat pay.
     */
    private MakeMoneyOpenMemberBean mMakeMoneyOpenMemberBean;
    /**
     * 页面来源，由路由参数 "from" 注入
     */
    String from = "";
    private LinearLayout mMember_intro_verify;
    /**
     * Kept so onDestroy can cancel the endlessly repeating button pulse.
     */
    private ObjectAnimator mBuyScaleXAnim;
    private ObjectAnimator mBuyScaleYAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the page is laid out without the
        // status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Wraps home_member_activity in the shared load layout; setContentView gets the wrapper,
        // so findViewById in initView searches inside it.
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_member_activity, true, 0);
        setContentView(mRootView);
        ReportManager.umengReport("会员开通页曝光", "lesee_member_exposure");
        // Injection fills from with the route's "from" extra; it must happen before any order
        // request, which copies from into the payment data.
        ARouter.getInstance().inject(this);
        // initView builds the adapters before initData runs, because initData's callbacks write
        // into them.
        initView();
        // A retry from the error screen reruns the whole load.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                initData();
            }
        });
        initData();
    }

    /**
     * Places an order for mCurPackageId. It runs only with a network; on success the payment data
     * goes to WeChat pay, and each outcome is reported through ReportManager.
     */
    private void createVXOrder() {

        // Network type 0 is handled as no connection: a toast is shown and nothing is sent.
        mOldNetState = NetworkUtils.getNetworkType();
        if (mOldNetState == 0) {
            ToastUtils.showToast("网络异常，请检查网络！");
            return;
        }
        ReportManager.umengReport("提交订单请求", "lesee_purchase_vip_request");

        // Order request for the selected package, with pay_plat_form fixed at 1 and the session
        // token in the SSOTK header; NO_CACHE makes every call reach the server.
        GetRequest getRequest = EasyHttp.get("/v1/user/purchase_vip")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("package_id", mCurPackageId + "")
                .params("pay_plat_form", "1");

        disposable = getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "/v1/user/purchase_vip---" + e.getMessage());
                ToastUtils.showToast("购买失败，请重试");
                ReportManager.umengReport("提交订单生成失败", "lesee_purchase_vip_request_fail");
            }

            @Override
            public void onSuccess(String data) {
                mRootView.finish();
                if (TextUtils.isEmpty(data)) {
                    mRootView.dataError(false);
                    return;
                }
                // The body is parsed into the generic result wrapper through a TypeToken so Gson
                // keeps the MakeMoneyOpenMemberBean payload type.
                LetvApiResult<MakeMoneyOpenMemberBean> bean = GsonUtils.fromJson(data,
                        new TypeToken<LetvApiResult<MakeMoneyOpenMemberBean>>() {
                        }.getType());

                // Only an ok result carrying non-null wxs payment data reaches WeChat pay; code
                // 60008 gets its own toast, and every other outcome gets the generic failure toast
                // plus a log of code and message.
                if (bean.isOk() && bean.getData() != null && bean.getData().getWxs() != null) {
                    mMakeMoneyOpenMemberBean = bean.getData();
                    MakeMoneyOpenMemberWxsBean wxs = mMakeMoneyOpenMemberBean.getWxs();
                    // The page source travels with the payment request; a null from, left when the
                    // extra was absent, is not copied.
                    if (wxs != null && from != null) {
                        wxs.setFrom(from);
                    }
                    WXPaySingleton.getWXPayInstance(HomeMemberActivity.this).sendPayReq(wxs);
                    ReportManager.umengReport("提交订单生成成功", "lesee_purchase_vip_request_success");
                    // An extra event is reported when the page was opened with from equal to
                    // game-yz.
                    if (from != null && from.equals("game-yz")) {
                        ReportManager.umengReport("养猪-提交订单生成成功", "lesee_feedpigs_purchase_vip_request_success");
                    }
                } else if (bean.getCode() == 60008) {
                    ToastUtils.showToast("尊敬的会员，您的会员期限已达上限");
                    ReportManager.umengReport("提交订单生成失败", "lesee_purchase_vip_request_fail");
                } else {
                    ToastUtils.showToast("购买失败，请重试");
                    ReportManager.umengReport("提交订单生成失败", "lesee_purchase_vip_request_fail");
                    LogInfo.log(TAG, "/v1/user/purchase_vip---" + bean.getCode() + bean.getMsg());
                }
            }
        });
    }

    private void initData() {

        LogInfo.log(TAG, "--initData--");
        // Without a network the error screen replaces the loader, and its refresh callback lets
        // the user retry.
        mOldNetState = NetworkUtils.getNetworkType();
        if (mOldNetState == 0) {
            ToastUtils.showToast("网络异常，请检查网络！");
            mRootView.netError(false);
            return;
        }
        mRootView.loading(false);

        // Fetches rights, packages and marquee entries in one uncached request.
        GetRequest getRequest = EasyHttp.get("/v1/wz/vip_package")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk());

        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LogInfo.log(TAG, "/v1/wz/vip_package---" + e.getMessage());
                mRootView.dataError(false);
            }

            @Override
            public void onSuccess(String data) {
                mRootView.finish();
                if (TextUtils.isEmpty(data)) {
                    mRootView.dataError(false);
                    return;
                }
                LetvApiResult<MakeMoneyMemberBean> bean = GsonUtils.fromJson(data,
                        new TypeToken<LetvApiResult<MakeMoneyMemberBean>>() {
                        }.getType());

                // Each section is filled only when its list is non-empty, so an empty list leaves
                // that section's previous contents in place.
                if (bean.isOk() && bean.getData() != null) {
                    if (!BaseTypeUtils.isListEmpty(bean.getData().getVip_rights())) {
                        mHomeMemberIntroAdapter.setNewData(bean.getData().getVip_rights());
                    }
                    if (!BaseTypeUtils.isListEmpty(bean.getData().getVip_package())) {
                        mHomeMemberBuyAdapter.setNewData(bean.getData().getVip_package());
                        mVipPackageBeanList = bean.getData().getVip_package();
                        // The selection index survives reloads; on first load it is 0, which
                        // selects the first package and takes its id.
                        mHomeMemberBuyAdapter.setCurSelectPosition(mCurSelectBuyPosition);
                        mCurPackageId = mVipPackageBeanList.get(mCurSelectBuyPosition).getId();
                        // notifyDataSetChanged redraws the tiles so the highlight follows the
                        // position set just above.
                        mHomeMemberBuyAdapter.notifyDataSetChanged();

                        // The preselected package is reported the same way as a tapped one.
                        reportUmeng(mVipPackageBeanList.get(mCurSelectBuyPosition));
                        updateBuyText(mCurSelectBuyPosition);
                    }
                    if (!BaseTypeUtils.isListEmpty(bean.getData().getPaomading())) {
                        initMarqueeView(bean.getData().getPaomading());
                    }
                } else {
                    // A non-ok result or missing data shows the error screen, from which the user
                    // can retry.
                    mRootView.dataError(false);
                    LogInfo.log(TAG, "/v1/wz/vip_package---" + bean.getCode() + bean.getMsg());
                }
            }
        });
    }

    /**
     * Wraps each marquee entry in an item entity, builds a fresh factory for them and starts
     * flipping; a reload replaces the factory on the same view.
     */
    private void initMarqueeView(List<MakeMoneyMemberMarqeeBean> paomading) {
        List<MarqueeMemberComplexItemEntity> infos = new ArrayList<>();
        for (int i = 0; i < paomading.size(); i++) {
            infos.add(new MarqueeMemberComplexItemEntity(paomading.get(i)));

        }
        final MarqueeFactory<LinearLayout, MarqueeMemberComplexItemEntity> marqueeFactory = new MarqueeMemberComplexViewMF(mContext);
        marqueeFactory.setData(infos);
        // Marquee item taps are accepted but do nothing.
        mMember_switcher.setOnItemClickListener(new OnItemClickListener<LinearLayout, MarqueeMemberComplexItemEntity>() {
            @Override
            public void onItemClickListener(LinearLayout mView, MarqueeMemberComplexItemEntity mData, int mPosition) {
            }
        });
        mMember_switcher.setMarqueeFactory(marqueeFactory);
        mMember_switcher.startFlipping();
    }

    /**
     * Rights go into a three-column grid; their data arrives later from initData.
     */
    private void initIntroRecyclerView() {

        mHomeMemberIntroAdapter = new HomeMemberIntroAdapter();
        mMember_intro_recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mMember_intro_recyclerview.setAdapter(mHomeMemberIntroAdapter);

    }

    /**
     * Package tiles go into a three-column grid, and tapping one makes it the current selection.
     */
    private void initBuyRecyclerView() {

        mHomeMemberBuyAdapter = new HomeMemberBuyAdapter();
        mMember_buy_recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mMember_buy_recyclerview.setAdapter(mHomeMemberBuyAdapter);

        mHomeMemberBuyAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tap updates position, highlight, package id and button text together so they
                // stay in step, then logs the package's days and reports it.
                mCurSelectBuyPosition = position;
                mHomeMemberBuyAdapter.setCurSelectPosition(mCurSelectBuyPosition);
                MakeMoneyMemberVipPackageBean bean = mVipPackageBeanList.get(mCurSelectBuyPosition);
                mCurPackageId = bean.getId();
                mHomeMemberBuyAdapter.notifyDataSetChanged();
                updateBuyText(mCurSelectBuyPosition);
                LogInfo.log(TAG, "onItemClick---" + bean.getDays());

                reportUmeng(bean);

            }
        });
    }
    /**
     * Reports which package is shown or chosen. vip_newer equal to 1 wins over the day count; 31,
     * 93, 186 and 372 days map to named events, and any other count becomes
     * lesee_membercard_<days>d, so a 7-day package gives lesee_membercard_7d. A null bean reports
     * nothing.
     */
    private void reportUmeng(MakeMoneyMemberVipPackageBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getVip_newer() == 1) {
            MobclickAgent.onEvent(mContext,"lesee_membercard_new1m");
        } else if (bean.getDays() == 31) {
            MobclickAgent.onEvent(mContext,"lesee_membercard_1m");
        } else if (bean.getDays() == 93) {
            MobclickAgent.onEvent(mContext,"lesee_membercard_3m");
        } else if (bean.getDays() == 186) {
            MobclickAgent.onEvent(mContext,"lesee_membercard_6m");
        } else if (bean.getDays() == 372) {
            MobclickAgent.onEvent(mContext,"lesee_membercard_1y");
        } else {
            MobclickAgent.onEvent(mContext,"lesee_membercard_" + bean.getDays() + "d");
        }
    }
    /**
     * Sets the button text to the selected package's discount price followed by a fixed phrase. It
     * reads the field mCurSelectBuyPosition, the same value both callers pass in, and does nothing
     * before packages have loaded.
     */
    private void updateBuyText(int mCurSelectPosition) {
        if (mVipPackageBeanList != null) {
            mMember_tv_buy.setText("" + mVipPackageBeanList.get(mCurSelectBuyPosition).getDiscount_price() + "元开通会员，领取全部权益");
        }
    }

    /**
     * Binds the views, wires the three click targets to onClick, builds both grids and starts the
     * button pulse.
     */
    private void initView() {
        mMember_top = (RelativeLayout) findViewById(R.id.member_top);
        mMember_switcher = (MarqueeView) findViewById(R.id.member_switcher);
        mMember_top_iv_2000 = (ImageView) findViewById(R.id.member_top_iv_2000);
        mMember_intro_title = (TextView) findViewById(R.id.member_intro_title);
        mMember_intro_recyclerview = (RecyclerView) findViewById(R.id.member_intro_recyclerview);
        mMember_buy_recyclerview = (RecyclerView) findViewById(R.id.member_buy_recyclerview);
        mMember_tv_buy = (TextView) findViewById(R.id.member_tv_buy);
        mMember_back = (ImageView) findViewById(R.id.member_back);
        mMember_more = (ImageView) findViewById(R.id.member_more);
        mMember_top_bg = (ImageView) findViewById(R.id.member_top_bg);
        mMember_intro_verify = (LinearLayout) findViewById(R.id.member_intro_verify);
        mMember_back.setOnClickListener(this);
        mMember_more.setOnClickListener(this);
        mMember_tv_buy.setOnClickListener(this);

        initIntroRecyclerView();
        initBuyRecyclerView();
        initAnim();

        // When lejworkEnable is false the page switches to a reduced layout: the verify panel
        // replaces the rights grid and marquee, the top image and title change, and the top
        // background is shrunk to 186 dp.
        if (!PreferencesManager.getInstance().lejworkEnable()) {
            mMember_intro_verify.setVisibility(View.VISIBLE);
            mMember_intro_recyclerview.setVisibility(View.GONE);
            mMember_switcher.setVisibility(View.GONE);
            mMember_top_iv_2000.setBackgroundResource(R.mipmap.member_intro_verify);
            mMember_intro_title.setText("开通会员，享观影权益");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMember_top_bg.getLayoutParams();
            layoutParams.height = UIsUtils.dipToPx(186.0F);
            mMember_top_bg.setLayoutParams(layoutParams);
        }
    }

    /**
     * 开通按钮循环缩放动效
     */
    private void initAnim() {
        // Each axis goes 0.98, 1.02, then back to 0.98 over 1000 ms with linear pacing and repeats
        // forever, so the button pulses once a second; X and Y start together and stay in phase.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mMember_tv_buy, "scaleX", 0.98f, 1.02f, 0.98f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mMember_tv_buy, "scaleY", 0.98f, 1.02f, 0.98f);
        scaleXAnim.setDuration(1000);
        scaleYAnim.setDuration(1000);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnim.setInterpolator(new LinearInterpolator());
        scaleYAnim.setInterpolator(new LinearInterpolator());
        scaleXAnim.start();
        scaleYAnim.start();
        mBuyScaleXAnim = scaleXAnim;
        mBuyScaleYAnim = scaleYAnim;
    }

    @Override
    protected void onDestroy() {
        // Infinite animators keep running after the activity is gone unless cancelled, so both are
        // stopped before the base teardown.
        if (mBuyScaleXAnim != null) {
            mBuyScaleXAnim.cancel();
        }
        if (mBuyScaleYAnim != null) {
            mBuyScaleYAnim.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Back closes the page; the more icon has no action.
        if (v.getId() == R.id.member_back) {//返回键
            finish();
        } else if (v.getId() == R.id.member_more) {

        } else if (v.getId() == R.id.member_tv_buy) {
            // A repeated tap flagged by StringUtils.isFastClick(1000) is dropped, so the toast is
            // not shown again for it.
            if (StringUtils.isFastClick(1000)) {
                return;
            }
            // The buy button only shows a toast saying membership cannot be bought yet.
            ToastUtils.showToast("会员暂不可购买，敬请期待");
        }
    }

    /**
     * Hands the base activity a reference to this page.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        // Fixed name the base activity uses for this page.
        return "HomeMemberActivity";
    }

    @Override
    public String[] getAllFragmentTags() {
        // The page hosts no fragments, so an empty tag array is returned.
        return new String[0];
    }
}
