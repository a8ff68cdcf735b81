/*
 * Account-deregistration screen: it shows the consequences text and asks for confirmation in a
 * two-button dialog, then calls the deregister endpoint with the stored SSO token. On success it
 * clears the locally stored user identity and posts on the "msg_login" bus before closing. The
 * token must be read for the request before loginOut blanks it, which the success-only call order
 * ensures.
 */
package com.dorteto.settings.settings;

import android.app.Activity;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.jaldavan.common.utils.DialogManage;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dorteto.settings.R;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.LetvApiResult;

/****
 * 注销账号
 */
@Route(path = "/settings/canceluser")
public class CancelUserActivity extends LetvBaseActivity implements View.OnClickListener {
    /**
     * Used both as the log tag and as the value returned by getActivityName.
     */
    public static final String TAG = CancelUserActivity.class.getSimpleName();

    private ImageView canceluser_back;
    private TextView canceluser_tv_cancel,canceluser_title_text;

    /**
     * Network type sampled at the start of each doCancel; only the value 0 is acted on.
     */
    private int mOldNetState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_canceluser_activity);
        initView();
    }

    /**
     * Binds the three views, fills the title view with the five-point notice, and routes both
     * clicks to onClick.
     */
    private void initView(){
        canceluser_back=findViewById(R.id.canceluser_back);
        canceluser_tv_cancel=findViewById(R.id.canceluser_tv_cancel);
        canceluser_title_text=findViewById(R.id.canceluser_title_text);
        String content="1.账号注销后，会清空账号的所有身份信息和账号信息：包括但不限于用户名、认证手机号、微信，该操作不可逆，请谨慎操作。\n" +
                "\n" +
                "2.账号注销后，会员权益、账号余额、记录明细等将被清除且无法恢复。\n" +
                "\n" +
                "3.注销账号是不可恢复操作，操作之前，请确认乐见极速版账号内所有服务均已进行妥善处理。如因注销账号造成的损失由用户自行承担。\n" +
                "\n" +
                "4.注销账号并不代表本账号注销前的账号行为和相关责任得到豁免或减轻。\n" +
                "\n" +
                "5.如果您的账号开通了会员，注销后将清空会员信息，且不可恢复。";
        canceluser_title_text.setText(content);
        canceluser_back.setOnClickListener(this);
        canceluser_tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen; the cancel button only opens a confirmation dialog, so no
        // request is sent without a second tap.
        if (view.getId() == R.id.canceluser_back) {
            finish();
        }else if (view.getId()==R.id.canceluser_tv_cancel){
            DialogManage dialogManage=new DialogManage(mContext);
            dialogManage.setContent("注销账号后无法恢复\n是否确认注销", 17)
                    .setContentColor(Color.parseColor("#0B0B0B"))
                    .setLeftButton("确定", true).onLeftClick((View.OnClickListener)view1-> {
                        doCancel();
                        dialogManage.dismiss();
                    })
                    .setLeftButtonBackGrund(R.drawable.setting_dialog_background)
                    .setRightButton("暂不注销", true).onRightClick((View.OnClickListener)view1-> {
                        dialogManage.dismiss();
                    });
            dialogManage.show();
        }
    }

    /**
     * Aborts with a toast when offline, otherwise fires an uncached GET whose callback decides
     * whether to log out locally.
     */
    private void doCancel(){
        LogInfo.log(TAG, "--initData--");
        mOldNetState = NetworkUtils.getNetworkType();
        // 0 means no network connection
        if (mOldNetState == 0) {
            ToastUtils.showToast("网络异常，请检查网络！");
            return;
        }
        // The SSO token header identifies the account to deregister; it is still set here because
        // loginOut runs only after success.
        EasyHttp.get("/v1/tool/user/deregister")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LogInfo.log(TAG, "/v1/user/deregister---" + e.getMessage());
                        ToastUtils.showToast(mContext, "注销失败,请重试");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body returns silently: no toast and no local logout.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        // The body is parsed into a generic result; isOk picks between logout and
                        // showing the server message.
                        LetvApiResult<Object> result = GsonUtils.fromJson(response, new TypeToken<LetvApiResult<Object>>(){}.getType());
                        LogInfo.log(TAG, "/v1/user/deregister---" + result.getCode() + result.getMsg());
                        if (result.isOk()) {
                            ToastUtils.showToast(mContext, "注销账号成功");
                            loginOut();
                        } else {
                            ToastUtils.showToast(mContext, result.getMsg());
                        }
                    }
                });
    }

    /**
     * Blanks the two MMKV user keys and the stored id, name, avatar and token with empty strings
     * rather than removing them, then posts 0 on the "msg_login" channel and closes the screen.
     */
    private void loginOut(){
        MMKV.defaultMMKV().putString("user_infostr", "");
        MMKV.defaultMMKV().putString("user_uid", "");

        PreferencesManager.getInstance().setUserId("");
        PreferencesManager.getInstance().setUserName("");
        PreferencesManager.getInstance().setUserHeadImage("");
        PreferencesManager.getInstance().setSso_tk("");
        LiveEventBus.get("msg_login").post(0);
        finish();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String[] getAllFragmentTags() {
        // No fragments are hosted, so an empty array is returned.
        return new String[0];
    }
}
