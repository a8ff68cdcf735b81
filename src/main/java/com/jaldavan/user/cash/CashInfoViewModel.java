/*
 * Drives the change-history screen: it owns a CashInfoDetailModel for the paged list and sends the
 * balance request itself. initModel registers as the model's listener, asks for cached data plus a
 * fresh load, and fetches the balance. The model's results are sorted by refresh versus next page
 * and handed to the view. detachUi unregisters, so later model results are not delivered.
 */
package com.jaldavan.user.cash;

import com.jaldavan.base.model.BasePagingModel;
import com.jaldavan.base.model.IPagingModelListener;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.user.cash.bean.CashInfoDetailModel;
import com.jaldavan.user.glodcoin.IGlodCoinDetailView;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.NetworkUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.util.List;

/**
 * 零钱明细的ViewModel
 */
public class CashInfoViewModel extends MvmBaseViewModel<IGlodCoinDetailView, CashInfoDetailModel>
        implements IPagingModelListener<List<BaseCustomViewModel>> {

    @Override
    protected void initModel() {
        model = new CashInfoDetailModel();
        model.register(this);
        model.getCacheDataAndLoad();
        loadWalletData();
    }

    @Override
    public void onLoadFinish(BasePagingModel model, List<BaseCustomViewModel> data, boolean empty, boolean refresh) {
        // The view may be detached before an asynchronous result arrives, so every callback checks
        // for it first.
        if (getPageView() != null) {
            getPageView().showLayoutContent();
            // Empty after a refresh shows the empty page. Empty after a next page only marks the
            // footer as having no more data. Otherwise the data goes to the view with refresh as
            // its toBeCached flag.
            if (empty) {
                if (refresh) {
                    getPageView().showEmpty();
                } else {
                    getPageView().onLoadMoreEmpty();
                }
            } else {
                getPageView().onDataLoaded(data, refresh);
            }
        }
    }

    @Override
    public void onLoadFail(BasePagingModel model, String failMsg, boolean refresh) {
        if (getPageView() != null) {
            // A failed refresh shows the full failure page; a failed next page only fails the
            // footer.
            if (refresh) {
                getPageView().showFailure(failMsg);
            } else {
                getPageView().onLoadMoreFailure(failMsg);
            }
        }
    }

    @Override
    public void detachUi() {
        super.detachUi();
        if (model != null) {
            model.unRegister(this);
        }
    }

    /**
     * model is only set in initModel, so this and loadMore must not be called before it.
     */
    public void tryRefresh() {
        model.refresh();
    }

    public void loadMore() {
        model.loadMore();
    }

    /**
     * 获取用户钱包详情信息
     */
    public void loadWalletData() {
        //0 表示无网络
        if (NetworkUtils.getNetworkType() == 0) {
            getPageView().showLayoutNoNet();
            return;
        } else {
            // When online, the overlay is hidden before the request, which clears an earlier
            // no-network state. When offline, the method returns without a request.
            getPageView().showLayoutContent();
        }
        GetRequest getRequest = EasyHttp.get("/v1/wallet/detail");
        getRequest.headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        // NO_CACHE makes each call ask the server, so the balance is never a stored copy.
        getRequest.cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // An error is passed on as null, which the view treats as "keep the old balance".
                if (getPageView() != null) {
                    getPageView().onWalletDataLoaded(null);
                }
            }

            @Override
            public void onSuccess(String s) {
                WalletDetailBean bean = GsonUtils.fromLocalJson(s, WalletDetailBean.class);
                if (getPageView() != null) {
                    getPageView().onWalletDataLoaded(bean);
                }
            }
        });
    }
}
