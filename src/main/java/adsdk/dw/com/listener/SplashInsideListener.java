package adsdk.dw.com.listener;

/** Events of a vendor splash loaded through AdManager. */
public interface SplashInsideListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String code, String msg);

    void onAdClick();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
