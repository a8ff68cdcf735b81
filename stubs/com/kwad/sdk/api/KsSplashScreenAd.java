// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded splash ad: getView answers a placeholder that reports show start, then show end after
// AdPlaceholder.SPLASH_MS (or skipped on its skip label); a click on it reports clicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.standin.AdPlaceholder;

public class KsSplashScreenAd {
    KsSplashScreenAd() {
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        return AdPlaceholder.splash(context, null, null, "ad placeholder (Kuaishou splash)", new AdPlaceholder.SplashCallbacks() {
            @Override
            public void onShow() {
                listener.onAdShowStart();
            }

            @Override
            public void onTick(long millisLeft) {
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onEnd(boolean skipped) {
                if (skipped) listener.onSkippedAd();
                else listener.onAdShowEnd();
            }
        });
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
