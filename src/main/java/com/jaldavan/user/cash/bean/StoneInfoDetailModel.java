/*
 * Pages through the ore transaction history and maps each entry to a GlodCoinItemViewModel list
 * for the base paging model. refresh requests the first page as a reload. loadMore follows the
 * next-page URL kept from the last parse, or reports an empty result when there is none. Each
 * callback reports with the refresh mode captured when its request started. cancel stops both
 * pending requests.
 */
package com.jaldavan.user.cash.bean;

import android.text.TextUtils;
import android.util.Log;

import com.jaldavan.base.model.BasePagingModel;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.common.utils.DateTimeUtils;
import com.jaldavan.user.glodcoin.bean.GlodCoinItemViewModel;
import com.jaldavan.user.glodcoin.bean.StoneDetailBaseBean;
import com.jaldavan.user.glodcoin.bean.StoneDetailBean;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StoneInfoDetailModel<T> extends BasePagingModel<T> {


    private Disposable disposable;
    private Disposable nextPageDisposable;

    @Override
    protected void load() {
        // Captured so a late response is reported as the reload or append that requested it, not
        // as whatever isRefresh became meanwhile.
        final boolean refreshing = isRefresh;
        // Stored for cancel; the token header is read at request time, and caching is off so every
        // load goes to the server.
        disposable = EasyHttp
                .get("/v1/wz/ore_transaction_history")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        loadFail(e.getMessage(), refreshing);
                        Log.e("money", "错误信息：" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The captured mode is put back before parseData, which passes isRefresh
                        // on to loadSuccess.
                        isRefresh = refreshing;
                        parseData(s);
                        Log.e("money", "获得数据：" + s);
                    }
                });

    }

    /**
     * Fetches a full next-page URL with the same handling as load, kept in a separate field so
     * cancel can stop it too.
     */
    private void loadMore(String url) {
        final boolean refreshing = isRefresh;
        nextPageDisposable = EasyHttp
                .get(url)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        loadFail(e.getMessage(), refreshing);
                    }

                    @Override
                    public void onSuccess(String s) {
                        isRefresh = refreshing;
                        parseData(s);
                    }
                });
    }

    /**
     * A missing data object or item list gives an empty list reported as no data, and the previous
     * next-page URL stays.
     */
    private void parseData(String responseString) {
        StoneDetailBaseBean stoneDetailBaseBean = GsonUtils.fromLocalJson(responseString, StoneDetailBaseBean.class);
        StoneDetailBean stoneDetailBean = stoneDetailBaseBean.getData();
        List<GlodCoinItemViewModel> list = new ArrayList<>();
        if (stoneDetailBean != null) {
            if (stoneDetailBean.getData() != null) {
                // Becomes the target of the next loadMore; an empty or null value stops further
                // paging.
                nextPageUrl = stoneDetailBean.getNextMoneyPageUrl();
                List<StoneDetailBean.StoneDetailItemBean> listData = stoneDetailBean.getData();

                for (StoneDetailBean.StoneDetailItemBean data : listData) {
                    GlodCoinItemViewModel viewModel = new GlodCoinItemViewModel();
                    // The creation time goes through DateTimeUtils before display, unlike the raw
                    // time used for money records.
                    viewModel.creat_time = DateTimeUtils.dealDateFormat(data.getCreated_time());
                    viewModel.title = data.getStype_name();
                    // The ore amount gets a "g" suffix; for example, an ore value of 12 is shown
                    // as "12g".
                    viewModel.description = data.getOre() + "g";
                    list.add(viewModel);
                }
            }
        }

        // The cast requires T to be a list of GlodCoinItemViewModel; an empty page is flagged by
        // the second argument.
        loadSuccess((T) list, list.size() == 0, isRefresh);
    }


    public void refresh() {
        isRefresh = true;
        load();
    }

    /**
     * When no next-page URL is stored, it reports a null, empty result instead of sending a
     * request.
     */
    public void loadMore() {
        isRefresh = false;
        if (!TextUtils.isEmpty(nextPageUrl)) {
            loadMore(nextPageUrl);
        } else {
            loadSuccess(null, true, isRefresh);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        EasyHttp.cancelSubscription(disposable);
        EasyHttp.cancelSubscription(nextPageDisposable);
    }
}
