/*
 * Banner callbacks: ad received, exposed, clicked, or an AdError for none.
 */
package adsdk.dw.com.listener;

import adsdk.dw.com.bean.AdError;

/** Events of a BannerAdView. */
public interface BannerADListener {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onNoAD(AdError error);
}
