/*
 * Loads one native unified ad through the GDT SDK, copies its fields into an AdDataBean for the
 * caller's BaseAdStyle, and passes SDK events on to the AdReportInterface, the message bus and an
 * optional ThirdAdCallback. An init overload must run first, because later calls read the context,
 * Bundle, AdBodyBean and style it stores. getNativeAd starts an asynchronous load and returns the
 * style view at once, before any ad arrives. onADLoaded wraps that view in a NativeAdContainer and
 * binds the ad, plus a MediaView for video ads; the event and media listeners then handle clicks,
 * exposure, playback and completion. Much of this branches on the adTypeId checks at the end, and
 * onDestroy releases the ad, the click subscription and the banner.
 */
package com.letv.android.client.letvadthird.tencent;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdInterface;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdStyle.BaseAdStyle;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 广点通
 */
public class GDTAdImpl implements AdInterface {

    private static final String TAG = "GDTAdImpl_";

    private Context mContext;
    private Bundle mData;
    private AdBodyBean mBean;
    private BaseAdStyle adStyle;
    private AdReportInterface adReportInterface;
    /**
     * Set only by the five-argument init; the four-argument overload leaves it null.
     */
    private LetvAdThirdProtocol.ThirdAdCallback thirdAdCallback;
    /**
     * Position passed to the latest onVideoAdStart for the dark video feed; it is handed back
     * through thirdAdCallback.onVideoAdStart when a later playback starts.
     */
    private int darkAdPos;


    /**
     * Only stores its inputs and loads nothing, but getNativeAd and the listeners depend on the
     * values set here.
     */
    @Override
    public void init(Context mContext, Bundle data, AdBodyBean mBean, BaseAdStyle adStyle) {
        LogInfo.log("ad_third", TAG + "init");
        this.mContext = mContext;
        this.mData = data;
        this.mBean = mBean;
        this.adStyle = adStyle;
    }

    /**
     * Same as the four-argument init, but it also keeps the callback used for clicks and for
     * dark-feed video start and completion.
     */
    @Override
    public void init(Context mContext, Bundle data, AdBodyBean mBean, BaseAdStyle adStyle, LetvAdThirdProtocol.ThirdAdCallback thirdAdCallback) {
        LogInfo.log("ad_third", TAG + "init");
        this.mContext = mContext;
        this.mData = data;
        this.mBean = mBean;
        this.adStyle = adStyle;
        this.thirdAdCallback = thirdAdCallback;
    }

    /**
     * Built fresh on each successful load, then read by exposure reports, the countdown messages
     * and the style.
     */
    private AdDataBean adDataBean;
    /**
     * The ad currently shown; each new load destroys the previous one before replacing it.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    /**
     * Created once and reused, so later getNativeAd calls keep the same slot ID and listener.
     */
    private NativeUnifiedAD mAdManager;
    private NativeAdContainer mNativeAdContainer;
    private MediaView mMediaView;

    /**
     * Returns the style view before the ad exists; the view is filled later in onADLoaded, or set
     * to its failure state in onNoAD. The report interface is stored so that those callbacks can
     * report through it.
     */
    @Override
    public View getNativeAd(final AdReportInterface adReportInterface) {
        LogInfo.log("ad_third", TAG + "getNativeAd");
        this.adReportInterface = adReportInterface;
        if (mAdManager == null) {
            // The slot ID is mBean.tagid, or an empty string when mBean is null.
            mAdManager = new NativeUnifiedAD(mContext, getADID(), mNativeADUnifiedListener);
        }
        mAdManager.setVideoPlayPolicy(1);
        mAdManager.setVideoADContainerRender(1);
        // onADLoaded uses only the first element of the returned list.
        mAdManager.loadData(1);
        return adStyle.getView();
    }

    /**
     * Banner and express formats are not built here; both methods return null, so callers get no
     * view.
     */
    @Override
    public View getBannerAd(AdReportInterface adReportInterface) {
        return null;
    }

    @Override
    public View getNativeExpressAd(AdReportInterface adReportInterface) {
        return null;
    }

    NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {
        @Override
        public void onNoAD(AdError adError) {
            // Shows the failure state when a style is present, then reports the failure.
            LogInfo.log("ad_third", TAG + "NativeAD_onNoAD, errorMessage:" + adError.getErrorMsg() + " errorCode" + adError.getErrorCode());
            if (adStyle != null) {
                adStyle.showFail();
            }
            adReportInterface.adFail();
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            LogInfo.log("ad_third", TAG + "NativeAD_onADLoaded");
            int adSize = list.size();
            // An empty list changes nothing, so no view update and no report happen.
            if (adSize > 0) {
                // The old ad is destroyed before the field is overwritten, so it is not left alive
                // after a reload.
                if (nativeUnifiedADData != null) {
                    nativeUnifiedADData.destroy();
                }
                nativeUnifiedADData = list.get(0);
                // With no style there is nowhere to show the ad: the new ad is kept, but nothing
                // is bound and no present report is sent.
                if (adStyle != null) {
                    adDataBean = new AdDataBean();
                    adDataBean.img = new String[]{nativeUnifiedADData.getImgUrl()};
                    adDataBean.title = nativeUnifiedADData.getTitle();
                    adDataBean.subtitle = nativeUnifiedADData.getDesc();
                    adDataBean.logo = new String[]{nativeUnifiedADData.getIconUrl()};
                    // These values come from the init Bundle and fall back to "" or false when it
                    // is null; Bundle.getString returns null for a missing key.
                    adDataBean.darkUpperHeaderImgUrl = getDarkUpperHeaderImgUrl();
                    adDataBean.darkUpperName = getDarkUpperName();
                    adDataBean.darkUpperUid = getDarkUpperUid();
                    adDataBean.darkUpperIsFollowed = getDarkUpperFollowState();
                    adDataBean.isShowGoldIcon = mBean.isShowGoldIcon;
                    // Only the style's root view is registered as clickable, so a tap anywhere on
                    // it reaches onADClicked.
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(adStyle.getView());
                    // The container is set up only on the first load, and the media view on the
                    // first video load; later loads rebind the new ad to the same container.
                    if(mNativeAdContainer == null){
                        mNativeAdContainer = new NativeAdContainer(mContext);
                        // pattern type 2: video ad
                        if (nativeUnifiedADData.getAdPatternType() == 2) {
                            if(mMediaView == null){
                                mMediaView = new MediaView(mContext);
                            }
                            mNativeAdContainer.addView(mMediaView);
                        }

                        if(isDarkVideoFeedAD()){
                            // Width is the smaller screen side and height is 9/16 of it. For
                            // example, 1080 px gives 1080 x 607 because of integer division, and
                            // the view is shifted down by 60 dp.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIsUtils.getMinScreen(), UIsUtils.getMinScreen() * 9 / 16);
                            params.setMargins(0, UIsUtils.dipToPx(60), 0, 0);
                            if(mMediaView != null){
                                mMediaView.setLayoutParams(params);
                            }
                        }


                        // The style view is moved out of its parent into the container, and the
                        // container takes its place; if the view has no parent yet, the container
                        // stays detached.
                        ViewGroup parent = (ViewGroup) adStyle.getView().getParent();
                        if(parent != null){
                            parent.removeView(adStyle.getView());
                            mNativeAdContainer.addView(adStyle.getView());
                            parent.addView(mNativeAdContainer);
                        }
                    }
                    // Handles a video ad that arrives after the container was built for a picture
                    // ad: the media view is created now and inserted at index 0, so it is drawn
                    // beneath the style view.
                    if (nativeUnifiedADData.getAdPatternType() == 2 && mMediaView == null) {
                        mMediaView = new MediaView(mContext);
                        if (isDarkVideoFeedAD()) {
                            FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(UIsUtils.getMinScreen(), UIsUtils.getMinScreen() * 9 / 16);
                            mediaParams.setMargins(0, UIsUtils.dipToPx(60), 0, 0);
                            mMediaView.setLayoutParams(mediaParams);
                        }
                        mNativeAdContainer.addView(mMediaView, 0);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                    nativeUnifiedADData.bindAdToView(mContext, mNativeAdContainer, params, clickableViews);
                    nativeUnifiedADData.setNativeAdEventListener(nativeADEventListener);
                    if (nativeUnifiedADData.getAdPatternType() == 2) {
                        // Duration in whole seconds, e.g. 15500 ms gives 15; picture ads leave
                        // this field at its default.
                        adDataBean.countdown = nativeUnifiedADData.getVideoDuration() / 1000;
                        VideoOption.Builder builder = new VideoOption.Builder();
                        builder.setAutoPlayPolicy(0);// WIFI下自动播放
                        // Outside the short-video feed the ad plays with sound; the short-video
                        // feed keeps the SDK's default mute settings.
                        if (!isShortVideoFeedAD()) {
                            nativeUnifiedADData.setVideoMute(false);
                            builder.setAutoPlayMuted(false);
                        }
                        nativeUnifiedADData.bindMediaView(mMediaView, builder.build(), nativeADMediaListener);
                    }
                    // The last argument tells the style whether this is a video ad; the present
                    // report follows only after the style is shown.
                    adStyle.show(adDataBean, "gdt-lj", nativeUnifiedADData.getAdPatternType() == 2);
                    adReportInterface.requestPresentReport();

                }
            }
        }
    };
    /**
     * Sent as upx/upy in click reports; both start at -1.
     */
    float mUserUpX = -1;
    float mUserUpY = -1;

    NativeADEventListener nativeADEventListener = new NativeADEventListener() {

        @Override
        public void onADExposed() {
            LogInfo.log("ad_third", TAG + "NativeAD_onADExposed");
            // Reports the ad as advideo for pattern type 2 and as adpic otherwise, using the
            // fields copied in onADLoaded.
            adReportInterface.adExposureReport(adDataBean.img,adDataBean.title,adDataBean.subtitle,
                    nativeUnifiedADData.getAdPatternType() == 2 ? "advideo" : "adpic");
        }

        @Override
        public void onADClicked() {
            LogInfo.log("ad_third", TAG + "NativeAD_onADClicked");
            // Any earlier subscription is dropped first, so repeated clicks leave only one
            // listener for message 3402.
            if (mResumeADSubject != null) {
                LeMessageManager.getInstance().unregisterRx(mResumeADSubject);
            }
            // When message 3402 arrives, a video ad is resumed in the short-video or dark feed and
            // destroyed otherwise; the handler then unregisters itself, so it acts once per click.
            mResumeADSubject = LeMessageManager.getInstance().registerRxOnMainThread(3402).subscribe(new Action1<LeResponseMessage>() {
                @Override
                public void call(LeResponseMessage responseMessage) {
                    if (nativeUnifiedADData != null && nativeUnifiedADData.getAdPatternType() == 2) {
                        if (isShortVideoFeedAD() || isDarkVideoFeedAD()) {
                            nativeUnifiedADData.resume();
                        } else {
                            nativeUnifiedADData.destroy();
                        }
                    }
                    LeMessageManager.getInstance().unregisterRx(mResumeADSubject);
                }
            });
            if (thirdAdCallback != null) {
                thirdAdCallback.onClickAd(mBean);
            }
            // Message 3412 carrying the bean is sent unless posid equals the stored exit-app ad
            // posid or the ad is in either feed type.
            if(!mBean.posid.equals(PreferencesManager.getInstance().getExitAppAdPosid()) && !isShortVideoFeedAD() && !isDarkVideoFeedAD() ) {
                LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(3412, mBean));
            }
            adStyle.adClick();
            // For example, with default coordinates a video ad sends
            // "upx=-1.0&upy=-1.0&adpatterntype=advideo".
            adReportInterface.adClick("upx=" +mUserUpX + "&upy=" + mUserUpY +(nativeUnifiedADData.getAdPatternType() == 2 ? "&adpatterntype=advideo" : "&adpatterntype=adpic"));
        }

        @Override
        public void onADError(AdError error) {
            LogInfo.log("ad_third", TAG + "NativeAD_onADError");
            // Runs the same failure handling as onNoAD.
            adStyle.showFail();
            adReportInterface.adFail();
        }

        @Override
        public void onADStatusChanged() {
            LogInfo.log("ad_third", TAG + "NativeAD_onADStatusChanged");
        }
    };

    /**
     * Created on each click in onADClicked; it is cleared by its own handler or by onDestroy.
     */
    private LeSubject mResumeADSubject;
    NativeADMediaListener nativeADMediaListener = new NativeADMediaListener() {
        @Override
        public void onVideoInit() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoInit");
        }

        @Override
        public void onVideoLoading() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoLoading");
        }

        @Override
        public void onVideoReady() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoReady");
        }

        @Override
        public void onVideoLoaded(int videoDuration) {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoLoaded");
        }

        @Override
        public void onVideoStart() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoStart");
            // At start, only the countdown-end type notifies the style here; dark-feed styles are
            // notified from onVideoAdStart and onVideoResume.
            if (isShortVideoCountDownEndAD()) {
                adStyle.videoAdStartPlay();
            }
            LogInfo.log("snoway666", "isFirstShow==1==" + isFirstShow);
            if (isDarkVideoFeedAD()) {
                // In the dark feed the first automatic start is paused at once until the host
                // calls onVideoAdStart, which clears isFirstShow; later starts report darkAdPos to
                // the callback.
                if (isFirstShow) {
                    nativeUnifiedADData.pauseVideo();
                } else {
                    thirdAdCallback.onVideoAdStart(darkAdPos);
                }
            }

            // The condition reduces to "not dark feed, or not first show": message 3408 goes out
            // on every start except the paused first one.
            if (!isDarkVideoFeedAD() || (isDarkVideoFeedAD() && !isFirstShow)) {
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(3408, adDataBean.countdown));
            }

        }

        @Override
        public void onVideoPause() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoPause");
        }

        @Override
        public void onVideoResume() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoResume");
            if (isDarkVideoFeedAD()) {
                adStyle.videoAdStartPlay();
            }
        }

        @Override
        public void onVideoCompleted() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoCompleted");
            // Message 3409 is sent on every completion. After that, ads outside both feeds are
            // destroyed, while ads in either feed are kept.
            LeMessageManager.getInstance().dispatchMessage(new LeMessage(3409, adDataBean.countdown));
            if (isDarkVideoFeedAD()) {
                adStyle.videoAdStopPlay();
                Log.d("sguotao", "广告:发送消息: MSG_AD_THIRD_SDK_COMPLETE...");
                thirdAdCallback.onVideoAdComplete();
            }
            if (!isShortVideoFeedAD() && !isDarkVideoFeedAD()) {
                nativeUnifiedADData.destroy();
            }
        }

        @Override
        public void onVideoError(AdError error) {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoError");
        }

        @Override
        public void onVideoStop() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoStop");
            if (isDarkVideoFeedAD()) {
                adStyle.videoAdStopPlay();
            }
        }

        @Override
        public void onVideoClicked() {
            LogInfo.log("ad_third", TAG + "NativeADMedia_onVideoClicked");
        }
    };

    /**
     * Stays true until the first onVideoAdStart in the dark feed, and controls the pause and
     * message logic in onVideoStart.
     */
    private boolean isFirstShow = true;

    /**
     * Start requested by the host for dark-feed video ads: it unmutes, starts playback, updates
     * the style and records the position. It does nothing before a load, for picture ads, or for
     * other ad types.
     */
    @Override
    public void onVideoAdStart(int darkAdPos) {
        if (nativeUnifiedADData != null && nativeUnifiedADData.getAdPatternType() == 2) {
            if (isDarkVideoFeedAD()) {
                LogInfo.log("snoway666", "isFirstShow==2==" + isFirstShow);
                isFirstShow = false;
                nativeUnifiedADData.setVideoMute(false);
                nativeUnifiedADData.startVideo();
                adStyle.videoAdStartPlay();
                this.darkAdPos = darkAdPos;
            }
        }

    }

    /**
     * Reverses onVideoAdStart under the same conditions, and leaves the ad muted until the next
     * start unmutes it.
     */
    @Override
    public void onVideoAdStop() {
        if (nativeUnifiedADData != null && nativeUnifiedADData.getAdPatternType() == 2) {
            if (isDarkVideoFeedAD()) {
                nativeUnifiedADData.stopVideo();
                adStyle.videoAdStopPlay();
                nativeUnifiedADData.setVideoMute(true);
            }
        }
    }

    /**
     * Releases whatever exists: the banner, the pending click subscription and the current ad.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (mResumeADSubject != null) {
            LeMessageManager.getInstance().unregisterRx(mResumeADSubject);
        }
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
    }

    UnifiedBannerView bannerAd;

    private String getDarkUpperHeaderImgUrl() {
        return mData != null ? mData.getString("dark_upper_header_imgurl") : "";
    }

    private String getDarkUpperName() {
        return mData != null ? mData.getString("dark_upper_name") : "";
    }

    private String getDarkUpperUid() {
        return mData != null ? mData.getString("dark_upper_uid") : "";
    }

    /**
     * getBoolean also returns false for a missing key, which matches the fallback for a null
     * Bundle.
     */
    private boolean getDarkUpperFollowState() {
        return mData != null ? mData.getBoolean("dark_upper_isfollowed") : false;
    }

    private String getADID() {
        return mBean != null ? mBean.tagid : "";
    }


    /**
     * Each type check compares mBean.adTypeId with one ID normally and a different one when
     * LetvUrlMaker.isTest() is true, e.g. 40 versus 48 here. The checks read mBean directly, so
     * init must have supplied a non-null bean.
     */
    private boolean isShortVideoFeedAD() {
        return (!LetvUrlMaker.isTest() && "40".equals(mBean.adTypeId)) || (LetvUrlMaker.isTest() && "48".equals(mBean.adTypeId));
    }

    private boolean isShortVideoCountDownEndAD() {
        return (!LetvUrlMaker.isTest() && "42".equals(mBean.adTypeId)) || (LetvUrlMaker.isTest() && "50".equals(mBean.adTypeId));
    }

    private boolean isDarkVideoFeedAD() {
        return (!LetvUrlMaker.isTest() && "44".equals(mBean.adTypeId)) || (LetvUrlMaker.isTest() && "52".equals(mBean.adTypeId));
    }


}
