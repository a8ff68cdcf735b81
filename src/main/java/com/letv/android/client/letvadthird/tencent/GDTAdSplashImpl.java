/*
 * Shows a GDT splash ad inside a GDTAdSplashView and turns the SDK's splash callbacks into
 * message-bus events (id 245 with a Constants status) and AdReportInterface reports.
 * getSplashAdView must be called before getSplashAd, because the fetch renders into that view's
 * root, and the context must be an Activity to pass the cast there. A click sets mHasClick, which
 * delays the dismiss notice by one second and is reset once that notice is sent.
 */
package com.letv.android.client.letvadthird.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdSplashInterface;
import com.letv.android.client.letvadthird.utils.Constants;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.LogInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTAdSplashImpl implements AdSplashInterface, SplashADListener {

    private static final String TAG = "GDTAdSplashImpl_";

    private Context mContext;
    private AdBodyBean mBean;
    private boolean mHasClick = false;
    /**
     * Taken from mBean.tagid in the constructor, so the bean must not be null.
     */
    private String mGDTSplashADID = "";
    private AdReportInterface adReportInterface;

    public GDTAdSplashImpl(Context mContext, AdBodyBean mBean) {
        this.mContext = mContext;
        this.mBean = mBean;
        this.mGDTSplashADID = mBean.tagid;
    }
    private GDTAdSplashView mSplashView;
    @Override
    public View getSplashAdView() {
        // Each call replaces the view that getSplashAd will render into.
        mSplashView = new GDTAdSplashView(mContext);
        return mSplashView.getRootView();
    }

    @Override
    public void getSplashAd(AdReportInterface adReportInterface) {
        this.adReportInterface = adReportInterface;
        // The SplashAD object is not kept; results arrive only through this class's listener
        // methods.
        new SplashAD((Activity)mContext, mGDTSplashADID, this, 0).fetchAndShowIn(mSplashView.getRootView());
    }

    // ---- 实现SplashADListener接口中的回调方法 ----

    /**
     * 展示成功回调
     */
    @Override
    public void onADPresent() {
        LogInfo.log("ad_third", TAG + "onADPresent");
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_SHOWN));
        // Both the present and exposure reports are sent here; onADExposure only logs.
        adReportInterface.requestPresentReport();
        adReportInterface.adExposureReport();
    }

    /**
     * 点击回调
     */
    @Override
    public void onADClicked() {
        LogInfo.log("ad_third", TAG + "onADClicked");
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_CLICKED));
        // Sends the same 3412 message as the native ad click path.
        LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(3412, mBean));
        mHasClick = true;
        adReportInterface.adClick();
    }

    /**
     * 广告消失回调，点击过广告时延迟一秒再通知
     */
    @Override
    public void onADDismissed() {
        LogInfo.log("ad_third", TAG + "onADDismissed");
        // For example, a click then a dismiss posts the notice after 1000 ms, while a dismiss
        // without a click posts it at 0 ms, still through the current thread's handler queue.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_DISMISSED));
                mHasClick = false;
            }
        }, mHasClick ? 1000 : 0);

    }

    /**
     * 剩余时间回调，剩余秒数为millisUntilFinished / 1000。
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        // Logs rounded seconds, e.g. 4600 ms shows 5.
        LogInfo.log("ad_third", TAG + "millisTime : " + millisUntilFinished + "; second: " + Math.round(millisUntilFinished / 1000f));
    }

    /**
     * 无广告回调
     */
    @Override
    public void onNoAD(AdError adError) {
        LogInfo.log("ad_third", TAG + "onNoAD adError：" + adError.getErrorMsg());
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_ERR));
        // Marks the splash as failed on the bus before reporting the failure.
        adReportInterface.adFail();
    }

    @Override
    public void onADExposure() {
        LogInfo.log("ad_third", TAG + "onADExposure");

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        LogInfo.log("ad_third", TAG + "onADLoaded");

    }
}
