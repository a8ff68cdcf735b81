// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the splash ad behind TTSplashAd: a placeholder view that reports show, then time-over after
// AdPlaceholder.SPLASH_MS (or skip on its skip label); a click on it reports clicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.standin.AdPlaceholder;

class StandInSplashAd implements TTSplashAd {
    /** Interaction type of a landing-page ad. */
    private static final int TYPE_LANDING_PAGE = 3;
    private final View view;
    private AdInteractionListener listener;

    StandInSplashAd(Context context) {
        view = AdPlaceholder.splash(context, null, null, "ad placeholder (Pangle splash)", new AdPlaceholder.SplashCallbacks() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow(view, TYPE_LANDING_PAGE);
            }

            @Override
            public void onTick(long millisLeft) {
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClicked(view, TYPE_LANDING_PAGE);
            }

            @Override
            public void onEnd(boolean skipped) {
                if (listener == null) return;
                if (skipped) listener.onAdSkip();
                else listener.onAdTimeOver();
            }
        });
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public int getInteractionType() {
        return TYPE_LANDING_PAGE;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
