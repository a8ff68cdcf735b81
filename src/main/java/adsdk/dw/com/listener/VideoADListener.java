/*
 * Video ad callbacks; onVideoLoaded carries the duration, onNoAD the AdError, and the other events
 * carry nothing.
 */
package adsdk.dw.com.listener;

import adsdk.dw.com.bean.AdError;

/** Events of a VideoAdView. */
public interface VideoADListener {
    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoCompleted();
}
