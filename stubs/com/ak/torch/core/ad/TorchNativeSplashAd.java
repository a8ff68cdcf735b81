// Stand-in for the 360 Torch ad SDK (com.ak.torch): a splash ad's content (never loaded here; only the type the code compiles against).
package com.ak.torch.core.ad;

public interface TorchNativeSplashAd extends TorchNativeAd {
    boolean hasVideo();

    String getKey();
}
