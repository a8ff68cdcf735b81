/*
 * Video callbacks covering init, loading, readiness, playback, pause, resume, completion, stop and
 * clicks; onVideoLoaded passes the duration and onVideoError an AdError.
 */
package adsdk.dw.com.listener;

import adsdk.dw.com.bean.AdError;

/** Video events of a native ad's media view. */
public interface SytNativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);

    void onVideoStop();

    void onVideoClicked();
}
