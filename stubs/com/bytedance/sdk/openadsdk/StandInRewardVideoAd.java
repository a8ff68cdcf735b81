// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the reward video behind TTRewardVideoAd: showing opens a placeholder (AdPlaceholder.reward)
// and reports show; closing it reports video complete, the reward (the slot's name and amount) and
// close, in the SDK's order.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import com.standin.AdPlaceholder;

class StandInRewardVideoAd implements TTRewardVideoAd {
    private final Context context;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    StandInRewardVideoAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    @Override
    public int getRewardVideoAdType() {
        return 0;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        AdPlaceholder.reward(activity != null ? activity : context, "ad placeholder (Pangle reward video)", new AdPlaceholder.RewardCallbacks() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                listener.onAdClose();
            }
        });
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
        showRewardVideoAd(activity);
    }
}
