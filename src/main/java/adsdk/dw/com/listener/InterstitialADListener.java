/*
 * Interstitial callbacks for a click, an exposure, or an AdError.
 */
package adsdk.dw.com.listener;

import adsdk.dw.com.bean.AdError;

/** Events of an InterstitialAd. */
public interface InterstitialADListener {
    void onNoAD(AdError error);

    void onADClicked();

    void onADExposure();
}
