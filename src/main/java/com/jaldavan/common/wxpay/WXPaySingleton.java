/*
 * Holds one shared WeChat SDK handle, registered under the configured app key, and uses it to
 * launch payment requests built from a server-supplied bean. getWXPayInstance overwrites the
 * static Context on every call before returning the instance, so toasts and any re-created handle
 * use the most recent caller's Context. sendPayReq checks the bean, the installed WeChat's API
 * level, whether WeChat is installed, and the app id, in that order. It stops with a log or a
 * toast at the first failed check.
 */
package com.jaldavan.common.wxpay;

import android.content.Context;
import android.text.TextUtils;

import com.jaldavan.common.bean.MakeMoneyOpenMemberWxsBean;
import com.letv.core.config.LeViewConfig;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付单例类
 */

public class WXPaySingleton {
    private static WXPaySingleton mWXPaySingleton = null;
    private static Context mContext = null;
    private static String TAG="WXPaySingleton";

    private IWXAPI mApi = null;


    private WXPaySingleton() {
        // The constructor reads mContext, which getWXPayInstance assigns before constructing, so
        // the handle is built with the first caller's Context.
        mApi = WXAPIFactory.createWXAPI(mContext, LeViewConfig.getWxKEY());
        mApi.registerApp(LeViewConfig.getWxKEY());
    }

    public static WXPaySingleton getWXPayInstance(Context context) {
        WXPaySingleton.mContext = context;
        if (mWXPaySingleton == null) {
            synchronized (WXPaySingleton.class) {
                if (mWXPaySingleton == null) {
                    mWXPaySingleton = new WXPaySingleton();
                }
            }
        }
        return mWXPaySingleton;
    }

    public void sendPayReq(MakeMoneyOpenMemberWxsBean bean) {
        boolean isPayLogin;
        if (bean == null) {
            LogInfo.log(TAG,"WeChat pay parameter empty");
            return;
        }
        // minimum WeChat API level that supports payment
        isPayLogin = mApi.getWXAppSupportAPI() >= 570425345;
        if (!isPayLogin) {
            ToastUtils.showToast(mContext, "微信版本不支持");
            return;
        }
        if (!mApi.isWXAppInstalled()) {
            ToastUtils.showToast(mContext,"未安装微信");
            return;
        }
        if (TextUtils.isEmpty(bean.getAppid())) {
            LogInfo.log(TAG,"WeChat pay appid error");
            return;
        }
        // The comparison ignores case. A bean app id that differs from the configured key replaces
        // mApi, and later requests keep using that replacement.
        if (!LeViewConfig.getWxKEY().equalsIgnoreCase(bean.getAppid())) {
            mApi = WXAPIFactory.createWXAPI(mContext, bean.getAppid());
            mApi.registerApp(bean.getAppid());
        }
        final PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getWxpackage();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        req.extData = bean.getFrom();
        // The value returned by sendReq is not checked, and the outcome of the payment is not
        // reported back here.
        mApi.sendReq(req);
    }
}
