// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the loader behind KsLoadManager: each load answers one placeholder ad.
package com.kwad.sdk.api;

import com.standin.AdPlaceholder;

import java.util.Collections;

class StandInLoadManager implements KsLoadManager {
    @Override
    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        // Ignores the scene and never calls onError, though the Kuaishou SDK's network load can
        // fail.
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }
        });
    }
}
