/*
 * Sends the verification SMS for a phone number and returns the parsed reply through BaseModel's
 * success and failure paths.
 */
package com.jaldavan.user.userVertify;

import com.jaldavan.base.model.BaseModel;
import com.jaldavan.base.utils.GsonUtils;
import com.jaldavan.user.userVertify.bean.SendVCodeBean;
import com.letv.core.db.PreferencesManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public  class UserVertifyModel<T> extends BaseModel<T>{
    public String phoneNum;
    @Override
    protected void load() {
        // load() takes no arguments, so phoneNum must be set before it is called, as
        // UserVertifyViewModel.loadSendSMScodeData does.
        sendVcode(phoneNum);
    }
    public void sendVcode(String phoneNum){
        String uid = PreferencesManager.getInstance().getUserId();
        String sso_tk = PreferencesManager.getInstance().getSso_tk();

        // The stored user id and SSO token identify the caller. ctype marks the request as
        // phone-number verification, and NO_CACHE forces a fresh request each time.
        EasyHttp.get("/v1/sms/send")
                .headers("SSOTK", sso_tk)
                .params("phone",phoneNum)
                .params("ctype","phonenumverify")
                .params("uid", uid).cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        loadFail(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String bean) {
                        // The raw body is parsed here and cast to T without a check. This matches
                        // UserVertifyViewModel, which listens for SendVCodeBean.
                        SendVCodeBean  mBean = GsonUtils.fromLocalJson(bean, SendVCodeBean.class);
                        loadSuccess((T) mBean);
                    }
                });
    }

}
