/*
 * Callbacks that CashViewModel sends to the withdrawal screen, alongside what IBaseView already
 * supplies.
 */
package com.jaldavan.user.cash;

import com.jaldavan.base.activity.IBaseView;
import com.jaldavan.user.cash.bean.WalletPackageBean;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;

import java.util.List;

public interface ICashView extends IBaseView {
    void onMenuDataList(List<WalletPackageBean.DataBean.MenuDataBean> list);

    void onWalletDataLoaded(WalletDetailBean retBean);

    void onCashOutResult(boolean result, String message);   //响应提现回调

    void onSendVcodeResult(boolean result, String message);   //发送验证码回调
}
