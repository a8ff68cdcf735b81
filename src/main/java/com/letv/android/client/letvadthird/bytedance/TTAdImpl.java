/*
 * Loads one native feed ad from the ByteDance open ad SDK and shows it through the BaseAdStyle
 * given at init. The init overloads store the context, bundle, ad body bean and style. getNativeAd
 * then builds a slot from the bean's tagid, starts an asynchronous load and returns the style's
 * view at once. When the ad arrives, mFeedAdListener copies its image, icon, title and description
 * into an AdDataBean. It then rebuilds the style view's parent, adding a 16:9 video layout for
 * video ads, hooks click and exposure reporting, and shows the style. So init must come before
 * getNativeAd, and the style view must have a parent by the time the load succeeds.
 */
package com.letv.android.client.letvadthird.bytedance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdInterface;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdStyle.BaseAdStyle;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdImpl implements AdInterface {
    private static final String TAG = "TTAdImpl_";
    private Bundle mData;
    private Context mContext;
    private AdBodyBean mBean;
    private TTAdNative mTTAdNative;
    /**
     * Touch coordinates appended to every click report as upx and upy; both start at -1.
     */
    float mUserUpX = -1;
    float mUserUpY = -1;
    private BaseAdStyle adStyle;
    /**
     * Assigned by getNativeAd before the load starts, and read later by the click and exposure
     * callbacks.
     */
    private AdReportInterface adReportInterface;
    private LetvAdThirdProtocol.ThirdAdCallback thirdAdCallback;

    /**
     * Keeps the inputs that getNativeAd and the load callback read: the bean supplies the slot id
     * and ad type, and the style renders the result.
     */
    @Override
    public void init(Context context, Bundle data, AdBodyBean bean, BaseAdStyle adStyle) {
        LogInfo.log("ad_third", TAG + "init");
        this.mContext = context;
        this.mData = data;
        this.mBean = bean;
        this.adStyle = adStyle;
    }

    /**
     * Same as the four-argument init, and also keeps the third-party callback.
     */
    @Override
    public void init(Context context, Bundle data, AdBodyBean bean, BaseAdStyle adStyle, LetvAdThirdProtocol.ThirdAdCallback adCallback) {
        LogInfo.log("ad_third", TAG + "init");
        this.mContext = context;
        this.mData = data;
        this.mBean = bean;
        this.adStyle = adStyle;
        this.thirdAdCallback = adCallback;
    }

    @Override
    public View getNativeAd(AdReportInterface reportInterface) {
        LogInfo.log("ad_third", TAG + "getNativeAd");
        adReportInterface = reportInterface;
        // The SDK loader is created once per instance and reused by later calls.
        if(null == mTTAdNative){
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        }
        // Asks for a single ad with deep links allowed and a 600 by 257 image; the code id is
        // empty when no bean was given.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getADID())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setAdCount(1)
                .build();
        mTTAdNative.loadFeedAd(adSlot, mFeedAdListener);
        // Returns before the ad arrives; the listener fills this same view later or calls showFail
        // on it.
        return adStyle.getView();
    }

    /**
     * This class serves only native feed ads, so express and banner requests yield no view.
     */
    @Override
    public View getNativeExpressAd(AdReportInterface reportInterface) {
        return null;
    }

    @Override
    public View getBannerAd(AdReportInterface reportInterface) {
        return null;
    }

    @Override
    public void onVideoAdStart(int layerContext) {
    }

    @Override
    public void onVideoAdStop() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The bean's tagid becomes the SDK code id for the slot.
     */
    private String getADID() {
        if (null != mBean) {
            return mBean.tagid;
        }
        return "";
    }

    private String getADTypeID() {
        if (null != mBean) {
            return mBean.adTypeId;
        }
        return "";
    }

    // ad type "42" in production, "50" in the test environment
    private boolean isShortVideoCountDownEndAD() {
        // Only one id applies in a given environment: for example, adTypeId "50" in production
        // gives false.
        return (!LetvUrlMaker.isTest() && "42".equals(mBean.adTypeId))
                || (LetvUrlMaker.isTest() && "50".equals(mBean.adTypeId));
    }

    /**
     * Kept as a field so every load made by this instance reports to the same listener.
     */
    TTAdNative.FeedAdListener mFeedAdListener = new TTAdNative.FeedAdListener() {

        @Override
        public void onError(int errorCode, String msg) {
            //没有广告
            LogInfo.log("ad_third", TAG + "NativeAD_onNoAD" + ",errorCode：" + errorCode + "  ,errorMessage:" + msg);
            // On a load error only the style is told; no report is sent.
            if (adStyle != null) {
                adStyle.showFail();
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> adList) {
            LogInfo.log("ad_third", TAG + "NativeAD_onADLoaded");
            // Only the first ad is used; an empty list leaves the style neither shown nor marked
            // failed.
            if (adList.size() > 0) {
                final TTFeedAd feedAd = adList.get(0);
                if (adStyle != null) {
                    final AdDataBean dataBean = new AdDataBean();
                    // img and logo stay unset when the SDK gives no valid image or icon.
                    if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                        TTImage image = feedAd.getImageList().get(0);
                        if (image != null && image.isValid()) {
                            dataBean.img = new String[]{
                                    image.getImageUrl()
                            };
                        }
                    }
                    TTImage icon = feedAd.getIcon();
                    if (icon != null && icon.isValid()) {
                        dataBean.logo = new String[]{
                                icon.getImageUrl()
                        };
                    }
                    dataBean.title = feedAd.getTitle();
                    dataBean.subtitle = feedAd.getDescription();
                    // Removing the style view first lets the video layout go in ahead of it, so
                    // the style view ends up as the container's last child.
                    ViewGroup container = (ViewGroup) (ViewGroup) adStyle.getView().getParent();
                    container.removeView(adStyle.getView());
                    // image mode 5 is a video ad
                    if (feedAd.getImageMode() == 5) {
                        RelativeLayout videoLayout = new RelativeLayout(mContext);
                        int width;
                        // Width is the longer screen side in landscape and the shorter in
                        // portrait, and the height is 9/16 of it; for example, 1080 gives 1080 * 9
                        // / 16 = 607 after integer division.
                        if (UIsUtils.isLandscape()) {
                            width = UIsUtils.getMaxScreen();
                        } else {
                            width = UIsUtils.getMinScreen();
                        }
                        videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, width * 9 / 16));
                        videoLayout.addView(feedAd.getAdView());
                        container.addView(videoLayout);
                    }
                    container.addView(adStyle.getView());
                    List<View> clickViews = new ArrayList<>();
                    // The whole container is registered as both the clickable and the creative
                    // view.
                    clickViews.add(container);
                    List<View> creativeViews = new ArrayList<>();
                    creativeViews.add(container);
                    feedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            LogInfo.log("ad_third", TAG + "NativeAD_onADClicked");
                            adStyle.adClick();
                            // Builds the click query; with the default coordinates, a picture ad
                            // gives "upx=-1.0&upy=-1.0&adpatterntype=adpic".
                            StringBuffer clickParam = new StringBuffer();
                            clickParam.append("upx=");
                            clickParam.append(mUserUpX);
                            clickParam.append("&upy=");
                            clickParam.append(mUserUpY);
                            if (feedAd.getImageMode() == 5) {
                                clickParam.append("&adpatterntype=advideo");
                            } else {
                                clickParam.append("&adpatterntype=adpic");
                            }
                            adReportInterface.adClick(clickParam.toString());
                        }

                        // Creative clicks are not reported.
                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            LogInfo.log("ad_third", TAG + "NativeAD_onADExposed");
                            // The exposure report reuses the data shown to the user, so img is
                            // null when the ad had no valid image.
                            adReportInterface.adExposureReport(dataBean.img, dataBean.title, dataBean.subtitle, feedAd.getImageMode() == 5 ? "advideo" : "adpic");
                        }
                    });
                    if (feedAd.getImageMode() == 5) {
                        // For video ads the style's countdown comes from the SDK video duration,
                        // cut to an int.
                        dataBean.countdown = (int) feedAd.getVideoDuration();
                        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                            @Override
                            public void onVideoLoad(TTFeedAd ad) {
                                LogInfo.log("ad_third", TAG + "NativeVideoAD_onVideoLoad");
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                LogInfo.log("ad_third", TAG + "NativeVideoAD_onVideoError");

                            }

                            @Override
                            public void onVideoAdPaused(TTFeedAd ad) {
                                LogInfo.log("ad_third", TAG + "NativeVideoAD_onVideoAdPaused");
                            }

                            @Override
                            public void onVideoAdContinuePlay(TTFeedAd ad) {
                                LogInfo.log("ad_third", TAG + "NativeVideoAD_onVideoAdContinuePlay");
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {

                            }

                            @Override
                            public void onVideoAdStartPlay(TTFeedAd ad) {
                                LogInfo.log("ad_third", TAG + "NativeVideoAD_onVideoAdStartPlay");
                                // The style hears of playback only for the short-video
                                // countdown-end ad type.
                                if (isShortVideoCountDownEndAD()) {
                                    adStyle.videoAdStartPlay();
                                }
                            }

                            @Override
                            public void onVideoAdComplete(TTFeedAd ad) {
                                LogInfo.log("ad_third", TAG + "NativeVideoAD_onVideoAdComplete");
                            }
                        });
                    }
                    // The third argument tells the style whether this is a video ad; the present
                    // report follows only after the style has shown the ad.
                    adStyle.show(dataBean, "TT-jl", feedAd.getImageMode() == 5 ? true : false);
                    adReportInterface.requestPresentReport();
                }
            }
        }
    };
}
