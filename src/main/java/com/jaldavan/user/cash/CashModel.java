/*
 * Fetches the list of withdrawal packages for the cash-out screen and reports it to the registered
 * listener through BaseModel's loadSuccess or loadFail. load() is the entry point; it always asks
 * for page 1 and bypasses the HTTP cache.
 */
package com.jaldavan.user.cash;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.user.cash.bean.WalletPackageBean;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

/**
 * 提现套餐数据model
 */
public class CashModel<T> extends BaseModel<T> {
    @Override
    protected void load() {
        getwalletPackges();

    }

    /**
     * 获取钱包提现套餐
     */
    public void getwalletPackges() {
        GetRequest getRequest = EasyHttp.get("/v1/wallet/withdraw/package");
        getRequest.headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        getRequest.params("page", "1");
        getRequest.cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                loadFail(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                WalletPackageBean bean = GsonUtils.fromLocalJson(s, WalletPackageBean.class);
                // An unchecked cast: CashViewModel creates this model as
                // CashModel<WalletPackageBean>, so T matches. CashViewModel.onLoadFinish treats a
                // null bean as empty.
                loadSuccess((T) bean);

            }
        });
    }
}
