// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the loader behind TTAdNative. A splash answers a placeholder (TTSplashAd), a reward video
// answers a placeholder ad (TTRewardVideoAd); a feed ad is drawn by the app from the ad's content,
// which there is none of here, so loadFeedAd answers "no ad" (onError).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.standin.AdPlaceholder;

class StandInAdNative implements TTAdNative {
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
        AdPlaceholder.track(context);
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new StandInSplashAd(context));
            }
        });
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdPlaceholder.NO_AD_CODE, AdPlaceholder.NO_AD_MSG);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new StandInRewardVideoAd(context, adSlot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
