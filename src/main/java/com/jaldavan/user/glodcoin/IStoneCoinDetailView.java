/*
 * View contract with the same four callbacks as IGlodCoinDetailView: page data with a refresh
 * flag, the wallet balance bean, and content versus no-network layout switching.
 */
package com.jaldavan.user.glodcoin;

import com.jaldavan.base.activity.IBasePagingView;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;

import java.util.List;

public interface IStoneCoinDetailView extends IBasePagingView {
    void onDataLoaded(List<BaseCustomViewModel> data,boolean isRefresh);
    void onWalletDataLoaded(WalletDetailBean data);
    void showLayoutContent();
    void showLayoutNoNet();
}
