/*
 * Requests a third-party ad for one ad position and turns the result into either a locally
 * rendered style view or a vendor SDK call, reporting each stage to statistics. Each public
 * request method records the position id and the page fields read from the bundle. It then creates
 * an AdFlow with a fresh AdNetworkImpl and sends the begin report. AdFlow calls back into
 * onAdLoaded or onAdLoadFailed, which picks the splash, reward or ordinary path and the SDK or API
 * branch. The mutable report fields are filled during loading and read later by the extra
 * builders, so reports sent before loading carry their defaults. Paths that attach views need
 * getRootView called first, because styles and the splash view are added to mRoot.
 */
package com.letv.android.client.letvadthird;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdStyle.Banner;
import com.letv.android.client.letvadthird.AdStyle.BaseAdStyle;
import com.letv.android.client.letvadthird.AdStyle.CountDownEndAd;
import com.letv.android.client.letvadthird.AdStyle.CountDownFrontAd;
import com.letv.android.client.letvadthird.AdStyle.DarkVideoFeedAD;
import com.letv.android.client.letvadthird.AdStyle.DoublePicture;
import com.letv.android.client.letvadthird.AdStyle.LargePicture;
import com.letv.android.client.letvadthird.AdStyle.LeftPictureRightText;
import com.letv.android.client.letvadthird.AdStyle.Native4Sdk;
import com.letv.android.client.letvadthird.AdStyle.Pause;
import com.letv.android.client.letvadthird.AdStyle.RightPictureLeftText;
import com.letv.android.client.letvadthird.AdStyle.ShortVideoFeedAD;
import com.letv.android.client.letvadthird.AdStyle.SplashAd;
import com.letv.android.client.letvadthird.AdStyle.ThreePicture;
import com.letv.android.client.letvadthird.AdStyle.TopPictureBelowText;
import com.letv.android.client.letvadthird.AdStyle.TopTextBelowPicture;
import com.letv.android.client.letvadthird.baiduMob.BaiduMobAdSplashImpl;
import com.letv.android.client.letvadthird.baiduMob.BaiduMobAdlmpl;
import com.letv.android.client.letvadthird.bytedance.TTAdImpl;
import com.letv.android.client.letvadthird.bytedance.TTAdRewardAdImpl;
import com.letv.android.client.letvadthird.bytedance.TTAdSplashImpl;
import com.letv.android.client.letvadthird.http.flow.AdFlow;
import com.letv.android.client.letvadthird.kuaishou.KsAdRewardAdImpl;
import com.letv.android.client.letvadthird.tencent.GDTAdImpl;
import com.letv.android.client.letvadthird.tencent.GDTAdSplashImpl;
import com.letv.android.client.letvadthird.tencent.GDTRewardAdImpl;
import com.letv.android.client.letvadthird.threesixzero.TSZAdImpl;
import com.letv.android.client.letvadthird.threesixzero.TSZAdSplashImpl;
import com.letv.android.client.letvadthird.tt.TTFrontAdImpl;
import com.letv.android.client.letvadthird.utils.AdUtils;
import com.letv.android.client.letvadthird.utils.Constants;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方广告的请求管理、转化管理类
 */
public class AdClient implements LetvAdThirdProtocol {
    private Context mContext;
    private static final String TAG = "AdClient_";
    private static final String STATISTICSTAG = "AdClient_Statistics";
    /**
     * Copied onto the reward-ad singletons when a reward ad is requested; set only by the
     * three-argument getThirdRewardAd.
     */
    private String from = "";
    private String userId = "";
    private String mPageId = "-";// 页面ID
    private String mFl = "-";// 模块ID
    /**
     * Starts at 0 and is replaced by getWz on every request (-1 with no bundle). It becomes 1 or 2
     * once a banner or non-banner style is chosen, so reports sent after that carry the chosen
     * value.
     */
    private int mWz = 0;//推广位 Banner为1 其他为2
    private String fromVendor = "-";//广告商 腾讯:"tencent" 贝玛:"vlion" 其他为vendor原值
    /**
     * Position id of the current request, read by onAdLoadFailed, umStatistics and every extra
     * builder.
     */
    private String posid = "=";//第三方广告位
    private String adType = "-";//广告类型
    private String adgetway = "-";//接入方式 SDK 和 API
    private String actionid = "-";//打开方式 跳转落地页'urljump' 下载'downloadapk' 应用商店'appstorejump'
    private String tagid = "-";//广告tagid
    /**
     * These four fields are overwritten by getRePortData and by the adExposureReport overloads,
     * and are read only by getExposureExtra.
     */
    public String adurl = "-";//广告图片地址(多个只传第一个)
    public String adtitle = "-";//广告标题
    public String adcontent = "-";//广告内容
    public String mAdpatterntype = "-";// 具体的广告样式信息
    /**
     * Set only on the SDK branch of onAdLoaded; showThirdRewardAd reads its vendor to pick which
     * reward singleton shows the ad.
     */
    private AdBodyBean mAdBodyBean;
    private ViewGroup mRoot;
    /**
     * SDK implementation chosen in setThirdAdStyleBySDK; destroy and the video start and stop
     * calls forward to it and do nothing while it is null.
     */
    private AdInterface ad;
    /**
     * Set only on the API path when the style is a Banner, so destroy can release it.
     */
    private BaseAdStyle mBannerAdStyle;
    /**
     * Filled by getSplashAd on the splash path; its view is added to mRoot before the request is
     * made.
     */
    private AdSplashInterface mSplashAd;
    private boolean hasExposured;
    private Bundle mData;
    private LetvAdThirdProtocol.ThirdAdCallback mThirdAdCallback;
    private LetvAdThirdProtocol.ThirdRewardAdCallback mThirdRewardAdCallback;
    private boolean needDoClick;
    private boolean exposured;
    /**
     * Set once a non-null ad body arrives; the 3-second splash check reads it to decide whether to
     * dispatch a timeout.
     */
    private boolean mRequestAdSuccess = false;
    private AdFlow mAdFlow;
    /**
     * When true, load failures do not call the error callbacks. The flag is also copied onto the
     * reward singletons.
     */
    boolean isPreLoad;//是否预加载
    private NativeAdContainer mNativeAdContainer;
    private NativeUnifiedADData gdtNativeUnifiedADData;
    private NativeResponse baiduMobNativeResponse;
    private LetvAdThirdProtocol.BlockAdData adData;
    private static final int AD_XF = 1;// 乐视自服务
    private static final int AD_TENCENT = 2;// 广点通
    private static final int AD_VLION = 3;// 贝玛

    public AdClient(Context context) {
        this.mContext = context;
    }

    /**
     * The data object is cast to Bundle, so any other type fails here. The Bundle supplies the
     * statistic_* and reward_post_id keys read by the getters below; the one-argument constructor
     * leaves it null, so those getters return their defaults.
     */
    public AdClient(Context context, Object data) {
        this.mContext = context;
        this.mData = (Bundle) data;
    }

    @Override
    public View getRootView() {
        // Inflated with no parent. Each call replaces mRoot, so styles built afterwards attach to
        // the newest root.
        mRoot = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_base_native_parentview, null);
        return mRoot;
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.onDestroy();
        }
        if (mBannerAdStyle != null && mBannerAdStyle instanceof Banner) {
            ((Banner) mBannerAdStyle).destroy();
            mBannerAdStyle = null;
        }

    }

    @Override
    public void getThirdSplashAd(String posid) {
        this.posid = posid;
        mPageId = getPageID();
        // mFl is null when there is no bundle.
        mFl = getFl();
        mWz = getWz();
        LogInfo.log("ad_third", TAG + "posId:" + posid);
        // A new AdFlow and listener per request means callbacks from an earlier request still
        // write into this client's shared fields.
        mAdFlow = new AdFlow(new AdNetworkImpl());
        adReportInterface.requestBeginReport();
        mAdFlow.getAd(posid, true, false);
        //开屏广告 3s 内未请求成功则发送失败消息
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRequestAdSuccess) {
                    LeMessageManager.getInstance().dispatchMessage(
                            new LeMessage(245, Constants.SPLASH_AD_REQUEST_TIMEOUT));
                }
            }
        }, 3000);
    }

    @Override
    public void getThirdAd(String posid) {
        if (mRoot == null) {
            return;
        }
        this.posid = posid;
        mPageId = getPageID();
        mFl = getFl();
        mWz = getWz();
        LogInfo.log("ad_third", TAG + "posId:" + posid);
        mAdFlow = new AdFlow(new AdNetworkImpl());
        adReportInterface.requestBeginReport();
        mAdFlow.getAd(posid, false, false);
    }

    @Override
    public void getThirdAd(String posid, ThirdAdCallback thirdAdCallback) {
        this.posid = posid;
        mPageId = getPageID();
        mFl = getFl();
        mWz = getWz();
        mThirdAdCallback = thirdAdCallback;
        LogInfo.log("ad_third", TAG + "posId:" + posid);
        mAdFlow = new AdFlow(new AdNetworkImpl());
        adReportInterface.requestBeginReport();
        mAdFlow.getAd(posid, false, false);
    }

    @Override
    public void getThirdRewardAd(boolean isPreLoad, LetvAdThirdProtocol.ThirdRewardAdCallback thirdAdCallback) {
        this.isPreLoad = isPreLoad;
        posid = getRewardPostId();
        mPageId = getPageID();
        mFl = getFl();
        mWz = getWz();
        mThirdRewardAdCallback = thirdAdCallback;
        boolean mRewardEnable = PreferencesManager.getInstance().getRewardAdEnable();//激励广告 开关
        LogInfo.log("ad_third", "getThirdRewardAd,mRewardEnable:" + mRewardEnable + ",posId:" + posid);
        // When the switch is off or no id is found, the callback gets onAdError at once and
        // nothing is requested or reported. This dereferences the callback, so it must be
        // non-null.
        if (!mRewardEnable || TextUtils.isEmpty(posid)) {
            mThirdRewardAdCallback.onAdError();
            return;
        }
        mAdFlow = new AdFlow(new AdNetworkImpl());
        adReportInterface.requestBeginReport();
        mAdFlow.getAd(posid, false, true);
    }

    @Override
    public void getThirdRewardAd(String from, String userId, LetvAdThirdProtocol.ThirdRewardAdCallback thirdAdCallback) {
        this.from = from;
        this.userId = userId;
        getThirdRewardAd(false, thirdAdCallback);

    }

    @Override
    public void showThirdRewardAd() {
        if (mAdBodyBean == null) {
            LogUtil.d("ad_third", "展示激励广告失败:mAdBodyBean is null...");
            if (mThirdRewardAdCallback != null)
                mThirdRewardAdCallback.onAdError();
            return;
        }
        LogInfo.log("ad_third", "showThirdRewardAd,vendor:" + mAdBodyBean.vendor);
        if ("gdt-lj".equals(mAdBodyBean.vendor)) {
            //广点通 激励广告
            GDTRewardAdImpl instance = GDTRewardAdImpl.getInstance(mContext);
            instance.isPreLoad = this.isPreLoad;
            instance.showRewardAd();
        } else if ("TT-jl".equals(mAdBodyBean.vendor)) {
            TTAdRewardAdImpl instance = TTAdRewardAdImpl.getInstance(mContext);
            instance.setPreLoad(this.isPreLoad);
            instance.showRewardAd();
        } else if ("KS-lj".equals(mAdBodyBean.vendor)) {
            KsAdRewardAdImpl instance = KsAdRewardAdImpl.getInstance(mContext);
            instance.setPreLoad(this.isPreLoad);
            instance.showRewardAd();
        }
    }

    @Override
    public void onVideoAdStart(int height) {
        if (ad != null)
            ad.onVideoAdStart(height);
    }

    @Override
    public void onVideoAdStop() {
        if (ad != null)
            ad.onVideoAdStop();
    }

    @Override
    public void getRewardAd(RewardAdCallback rewardAdCallback) {
        new TTFrontAdImpl(mContext).getRewardAd(rewardAdCallback);
    }

    @Override
    public void getCustomRewardAd(ViewGroup container, RewardAdCallback rewardAdCallback) {
        new TTFrontAdImpl(mContext).getCustomRewardAd(container, rewardAdCallback);
    }

    /**
     * Renders an API-delivered ad. Nothing is shown or reported unless a style exists and the
     * first data item has a non-empty actionid.
     */
    private void setThirdAdStyleByServer(AdBodyBean adBodyBean) {
        BaseAdStyle adStyle = getAdStyle(adBodyBean);
        if (adStyle != null && adBodyBean.data != null && adBodyBean.data.get(0) != null &&
                !TextUtils.isEmpty(adBodyBean.data.get(0).actionid)) { //无广告的时候不上报
            // A banner gets the bundle and the data and manages its own display. Every other style
            // is shown directly, with the last flag true only when the page id is "h43".
            if (adStyle instanceof Banner) {
                mWz = 1;
                mBannerAdStyle = adStyle;
                ((Banner) adStyle).setBundle(mData);
                ((Banner) adStyle).setData(adBodyBean, adReportInterface);
            } else {
                mWz = 2;
                adStyle.show(adBodyBean, true, adReportInterface, mPageId.equals("h43"));
            }
            // The exposure report is sent right after rendering, on the API path only; SDK ads
            // report exposure through adReportInterface themselves.
            adReportInterface.adExposureReport();
        }
    }

    /**
     * Picks the SDK implementation by vendor string, initialises it with the style built from the
     * same body, and then asks it for a banner, express or native ad.
     */
    private void setThirdAdStyleBySDK(AdBodyBean adBodyBean) {
        LogInfo.log("ad_third", TAG + "vendor:" + adBodyBean.vendor);
        if ("gdt-lj".equals(adBodyBean.vendor)) {
            ad = new GDTAdImpl();
        } else if ("baidu".equals(adBodyBean.vendor)) {
            ad = new BaiduMobAdlmpl();
        } else if ("DX".equals(adBodyBean.vendor)) {
            ad = new TSZAdImpl();
        } else if ("TT-jl".equals(adBodyBean.vendor)) {
            ad = new TTAdImpl();
        } else {
            LogInfo.log("ad_third", TAG + "err: vendor data");
            // An unknown vendor on module "h49" sends Rx message 21005, the same id onAdLoadFailed
            // sends for end-of-play positions.
            if ("h49".equals(mFl)) {
                LeMessageManager.getInstance().sendMessageByRx(21005);
            }
            return;
        }
        BaseAdStyle adStyle = getAdStyle(adBodyBean);
        // The five-argument init is used only when a callback was supplied through
        // getThirdAd(posid, callback).
        if (mThirdAdCallback != null)
            ad.init(mContext, mData, adBodyBean, adStyle, mThirdAdCallback);
        else
            ad.init(mContext, mData, adBodyBean, adStyle);
        if (adStyle instanceof Banner) {
            mWz = 1;
            // For "DX" the returned view is ignored. For other vendors the SDK banner view is
            // added into the style's own view, which must be a ViewGroup.
            if ("DX".equals(adBodyBean.vendor)) {
                ad.getBannerAd(adReportInterface);
            } else {
                ViewGroup parent = (ViewGroup) adStyle.getView();
                View view = ad.getBannerAd(adReportInterface);

                parent.addView(view);
            }
        } else if (adStyle instanceof BaseAdStyle) {
            mWz = 2;
            if (adStyle instanceof Native4Sdk) {
                ad.getNativeExpressAd(adReportInterface);
            } else {
                ad.getNativeAd(adReportInterface);
                umStatistics("lesee_request");
            }
        }
    }

    /**
     * Configures the vendor's reward singleton with preload, from and userId, and requests with
     * the body's tagid. Any other vendor is ignored, with no callback.
     */
    private void setThirdRewardAdStyleBySDK(AdBodyBean adBodyBean) {
        LogInfo.log("ad_third", TAG + "vendor:" + adBodyBean.vendor);
        if ("gdt-lj".equals(adBodyBean.vendor)) {
            //广点通 激励广告
            GDTRewardAdImpl instance = GDTRewardAdImpl.getInstance(mContext);
            instance.isPreLoad = isPreLoad;
            instance.from = this.from;
            instance.userId = this.userId;
            instance.getRewardAd(adReportInterface, mThirdRewardAdCallback, adBodyBean.tagid);
            umStatistics("lesee_request");
        } else if ("TT-jl".equals(adBodyBean.vendor)) {
            TTAdRewardAdImpl instance = TTAdRewardAdImpl.getInstance(mContext);
            instance.setPreLoad(isPreLoad);
            instance.setFrom(from);
            instance.setUserId(userId);
            instance.getRewardAd(adReportInterface, mThirdRewardAdCallback, adBodyBean.tagid);
            umStatistics("lesee_request");
        } else if ("KS-lj".equals(adBodyBean.vendor)) {
            KsAdRewardAdImpl instance = KsAdRewardAdImpl.getInstance(mContext);
            instance.setPreLoad(isPreLoad);
            instance.setFrom(from);
            instance.setUserId(userId);
            instance.getRewardAd(adReportInterface, mThirdRewardAdCallback, adBodyBean.tagid);
            umStatistics("lesee_request");
        }
    }

    /**
     * Maps adTypeId to a view style and also stores it in adType for reports. Several ids change
     * meaning with LetvUrlMaker.isTest(). For example, "23" reaches the second branch and gives
     * LeftPictureRightText outside test, but in test it skips that branch and matches the Pause
     * branch. "26" works the other way round. Within one mode each id matches at most one branch.
     */
    private BaseAdStyle getAdStyle(AdBodyBean adBody) {
        adType = adBody.adTypeId;
        LogInfo.log("ad_third", TAG + "adTypeId:" + adType);
        if ("1".equals(adType) || "10".equals(adType)) {
            return new SplashAd(mContext, mRoot);
        } else if ("2".equals(adType)
                || "11".equals(adType)
                || (!LetvUrlMaker.isTest() && "23".equals(adType))
                || (LetvUrlMaker.isTest() && "26".equals(adType))) {
            // A null mFl matches neither "h43" nor "16", so it takes the two-argument constructor.
            return !"h43".equals(mFl) && !"16".equals(mFl)?
                    new LeftPictureRightText(mContext, mRoot) : new LeftPictureRightText(mContext, mRoot, true, false);
        } else if (
                "51".equals(adType)
                        || (!LetvUrlMaker.isTest() && "43".equals(adType))) {
            return new LeftPictureRightText(mContext, mRoot, false, true);
        } else if ("3".equals(adType)
                || "12".equals(adType)
                || (!LetvUrlMaker.isTest() && "24".equals(adType))
                || (LetvUrlMaker.isTest() && "27".equals(adType))) {
            // Only module "h43" gets the flagged variant.
            return "h43".equals(mFl) ? new RightPictureLeftText(mContext, mRoot, true) : new RightPictureLeftText(mContext, mRoot);
        } else if ("4".equals(adType)
                || "14".equals(adType)
                || (!LetvUrlMaker.isTest() && "22".equals(adType))
                || (LetvUrlMaker.isTest() && "25".equals(adType))) {
            return new TopPictureBelowText(mContext, mRoot);
        } else if ("5".equals(adType) || "15".equals(adType)) {
            return new DoublePicture(mContext, mRoot);
        } else if ("6".equals(adType) || "16".equals(adType)) {
            return new ThreePicture(mContext, mRoot);
        } else if ("8".equals(adType) || "17".equals(adType)) {
            // No style for types 8 and 17, which stops both rendering paths for them.
            return null;
        } else if ("9".equals(adType) || "18".equals(adType)) {
            // These styles cast mRoot to RelativeLayout, so the inflated root layout must be one.
            return new Banner(mContext, (RelativeLayout) mRoot);
        } else if ("7".equals(adType)) {
            return new Native4Sdk(mContext, (RelativeLayout) mRoot);
        } else if ((!LetvUrlMaker.isTest() && "19".equals(adType))
                || (LetvUrlMaker.isTest() && "23".equals(adType))
                || (!LetvUrlMaker.isTest() && "26".equals(adType))
                || (LetvUrlMaker.isTest() && "22".equals(adType))) {
            // The Pause flag is true only on module "c89".
            return new Pause(mContext, (RelativeLayout) mRoot, "c89".equals(mFl));
        } else if ((!LetvUrlMaker.isTest() && "41".equals(adType)) || (LetvUrlMaker.isTest() && "49".equals(adType))) {
            // Receives mThirdAdCallback, which is null when the request came through a method
            // without a callback.
            return new CountDownFrontAd(mContext, (RelativeLayout) mRoot, mThirdAdCallback);
        } else if ((!LetvUrlMaker.isTest() && "42".equals(adType)) || (LetvUrlMaker.isTest() && "50".equals(adType))) {
            return new CountDownEndAd(mContext, (RelativeLayout) mRoot);
        } else if ((!LetvUrlMaker.isTest() && "27".equals(adType)) ||
                (LetvUrlMaker.isTest() && "37".equals(adType))) {
            // The flag is true only on module "h47", as with ShortVideoFeedAD below.
            return new TopTextBelowPicture(mContext, mRoot, "h47".equals(mFl));
        } else if ((!LetvUrlMaker.isTest() && "45".equals(adType))
                || (LetvUrlMaker.isTest() && "53".equals(adType))) {
            return new LargePicture(mContext, mRoot);
        } else if ((!LetvUrlMaker.isTest() && "40".equals(adType))
                || (LetvUrlMaker.isTest() && "48".equals(adType))) {
            return new ShortVideoFeedAD(mContext, mRoot, "h47".equals(mFl));
        } else if ((!LetvUrlMaker.isTest() && "44".equals(adType))
                || (LetvUrlMaker.isTest() && "52".equals(adType))) {
            return new DarkVideoFeedAD(mContext, mRoot);
        } else {
            return null;
        }
    }

    /**
     * Stores a cooling time for the ad type only while the stored value is 0, multiplying ext3 by
     * 1000. For example, ext3 of 5 stores 5000; a non-zero stored value is never replaced here.
     */
    private void dealAdCoolTime(AdBodyBean adBodyBean) {
        LogInfo.log("ad_third", "getAdCoolingTime data==" + PreferencesManager.getInstance().getAdCoolingTime(adBodyBean.adTypeId));
        if (PreferencesManager.getInstance().getAdCoolingTime(adBodyBean.adTypeId) == 0) {
            PreferencesManager.getInstance().setAdCoolingTime(adBodyBean.adTypeId, adBodyBean.ext3 * 1000);
        }
    }

    /**
     * Receives one request's outcome from AdFlow and routes it through the outer client's state.
     */
    private class AdNetworkImpl implements IAdNetworkCallBackListener {

        @Override
        public void onAdLoaded(AdBodyBean adBodyBean, boolean isSplash, boolean isReward) {
            // A null body is dropped with no callback; for splash, mRequestAdSuccess stays false,
            // so the timeout still fires.
            if (adBodyBean == null) {
                return;
            }
            mRequestAdSuccess = true;
            // Fills vendor, action, tagid and ad text before any later report reads them. isSdk is
            // false here, so mWz is not changed at this step.
            getRePortData(adBodyBean, false);
            LogInfo.log("ad_third", "onAdLoaded,isSDK:" + adBodyBean.isSdk);
            if (AdUtils.isAdSDK(adBodyBean)) {
                adgetway = "sdk";
                adType = adBodyBean.adTypeId;
                mAdBodyBean = adBodyBean;
                // getSplashAd stores its result in mSplashAd. The view is added to mRoot before
                // the SDK request, so the SDK has a container to draw into.
                if (isSplash) {
                    getSplashAd(adBodyBean);
                    if (mSplashAd != null) {
                        mRoot.addView(mSplashAd.getSplashAdView());
                        mSplashAd.getSplashAd(adReportInterface);
                        umStatistics("lesee_request");
                    }
                } else if (isReward) {
                    // Only type "38" outside test, or "54" in test, is treated as a reward ad. Any
                    // other type sends onAdError to both callbacks that are set.
                    if ((!LetvUrlMaker.isTest() && "38".equals(adBodyBean.adTypeId))
                            || (LetvUrlMaker.isTest() && "54".equals(adBodyBean.adTypeId))) {
                        setThirdRewardAdStyleBySDK(adBodyBean);
                    } else {
                        if (mThirdAdCallback != null) {
                            mThirdAdCallback.onAdError();
                        }
                        if (mThirdRewardAdCallback != null) {
                            mThirdRewardAdCallback.onAdError();
                        }
                    }
                } else {
                    // The cooling time is recorded before the SDK ad is built.
                    dealAdCoolTime(adBodyBean);
                    // sdk
                    setThirdAdStyleBySDK(adBodyBean);
                }
            } else {
                // On the API path the "end" report is sent before rendering, so it always comes
                // before the exposure report.
                adgetway = "api";
                // api
                adReportInterface.requestPresentReport();
                setThirdAdStyleByServer(adBodyBean);
            }
        }

        @Override
        public void onAdLoadFailed() {
            LogInfo.log("ad_third", TAG + "AdNetworkImpl: ad load failed");
            if (posid.equals(PreferencesManager.getInstance().getEndHalfAdPosid())
                    || posid.equals(PreferencesManager.getInstance().getEndDarkAdPosid())
                    || posid.equals(PreferencesManager.getInstance().getEndFeedAdPosid())
                    || posid.equals(PreferencesManager.getInstance().getEndHalfAdPosid())) {
                LeMessageManager.getInstance().sendMessageByRx(21005);
            }
            if (mThirdAdCallback != null && !isPreLoad) {
                mThirdAdCallback.onAdError();
            }
            if (mThirdRewardAdCallback != null && !isPreLoad) {
                mThirdRewardAdCallback.onAdError();
            }
        }
    }

    public interface IAdNetworkCallBackListener {
        void onAdLoaded(AdBodyBean adBodyBean, boolean isSplash, boolean isReward);

        void onAdLoadFailed();
    }

    /**
     * Builds each report from the current field values at call time. Action codes are "30" for
     * request begin and end, "19" for exposure, "0" for click and "2" for download, with download
     * begin and success told apart by type=0 and type=5 in the extra. As a field initialiser it
     * exists before any public method runs.
     */
    AdReportInterface adReportInterface = new AdReportInterface() {

        @Override
        public void requestBeginReport() {
            StatisticsUtils.statisticsActionInfo(mContext,
                    mPageId, "30", mFl, "广告运营位", mWz, getBeginExtra(), null, null, null, null, null, null, getRank(), null, null, null, null, null);
            LogInfo.log(STATISTICSTAG, "requestBeginReport");
        }

        @Override
        public void requestPresentReport() {
            // Also counts the success event in MobclickAgent, which the begin report does not.
            umStatistics("lesee_success");
            StatisticsUtils.statisticsActionInfo(mContext,
                    mPageId, "30", mFl, "广告运营位", mWz, getPresentExtra(), null, null, null, null, null, null, getRank(), null, null, null, null, null);
            LogInfo.log(STATISTICSTAG, "requestPresentReport");
        }

        @Override
        public void adExposureReport() {
            umStatistics("lesee_show");
            StatisticsUtils.statisticsActionInfo(mContext,
                    mPageId, "19", mFl, "广告运营位", mWz, getExposureExtra(), null, null, null, null, null, null, getRank(), null, null, null, null, null);
            LogInfo.log(STATISTICSTAG, "adExposureReport");
        }

        @Override
        public void adExposureReport(String[] adURL, String adTitle, String adContent) {
            // Only the first URL is kept; an empty array leaves the previous adurl.
            if (adURL.length > 0) {
                AdClient.this.adurl = adURL[0];
            }
            // Title and content are replaced even when the new value is empty.
            AdClient.this.adtitle = adTitle;
            AdClient.this.adcontent = adContent;
            adExposureReport();
        }

        @Override
        public void adExposureReport(String[] adURL, String adTitle, String adContent, String mAdpatternType) {
            // The pattern type is set before delegating, so the exposure extra built afterwards
            // includes it.
            AdClient.this.mAdpatterntype = mAdpatternType;
            adExposureReport(adURL, adTitle, adContent);
        }

        @Override
        public void adClick() {
            umStatistics("lesee_click");
            StatisticsUtils.statisticsActionInfo(mContext,
                    mPageId, "0", mFl, "广告运营位", mWz, getClickExtra(), null, null, null, null, null, null, getRank(), null, null, null, null, null);
            LogInfo.log(STATISTICSTAG, "adClick");
        }

        @Override
        public void adClick(String param) {
            umStatistics("lesee_click");
            // The extra parameter is joined with "&", so it should already be in key=value form,
            // for example "...&tagid=t1&k=v".
            StatisticsUtils.statisticsActionInfo(mContext,
                    mPageId, "0", mFl, "广告运营位", mWz, getClickExtra() + "&" + param, null, null, null, null, null, null, getRank(), null, null, null, null, null);
            LogInfo.log(STATISTICSTAG, "adClick with param");
        }

        @Override
        public void beginDownload() {
            StatisticsUtils.statisticsActionInfo(mContext,
                    mPageId, "2", mFl, "广告运营位", mWz, getBeginDownloadExtra(), null, null, null, null, null, null, getRank(), null, null, null, null, null);
            LogInfo.log(STATISTICSTAG, "beginDownload");
        }

        @Override
        public void downloadSuccess() {
            StatisticsUtils.statisticsActionInfo(mContext,
                    mPageId, "2", mFl, "广告运营位", mWz, getDownloadSuccessExtra(), null, null, null, null, null, null, getRank(), null, null, null, null, null);
            LogInfo.log(STATISTICSTAG, "downloadSuccess");
        }

        @Override
        public void adFail() {
            // A failure is counted only in MobclickAgent; no StatisticsUtils report is sent.
            umStatistics("lesee_fail");
        }

    };

    // 友盟数据上报
    private void umStatistics(String type) {
        // type ---
        // lesee_show//sdk广告曝光
        // lesee_click//sdk广告点击
        Map<String, Object> map = new HashMap<String, Object>();
        // Besides the two types listed, callers also send lesee_request, lesee_success and
        // lesee_fail, each tagged with the current posid and adType.
        map.put("posid", posid);
        map.put("adtype", adType);
        MobclickAgent.onEventObject(mContext, type, map);
    }

    /**
     * Copies display and action data from the first data item, but only when it has a non-empty
     * actionid, which also keeps null out of the switch below. The tag id and vendor are always
     * processed.
     */
    private void getRePortData(AdBodyBean adBodyBean, boolean isSdk) {
        if (adBodyBean.data != null && adBodyBean.data.get(0) != null && !TextUtils.isEmpty(adBodyBean.data.get(0).actionid)) {
            AdDataBean adDataBean = adBodyBean.data.get(0);
            if (adDataBean.img.length > 0) {
                adurl = adDataBean.img[0];
            }
            // Empty title or subtitle leaves the earlier value, "-" by default.
            if (!TextUtils.isEmpty(adDataBean.title)) {
                adtitle = adDataBean.title;
            }
            if (!TextUtils.isEmpty(adDataBean.subtitle)) {
                adcontent = adDataBean.subtitle;
            }

            // Action ids "0", "11", "12" and "15" become urljump; "1" and "13" become downloadapk;
            // "14" becomes appstorejump. Any other id keeps the previous actionid.
            switch (adDataBean.actionid) {
                case "0":
                case "11":
                case "12":
                case "15":
                    actionid = "urljump";
                    break;
                case "1":
                case "13":
                    actionid = "downloadapk";
                    break;
                case "14":
                    actionid = "appstorejump";
                    break;
            }
        }
        if (!TextUtils.isEmpty(adBodyBean.tagid)) {
            tagid = adBodyBean.tagid;
        }
        // When isSdk is true, types "9" and "18" count as banner position 1 and every other
        // non-empty type as 2.
        if (isSdk) {
            if (!TextUtils.isEmpty(adBodyBean.adTypeId)) {
                if ("18".equals(adBodyBean.adTypeId)
                        || "9".equals(adBodyBean.adTypeId)) {
                    mWz = 1;
                } else {
                    mWz = 2;
                }
            }
        }
        // "gdt-lj" is reported as "tencent"; every other vendor, "vlion" included, is reported
        // under its own name.
        switch (adBodyBean.vendor) {
            case "gdt-lj":
                fromVendor = "tencent";
                break;
            case "vlion":
                fromVendor = "vlion";
                break;
            default:
                fromVendor = adBodyBean.vendor;

        }
    }

    /**
     * Builds an &-joined key=value string. For example, with posid "p1", no bundle and no tag,
     * this gives "adpositionid=p1&requesttype=start&fragid=-&tagid=-". The expand property is
     * skipped because it is null.
     */
    private String getBeginExtra() {
        StringBuffer buf = new StringBuffer();
        buf.append("adpositionid=");
        buf.append(posid);
        buf.append("&requesttype=" + "start");
        buf.append("&fragid=" + getFragID());
        buf.append("&tagid=" + tagid);
        if (!TextUtils.isEmpty(getExpandproprty())) {
            buf.append("&" + getExpandproprty());
        }
        return String.valueOf(buf);
    }

    /**
     * Same shape as the begin extra, plus requesttype=end, the reported vendor and the access way
     * (sdk or api).
     */
    public String getPresentExtra() {
        StringBuffer buf = new StringBuffer();
        buf.append("adpositionid=");
        buf.append(posid);
        buf.append("&requesttype=" + "end");
        buf.append("&adfrom=" + fromVendor);
        buf.append("&fragid=" + getFragID());
        buf.append("&adgetway=" + adgetway);
        buf.append("&tagid=" + tagid);
        if (!TextUtils.isEmpty(getExpandproprty())) {
            buf.append("&" + getExpandproprty());
        }
        return String.valueOf(buf);
    }

    /**
     * The fullest extra: it adds the type, action and the ad's url, title, content and pattern as
     * last set by getRePortData or the exposure overloads.
     */
    public String getExposureExtra() {
        StringBuffer buf = new StringBuffer();
        buf.append("adpositionid=");
        buf.append(posid);
        buf.append("&adtypeid=");
        buf.append(adType);
        buf.append("&fragid=" + getFragID());
        buf.append("&adfrom=");
        buf.append(fromVendor);
        buf.append("&adgetway=" + adgetway);
        buf.append("&adaction=" + actionid);
        buf.append("&tagid=" + tagid);
        buf.append("&adurl=" + adurl);
        buf.append("&adtitle=" + adtitle);
        buf.append("&adcontent=" + adcontent);
        buf.append("&adpatterntype=" + mAdpatterntype);
        if (!TextUtils.isEmpty(getExpandproprty())) {
            buf.append("&" + getExpandproprty());
        }
        return String.valueOf(buf);
    }

    public String getClickExtra() {
        StringBuffer buf = new StringBuffer();
        buf.append("adpositionid=");
        buf.append(posid);
        buf.append("&adtypeid=");
        buf.append(adType);
        buf.append("&fragid=" + getFragID());
        buf.append("&adfrom=");
        buf.append(fromVendor);
        buf.append("&adgetway=" + adgetway);
        buf.append("&adaction=" + actionid);
        buf.append("&tagid=" + tagid);
        if (!TextUtils.isEmpty(getExpandproprty())) {
            buf.append("&" + getExpandproprty());
        }
        return String.valueOf(buf);
    }

    /**
     * Download extras lead with adfrom, carry type=0 for begin (5 for success) and never include
     * the expand property.
     */
    public String getBeginDownloadExtra() {
        StringBuffer buf = new StringBuffer();
        buf.append("adfrom=");
        buf.append(fromVendor);
        buf.append("&adpositionid=");
        buf.append(posid);
        buf.append("&fragid=" + getFragID());
        buf.append("&adgetway=" + adgetway);
        buf.append("&adaction=" + actionid);
        buf.append("&type=" + "0");
        buf.append("&tagid=" + tagid);
        return String.valueOf(buf);
    }

    public String getDownloadSuccessExtra() {
        StringBuffer buf = new StringBuffer();
        buf.append("adfrom=");
        buf.append(fromVendor);
        buf.append("&adpositionid=");
        buf.append(posid);
        buf.append("&fragid=" + getFragID());
        buf.append("&adgetway=" + adgetway);
        buf.append("&adaction=" + actionid);
        buf.append("&type=" + "5");
        buf.append("&tagid=" + tagid);
        return String.valueOf(buf);
    }

    /**
     * A missing bundle, missing key or empty value all give "-".
     */
    private String getFragID() {
        String fragid = "";
        if (mData != null) {
            fragid = mData.getString("statistic_fragid");
        }
        return TextUtils.isEmpty(fragid) ? "-" : fragid;
    }

    /**
     * Defaults to 0 both without a bundle and when the key is absent.
     */
    private int getRank() {
        int rank = 0;
        if (mData != null) {
            rank = mData.getInt("statistic_rank", 0);
        }
        return rank;
    }

    /**
     * Returns "" without a bundle, but null when the bundle lacks the key, since Bundle.getString
     * returns null for missing keys.
     */
    protected String getPageID() {
        return mData != null ? mData.getString("statistic_pageid") : "";
    }

    protected String getFl() {
        return mData != null ? mData.getString("statistic_fl") : null;
    }

    /**
     * -1 without a bundle; Bundle.getInt gives 0 when the key is missing.
     */
    protected int getWz() {
        return mData != null ? mData.getInt("statistic_wz") : -1;
    }

    /**
     * Null without a bundle; callers append it only when non-empty.
     */
    protected String getExpandproprty() {
        return mData != null ? mData.getString("statistic_expandProperty") : null;
    }

    //获取激励广告位id
    protected String getRewardPostId() {
        // Both "" and null, from no bundle or a missing key, count as empty in getThirdRewardAd
        // and trigger an immediate error.
        return mData != null ? mData.getString("reward_post_id") : "";
    }

    /**
     * Two vendors get the whole body and two get only the tagid. An unknown vendor sends message
     * 245 with code "4" and returns null without changing mSplashAd.
     */
    private AdSplashInterface getSplashAd(AdBodyBean adBody) {
        LogUtil.d(TAG, "getSplashAd:" + adBody.vendor);
        if ("gdt-lj".equals(adBody.vendor)) {
            mSplashAd = new GDTAdSplashImpl(mContext, adBody);
        } else if ("TT-jl".equals(adBody.vendor)) {
            mSplashAd = new TTAdSplashImpl(mContext, adBody);
        } else if ("baidu".equals(adBody.vendor)) {
            mSplashAd = new BaiduMobAdSplashImpl(mContext, adBody.tagid);
        } else if ("DX".equals(adBody.vendor)) {
            mSplashAd = new TSZAdSplashImpl(mContext, adBody.tagid);
        } else {
            LogInfo.log("ad_third", TAG + "err: vendor data");
            LeMessageManager.getInstance().dispatchMessage(
                    new LeMessage(245, "4")); // 4,请求广告失败
            return null;
        }
        return mSplashAd;
    }

    /**
     * Builds a fixed fallback ad item with built-in text and icon, not tied to any request or
     * report.
     */
    protected View getDefaultAdView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hot_feed_ad_item, null);
        TextView adTitle = convertView.findViewById(R.id.ad_title);
        ImageView adImage = convertView.findViewById(R.id.ad_third_iv);
        ImageView adIcon = convertView.findViewById(R.id.ad_third_icon);
        TextView adSubtitle = convertView.findViewById(R.id.ad_subtitle);
        // The image height is 9/16 of the smaller screen side, using integer division; for
        // example, 1080 gives 9720 / 16 = 607.
        adImage.getLayoutParams().height = UIsUtils.getMinScreen() * 9 / 16;
        adIcon.setImageResource(R.drawable.hot_feed_default_ad_small_image);
        adSubtitle.setText("Bee语音，女神等你来撩~");
        adTitle.setText("Bee语音，女神等你来撩~");
        // A tap opens a fixed download page in the in-app web view.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LetvWebViewActivityConfig(mContext).launch("https://cdn.example/web/sy/download?s=230110016", true, false, 16);
            }
        });
        return convertView;
    }

}
