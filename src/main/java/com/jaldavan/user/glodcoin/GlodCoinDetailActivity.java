/*
 * Screen that shows the user's coin balance above a paged list of coin records, with a
 * verification button. onCreate builds the views and asks the view model to create its model,
 * which starts the first page load and a balance request. Results come back through the
 * IGlodCoinDetailView callbacks, which fill the adapter and end the spinners of the refresh
 * layout. Pull-to-refresh and load-more go to tryRefresh and loadMore. onResume reloads the
 * balance and re-reads cached login info from MMKV, so the verify button turns grey and
 * unclickable once a mobile number is stored.
 */
package com.jaldavan.user.glodcoin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.common.views.CustomDialogNewFragment;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityCoindetailBinding;
import com.jaldavan.user.glodcoin.adapter.GlodCoinRecycleAdapter;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.jaldavan.user.login.bean.LoginUserInfoBean;
import com.jaldavan.user.userVertify.UserVertifyActivity;
import com.hjq.bar.OnTitleBarListener;
import com.letv.android.client.commonlib.view.PublicLoadLayout;
import com.letv.core.db.PreferencesManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 描述 : 乐豆明细页面 <br>
 */

@SuppressLint("NewApi")
@Route(path = "/user/CoinDetail")
public class GlodCoinDetailActivity extends MvvmBaseNewActivitity<UserActivityCoindetailBinding, GlodCoinDetailViewModel> implements IGlodCoinDetailView {
    /**
     * Mobile number from the cached login JSON. A non-empty value is treated as meaning the user
     * is verified.
     */
    private String mCurrentPhoneNum;
    private GlodCoinRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // initView must run before initData. setOnClickListener on the confirm button makes it
        // clickable again, so initData's setClickable(false) has to come after it.
        initView();
        initData();
    }

    @Override
    protected GlodCoinDetailViewModel getViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes.
        return ViewModelProviders.of(this).get(GlodCoinDetailViewModel.class);
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_coindetail;
    }

    @Override
    protected void onRetryBtnClick() {
        // Retry shows the loading state and reloads only the first page of the list, not the
        // balance.
        showLoading();
        viewModel.tryRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on launch the balance is requested both here and in
        // initModel. On return from the verify screen, it refreshes the balance and the
        // verification state.
        viewModel.loadWalletData();
        initData();
    }

    private void initData() {
        MMKV mmkv = MMKV.defaultMMKV();
        String userInfostr = mmkv.decodeString("user_infostr");
        // decodeString gives null when nothing has been stored under the key, and in that case the
        // button keeps its default look.
        if (userInfostr != null) {
            LoginUserInfoBean infoBean = GsonUtils.fromLocalJson(userInfostr, LoginUserInfoBean.class);
            mCurrentPhoneNum = infoBean.getMobile();
            infoBean.getNickname();
            // There is no else branch, so once the button is disabled, nothing here enables it
            // again.
            if (!TextUtils.isEmpty(mCurrentPhoneNum)) { //已认证时置灰并禁用认证按钮
                viewDataBinding.coindetailConfirmBtn.setBackground(getResources().getDrawable(R.drawable.user_shape_coin_bg3));
                viewDataBinding.coindetailConfirmBtn.setTextColor(getResources().getColor(R.color.user_color_coin_vertifyedbtn));
                viewDataBinding.coindetailConfirmBtn.setText("已认证");
                viewDataBinding.coindetailConfirmBtn.setClickable(false);
            }

        }
    }



    private void initView() {
        viewDataBinding.coindetailRecycleview.setLayoutManager(new LinearLayoutManager(this));
        viewDataBinding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // These are static fields, so they change the texts of every ClassicsFooter in the
        // process, not only this one. They are assigned before the footer below is built.
        ClassicsFooter.REFRESH_FOOTER_FINISH="";
        ClassicsFooter.REFRESH_FOOTER_NOTHING="暂无更多";
        // A finish duration of 0 removes the footer as soon as a load-more ends.
        ClassicsFooter classicsFooter = new ClassicsFooter(this).setFinishDuration(0);
        viewDataBinding.refreshLayout.setRefreshFooter(classicsFooter);
        viewDataBinding.refreshLayout.setOnRefreshListener(refreshLayout -> viewModel.tryRefresh());
        viewDataBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> viewModel.loadMore());
        adapter = new GlodCoinRecycleAdapter(this, R.layout.user_item_coindetail_view);
        viewDataBinding.coindetailRecycleview.setAdapter(adapter);
        viewDataBinding.titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                GlodCoinDetailActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The flag is checked again at click time, so the dialog opens only when the
                // earnings entry is enabled, even though the right title is only blanked
                // otherwise.
                if (PreferencesManager.getInstance().lejwelfareEnable()){
                    showCustomDialog(R.layout.user_earninfo_dialog_layout);
                }
            }
        });
        if (PreferencesManager.getInstance().lejwelfareEnable()) {
            viewDataBinding.titleBar.setRightTitle("收益说明");
        } else {
            viewDataBinding.titleBar.setRightTitle("");
        }

        viewDataBinding.coindetailConfirmBtn.setOnClickListener(v->{
            // Opens the verification screen, and initData in onResume picks up the new mobile
            // number on return.
            startActivity(new Intent(this, UserVertifyActivity.class));
        });

        setLoadSir(viewDataBinding.refreshLayout);
        // Shows the loading state before initModel, because initModel starts the requests whose
        // callbacks replace that state.
        showLoading();
        viewModel.initModel();

        viewDataBinding.coindetailPublicLoadLayout.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                // The no-network retry reloads both the list and the balance, unlike
                // onRetryBtnClick.
                viewModel.tryRefresh();
                viewModel.loadWalletData();
            }

        });
        viewDataBinding.coindetailIvBack .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private View getFooterView() {
        return LayoutInflater.from(this).inflate(R.layout.user_item_coindetail_footerview, viewDataBinding.coindetailRecycleview, false);
    }

    @Override
    public void onDataLoaded(List<BaseCustomViewModel> data, boolean isRefresh) {
        // A null list leaves the adapter untouched.
        if (data == null) {
            return;
        }

        // A refresh replaces all rows and ends the header spinner. A load-more appends the rows
        // and ends the footer spinner.
        if (isRefresh) {
            adapter.setNewData(data);
            showContent();
            viewDataBinding.refreshLayout.finishRefresh(true);
        } else {
            adapter.addData(data);
            showContent();
            viewDataBinding.refreshLayout.finishLoadMore(true);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onWalletDataLoaded(WalletDetailBean data) {
        // Both the wrapper and its inner data are checked. The failure path passes null, which
        // keeps the previously shown balance.
        if (data != null && data.getData() != null) {
            String coins = data.getData().getCoins();
            viewDataBinding.coindetailCountTextview.setText(coins + "");
        }
    }

    @Override
    public void showLayoutContent() {
        // Hides the no-network overlay whenever content is shown.
        viewDataBinding.coindetailPublicLoadLayout.setVisibility(View.GONE);
        viewDataBinding.coindetailPublicLoadLayout.finish();
    }

    @Override
    public void showLayoutNoNet() {
        viewDataBinding.coindetailPublicLoadLayout.setVisibility(View.VISIBLE);
        viewDataBinding.coindetailPublicLoadLayout.netError(false);
    }

    @Override
    public void onLoadMoreFailure(String errMs) {
        // Passing false ends load-more as failed rather than finished.
        viewDataBinding.refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onLoadMoreEmpty() {
        // Stops further load-more attempts after the server reports no more pages.
        viewDataBinding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 当 Intent 包含 clearTop 标志时关闭当前页面
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }
    }
    private void showCustomDialog(int resLayout) {
        // The dialog takes its layout from resLayout, and bindView wires only the cancel button
        // inside it.
        CustomDialogNewFragment dialog = new CustomDialogNewFragment();
        dialog.setFragmentManager(getSupportFragmentManager());
        dialog.setViewListener(new CustomDialogNewFragment.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView tvCancel = v.findViewById(R.id.dialog_cancel);

                tvCancel.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // dialog is captured from the enclosing method, so the cancel
                                // button dismisses this same instance.
                                dialog.dismissDialogFragment();
                            }
                        });
            }
        });
        dialog.setLayoutRes(resLayout);
        dialog.setDimAmount(0.5f);
        dialog.setTag("BottomDialog");
        // Tapping outside the dialog also closes it, in addition to the cancel button.
        dialog.setCancelOutside(true);
        dialog.show();
    }
}
