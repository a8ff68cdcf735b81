/*
 * View contract that the coin detail screen fulfils for its view model: list pages with a refresh
 * flag, the balance result (null on failure), and showing or hiding the no-network overlay, on top
 * of the base paging view states.
 */
package com.jaldavan.user.glodcoin;

import com.jaldavan.base.activity.IBasePagingView;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;

import java.util.List;

public interface IGlodCoinDetailView extends IBasePagingView {
    void onDataLoaded(List<BaseCustomViewModel> data, boolean isRefresh);
    void onWalletDataLoaded(WalletDetailBean detailBean);
    void showLayoutContent();

    void showLayoutNoNet();
}
