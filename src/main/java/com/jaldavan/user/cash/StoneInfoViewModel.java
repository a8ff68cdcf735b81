/*
 * Drives the ore screen: it owns a StoneInfoDetailModel, turns that model's paging callbacks into
 * calls on the view, and fetches wallet data directly over HTTP. initModel must run before
 * tryRefresh or loadMore, because both use the model it creates. A first-page result leads to the
 * empty, failure or data state, and a later page leads to no-more, load-more failure or appended
 * rows. detachUi unregisters from the model so that later callbacks no longer reach this object.
 */
package com.jaldavan.user.cash;

import com.jaldavan.base.model.BasePagingModel;
import com.jaldavan.base.model.IPagingModelListener;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.user.cash.bean.StoneInfoDetailModel;
import com.jaldavan.user.glodcoin.IStoneCoinDetailView;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.NetworkUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class StoneInfoViewModel extends MvmBaseViewModel<IStoneCoinDetailView, StoneInfoDetailModel>
        implements IPagingModelListener<List<BaseCustomViewModel>> {

    @Override
    protected void initModel() {
        this.model = new StoneInfoDetailModel();
        // Registering comes before loading so that the load's callbacks reach this object.
        model.register(this);
        model.getCacheDataAndLoad();
        loadWalletData();
    }

    @Override
    public void onLoadFinish(BasePagingModel model, List<BaseCustomViewModel> data, boolean isEmpty, boolean isFirst) {
        // An async result may arrive after the view has gone, and in that case it is dropped.
        if (getPageView() == null) return;

        // The no-network overlay is cleared for every finished load, empty ones included.
        getPageView().showLayoutContent();
        // For example, an empty result with isFirst false means the last page was already loaded,
        // so the view is told there is no more data instead of showing the empty page.
        if (isEmpty) {
            if (isFirst) {
                getPageView().showEmpty();
            } else {
                getPageView().onLoadMoreEmpty();
            }
        } else {
            getPageView().onDataLoaded(data, isFirst);
        }
    }

    @Override
    public void onLoadFail(BasePagingModel model, String msg, boolean isFirst) {
        if (getPageView() == null) return;
        if (isFirst) {
            getPageView().showFailure(msg);
        } else {
            getPageView().onLoadMoreFailure(msg);
        }
    }

    @Override
    public void detachUi() {
        super.detachUi();
        if (model != null) {
            model.unRegister(this);
        }
    }

    public void tryRefresh() {
        // Needs initModel to have run first, since model is null until then.
        model.refresh();

    }

    public void loadMore() {
        model.loadMore();
    }

    public void loadWalletData() {
        // 0: no network
        if (NetworkUtils.getNetworkType() == 0) {
            // Unlike the HTTP callbacks below, these calls do not check getPageView for null, so
            // this method must only run while a view is attached.
            getPageView().showLayoutNoNet();
            return;
        }
        getPageView().showLayoutContent();

        // NO_CACHE sends every call to the network, and the SSOTK header carries the stored login
        // token.
        EasyHttp.get("/v1/wallet/detail")
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (getPageView() != null) {
                            // Passing null lets the activity keep its previous figures instead of
                            // clearing them.
                            getPageView().onWalletDataLoaded(null);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {

                        // A response that parses to null is handled like an error by the view's
                        // null check.
                        WalletDetailBean walletDetailBean = GsonUtils.fromLocalJson(response, WalletDetailBean.class);

                        if (getPageView() != null) {
                            getPageView().onWalletDataLoaded(walletDetailBean);
                        }

                    }
                });
    }
}
