/*
 * Shows an SDK splash ad inside the root view of a ThreeSpeechAdSplashView and turns the SDK's
 * callbacks into LeMessage events with id 245 and a Constants splash status. getSplashAdView
 * should be called before getSplashAd; otherwise the fetched ad is never attached. getSplashAd
 * stores the report interface that the present and click callbacks use.
 */
package com.letv.android.client.letvadthird.threespeech;

import adsdk.dw.com.listener.SplashListener;
import adsdk.dw.com.view.SplashAdView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdSplashInterface;
import com.letv.android.client.letvadthird.utils.Constants;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

public class ThreeSpeechAdSplashImpl implements AdSplashInterface,SplashListener {

    private static final String TAG = "ThreeSpeechAdSplashImpl_";

    private Context mContext;

    private ThreeSpeechAdSplashView mSplashView;

    private AdReportInterface mAdReportInterface;
    /**
     * Set on a click and read by onAdDismissed to delay the dismissal message; it is reset once
     * that message is sent.
     */
    private boolean mHasClick = false;

    public ThreeSpeechAdSplashImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public View getSplashAdView() {
        // Each call builds a new root view and replaces the previous reference.
        mSplashView = new ThreeSpeechAdSplashView(mContext);
        return mSplashView.getRootView();
    }

    @Override
    public void getSplashAd(AdReportInterface adReportInterface) {
        mAdReportInterface= adReportInterface;
        init();
    }

    /**
     * 开屏广告
     */
    private void init() {
        SplashAdView splashAdView = new SplashAdView(mContext);
        // Full width and 87% of the screen height, truncated to int; a 1920px screen gives
        // (int)(1920*0.87f) = 1670px.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(UIsUtils.getScreenHeight()*0.87f));
        splashAdView.setLayoutParams(params);
        // The context must be an Activity for the cast. The listener is set right after the fetch
        // call on the same thread.
        splashAdView.fetchSplashAD((Activity) this.mContext);
        splashAdView.setSplashAdListener(this);
        if (mSplashView!=null) {
            mSplashView.getRootView().addView(splashAdView);
        }
    }

    @Override
    public void onAdPresent() {
        LogInfo.log("ad_third",TAG+"onADPresent");
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_SHOWN));

        mAdReportInterface.requestPresentReport();
        mAdReportInterface.adExposureReport();
    }

    @Override
    public void onAdDismissed() {
        LogInfo.log("ad_third",TAG+"onADDismissed");
        // A new Handler() is bound to the calling thread's Looper. The message is delayed 500 ms
        // after a click and sent at once (0 ms) otherwise.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_DISMISSED));
                mHasClick = false;
            }
        }, mHasClick ? 500 : 0);
    }

    @Override
    public void onAdFailed(String msg) {
        LogInfo.log("ad_third",TAG+"onNoAD=="+msg);
        // A failure only dispatches the error message; nothing is sent to the report interface.
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_ERR));
    }

    @Override
    public void onAdClick() {
        LogInfo.log("ad_third",TAG+"onADClicked");
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_CLICKED));
        // Marks the click so the following dismissal is delayed.
        mHasClick = true;

        mAdReportInterface.adClick();
    }

}
