/*
 * Feed ad callbacks; every event except onNoAD hands over the FeedAdView it concerns, while onNoAD
 * carries an AdError instead.
 */
package adsdk.dw.com.listener;

import adsdk.dw.com.bean.AdError;
import adsdk.dw.com.view.FeedAdView;

/** Events of a FeedAd. */
public interface FeedADListener {
    void onNoAD(AdError error);

    void onADLoaded(FeedAdView ad);

    void onRenderFail(FeedAdView ad);

    void onRenderSuccess(FeedAdView ad);

    void onADExposure(FeedAdView ad);

    void onADClicked(FeedAdView ad);

    void onADClosed(FeedAdView ad);
}
