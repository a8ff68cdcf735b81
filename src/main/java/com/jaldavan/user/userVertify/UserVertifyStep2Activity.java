/*
 * Second step of phone verification: it receives the number from UserVertifyActivity and asks
 * UserVertifyViewModel to send an SMS code as soon as it opens. The user then enters the code and
 * confirms it. The view model answers through the IUserVertifyView callbacks, which show toasts
 * or, when the code is verified, open UserVertifyStep3Activity. A 60-second countdown on the
 * resend button starts when the page opens and again on each resend. mInputString holds the last
 * complete code, and the confirm button depends on it.
 */
package com.jaldavan.user.userVertify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.activity.MvvmBaseNewActivitity;
import com.jaldavan.base.base.AppManager;
import com.jaldavan.base.utils.ToastUtil;
import com.jaldavan.common.utils.StringUtils;
import com.jaldavan.common.views.CountDownTextView;
import com.jaldavan.common.views.vertifyEditText.VerifyEditText;
import com.jaldavan.user.R;
import com.jaldavan.user.databinding.UserActivityPhoneVertify2Binding;
import com.hjq.bar.OnTitleBarListener;
import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.RxBus;
import com.letv.core.utils.ToastUtils;

/**
 * activity: 手机号验证码输入页面
 */
public class UserVertifyStep2Activity extends MvvmBaseNewActivitity<UserActivityPhoneVertify2Binding, UserVertifyViewModel> implements IUserVertifyView {
    private Context mContext;
    private String mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager so that UserVertifyStep3Activity can close this page by its
        // class when the flow ends.
        AppManager.getInstance().addActivity(this);
        ARouter.getInstance().inject(this);
        mContext = this;
        initView();
        initData();
    }

    @Override
    protected UserVertifyViewModel getViewModel() {
        return ViewModelProviders.of(this).get(UserVertifyViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_phone_vertify2;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected void onRetryBtnClick() {
    }

    /**
     * Set only when VerifyEditText reports a complete code. It stays null until then, and the
     * confirm click checks for that.
     */
    private String mInputString;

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

        viewDataBinding.vertifyInput.setNeedFocus(true);

        //设置验证码输入完成的监听
        viewDataBinding.vertifyInput.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText verifyEditText, String code) {
                // Once a full code is entered, the confirm button is enabled, and nothing here
                // disables it again if the user later edits the code.
                mInputString = code;
                changeConfirmBtnState(true);
            }
        });

        viewDataBinding.retryCodebtn.setNormalText("重新发送")
                .setCountDownText("(", ")")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToast(UserVertifyStep2Activity.this, R.string.net_error);
                            return;
                        }
                        // The countdown restarts before the code is sent again. Without a
                        // connection neither happens, and only the net_error toast shows.
                        viewDataBinding.retryCodebtn.startCountDown(60);
                        viewModel.loadSendSMScodeData(mPhoneNum);
                    }
                });

        // Started here because initData already sends the first code when the page opens.
        viewDataBinding.retryCodebtn.startCountDown(60);

        viewDataBinding.coindetailConfirmBtn.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mInputString)) {
                ToastUtil.show(this, "请输入验证码");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(this, R.string.net_error);
                return;
            }
            // The checks run in this order: a code has been entered, there is a connection, and
            // StringUtils.isFastClick does not flag a repeated tap. Each failed check shows its
            // own toast.
            if (StringUtils.isFastClick()) {
                ToastUtil.show(this, "请不要频繁点击");
                return;
            }
            viewModel.vertifyVcode(mPhoneNum, mInputString);
        });

        changeConfirmBtnState(false);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mPhoneNum = (String) bundle.get("phoneNum");
        // initModel creates the model that loadSendSMScodeData uses, so it must run before the
        // first send.
        viewModel.initModel();
        viewModel.loadSendSMScodeData(mPhoneNum);
        // A missing number becomes an empty string so that the tip does not read "null".
        String phoneText = TextUtils.isEmpty(mPhoneNum) ? "" : mPhoneNum;
        viewDataBinding.phoneNumTip2.setText("我们已经给手机" + phoneText + "发送了一个四位数的验证码，输入验证码即可登录");
    }

    private void launchFinishPage(Context context) {
        Intent intent = new Intent();
        // With NEW_TASK and CLEAR_TOP, if UserVertifyStep3Activity is already in the task, the
        // activities above it are cleared. This page is not finished here; step three finishes it
        // later through AppManager.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, UserVertifyStep3Activity.class);
        context.startActivity(intent);
    }

    @Override
    public void onSmscodeLoaded(boolean result, String msg) {
        // Success always shows the fixed text. A failure shows the server message, or the fallback
        // if that message is empty; for example, onLoadFail passes "", so the user sees the
        // send-failed text.
        String tipsMsg = msg;
        if (result) {
            tipsMsg = "发送验证码成功";
        }
        if (TextUtils.isEmpty(tipsMsg)) {
            tipsMsg = "发送验证码失败";
        }
        ToastUtil.show(this, tipsMsg);
    }

    @Override
    public void onVertifyVcodeResult(Boolean result, String msg) {
        // A verified code moves the user on to step three. A rejected code keeps the user here and
        // shows the server message, or the wrong-code fallback if the message is empty.
        if (result) {
            LeMessageManager.getInstance().sendMessageByRx(3); // the phone is bound: pages waiting for it go on
            launchFinishPage(this);
        } else {
            String tipMsg = msg;
            if (TextUtils.isEmpty(tipMsg)) {
                tipMsg = "验证码错误";
            }
            ToastUtil.show(this, tipMsg);
        }
    }

    private void changeConfirmBtnState(boolean isN) {
        if (!isN) {
            viewDataBinding.coindetailConfirmBtn.setBackground(getResources().getDrawable(R.drawable.user_shape_coin_bg5));
            viewDataBinding.coindetailConfirmBtn.setTextColor(getResources().getColor(R.color.white));
            viewDataBinding.coindetailConfirmBtn.setClickable(false);
        } else {
            viewDataBinding.coindetailConfirmBtn.setBackground(getResources().getDrawable(R.drawable.user_shape_coin_bg1));
            viewDataBinding.coindetailConfirmBtn.setTextColor(getResources().getColor(R.color.user_color_coin_bg2));
            viewDataBinding.coindetailConfirmBtn.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Posts HomeTabEvent(true) on RxBus each time this page is destroyed, whether or not
        // verification succeeded.
        RxBus.getInstance().send(new LetvRxBusEvent.HomeTabEvent(true));
        super.onDestroy();
    }
}
