/*
 * Splash ad source that requests an ad reporting to AdReportInterface and exposes its view.
 */
package com.letv.android.client.letvadthird;

import android.view.View;

public interface AdSplashInterface {
  View getSplashAdView();
  void getSplashAd(AdReportInterface adReportInterface);
}
