/*
 * Connects the coin detail model to the page view. It creates and registers the model, starts the
 * first load and a separate balance request, and turns model callbacks into view calls. Empty
 * results and failures are each split by whether they came from a refresh or a load-more.
 */
package com.jaldavan.user.glodcoin;

import com.jaldavan.base.model.BasePagingModel;
import com.jaldavan.base.model.IPagingModelListener;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.NetworkUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class GlodCoinDetailViewModel extends MvmBaseViewModel<IGlodCoinDetailView, GlodCoinDetailModel>
        implements IPagingModelListener<List<BaseCustomViewModel>> {

    @Override
    protected void initModel() {
        model = new GlodCoinDetailModel();
        // Registers before loading so the first load's callbacks reach this listener.
        model.register(this);
        model.getCacheDataAndLoad();
        loadWalletData();
    }

    @Override
    public void onLoadFinish(BasePagingModel model, List<BaseCustomViewModel> data, boolean isEmpty, boolean isRefresh) {
        if (getPageView() != null) {
            // Any finished load first hides the no-network overlay. Then, for example, isEmpty
            // with isRefresh true shows the empty state, and isEmpty with isRefresh false only
            // marks the end of the list.
            getPageView().showLayoutContent();
            if (isEmpty) {
                if (isRefresh) {
                    getPageView().showEmpty();
                } else {
                    getPageView().onLoadMoreEmpty();
                }
            } else {
                getPageView().onDataLoaded(data,isRefresh);
            }
        }
    }

    @Override
    public void onLoadFail(BasePagingModel model, String msg, boolean isRefresh) {
        if (getPageView()!=null){
            // A failed refresh shows the page-level failure state, while a failed load-more only
            // fails the footer.
            if (isRefresh) {
                getPageView().showFailure(msg);
            } else {
                getPageView().onLoadMoreFailure(msg);
            }
        }
    }

    @Override
    public void detachUi() {
        super.detachUi();
        if (model != null) {
            // Unregistering stops model callbacks from reaching a view that has been detached.
            model.unRegister(this);
        }
    }

    public void tryRefresh() {
        model.refresh();
    }

    public void loadMore() {
        model.loadMore();
    }

    public void loadWalletData(){
        // Network type 0 is treated as no connection: the overlay is shown and no request is made.
        if (NetworkUtils.getNetworkType()==0){
            getPageView().showLayoutNoNet();
            return;
        }
        getPageView().showLayoutContent();
        // The balance request is not tracked by the model, so model.cancel() does not stop it.
        EasyHttp.get("/v1/wallet/detail")
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (getPageView()!=null) {
                            // An error reports null, and the activity then keeps the balance it
                            // last showed.
                            getPageView().onWalletDataLoaded(null);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        WalletDetailBean detailBean = GsonUtils.fromLocalJson(s, WalletDetailBean.class);
                        if (getPageView()!=null) {
                            getPageView().onWalletDataLoaded(detailBean);
                        }
                    }
                });
    }
}
