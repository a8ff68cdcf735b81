/*
 * Paged loader for coin records. refresh requests the first page from /v1/wallet/coins, and
 * loadMore follows the nextPageUrl taken from the last parsed page. Both paths parse the JSON into
 * item view models and report through the base class's loadSuccess or loadFail with a refresh
 * flag. isRefresh and nextPageUrl are base-class state shared across requests, and cancel stops
 * both tracked requests.
 */
package com.jaldavan.user.glodcoin;

import android.text.TextUtils;
import android.util.Log;

import com.jaldavan.base.model.BasePagingModel;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.common.contract.BaseCustomViewModel;
import com.jaldavan.user.glodcoin.bean.CoinDetailBaseBean;
import com.jaldavan.user.glodcoin.bean.CoinDetailBean;
import com.jaldavan.user.glodcoin.bean.GlodCoinItemViewModel;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GlodCoinDetailModel<T> extends BasePagingModel<T> {

    /**
     * Handle for the first-page request, cancelled in cancel().
     */
    private Disposable disposable;
    private Disposable nextPageDisposable;
    private Disposable disposable2;

    @Override
    protected void load() {
        // Captures the mode at send time. A later loadMore sets isRefresh to false, so onSuccess
        // restores the captured value before parseData reads isRefresh.
        final boolean refreshing = isRefresh;
        disposable =
                EasyHttp.get("/v1/wallet/coins")
                        .cacheMode(CacheMode.NO_CACHE)
                        .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onError(ApiException e) {
                                // The refresh flag is the one taken when the request was sent.
                                loadFail(e.getMessage(), refreshing);
                                Log.e("coin", "错误信息：" + e.getMessage());
                            }

                            @Override
                            public void onSuccess(String response) {
                                isRefresh = refreshing;
                                parseData(response);
                                Log.e("coin", "获得数据："+response);
                            }

                        });

    }

    private void loadMore(String nextPageUrl) {
        // Same capture-and-restore as load(). nextPageUrl is requested as given by the server,
        // with the same SSOTK header.
        final boolean refreshing = isRefresh;
        nextPageDisposable = EasyHttp.get(nextPageUrl)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        loadFail(e.getMessage(), refreshing);
                    }

                    @Override
                    public void onSuccess(String response) {
                        isRefresh = refreshing;
                        parseData(response);
                    }
                });
    }

    /**
     * 解析返回的数据
     * @param responseString
     */
    private void parseData(String responseString) {
        CoinDetailBaseBean coinDetailBaseBean = GsonUtils.fromLocalJson(responseString, CoinDetailBaseBean.class);
        CoinDetailBean contentBean = coinDetailBaseBean.getData();

        List<BaseCustomViewModel> data = new ArrayList<>();
        // nextPageUrl changes only when the page carries a data list. Otherwise it keeps its
        // previous value and an empty list is reported.
        if (contentBean!=null&&contentBean.getData()!=null){
            nextPageUrl=contentBean.getNextPageUrl();
            List<CoinDetailBean.CoinDetailItemBean> coinList = contentBean.getData();
            for (CoinDetailBean.CoinDetailItemBean itemBean:coinList){
                GlodCoinItemViewModel itemViewModel = new GlodCoinItemViewModel();
                itemViewModel.creat_time=itemBean.getCreated_at();
                itemViewModel.title=itemBean.getDesc();
                // The coin amount is shown as the item description text.
                itemViewModel.description=itemBean.getCoins()+"";
                data.add(itemViewModel);
            }
        }
        // isEmpty is derived from the parsed list. For example, a refresh that parses 0 items
        // makes the view model show the empty state, and a load-more with 0 items marks that there
        // is no more data.
        loadSuccess((T) data, data.size() == 0, isRefresh);
    }

    public void refresh() {
        isRefresh = true;
        load();
    }

    public void loadMore() {
        isRefresh = false;
        // An empty or null nextPageUrl sends no request and reports an empty load-more straight
        // away, so the footer switches to no more data.
        if (!TextUtils.isEmpty(nextPageUrl)) {
            loadMore(nextPageUrl);
        } else {
            loadSuccess(null, true, isRefresh);
        }

    }

    @Override
    public void cancel() {
        // Runs the base cancel first, then cancels both tracked request handles.
        super.cancel();
        EasyHttp.cancelSubscription(disposable);
        EasyHttp.cancelSubscription(nextPageDisposable);
    }
}
