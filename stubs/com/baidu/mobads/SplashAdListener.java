// Stand-in for the Baidu ad SDK (com.baidu.mobads): the splash ad listener.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
