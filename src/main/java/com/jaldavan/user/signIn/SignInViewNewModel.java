/*
 * Drives the sign-in screen: on creation it registers with a SignInModel and starts a load,
 * turning each result into reward text for the view or a failure message. It also fetches a
 * rewarded video ad through a message-bus lookup, shows a non-cancellable loading dialog while
 * waiting, and when the ad grants its reward it asks the server for a doubled sign-in reward. The
 * isAdRequesting flag and the current dialog are shared by the ad callbacks and a 15-second
 * timeout, so overlapping ad requests are refused and an older request's timeout cannot close a
 * newer dialog.
 */
package com.jaldavan.user.signIn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.model.IModelListener;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.user.R;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.tools.ReportManager;
import com.letv.android.client.tools.sign.SignRewrardBean;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class SignInViewNewModel extends MvmBaseViewModel<ISignInView, SignInModel> implements IModelListener<SignRewrardBean> {
    private String TAG = "SignInViewNewModel";
    /**
     * Ad handle returned by the last message-bus lookup; showRewardAd plays through it and does
     * nothing until loadRewardAd has set it.
     */
    private LetvAdThirdProtocol adThirdProtocol;
    /**
     * Guards loadRewardAd against overlapping ad requests; set when a request starts and cleared
     * on ad close, ad error or the timeout.
     */
    private boolean isAdRequesting = false;
    /**
     * Dialog of the most recent ad request; the timeout compares against it to tell whether its
     * own request is still the current one.
     */
    private Dialog mAdLoadingDialog;

    @Override
    protected void initModel() {
        // The listener is registered before loadNew so that the load's result, however soon it
        // comes, reaches onLoadFinish or onLoadFail.
        model = new SignInModel();
        model.register(this);
        model.loadNew();
        isAdRequesting = false;
    }

    /**
     * Starts a fresh load on the existing model; does nothing before initModel has created it.
     */
    public void reload() {
        if (model != null) {
            model.loadNew();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, SignRewrardBean dataInfo) {
        // Results that arrive after the view is detached are dropped.
        if (getPageView() != null) {
            if (dataInfo != null) {
                String gold = dataInfo.getData().getCoinsreward_v2();
                String msg = dataInfo.getMessage();
                // An empty reward amount is shown as "0".
                if (TextUtils.isEmpty(gold)) {
                    gold = "0";
                }
                // A response code of 0 clears the message, so the view only gets server text for
                // non-zero codes; for example code 0 with an empty amount gives gold "0" and msg
                // "".
                if (dataInfo.getCode() == 0) {
                    msg = "";
                }
                getPageView().onSignInRewardLoaded(gold, msg, dataInfo);
            } else {
                // A null bean is reported as a failure with an empty message.
                getPageView().showFailure("");
            }
        }
    }

    @Override
    public void onLoadFail(BaseModel model, String errorMsg) {
        if (getPageView() != null) {
            getPageView().showFailure(errorMsg);
        }
    }

    // ----------------------------- 激励视频 -----------------------------------
    public void loadRewardAd(Context context, boolean isDouble) {
        // 0 表示无网络
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils.showToast(context, "网络异常，请检查网络！");
            return;
        }
        // A second tap while a request is pending returns here without showing another dialog.
        if (isAdRequesting) {
            return;
        }
        isAdRequesting = true;
        Bundle signBundle = new Bundle();
        signBundle.putString("reward_post_id", PreferencesManager.getInstance().getRewardAdPosid());
        // Message id 3400 is dispatched with the ad position id from preferences, and the returned
        // message's data is used as the ad protocol handle.
        LeMessage message = new LeMessage(3400, signBundle);
        LeMessage resultMessage = LeMessageManager.getInstance().dispatchMessage(context, message);
        adThirdProtocol = (LetvAdThirdProtocol) resultMessage.getData();
        adThirdProtocol.getThirdRewardAd(isDouble, new LetvAdThirdProtocol.ThirdRewardAdCallback() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShow() {
                ReportManager.umengReport("签到-广告成功调起", "lesee_sign_show");
                dismissLoadingDialog();
            }

            @Override
            public void onAdFinish() {
                ReportManager.umengReport("签到-广告播放结束", "lesee_sign_finnish");
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "广告关闭...");
                ReportManager.umengReport("签到-广告关闭", "lesee_sign_close");
                // Closing the ad frees the guard and asks the view to reload, so it shows the
                // sign-in state after any reward.
                isAdRequesting = false;
                if (getPageView() != null) {
                    getPageView().reloadView();
                }
            }

            @Override
            public void onAdError() {
                // An ad error frees the guard at once so the user can retry without waiting for
                // the timeout.
                isAdRequesting = false;
                ReportManager.umengReport("签到-广告失败", "lesee_sign_fail");
                LogUtil.d(TAG, "广告获取失败...");
                dismissLoadingDialog();
                if (getPageView() != null) {
                    getPageView().showFailure("广告正在路上，请稍后再试");
                }
            }

            @Override
            public void onReward() {
                LogUtil.d(TAG, "广告激励发放...");
                ReportManager.umengReport("签到-广告完播回调", "lesee_sign_reward");
                // Finishing the ad claims the reward with type 2, the doubled claim, whereas
                // onClickSingleReward uses type 1.
                requestSiginReward(2);
            }
        });
        // The dialog is created after the ad request is issued; onAdShow and onAdError dismiss it.
        showAdLoadingDialog(context);
        // Captures this request's dialog so the timeout can detect whether a later request has
        // replaced it.
        final Dialog requestDialog = mAdLoadingDialog;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a later request has created its own dialog, this timeout must not close it or
                // clear its guard; for example, a request fails at 3 s, a new one starts at 5 s,
                // and the first timeout fires at 15 s, finds different dialogs and returns.
                if (requestDialog != mAdLoadingDialog) {
                    return;
                }
                dismissLoadingDialog();
                // After 15000 ms with no newer request, the dialog is closed and the guard cleared
                // even if the ad has not answered.
                isAdRequesting = false;
            }
        }, 15000);
    }

    private void showAdLoadingDialog(Context context) {
        mAdLoadingDialog = new Dialog(context, R.style.ad_loading_progress_dialog);
        mAdLoadingDialog.setContentView(R.layout.ad_loading_dialog);
        // Not cancellable, so back and outside taps do not close it; only the ad callbacks or the
        // timeout do.
        mAdLoadingDialog.setCancelable(false);
        // A transparent window background leaves only the layout's own content visible.
        mAdLoadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msgTextView = (TextView) mAdLoadingDialog.findViewById(R.id.id_tv_loadingmsg);
        msgTextView.setText("广告加载中");
        mAdLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Does nothing if no ad dialog has been shown yet.
        if (mAdLoadingDialog != null) {
            mAdLoadingDialog.dismiss();
        }
    }

    public void showRewardAd() {
        if (adThirdProtocol != null) {
            LogUtil.d("sguotao_ad", "激励广告@SignInViewNewModel");
            adThirdProtocol.showThirdRewardAd();
        }
    }

    // --------------------------------- 签到 -----------------------------------------

    // 单倍领取
    public void onClickSingleReward() {
        requestSiginReward(1);
    }

    public void requestSiginReward(int signReward) {
        getSignreward(signReward);
    }

    public void getSignreward(final int multiple) {
        // GET with the stored SSO token header; type carries the multiple (1 single, 2 after a
        // reward ad), and caching is off so each claim reaches the server.
        EasyHttp.get("/v1/task/signreward").headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("type", "" + multiple)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (getPageView() != null) {
                            getPageView().showFailure("");
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The body is parsed into the same bean type the load uses and handed to
                        // the view as parsed.
                        SignRewrardBean signRewrardBean = GsonUtils.fromLocalJson(response, SignRewrardBean.class);
                        if (getPageView() != null) {
                            getPageView().onSignInRewardResult(signRewrardBean);
                        }
                    }
                });
    }

    // 双倍领取
    public void onClickDoubleReward(Context context) {
    }
}
