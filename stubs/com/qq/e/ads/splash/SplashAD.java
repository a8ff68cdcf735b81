// Stand-in for the Tencent GDT ad SDK (com.qq.e): the splash ad. fetchAndShowIn puts a placeholder into the container and reports loaded,
// present, exposure, a tick a second and dismissed after AdPlaceholder.SPLASH_MS (or when the skip
// view is pressed); a click on it reports clicked. Both constructor generations are offered.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.standin.AdPlaceholder;

public class SplashAD {
    private final Activity activity;
    private final View skipView;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, null, posId, listener, fetchDelay);
    }

    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdPlaceholder.splash(activity, container, skipView, "ad placeholder (GDT splash)", new AdPlaceholder.SplashCallbacks() {
            @Override
            public void onShow() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                listener.onADPresent();
                listener.onADExposure();
            }

            @Override
            public void onTick(long millisLeft) {
                listener.onADTick(millisLeft);
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onEnd(boolean skipped) {
                listener.onADDismissed();
            }
        });
    }
}
