// Stand-in for the 360 Torch ad SDK (com.ak.torch): the listener of SDK-drawn (banner) ads.
package com.ak.torch.base.listener;

public interface TorchAdViewLoaderListener {
    void onAdLoadSuccess(String adsScore);

    void onAdLoadFailed(int errorCode, String message);

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
