/*
 * Loads third-party feed ads into a view supplied by a BaseAdStyle and forwards the SDK's events
 * to an AdReportInterface. One of the init overloads must run first, because it stores the
 * context, the Bundle, the AdBodyBean and the style. getNativeAd and getNativeExpressAd then store
 * the report interface, start an asynchronous load and return the style's view at once; the two
 * anonymous listeners fill that view when the SDK answers. Both listeners use adReportInterface,
 * adStyle and the Bundle from these stored fields, so the load methods must run before any
 * callback arrives. onDestroy releases only the express view.
 */
package com.letv.android.client.letvadthird.threespeech;

import adsdk.dw.com.bean.AdError;
import adsdk.dw.com.bean.SytNativeUnifiedADData;
import adsdk.dw.com.listener.FeedADListener;
import adsdk.dw.com.listener.SytNativeADEventListener;
import adsdk.dw.com.listener.SytNativeADUnifiedListener;
import adsdk.dw.com.manger.FeedAd;
import adsdk.dw.com.manger.SytNativeUnifiedAD;
import adsdk.dw.com.view.FeedAdView;
import adsdk.dw.com.view.SytNativeAdContainer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdInterface;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdStyle.BaseAdStyle;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreeSpeechAdImpl implements AdInterface {

    /**
     * Prefix for every log line written under the "ad_third" tag, so this class's messages can be
     * told apart.
     */
    private static final String TAG = "ThreeSpeechAdImpl_";

    private Context mContext;
    private Bundle mData;
    private AdBodyBean mBean;

    private AdReportInterface adReportInterface;
    private LetvAdThirdProtocol.ThirdAdCallback thirdAdCallback;

    /**
     * The express-ad manager is created once per instance; the view field holds the currently
     * attached ad so it can be detached and destroyed when another ad loads or on onDestroy.
     */
    private FeedAd mNativeExpressAdManager;
    private FeedAdView mNativeExpressADView;

    /**
     * The unified native loader, created lazily in getNativeAd and reused for later requests.
     */
    private SytNativeUnifiedAD mNativeAd;

    private BaseAdStyle adStyle;

    @Override
    public void init(Context context, Bundle data, AdBodyBean bean,BaseAdStyle adStyle) {
        LogInfo.log("ad_third",TAG+"init");
        this.mContext = context;
        this.mData = data;
        this.mBean = bean;
        this.adStyle = adStyle;
    }

    @Override
    public void init(Context context, Bundle data, AdBodyBean bean, BaseAdStyle adStyle, LetvAdThirdProtocol.ThirdAdCallback callback) {
        LogInfo.log("ad_third",TAG+"init");
        this.mContext = context;
        this.mData = data;
        this.mBean = bean;
        this.adStyle = adStyle;
        this.thirdAdCallback = callback;
    }

    @Override
    public View getNativeAd(AdReportInterface adReportInterface) {
        LogInfo.log("ad_third",TAG+"getNativeAd");
        this.adReportInterface=adReportInterface;
        if (mNativeAd == null) {
            // The ad id comes from getADID, which gives an empty string when init was given a null
            // bean. The listener is bound here, so a loader built once keeps the same id for later
            // calls.
            mNativeAd = new SytNativeUnifiedAD(this.mContext, getADID(), mNativeAdListener);
        }
        mNativeAd.loadData(1);//设置为1个广告位请求

        return adStyle.getView();
    }

    @Override
    public View getNativeExpressAd(AdReportInterface adReportInterface) {
        LogInfo.log("ad_third",TAG+"getNativeExpressAd");
        this.adReportInterface=adReportInterface;
        if (mNativeExpressAdManager == null) {
            // The cast needs mContext to be an Activity; any other Context throws
            // ClassCastException here.
            mNativeExpressAdManager = new FeedAd((Activity) mContext, mNativeExpressAdListener);
        }
        // Every call starts a new load; the ad that arrives replaces the one shown before it in
        // onADLoaded.
        mNativeExpressAdManager.loadAD();

        return adStyle.getView();
    }

    @Override
    public View getBannerAd(AdReportInterface adReportInterface) {
        return null;
    }


    @Override
    public void onDestroy() {
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
            mNativeExpressADView = null;
        }
    }

    @Override
    public void onVideoAdStart(int type) {

    }

    @Override
    public void onVideoAdStop() {

    }

    /**
     * Handles express-ad results. On success it keeps exactly one SDK view inside the style's
     * view, which must be a RelativeLayout because of the casts below.
     */
    FeedADListener mNativeExpressAdListener = new FeedADListener() {
        @Override
        public void onNoAD(AdError error) {
            String errorMsg = TAG + "NativeExpressAD_onNoAD"
                    + ",ErrorCode:" + error.getErrorCode()
                    + ",ErrorMsg():" + error.getErrorMsg();
            LogInfo.log("ad_third",errorMsg);
        }

        @Override
        public void onADLoaded(FeedAdView ad) {
            // The old view is removed from the layout before it is destroyed, so the container
            // never holds a destroyed view and only one ad is shown at a time.
            if (mNativeExpressADView != null) {
                ((RelativeLayout)adStyle.getView()).removeView(mNativeExpressADView);
                mNativeExpressADView.destroy();
            }
            mNativeExpressADView = ad;
            mNativeExpressADView.render();

            // Reports presentation, then pads the container 10dp on the left, and 10dp on top only
            // when statistic_fl is "h47". For example, fl "h47" gives a top padding of
            // dipToPx(10); any other value, including null, gives 0. The view is then appended.
            adReportInterface.requestPresentReport();

            ((RelativeLayout)adStyle.getView()).setPadding(UIsUtils.dipToPx(10),"h47".equals(getFL())?UIsUtils.dipToPx(10):0,0,0);
            ((RelativeLayout)adStyle.getView()).addView(mNativeExpressADView);
        }

        @Override
        public void onRenderFail(FeedAdView ad) {
            LogInfo.log("ad_third",TAG + "NativeExpressAD_onRenderFail");
        }

        @Override
        public void onRenderSuccess(FeedAdView ad) {
            LogInfo.log("ad_third",TAG + "NativeExpressAD_onRenderSuccess");
        }

        @Override
        public void onADExposure(FeedAdView ad) {
            LogInfo.log("ad_third",TAG + "NativeExpressAD_onADExposure");
            // Forwards the SDK exposure event with no ad details, unlike the unified path, which
            // passes image, title and subtitle.
            adReportInterface.adExposureReport();
        }

        @Override
        public void onADClicked(FeedAdView ad) {
            LogInfo.log("ad_third",TAG + "NativeExpressAD_onADClicked");
            adReportInterface.adClick();
        }

        @Override
        public void onADClosed(FeedAdView ad) {
            LogInfo.log("ad_third",TAG + "NativeExpressAD_onADClosed");
        }
    };
    /**
     * SDK container created on the first successful unified load. It wraps the style's view and is
     * reused, so later loads bind to the same container and do not wrap again.
     */
    SytNativeAdContainer sytNativeAdContainer;
    /**
     * The tap coordinates sent with the click report; at their initial -1 values the extra string
     * reads "upx=-1.0&upy=-1.0".
     */
    float mUserUpX = -1;
    float mUserUpY = -1;
    SytNativeADUnifiedListener mNativeAdListener = new SytNativeADUnifiedListener() {
        @Override
        public void onADLoaded(List<SytNativeUnifiedADData> list) {
            LogInfo.log("ad_third",TAG + "NativeAD_onADLoaded");
            // Only the first ad is used. An empty list does nothing at all, so the style neither
            // shows an ad nor shows a failure.
            if (list.size() > 0) {
                SytNativeUnifiedADData data = list.get(0);

                if (adStyle != null) {
                    // Copies the SDK fields into the app's bean; it is final so the event listener
                    // below can use it in the exposure report.
                    final AdDataBean adDataBean = new AdDataBean();
                    adDataBean.img = new String[]{data.getImgUrl()};
                    adDataBean.title = data.getTitle();
                    adDataBean.subtitle = data.getDesc();
                    adDataBean.logo = new String[]{data.getIconUrl()};

                    // The whole style view counts as the clickable area for the SDK.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adStyle.getView());

                    // wrap the ad view in the SDK container once, in place of the original view
                    if (sytNativeAdContainer == null) {
                        sytNativeAdContainer = new SytNativeAdContainer(mContext);
                        // Needs the style view to already have a parent ViewGroup, or this throws
                        // a NullPointerException. The container is appended as the parent's last
                        // child, so its position among siblings can differ from where the view
                        // was.
                        ViewGroup viewGroup = (ViewGroup) adStyle.getView().getParent();
                        viewGroup.removeView(adStyle.getView());
                        sytNativeAdContainer.addView(adStyle.getView());

                        viewGroup.addView(sytNativeAdContainer);
                    }
                    // A 0x0 layout for the SDK's ad logo.
                    FrameLayout.LayoutParams adLogoParam = new FrameLayout.LayoutParams(0, 0);
                    // Binding to the container rather than to the style view lets the SDK track
                    // exposure and clicks for the wrapped view.
                    data.bindAdToView(mContext, sytNativeAdContainer, adLogoParam, clickableViews);
                    data.setNativeAdEventListener(new SytNativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            LogInfo.log("ad_third",TAG + "NativeAD_onADExposed");

                            adReportInterface.adExposureReport(adDataBean.img,adDataBean.title,adDataBean.subtitle);
                        }

                        @Override
                        public void onADClicked() {
                            adStyle.adClick();

                            // Updates the style first, then reports the click with the upx/upy
                            // query-style extra.
                            adReportInterface.adClick("upx="+mUserUpX+"&upy="+mUserUpY);
                        }

                        @Override
                        public void onADError(AdError adError) {
                            LogInfo.log("ad_third",TAG + "NativeAD_onADError");
                            // Any SDK error after binding switches the style to its failure state.
                            adStyle.showFail();
                        }

                        @Override
                        public void onADStatusChanged() {
                            LogInfo.log("ad_third",TAG + "NativeAD_onADStatusChanged");
                        }
                    });

                    //adData,adFlag
                    adStyle.show(adDataBean,"sanyan",false);
                    // Presentation is reported only after the style has shown the data.
                    adReportInterface.requestPresentReport();
                }
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            String errorMsg = TAG + "NativeAD_onNoAD"
                    + ", errorMessage:" + adError.getErrorMsg()
                    + " errorCode" + adError.getErrorCode();
            LogInfo.log("ad_third",errorMsg);

            if(adStyle!=null){
                adStyle.showFail();
            }
        }
    };

    /**
     * Reads "statistic_fl" from the init Bundle. It returns "" without a Bundle and null when the
     * key is absent, which is why the caller compares it with "h47".equals.
     */
    private String getFL() {
        if(mData != null){
            return mData.getString("statistic_fl");
        }
        return "";
    }

    /**
     * Uses the bean's tagid as the SDK ad id, or "" when init was given no bean.
     */
    private String getADID() {
        if(mBean != null){
            return mBean.tagid;
        }
        return "";
    }

}
