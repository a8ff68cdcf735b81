// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded reward video: showing opens a placeholder (AdPlaceholder.reward) and reports play
// start; closing it reports play end, the reward and page dismiss, in the SDK's order.
package com.kwad.sdk.api;

import android.app.Activity;

import com.standin.AdPlaceholder;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdPlaceholder.reward(activity, "ad placeholder (Kuaishou reward video)", new AdPlaceholder.RewardCallbacks() {
            @Override
            public void onShow() {
                if (listener != null) listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
