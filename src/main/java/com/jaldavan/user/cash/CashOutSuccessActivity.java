/*
 * Confirmation screen shown after a withdrawal succeeds. It has no ViewModel and sets its title
 * and success text on the user_activity_phone_vertify3 layout. It closes on back or on the done
 * button, and when created it asks ILoginServiceImpl to refresh the user's details.
 */
package com.jaldavan.user.cash;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.base.base.AppManager;
import com.jaldavan.base.viewmodel.IMvvmBaseViewModel;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityPhoneVertify3Binding;
import com.jaldavan.user.services.ILoginServiceImpl;
import com.hjq.bar.OnTitleBarListener;

/**
 * 零钱提现成功
 */
public class CashOutSuccessActivity extends MvvmBaseNewActivitity<UserActivityPhoneVertify3Binding, IMvvmBaseViewModel> {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        AppManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        // No ViewModel is used, so nothing in this screen may touch viewModel.
        return null;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_phone_vertify3;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    private void initView() {
        viewDataBinding.titleBar.setTitle("提现认证");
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

            }
        });
        // The done button only closes this screen; there is no further navigation.
        viewDataBinding.vertifyDoneBtn.setOnClickListener((view) -> {
            finish();
        });
        viewDataBinding.successTip.setText("提现成功");


    }

    private void initData() {
        ILoginServiceImpl iLoginService = new ILoginServiceImpl();
        iLoginService.refreshUserDetailInfo();   //刷新用户信息
    }


}
