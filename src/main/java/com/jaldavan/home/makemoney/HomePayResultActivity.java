/*
 * Shows the result screen after a payment. A boolean intent extra picks between success and
 * failure text and icon, while a wallet-detail request runs alongside to refresh the stored VIP
 * flag. onCreate builds the page, binds the views, starts the request and then fills the views.
 * Both back controls just close the screen.
 */
package com.jaldavan.home.makemoney;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.jaldavan.home.R;
import com.jaldavan.home.discover.bean.HomeTaskWalletDetailBean;
import com.google.gson.reflect.TypeToken;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;

@Route(path = "/home/HomePayResultActivity")
public class HomePayResultActivity extends LetvBaseActivity implements View.OnClickListener {
    public static final String TAG = HomePayResultActivity.class.getSimpleName();
    protected PublicLoadLayout mRootView;
    public ImageView mHomePayActivityTopBack;
    public TextView mHomePayActivityTopTitle;
    public ImageView mHomePayIvIcon;
    public TextView mHomePayTvTitle;
    public TextView mHomePayTvSubTitle;
    public TextView mHomePayTvBack;
    /**
     * Intent extra key: true shows the success state, while false or a missing extra shows the
     * failure state.
     */
    public static final String HOME_MEMBER_PAY_RESULT = "home_pay_member_result";//标识支付成功还是失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is wrapped in a PublicLoadLayout, so initView looks up every view through
        // mRootView rather than through the activity.
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.home_pay_result_activity, true, 0);
        setContentView(mRootView);
        // Must run before initData, which writes into the view fields bound here and would hit
        // null fields otherwise.
        initView();
        initVipData();
        initData();

    }

    private void initVipData() {

        // Asynchronous and uncached, so the VIP status is read fresh after the payment. The reply
        // only updates preferences and never touches the views shown here.
        EasyHttp.get("/v1/wallet/detail")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log(TAG, "initVipData--" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty body is ignored and the stored VIP flag keeps its previous
                        // value.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        LogInfo.log(TAG, "initVipData--" + s);
                        LetvApiResult<HomeTaskWalletDetailBean> apiResult = GsonUtils.fromJson(s,
                                new TypeToken<LetvApiResult<HomeTaskWalletDetailBean>>() {
                                }.getType());

                        // The flag is written only when the API reports success. Any other result
                        // leaves the preference unchanged, and errors are only logged.
                        if (apiResult.isOk()) {
                            PreferencesManager.getInstance().setIsDorteToVip(apiResult.getData().isIs_vip());
                        }
                    }
                });
    }

    private void initData() {
        // Defaults to false, so opening the screen without the extra shows the failure state.
        boolean isMemberResult = getIntent().getBooleanExtra(HOME_MEMBER_PAY_RESULT, false);
        if (isMemberResult) {
            mHomePayActivityTopTitle.setText("支付成功");
            mHomePayIvIcon.setBackgroundResource(R.mipmap.home_pay_success_icon);
            mHomePayTvTitle.setText("恭喜您");
            mHomePayTvSubTitle.setText("本次交易支付成功");
        } else {
            mHomePayActivityTopTitle.setText("支付失败");
            mHomePayIvIcon.setBackgroundResource(R.mipmap.home_pay_faile_icon);
            mHomePayTvTitle.setText("支付失败");
            mHomePayTvSubTitle.setText("请检查您的网络");
        }

    }

    private void initView() {
        mHomePayActivityTopBack = mRootView.findViewById(R.id.home_pay_activity_top_back);
        mHomePayActivityTopTitle = mRootView.findViewById(R.id.home_pay_activity_top_title);
        mHomePayIvIcon = mRootView.findViewById(R.id.home_pay_iv_icon);
        mHomePayTvTitle = mRootView.findViewById(R.id.home_pay_tv_title);
        mHomePayTvSubTitle = mRootView.findViewById(R.id.home_pay_tv_sub_title);
        mHomePayTvBack = mRootView.findViewById(R.id.home_pay_tv_back);
        // Both controls share onClick, which finishes the activity whichever view was tapped.
        mHomePayActivityTopBack.setOnClickListener(this);
        mHomePayTvBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getActivityName() {
        // Returns a fixed name string instead of this class's simple name.
        return "HomeMemberActivity";
    }

    @Override
    public String[] getAllFragmentTags() {
        // The activity hosts no fragments, so an empty array is returned.
        return new String[0];
    }
}
