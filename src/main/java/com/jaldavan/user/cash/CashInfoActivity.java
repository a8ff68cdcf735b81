/*
 * Shows the user's small-change balance, a paged history of changes to it, and a withdraw button.
 * The activity builds its views and then calls CashInfoViewModel.initModel, which loads the
 * history and the balance. The ViewModel reports back through the IGlodCoinDetailView callbacks:
 * onDataLoaded fills or extends the list, onWalletDataLoaded sets the balance, and the showLayout
 * methods switch the no-network overlay. Pull-to-refresh, load-more and the overlay's retry all
 * call back into the ViewModel. Withdrawal opens CashActivity only when a phone number is stored;
 * otherwise a dialog first offers the /user/vertify route.
 */
package com.jaldavan.user.cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityCoindetailBinding;
import com.jaldavan.user.glodcoin.IGlodCoinDetailView;
import com.jaldavan.user.glodcoin.adapter.GlodCoinRecycleAdapter;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.hjq.bar.OnTitleBarListener;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.db.PreferencesManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

/**
 * 零钱明细
 */
@Route(path = "/user/CashDetail")
public class CashInfoActivity extends MvvmBaseNewActivitity<UserActivityCoindetailBinding, CashInfoViewModel> implements IGlodCoinDetailView {
    /**
     * Created in initView before initModel starts any request, so the data callbacks can use it
     * without a null check.
     */
    private GlodCoinRecycleAdapter adapter;
    private String mCurrentPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // initView must come first: it creates the adapter and only then calls
        // viewModel.initModel, which starts the requests.
        initView();
        initData();
    }

    @Override
    protected CashInfoViewModel getViewModel() {
        return ViewModelProviders.of(this).get(CashInfoViewModel.class);
    }

    @Override
    protected void onRetryBtnClick() {
        // Reloads only the history list; the balance is refreshed by onResume and by the load
        // layout's retry.
        showLoading();
        viewModel.tryRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_coindetail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the balance is requested
        // both here and from initModel. On return from CashActivity this call shows the balance
        // after a withdrawal.
        viewModel.loadWalletData();
        initData();
    }

    private void initData() {
        mCurrentPhoneNum = PreferencesManager.getInstance().getUserMobile();
    }

    private void initView() {
        viewDataBinding.coindetailRecycleview.setLayoutManager(new LinearLayoutManager(this));
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        viewDataBinding.refreshLayout.setRefreshHeader(classicsHeader);
        // These are static fields, so the blank finish text and the "暂无更多" no-more text apply to
        // every ClassicsFooter built after this point, not just this one.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "暂无更多";
        // A finish duration of 0 ms hides the footer's finished state at once when a page
        // completes.
        ClassicsFooter classicsFooter = new ClassicsFooter(this).setFinishDuration(0);
        viewDataBinding.refreshLayout.setRefreshFooter(classicsFooter);

        // A refresh restarts paging; its result comes back as onDataLoaded with toBeCached true,
        // which ends the refresh animation.
        viewDataBinding.refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.tryRefresh());
        viewDataBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> viewModel.loadMore());

        adapter = new GlodCoinRecycleAdapter(this, R.layout.user_item_coindetail_view);
        viewDataBinding.coindetailRecycleview.setAdapter(adapter);

        viewDataBinding.titleBar.setTitle("我的零钱");
        viewDataBinding.coindetailTvTitle.setText("我的零钱");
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
                // Checks the flag again on click, so the blank right title does nothing when the
                // feature is off.
                if (PreferencesManager.getInstance().lejwelfareEnable()) {
                    showCustomDialog(R.layout.user_earninfo_dialog_layout);
                }
            }
        });
        // The right title only reads "收益说明" when the welfare flag is on; otherwise it is empty.
        if (PreferencesManager.getInstance().lejwelfareEnable()) {
            viewDataBinding.titleBar.setRightTitle("收益说明");
        } else {
            viewDataBinding.titleBar.setRightTitle("");
        }
        viewDataBinding.coindetailTip1Textview.setText("余额");
        // INVISIBLE rather than GONE keeps the space of the two unused tips, so the layout does
        // not shift.
        viewDataBinding.coindetailTip2Textview.setVisibility(View.INVISIBLE);
        viewDataBinding.coindetailTip3Textview.setVisibility(View.INVISIBLE);
        viewDataBinding.coindetailTip4Textview.setText("零钱明细");
        viewDataBinding.coindetailUnitTextview.setText("（元）");
        viewDataBinding.coindetailConfirmBtn.setText("提现");
        viewDataBinding.coindetailConfirmBtn.setOnClickListener(view -> {
            // A stored mobile number is required before withdrawing; without one the user gets the
            // verification dialog instead of CashActivity.
            if (isNeedVertify()) {
                showphoneVertifyDialog();
            } else {
                Intent intent = new Intent(this, CashActivity.class);
                startActivity(intent);
            }
        });

        setLoadSir(viewDataBinding.refreshLayout);
        // Shown before initModel starts the requests, so the loading state stays up until the
        // ViewModel reports content, empty or failure.
        showLoading();
        viewModel.initModel();
        // Unlike onRetryBtnClick, this retry reloads both the list and the balance.
        viewDataBinding.coindetailPublicLoadLayout.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                viewModel.tryRefresh();
                viewModel.loadWalletData();
            }
        });
        viewDataBinding.coindetailIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    private View getFooterView() {
        return LayoutInflater.from(this).inflate(R.layout.user_item_coindetail_footerview, viewDataBinding.coindetailRecycleview, false);
    }


    @Override
    public void onDataLoaded(List<BaseCustomViewModel> data, boolean toBeCached) {
        if (data == null) {
            return;
        }
        if (toBeCached) {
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
    public void onWalletDataLoaded(WalletDetailBean retBean) {
        if (retBean != null && retBean.getData() != null) {
            String currentMoney = retBean.getData().getMoneys();
            viewDataBinding.coindetailCountTextview.setText("" + currentMoney);
        }
    }

    @Override
    public void showLayoutContent() {
        viewDataBinding.coindetailPublicLoadLayout.setVisibility(View.GONE);
        viewDataBinding.coindetailPublicLoadLayout.finish();
    }

    @Override
    public void showLayoutNoNet() {
        viewDataBinding.coindetailPublicLoadLayout.setVisibility(View.VISIBLE);
        viewDataBinding.coindetailPublicLoadLayout.netError(false);
    }

    @Override
    public void onLoadMoreFailure(String errorStr) {
        viewDataBinding.refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onLoadMoreEmpty() {
        // Switches the footer to its no-more state, which shows the "暂无更多" text set in initView.
        viewDataBinding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //以 CLEAR_TOP 方式启动时 finish
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0){
            finish();
        }
    }

    /**
     * Builds the income-info dialog from the given layout, which must contain a dialog_cancel
     * view. Its cancel button dismisses it, and a tap outside also closes it.
     */
    private void showCustomDialog(int resId) {
        CustomDialogNewFragment dialog = new CustomDialogNewFragment();
        dialog.setFragmentManager(getSupportFragmentManager());
        dialog.setViewListener(new CustomDialogNewFragment.ViewListener() {

            @Override
            public void bindView(View v) {
                TextView cancel = v.findViewById(R.id.dialog_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialogFragment();
                    }
                });
            }
        });
        dialog.setLayoutRes(resId);//布局
        dialog.setDimAmount(0.5f);//黑暗度
        dialog.setTag("BottomDialog");
        dialog.setCancelOutside(true);//外部是否可点击关闭,默认可以关闭 true
        dialog.show();
    }

    /**
     * The verify button opens the /user/vertify route and then dismisses. The close icon only
     * dismisses. A tap outside does not close this dialog.
     */
    private void showphoneVertifyDialog() {
        CustomDialogNewFragment phoneVertifyDialog = new CustomDialogNewFragment();
        phoneVertifyDialog.setFragmentManager(getSupportFragmentManager());
        phoneVertifyDialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView okBtn = v.findViewById(R.id.dialog_vertify);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/user/vertify")
                                .navigation();
                        phoneVertifyDialog.dismissDialogFragment();
                    }
                });

                ImageView imageView = v.findViewById(R.id.dialog_close_imgview);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneVertifyDialog.dismissDialogFragment();
                    }
                });
            }
        });
        phoneVertifyDialog.setLayoutRes(R.layout.common_user_vertify_dialog_layout);//布局
        phoneVertifyDialog.setDimAmount(0.5f);//黑暗度
        phoneVertifyDialog.setTag("phoneVertifyDialog");
        phoneVertifyDialog.setCancelOutside(false);//外部是否可点击关闭,默认可以关闭 true
        phoneVertifyDialog.show();
    }

    /**
     * Reads the stored number again on each click, so a number saved after verification is seen on
     * the next tap. Null and empty both count as missing.
     */
    private boolean isNeedVertify() {
        String userPhone = PreferencesManager.getInstance().getUserMobile();
        if (TextUtils.isEmpty(userPhone)) {
            return true;
        } else {
            return false;
        }
    }
}
