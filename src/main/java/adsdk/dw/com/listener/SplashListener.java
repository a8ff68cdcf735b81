package adsdk.dw.com.listener;

/** Events of a SplashAdView. */
public interface SplashListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdClick();
}
