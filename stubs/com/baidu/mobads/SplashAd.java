// Stand-in for the Baidu ad SDK (com.baidu.mobads): the splash ad. Constructing it puts a placeholder into the container and
// reports present, then dismissed after AdPlaceholder.SPLASH_MS (or on its skip label); a click on
// it reports a click.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import com.standin.AdPlaceholder;

public class SplashAd {
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        AdPlaceholder.splash(context, container, null, "ad placeholder (Baidu splash)", new AdPlaceholder.SplashCallbacks() {
            @Override
            public void onShow() {
                listener.onAdPresent();
            }

            @Override
            public void onTick(long millisLeft) {
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onEnd(boolean skipped) {
                listener.onAdDismissed();
            }
        });
    }
}
