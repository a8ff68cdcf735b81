/*
 * Starts a WeChat authorization login if the WeChat app is installed, and otherwise shows a toast.
 * ARouter exposes the class at /APPService/wxlogin as the IWXLoginService implementation.
 */
package com.letv.shortvideo.android.wxapi;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.jaldavan.common.CommonModuleInit;
import com.jaldavan.common.services.IWXLoginService;
import com.letv.core.utils.ToastUtils;
import com.letv.shortvideo.android.AppApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

@Route(path = "/APPService/wxlogin")
public class IWXServiceImpl implements IWXLoginService {
    @Override
    public void onWXLogin() {
        if (CommonModuleInit.getWXInstancce(AppApplication.getInstance()).isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // Asks for the snsapi_userinfo scope; WeChat returns the fixed state value with its
            // response.
            req.scope = "snsapi_userinfo";
            req.state = "leseeShortvideo";

            IWXAPI mWXApi = CommonModuleInit.getWXInstancce(AppApplication.getInstance());
            mWXApi.sendReq(req);
        } else {
            // The toast tells the user the WeChat client is not installed.
            ToastUtils.showToast("您还未安装微信客户端");
        }
    }

    @Override
    public void init(Context context) {

    }
}
