// Stand-in for the 360 Torch ad SDK (com.ak.torch): the player of a video splash ad (never made here: no ad has a video).
package com.ak.torch.shell.player;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public interface TorchVideoAdPlayer {
    View getUI();

    void setSound(boolean on);

    void setOnSkipClickListener(OnSkipClickListener listener);

    void setOnAdClickListener(OnAdClickListener listener);

    void setCallback(Callback callback);

    void destroy();

    interface OnSkipClickListener {
        void onSkipClick();
    }

    interface OnAdClickListener {
        void onAdClick(String key, Activity activity, View skipTarget, Point pointDown, Point pointUp);
    }

    interface Callback {
        void onVideoPlayed();

        void onVideoPaused(int playDuration);

        void onVideoStopped(int playDuration);

        void onVideoContinue(int continueDuration);

        void onVideoCompleted();

        void onBufferReady(int cacheDuration);
    }
}
