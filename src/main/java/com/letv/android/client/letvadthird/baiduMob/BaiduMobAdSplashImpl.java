/*
 * Bridges the Baidu splash SDK to the app's message bus. getSplashAdView creates the container and
 * getSplashAd starts the SDK request into it, so they must run in that order or mSplashView is
 * null. Each SDK callback is broadcast as message 245 with a Constants status, and the present and
 * click callbacks also go to the report interface. mHasClick carries state from the click callback
 * to the dismiss callback so that dismissal is announced later after a click.
 */
package com.letv.android.client.letvadthird.baiduMob;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdSplashInterface;
import com.letv.android.client.letvadthird.utils.Constants;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;

public class BaiduMobAdSplashImpl implements AdSplashInterface,SplashAdListener {
    private Context mContext;

    private BaiduMobAdSplashView mSplashView;
    private AdReportInterface adReportInterface;
    /**
     * Set on click and cleared by the delayed dismissal task.
     */
    private boolean mHasClick = false;
    
    private static final String TAG = "BaiduMobAdSplashImpl_";
    private String mBaiduMobSplashADID = "";
    
    public BaiduMobAdSplashImpl(Context mContext,String adID) {
        this.mContext = mContext;
        mBaiduMobSplashADID = adID;
    }

    @Override
    public View getSplashAdView() {
        mSplashView = new BaiduMobAdSplashView(mContext);
        return mSplashView.getRootView();
    }

    @Override
    public void getSplashAd(AdReportInterface adReportInterface) {
        this.adReportInterface = adReportInterface;
        // The SplashAd object is not kept; the SDK reaches this class only through the listener
        // callbacks.
        new SplashAd(mContext, mSplashView.getRootView(), this, mBaiduMobSplashADID, true);
    }
    
    @Override
    public void onAdPresent() {
        LogInfo.log("ad_third", TAG+"onADPresent");
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_SHOWN));
        // Relies on getSplashAd having stored the report interface before the SDK calls back.
        adReportInterface.requestPresentReport();
        adReportInterface.adExposureReport();
    }

    @Override
    public void onAdDismissed() {
        LogInfo.log("ad_third", TAG+"onADDismissed");
        // The Handler binds to the calling thread's looper. After a click the dismissal message
        // waits 500ms; otherwise it is posted with no delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_DISMISSED));
                // Reset so that a later dismissal without a click is not delayed.
                mHasClick = false;
            }
        }, mHasClick ? 500 : 0);
    }
    
    @Override
    public void onAdFailed(String reason) {
        LogInfo.log("ad_third", TAG+"onNoAD adError："+reason);
        // Failure sends only the message; no report is made.
        LeMessageManager.getInstance().dispatchMessage(mContext,new LeMessage(245, Constants.SPLASH_AD_ERR));
    }

    @Override
    public void onAdClick() {
        LogInfo.log("ad_third", TAG+"onADClicked");
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_CLICKED));
        mHasClick = true;
        adReportInterface.adClick();
    }

}
