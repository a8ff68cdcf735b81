// Stand-in for the 360 Torch ad SDK (com.ak.torch): the native ad loader: loadAds answers "no ad".
package com.ak.torch.core.loader.nati;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.standin.AdPlaceholder;

import java.util.List;

/**
 * The failure is posted through AdPlaceholder.post; if destroy runs first, no failure is reported.
 */
public class TorchNativeAdLoader {
    private TorchAdLoaderListener<List<TorchNativeAd>> listener;

    public TorchNativeAdLoader(TorchAdLoaderListener<List<TorchNativeAd>> listener) {
        this.listener = listener;
    }

    public void loadAds() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoadFailed(AdPlaceholder.NO_AD_CODE, AdPlaceholder.NO_AD_MSG);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
