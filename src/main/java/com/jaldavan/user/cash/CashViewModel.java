/*
 * Backs the withdrawal screen behind ICashView. It loads withdrawal packages through CashModel and
 * loads the current balance, asks the server to text a verification code, and submits a withdrawal
 * for a chosen package with that code. Each response becomes a success flag and message for the
 * view, and every callback checks getPageView for null because the view may be gone by then.
 * initModel must run first, since model is set there.
 */
package com.jaldavan.user.cash;

import com.jaldavan.base.bean.BaseBean;
import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.model.IModelListener;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.user.cash.bean.WalletPackageBean;
import com.jaldavan.user.glodcoin.bean.WalletDetailBean;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.util.List;

public class CashViewModel extends MvmBaseViewModel<ICashView, CashModel>
        implements IModelListener<WalletPackageBean> {
    @Override
    protected void initModel() {
        // The type argument matches the listener type, which the unchecked cast in
        // CashModel.onSuccess relies on.
        model = new CashModel<WalletPackageBean>();
        model.register(this);
        model.load();
        loadWalletData();   //获取钱包数据
    }

    @Override
    public void onLoadFinish(BaseModel model, WalletPackageBean retBean) {
        if (getPageView() != null) {
            if (retBean == null || retBean.getData() == null) {
                getPageView().showEmpty();
            } else {
                List<WalletPackageBean.DataBean.MenuDataBean> menuDataBeans = retBean.getData().getData();
                if (menuDataBeans == null || menuDataBeans.size() <= 0) {
                    getPageView().showEmpty();
                } else {
                    getPageView().onMenuDataList(menuDataBeans);
                }

            }
        }

    }

    @Override
    public void onLoadFail(BaseModel model, String failMsg) {
        if (getPageView() != null) {
            getPageView().showEmpty();
        }
    }

    /**
     * Does nothing until initModel has set the model; otherwise it reloads both the packages and
     * the balance.
     */
    public void retryRefresh() {
        if (model != null) {
            model.load();
            loadWalletData();
        }
    }

    /**
     * 获取用户钱包详情信息
     */
    private void loadWalletData() {
        GetRequest getRequest = EasyHttp.get("/v1/wallet/detail");
        getRequest.headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        getRequest.cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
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

    /**
     * 点击提现后请求接口提现
     */
    public void requestCashout(String pkgid, String yzm) {
        GetRequest getRequest = EasyHttp.get("/v1/wallet/withdraw");
        getRequest.headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        getRequest.params("pkgid", pkgid);      //提现包裹id
        getRequest.params("code", yzm);         //验证码
        getRequest.cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                String errorStr = e.getMessage();
                // Only error code 1005 gets a fixed message; any other error passes the exception
                // message on.
                if (e.getCode() == 1005) {  //请求超时
                    errorStr = "请求超时，请稍后再试";
                }
                if (getPageView() != null) {
                    getPageView().onCashOutResult(false, errorStr);
                }
            }

            @Override
            public void onSuccess(String s) {
                boolean result = false;
                String errorStr = "";
                BaseBean bean = GsonUtils.fromLocalJson(s, BaseBean.class);
                if (bean != null) {
                    // Success means the server's code is exactly 0; the server message is passed
                    // on either way. If the body does not parse, the result is false with an empty
                    // message.
                    result = bean.getCode() == 0 ? true : false;
                    errorStr = bean.getMessage();
                }
                if (getPageView() != null) {
                    getPageView().onCashOutResult(result, errorStr);
                }
            }

        });
    }

    /**
     * 请求发送验证码接口
     */
    public void sendVcode(String phone) {
        // The user id comes from preferences, and the phone from the caller; ctype "withdrawcash"
        // goes with them.
        String uid = PreferencesManager.getInstance().getUserId();
        GetRequest getRequest = EasyHttp.get("/v1/sms/send");
        getRequest.headers("SSOTK", PreferencesManager.getInstance().getSso_tk());
        getRequest.params("phone", phone);
        getRequest.params("ctype", "withdrawcash");
        getRequest.params("uid", uid);
        getRequest.cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                String errorStr = "";
                // Guards against a null exception, so the view still gets false with an empty
                // message.
                if (e != null) {
                    errorStr = e.getMessage();
                }
                if (getPageView() != null) {
                    getPageView().onSendVcodeResult(false, errorStr);
                }
            }

            @Override
            public void onSuccess(String s) {
                boolean result = false;
                String errorStr = "";
                BaseBean bean = GsonUtils.fromLocalJson(s, BaseBean.class);
                if (bean != null) {
                    result = bean.getCode() == 0 ? true : false;
                    errorStr = bean.getMessage();
                }
                if (getPageView() != null) {
                    getPageView().onSendVcodeResult(result, errorStr);
                }

            }
        });
    }

}
