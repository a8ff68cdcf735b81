/*
 * First step of phone verification: the user types a phone number, and the start button stays
 * disabled until the field holds text. A tap checks the number format and the network, then opens
 * UserVertifyStep2Activity with the number under the "phoneNum" extra. The page has no view model
 * or binding variable; it only collects the number and hands it on.
 */
package com.jaldavan.user.userVertify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.base.base.AppManager;
import com.jaldavan.base.viewmodel.IMvvmBaseViewModel;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityPhoneVertifyBinding;
import com.hjq.bar.OnTitleBarListener;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;

/**
 * activity: 手机号验证页面
 */
@Route(path = "/user/vertify")
public class UserVertifyActivity extends MvvmBaseNewActivitity<UserActivityPhoneVertifyBinding, IMvvmBaseViewModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that UserVertifyStep3Activity can later close this page by
        // its class.
        AppManager.getInstance().addActivity(this);
        ARouter.getInstance().inject(this);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_phone_vertify;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {
    }

    private void initView() {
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

        viewDataBinding.etPhonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables the button, and whether it is a valid number is
                // checked only on tap, in launchStep2. Clearing the field, for example by deleting
                // the last digit, disables the button again.
                if (TextUtils.isEmpty(editable)) {
                    changeConfirmBtnState(false);
                } else {
                    changeConfirmBtnState(true);
                }
            }
        });

        viewDataBinding.vertifyStartBtn.setOnClickListener(v->{
            launchStep2();
        });
        // Starts disabled because the field is empty when the page opens.
        changeConfirmBtnState(false);
    }

    private void launchStep2() {
        String phonenumTxt = viewDataBinding.etPhonenum.getText().toString();
        // An invalid number stops here, and the user stays on the page.
        if (!StringUtils.isNumberPhone(this, phonenumTxt)) {
            return;
        }
        // Without a connection, the net_error toast shows and the user stays on this page.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(this, R.string.net_error);
            return;
        }

        Intent intent = new Intent(this, UserVertifyStep2Activity.class);
        // This key must match the one UserVertifyStep2Activity reads in initData.
        intent.putExtra("phoneNum", phonenumTxt);
        startActivity(intent);
    }

    /**
     * Switches the start button between two states, and isN true means enabled. Enabled uses the
     * bg1 background and coin-coloured text and is clickable. Disabled uses the bg5 background and
     * white text and is not clickable.
     */
    private void changeConfirmBtnState(boolean isN) {
        if (!isN) {
            viewDataBinding.vertifyStartBtn.setBackground(getResources().getDrawable(R.drawable.user_shape_coin_bg5));
            viewDataBinding.vertifyStartBtn.setTextColor(getResources().getColor(R.color.white));
            viewDataBinding.vertifyStartBtn.setClickable(false);
        } else {
            viewDataBinding.vertifyStartBtn.setBackground(getResources().getDrawable(R.drawable.user_shape_coin_bg1));
            viewDataBinding.vertifyStartBtn.setTextColor(getResources().getColor(R.color.user_color_coin_bg2));
            viewDataBinding.vertifyStartBtn.setClickable(true);
        }
    }

}
