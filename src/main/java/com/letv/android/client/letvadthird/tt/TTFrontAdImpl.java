/*
 * Loads ads through TTAdSdk in two ways and reports progress to a
 * LetvAdThirdProtocol.RewardAdCallback. getRewardAd loads a reward video and lets the SDK show it
 * over the Activity. getCustomRewardAd loads one feed ad and places its view, with a
 * TTFrontAdStyle overlay, in a caller's ViewGroup. The feed ad ends through onAdEnd on load error,
 * video error, completion or a 5-second timeout; only the start of playback cancels that timeout.
 * The feed path shares mParent, mCallback, mStyle, the timer subscription and a connectivity
 * receiver across these callbacks, and onAdEnd tears them down.
 */
package com.letv.android.client.letvadthird.tt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TTFrontAdImpl {

    private Context mContext;

    /**
     * Pending 5-second timeout of the feed path; null until startTimeOutCheck first runs, and it
     * stays set after unsubscribing.
     */
    private Subscription mTimeOutCheck = null;
    /**
     * Set only by getCustomRewardAd and read by onAdEnd; getRewardAd reports straight to its own
     * callback argument and never touches this or mCallback.
     */
    private ViewGroup mParent = null;
    private LetvAdThirdProtocol.RewardAdCallback mCallback = null;
    /**
     * Overlay for the current feed ad, created only once an ad has loaded, so countdown and
     * no-network updates are skipped while it is null.
     */
    private TTFrontAdStyle mStyle = null;

    public TTFrontAdImpl(Context context) {
        mContext = context;
    }

    /**
     * The callback hears onAdRequest before loading and onAdRequestSuccess on load. It gets
     * onAdFinish on a load error, close or skip, and onAdShow and onAdClick from the interaction
     * listener.
     */
    public void getRewardAd(LetvAdThirdProtocol.RewardAdCallback callback) {
        String codeId = LetvUtils.isLeading() ? "YOUR_TT_REWARD_CODE_ID_LEADING" : "YOUR_TT_REWARD_CODE_ID";
        AdSlot imgAdSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(4)
                .setExpressViewAcceptedSize(640, 360)
                .setImageAcceptedSize(1920, 1080)
                .setRewardName("经验")
                .setRewardAmount(1)
                .setUserID("")
                .setOrientation(2)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        callback.onAdRequest();
        ttAdNative.loadRewardVideoAd(imgAdSlot, new TTAdNative.RewardVideoAdListener() {
            public void onError(int code, String message) {
                LogInfo.log("pjf", "ttad onError: " + code + "  " + message);
                callback.onAdFinish();
            }

            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                LogInfo.log("pjf", "onRewardVideoAdLoad");
                callback.onAdRequestSuccess();
                // The video is shown only when the constructor got an Activity; with any other
                // Context the ad loads and success is reported, but nothing appears.
                if (mContext instanceof Activity) {
                    rewardVideoAd.showRewardVideoAd((Activity) mContext);
                }

                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdShow() {
                        LogInfo.log("pjf", "onAdShow");
                        callback.onAdShow();
                    }

                    public void onAdVideoBarClick() {
                        LogInfo.log("pjf", "onAdVideoBarClick");
                        callback.onAdClick();
                    }

                    public void onAdClose() {
                        LogInfo.log("pjf", "onAdClose");
                        callback.onAdFinish();
                    }

                    public void onVideoComplete() {
                        LogInfo.log("pjf", "onVideoComplete");
                        // Completion alone does not end the ad. A bus message is dispatched only
                        // when the stored auto-close preference is on, and onAdFinish still waits
                        // for close or skip.
                        if (PreferencesManager.getInstance().getJiliAutoClose()) {
                            LeMessage message = new LeMessage(3406);
                            LeMessageManager.getInstance().dispatchMessage(message);
                        }
                    }

                    public void onVideoError() {
                        LogInfo.log("pjf", "onVideoError");
                    }

                    // Reward results are only logged; nothing reaches the callback.
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogInfo.log("pjf", "onRewardVerify");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogInfo.log("pjf", "onSkippedVideo");
                        callback.onAdFinish();
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    /**
     * The parent must be one the ad may fill and later clear entirely. The request, timeout and
     * receiver all start before loadFeedAd, so whichever of error, video error, completion or
     * timeout comes first runs onAdEnd.
     */
    public void getCustomRewardAd(final ViewGroup parent, final LetvAdThirdProtocol.RewardAdCallback callback) {
        mParent = parent;
        mCallback = callback;
        String codeId = LetvUtils.isLeading() ? "YOUR_TT_FEED_CODE_ID_LEADING" : "YOUR_TT_FEED_CODE_ID";
        AdSlot adSlot1 = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1280, 720)
                .setImageAcceptedSize(640, 320)
                .build();

        callback.onAdRequest();
        StatisticsUtils.statisticsActionInfo(mContext, "031", "30", "h57", "广告运营位", 2, "requesttype=start");
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mContext);
        // The current type is saved before registering so that a broadcast reporting the same type
        // is ignored by the receiver; only a change to no network shows the overlay's notice.
        mOldNetType = NetworkUtils.getNetworkType();
        registerNetChangeReceiver();
        startTimeOutCheck();
        adNative.loadFeedAd(adSlot1, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdEnd();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LogInfo.log("pjf", "广告数：" + ads.size());
                // Only the first ad is used. If none comes back, nothing is added and the
                // still-running timeout ends the flow about 5 seconds after the request.
                TTFeedAd ttFeedAd = BaseTypeUtils.getElementFromList(ads, 0);
                if (ttFeedAd != null) {
                    callback.onAdRequestSuccess();
                    StatisticsUtils.statisticsActionInfo(mContext, "031", "30", "h57", "广告运营位", 2, "adfrom=tt&adgetway=sdk&requesttype=end");
                    mStyle = new TTFrontAdStyle(mContext);
                    mStyle.setBack(callback);
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            // 视频加载完成的回调
                            LogInfo.log("pjf", "onVideoLoad: " + ttFeedAd.getInteractionType());
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            LogInfo.log("pjf", "onVideoError");
                            onAdEnd();
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            LogInfo.log("pjf", "onVideoAdStartPlay");
                            // This is the only point that cancels the timeout; after it, only a
                            // video error or completion ends the ad.
                            stopTimeOutCheck();
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            LogInfo.log("pjf", "onVideoAdPaused");
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            LogInfo.log("pjf", "onVideoAdContinuePlay");
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (mStyle != null) {
                                // The cast applies before the division: duration 15000 and current 3000
                                // give 12000 / 1000 = 12.
                                mStyle.show((int) (duration - current) / 1000);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            LogInfo.log("pjf", "onVideoAdComplete");
                            onAdEnd();
                        }
                    });
                    // Clicks are bound before the views are added. The ad view goes in first so
                    // the overlay sits above it; both fill the parent.
                    mStyle.bindClicks(parent, ttFeedAd);
                    View adView = ttFeedAd.getAdView();
                    parent.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    parent.addView(mStyle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    /**
     * Clears every child of the parent, not just the two views added here, then reports finish and
     * stops the timer and receiver. Each path that reaches it repeats the full teardown, including
     * the onAdFinish call.
     */
    private void onAdEnd() {
        if (mParent != null) {
            mParent.removeAllViews();
        }
        if (mCallback != null) {
            mCallback.onAdFinish();
        }
        stopTimeOutCheck();
        unRegisterNetChangeReceive();
    }

    private void startTimeOutCheck() {
        // Cancelling first means a second request replaces the old timer instead of leaving two
        // running.
        stopTimeOutCheck();
        mTimeOutCheck = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        onAdEnd();
                    }
                });
    }

    private void stopTimeOutCheck() {
        // The isUnsubscribed check makes repeated calls harmless, which lets both onAdEnd and
        // onVideoAdStartPlay call this.
        if (mTimeOutCheck != null && !mTimeOutCheck.isUnsubscribed()) {
            mTimeOutCheck.unsubscribe();
        }
    }

    /**
     * Last network type seen; -1 until getCustomRewardAd records the current one.
     */
    protected int mOldNetType = -1;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int netType = NetworkUtils.getNetworkType();
                if (mOldNetType == netType) {
                    return;
                }
                mOldNetType = netType;
                // 0 means no network
                if (netType == 0) {
                    onNetChangeToNoNet();
                }
            }
        }
    };

    /**
     * Ignored until an overlay exists, so losing the network before the ad loads shows nothing.
     */
    private void onNetChangeToNoNet() {
        if (mStyle != null) {
            mStyle.showNoNet();
        }
    }

    private void registerNetChangeReceiver() {
        // Registration failures are swallowed; the ad then runs without the no-network notice.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mBroadcastReceiver, filter);
        } catch (Exception e) {

        }

    }

    private void unRegisterNetChangeReceive() {
        // Exceptions are swallowed because onAdEnd can run when the receiver is already removed,
        // and unregisterReceiver throws for a receiver that is not registered.
        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }

    }

}
