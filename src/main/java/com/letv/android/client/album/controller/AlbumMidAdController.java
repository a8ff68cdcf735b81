package com.letv.android.client.album.controller;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.ad.AdState;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.ToastUtils;

/**
 * The mid-roll ad inside the feature: the notice before it, its showing state, and the mapping
 * of positions past it (the bar shows the feature's own time, without the ad).
 */
public class AlbumMidAdController {

    /** Seconds after a seek in which a mid ad is not started. */
    private static final long MIN_AD_TIME_AFTER_SEEK = 5000;

    private final AlbumPlayer mPlayer;
    public boolean mIsShowing;
    private long mLastSeekTime = -1;

    public AlbumMidAdController(AlbumPlayer player) {
        mPlayer = player;
    }

    /** The mid ad is about to start: the notice shows. */
    public void onStart() {
        ToastUtils.showToast(TipUtils.getTipMessage("700086", R.string.mid_ad_comeing));
    }

    public void onEnd() {
        mIsShowing = false;
    }

    public void show() {
        mIsShowing = true;
        if (mPlayer.getMediaController() != null) {
            mPlayer.getMediaController().setVisibility(false);
        }
    }

    public void hide() {
        mIsShowing = false;
    }

    /** A position on the bar (ms, ad included) as the feature's own time: the ad's length taken off after it. */
    public long getBeginTime(long progress) {
        AdState state = AdState.getInstance();
        if (state.midDuration > 0 && state.midAdPlayTime > 0 && progress > state.midAdPlayTime) {
            return Math.max(state.midAdPlayTime, progress - state.midDuration);
        }
        return progress;
    }

    /** True while the last seek is too recent for a mid ad to start at currTime. */
    public boolean isInMinAdTimeAfterSeek(long currTime) {
        return mLastSeekTime >= 0 && Math.abs(currTime - mLastSeekTime) < MIN_AD_TIME_AFTER_SEEK;
    }

    public void onSeek(long position) {
        mLastSeekTime = position;
    }

    /** Tells the ad SDK the mid ad starts now. */
    public void notifyMidAdStartToAdSdk() {
        if (mPlayer.getPlayAdListener() != null && mPlayer.getPlayAdListener().getIVideoStatusInformer() != null) {
            mPlayer.getPlayAdListener().getIVideoStatusInformer().onControlPanelVisible(false);
        }
    }
}
