/*
 * Callbacks for a sign-in screen: loaded status with coin reward and sign type, a request to
 * redraw, and the result of a sign-in request.
 */
package com.jaldavan.user.signIn;

import com.jaldavan.base.activity.IBaseView;
import com.letv.android.client.tools.sign.SignRewrardBean;

public interface ISignInView extends IBaseView {

    void onSignInRewardLoaded(String coinReward, String signInType, SignRewrardBean signRewrardBean);

    void reloadView();

    /**
     * 签到返回结果
     * @param signRewrardBean
     */
    void onSignInRewardResult(SignRewrardBean signRewrardBean);
}
