/*
 * A login prompt screen reached through the ARouter path "/user/Login". onCreate injects from,
 * inflates user_activity_common_login through data binding, and sets two click handlers. The first
 * posts "msg_login_cancle" with payload 0 on LiveEventBus and finishes the screen. The second
 * copies from into the static ILoginServiceImpl.from, navigates to the "/APPService/wxlogin"
 * service, calls onWXLogin and then finishes. A back press posts the same cancel event, and
 * onDestroy clears from.
 */
package com.jaldavan.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.common.services.IWXLoginService;
import com.jaldavan.user.databinding.UserActivityCommonLoginBinding;
import com.jaldavan.user.databinding.UserActivityLoginBinding;
import com.jaldavan.user.services.ILoginServiceImpl;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.android.client.tools.util.SpannableStringUtil;
import com.letv.core.db.PreferencesManager;

@Route(path = "/user/Login")
public class LoginActivity extends LetvBaseActivity {
    private String TAG = LogUtil.createTag(LoginActivity.class);

    /**
     * Written by LoginActivity$$ARouter$$Autowired from the Intent extra "from". It is null if
     * that extra was not supplied.
     */
    public String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which logs from. Before injection from is still null.
        ARouter.getInstance().inject(LoginActivity.this);
        LogUtil.d(TAG, "审核版本登录...");
        // Sets the content view and returns the typed binding that provides userCloginContainer
        // and userWxClogin.
        UserActivityCommonLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.user_activity_common_login);
        initCheckLogin(binding);
        initData();
        ReportManager.umengReport("登录弹窗曝光", "lesee_center_login");
    }

    private void initCommonLogin(UserActivityLoginBinding binding) {
        binding.userLoginContainer.setOnClickListener(v -> {
            LogUtil.d("devlog", "取消登录...");
            LiveEventBus.get("msg_login_cancle").post(0);
            finish();
        });
        binding.userWxLogin.setOnClickListener(v -> {
            LogUtil.d("devlog", "点击微信登录...");
            ReportManager.umengReport("微信登录按钮点击", "lesee_center_login_weixin_click");
            ILoginServiceImpl.from = from;
            ((IWXLoginService)ARouter.getInstance().build("/APPService/wxlogin").navigation()).onWXLogin();
            finish();
        });
        String value = PreferencesManager.getInstance().getNewUserReward();
        binding.userTip31.setText(value);
        SpannableString loginTips = SpannableStringUtil.getLoginTips();
        binding.userTip4.setText(loginTips);
    }
    private void initCheckLogin(UserActivityCommonLoginBinding binding) {
        // Tapping the container dismisses the prompt. Like the back press, it posts the
        // "msg_login_cancle" event.
        binding.userCloginContainer.setOnClickListener(v -> {
            LogUtil.d("devlog", "取消登录...");
            LiveEventBus.get("msg_login_cancle").post(0);
            finish();
        });
        binding.userWxClogin.setOnClickListener(v -> {
            LogUtil.d("devlog", "点击微信登录...");
            ReportManager.umengReport("微信登录按钮点击", "lesee_center_login_weixin_click");
            // Written to a static field before onWXLogin is called. The value stays there after
            // this activity finishes and is cleared only here and not in onDestroy.
            ILoginServiceImpl.from = from;
            ((IWXLoginService)ARouter.getInstance().build("/APPService/wxlogin").navigation()).onWXLogin();
            // Finishes straight away without waiting for any login result.
            finish();
        });
    }

    private void initData() {
        LogUtil.d(TAG, "from:" + from);
    }

    @Override
    public Activity getActivity() {
        return LoginActivity.this;
    }

    @Override
    public String[] getAllFragmentTags() {
        // No fragments are hosted, so the list of tags is empty.
        return new String[0];
    }

    @Override
    public String getActivityName() {
        return LoginActivity.class.getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only this instance's copy. ILoginServiceImpl.from keeps whatever value was
        // written to it.
        from = null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the screen. The cancel event is then posted
        // with payload 0, the same as a tap on the container.
        super.onBackPressed();
        LiveEventBus.get("msg_login_cancle").post(0);
    }
}
