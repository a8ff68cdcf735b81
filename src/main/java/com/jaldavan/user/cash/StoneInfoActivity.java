/*
 * Shows a paged list of ore records and the wallet's current and total ore on one screen, opened
 * through the "/user/StoneDetail" route. Pull-to-refresh, load-more and the retry actions call
 * into StoneInfoViewModel, which answers through the IStoneCoinDetailView callbacks implemented
 * here. A first page replaces the adapter contents and ends the refresh animation, while later
 * pages are appended and end the load-more animation. The wallet figures are fetched again on
 * every onResume, and a separate load layout covers the screen when there is no network.
 */
package com.jaldavan.user.cash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityStoneDetailBinding;
import com.jaldavan.user.glodcoin.IStoneCoinDetailView;
import com.jaldavan.user.glodcoin.adapter.GlodCoinRecycleAdapter;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.hjq.bar.OnTitleBarListener;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.config.LeViewConfig;
import com.letv.core.db.PreferencesManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

/**
 * @desc   : 矿石详情页
 */
@Route(path = "/user/StoneDetail")
public class StoneInfoActivity extends MvvmBaseNewActivitity<UserActivityStoneDetailBinding, StoneInfoViewModel> implements IStoneCoinDetailView {

    private String mCurrentPhoneNum;
    private GlodCoinRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // initView must come after super.onCreate, because it uses viewDataBinding and viewModel,
        // which this class never assigns itself.
        initView();
        initData();
    }

    @Override
    protected StoneInfoViewModel getViewModel() {
        return ViewModelProviders.of(this).get(StoneInfoViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_stone_detail;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    /**
     * Puts the screen back into its loading state and reloads the first page, whose outcome comes
     * back through onLoadFinish or onLoadFail in the view model.
     */
    @Override
    protected void onRetryBtnClick() {
        showLoading();
        viewModel.tryRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balances whenever the screen returns to the foreground; on first launch
        // the wallet is also requested from initModel, so it is fetched twice.
        viewModel.loadWalletData();
        initData();
    }

    private void initData() {
        mCurrentPhoneNum = PreferencesManager.getInstance().getUserMobile();
    }

    private void initView() {
        viewDataBinding.coindetailRecycleview.setLayoutManager(new LinearLayoutManager(this));
        viewDataBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // These are static fields, so the empty finish text and the "暂无更多" no-more text apply to
        // every ClassicsFooter created after this point, not only to this screen.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "暂无更多";
        // A finish duration of 0 removes the footer's completion pause, and with the empty finish
        // text nothing is shown after a successful load-more.
        ClassicsFooter classicsFooter = new ClassicsFooter(this).setFinishDuration(0);
        viewDataBinding.refreshLayout.setRefreshFooter(classicsFooter);
        // Pulling down reloads the first page, while scrolling past the end asks the model for the
        // next page.
        viewDataBinding.refreshLayout.setOnRefreshListener(refreshLayout ->
                viewModel.tryRefresh());
        viewDataBinding.refreshLayout.setOnLoadMoreListener(refreshLayout ->
                viewModel.loadMore());
        adapter = new GlodCoinRecycleAdapter(this, R.layout.user_item_coindetail_view);
        viewDataBinding.coindetailRecycleview.setAdapter(adapter);
        viewDataBinding.titleBar.setTitle("今日矿石");
        viewDataBinding.titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

                // The right title button opens the user agreement page in the shared web view
                // route, using the H5 base URL from LeViewConfig.
                ARouter.getInstance()
                        .build("/tools/leview_webview")
                        .withInt("type_key", 1)
                        .withString("type_load_url", LeViewConfig.getH5BaseUrl() + "/lesee/wzUserAgree")
                        .navigation(StoneInfoActivity.this);
            }
        });

        setLoadSir(viewDataBinding.refreshLayout);

        // The loading state is shown before initModel, so it is already up when the first
        // callbacks arrive.
        showLoading();

        // Runs after the adapter and listeners are in place, because its results reach
        // onDataLoaded, which uses adapter.
        viewModel.initModel();

        viewDataBinding.stonePublicLoadLayout.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                // The no-network layout's retry reloads both the list and the wallet figures,
                // since both depend on the network.
                viewModel.tryRefresh();
                viewModel.loadWalletData();
            }
        });

        viewDataBinding.stoneIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDataLoaded(List<BaseCustomViewModel> data, boolean isFirst) {
        // Null data is ignored, and neither the adapter nor the refresh state is touched.
        if (data == null) return;
        // For example, a pull-to-refresh result with isFirst true replaces every row, while a
        // load-more result with isFirst false adds its rows after the existing ones.
        if (isFirst) {
            adapter.setNewData(data);
            showContent();
            viewDataBinding.refreshLayout.finishRefresh(true);
        } else {
            adapter.addData(data);
            showContent();
            viewDataBinding.refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void onWalletDataLoaded(WalletDetailBean walletDetailBean) {
        // A failed request passes null, and then the previous figures stay on screen. Values get a
        // "g" suffix, so an ore value of 5 reads "5g".
        if (walletDetailBean != null && walletDetailBean.getData() != null) {
            viewDataBinding.stoneetailNum.setText(walletDetailBean.getData().getOre() + "g");
            viewDataBinding.stoneetailTotleNum.setText(walletDetailBean.getData().getOre_all_comein() + "g");
        }
    }

    @Override
    public void showLayoutContent() {
        // Hides the no-network overlay so the list and balances underneath are visible again.
        viewDataBinding.stonePublicLoadLayout.setVisibility(View.GONE);
        viewDataBinding.stonePublicLoadLayout.finish();
    }

    @Override
    public void showLayoutNoNet() {
        viewDataBinding.stonePublicLoadLayout.setVisibility(View.VISIBLE);
        viewDataBinding.stonePublicLoadLayout.netError(false);
    }

    @Override
    public void onLoadMoreFailure(String msg) {
        // Ends the load-more animation as failed, and the rows already shown stay as they are.
        viewDataBinding.refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onLoadMoreEmpty() {
        // After this the footer shows the "暂无更多" text set in initView.
        viewDataBinding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    private View getFooterView() {
        return LayoutInflater.from(this).inflate(R.layout.user_item_coindetail_footerview, viewDataBinding.coindetailRecycleview, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch of this activity that carries FLAG_ACTIVITY_CLEAR_TOP closes this screen
        // instead of keeping it.
        boolean isHome = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (isHome) {
            finish();
        }
    }

    /**
     * 底部弹窗
     */
    private void showCustomDialog(int layout) {
        CustomDialogNewFragment dialog = new CustomDialogNewFragment();
        dialog.setFragmentManager(getSupportFragmentManager());
        // The given layout must contain a TextView with id dialog_cancel, because bindView casts
        // it and attaches the dismiss listener to it without a null check.
        dialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
            @Override
            public void bindView(View view) {
                ((TextView) view.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialogFragment();
                    }
                });
            }
        });
        dialog.setLayoutRes(layout);
        dialog.setDimAmount(0.5f);
        dialog.setTag("BottomDialog");
        // Taps outside the dialog dismiss it as well as the cancel view, and the 0.5 dim amount
        // darkens the screen behind it.
        dialog.setCancelOutside(true);
        dialog.show();
    }
}
