// Stand-in for the 360 Torch ad SDK (com.ak.torch): the ad entry point. Torch native and splash ads are drawn by the app from the ad's content;
// there is no ad service and so no content here: every load answers "no ad" (onAdLoadFailed).
package com.ak.torch.shell;

import android.content.Context;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.List;

public class TorchAd {
    public static TorchNativeAdLoader getNativeAdLoader(Context context, TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace adSpace) {
        return new TorchNativeAdLoader(listener);
    }

    public static TorchNativeSplashAdLoader getNativeSplashAd(Context context, TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        return new TorchNativeSplashAdLoader(listener);
    }
}
