// Stand-in for the 360 Torch ad SDK (com.ak.torch): the load listener of native and splash ads.
package com.ak.torch.base.listener;

public interface TorchAdLoaderListener<T> {
    void onAdLoadSuccess(T ad);

    void onAdLoadFailed(int errorCode, String message);
}
