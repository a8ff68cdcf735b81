/*
 * Connects UserVertifyStep2Activity to the server. Sending the SMS code goes through
 * UserVertifyModel, whose outcome arrives in onLoadFinish or onLoadFail, while checking a code is
 * done here directly with EasyHttp. Both paths report to IUserVertifyView only while getPageView
 * is non-null, and both treat a reply code of 0 as success.
 */
package com.jaldavan.user.userVertify;

import com.jaldavan.base.bean.BaseBean;
import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.model.IModelListener;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.base.viewmodel.MvmBaseViewModel;
import com.jaldavan.user.userVertify.bean.SendVCodeBean;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class UserVertifyViewModel extends MvmBaseViewModel<IUserVertifyView, UserVertifyModel> implements IModelListener<SendVCodeBean> {
    @Override
    protected void initModel() {
        model = new UserVertifyModel<>();
        // The view model registers as the model's listener. initModel must run before
        // loadSendSMScodeData, which uses model.
        model.register(this);
    }

    public void loadSendSMScodeData(String phone) {
        // The number is stored on the model because load() takes no arguments.
        model.phoneNum = phone;
        model.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, SendVCodeBean bean) {

        if (getPageView() != null) {
            // A null reply shows the empty state. Otherwise code 0 means the code was sent, and
            // the server message goes to the page in either case; for example, code 0 with message
            // "ok" gives onSmscodeLoaded(true, "ok").
            if (bean != null) {
                boolean result = false;
                String msg="";
                if (bean != null) {
                    if (bean.getCode() == 0) {
                        result = true;
                    }
                    msg = bean.getMessage();
                }
                getPageView().onSmscodeLoaded(result, msg);

            } else {
                getPageView().showEmpty();
            }
        }

    }

    @Override
    public void onLoadFail(BaseModel model, String error) {
        if (getPageView() != null) {
            // The error text is dropped and an empty message is sent, so the page shows its own
            // send-failed fallback.
            getPageView().onSmscodeLoaded(false, "");
        }
    }

    public void vertifyVcode(String phoneNum, String vcode) {
        String uid = PreferencesManager.getInstance().getUserId();
        String sso_tk = PreferencesManager.getInstance().getSso_tk();

        // Uses the same headers and parameters as the send request, plus the entered code.
        // NO_CACHE makes each check a fresh request.
        EasyHttp.get("/v1/sms/verify")
                .headers("SSOTK", sso_tk)
                .params("ctype","phonenumverify")
                .params("code",vcode)
                .params("phone",phoneNum)
                .params("uid", uid)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        if (getPageView() != null) {
                            String msg = "";
                            if (e != null) {
                                msg = e.getMessage();
                            }
                            getPageView().onVertifyVcodeResult(false, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String bean) {
                        BaseBean mBean = GsonUtils.fromLocalJson(bean, BaseBean.class);
                        // If parsing yields null, the page gets no callback at all.
                        if (mBean == null) {
                            return;
                        }
                        boolean result = false;
                        if (mBean.getCode() == 0) {
                            result = true;
                        }
                        if (getPageView() != null) {
                            getPageView().onVertifyVcodeResult(result, mBean.getMessage());
                        }
                    }
                });
    }

}
