/*
 * Loads the sign-in reward for the fragment and runs the reward ad that doubles it. initModel
 * creates a SignInModel, registers this view model as its listener and starts a load. Results
 * arrive in onLoadFinish or onLoadFail and are passed to the view. loadRewardAd gets an ad
 * protocol object over the message bus. Its callbacks claim the doubled reward and tell the view
 * to rebuild its buttons.
 */
package com.jaldavan.user.signIn;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.model.IModelListener;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.user.signIn.bean.SignRewrardBean;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.ToastUtils;

public class SignInViewModel extends MvmBaseViewModel<ISignInView, SignInModel> implements IModelListener<SignRewrardBean> {

    private LetvAdThirdProtocol adThirdProtocol;

    protected void initModel() {
        model = new SignInModel<>();
        model.register(this);
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, SignRewrardBean mSignRewrardBean) {

        // If the view has already gone, the result is dropped.
        if (getPageView() != null) {
            String coinreward = "";
            String message = "";

            if (mSignRewrardBean != null) {
                // Missing data or an empty coin value becomes "0", so the fragment always receives
                // a parseable amount.
                coinreward = mSignRewrardBean.getData() != null ? mSignRewrardBean.getData().getCoinreward() : "";
                message = mSignRewrardBean.getMessage();

                if (TextUtils.isEmpty(coinreward)) {
                    coinreward = "0";
                }

                // A code of 0 clears the message, so the view receives a message only with a
                // non-zero code.
                if (mSignRewrardBean.getCode() == 0) {
                    message = "";
                }

                getPageView().onSignInRewardLoaded(coinreward, message, mSignRewrardBean);
            } else {
                // A null bean is reported as a failure with an empty error text.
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

    /**
     * Set by onReward or onAdFinish and checked in onAdClose, so closing an ad before it completes
     * does not reload the view.
     */
    private boolean isAdPlayFinish = false;//标记广告是否播放完成

    public void loadRewardAd(boolean isSignIn, Context context) {

        Bundle bundle = new Bundle();
        bundle.putString("reward_post_id", PreferencesManager.getInstance().getRewardAdPosid());
        // The reply's data is cast to the ad protocol and kept, so that showRewardAd can display
        // the same ad later.
        LeMessage message = new LeMessage(3400, bundle);
        LeMessage response = LeMessageManager.getInstance().dispatchMessage(context, message);
        adThirdProtocol = (LetvAdThirdProtocol) response.getData();

        adThirdProtocol.getThirdRewardAd(isSignIn, new LetvAdThirdProtocol.ThirdRewardAdCallback() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onReward() {
                isAdPlayFinish = true;
                // Claims the reward with type 2 once the ad grants it, while onClickSingleReward
                // claims type 1.
                requestSiginReward(2);
            }

            @Override
            public void onAdFinish() {
                isAdPlayFinish = true;
            }

            @Override
            public void onAdError() {
                if (getPageView() != null) {
                    getPageView().reloadView();
                }
                ToastUtils.showToast(context, "广告获取失败");
            }

            @Override
            public void onAdClose() {
                if (isAdPlayFinish) {
                    // Reset before reloading so the next ad starts with the flag cleared.
                    isAdPlayFinish = false;
                    if (getPageView() != null) {
                        getPageView().reloadView();
                    }
                }
            }
        });

    }

    public void showRewardAd() {
        if (adThirdProtocol != null) {
            LogUtil.d("devuser_ad", "激励广告@SignInViewModel");
            adThirdProtocol.showThirdRewardAd();
        }
    }

    public void onClickDoubleReward(Context context) {
    }

    public void onClickSingleReward() {
        requestSiginReward(1);
    }

    //领取奖励请求
    public void requestSiginReward(int rewardType) {
        // Before initModel has run there is no model, and the request is silently skipped.
        if (model != null) {
            model.getSignreward(rewardType);
        }
    }

}
