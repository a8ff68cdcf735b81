// Stand-in for the 360 Torch ad SDK (com.ak.torch): the splash ad loader: loadAds answers "no ad".
package com.ak.torch.core.loader.splash;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.standin.AdPlaceholder;

public class TorchNativeSplashAdLoader {
    private final TorchAdLoaderListener<TorchNativeSplashAd> listener;

    public TorchNativeSplashAdLoader(TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        this.listener = listener;
    }

    public void setMaxWaitTime(int millis) {
    }

    public void loadAds() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(AdPlaceholder.NO_AD_CODE, AdPlaceholder.NO_AD_MSG);
            }
        });
    }
}
