/*
 * Strategy for ads combined into the main stream. It reads and sets only the combined front and
 * mid flags. hasCombineAd depends on the recorded ad durations. onFrontAdsStart does nothing, so
 * the base timing and flag updates are skipped. When the front ad finishes, only local-file
 * playback is started here.
 */
package com.letv.android.client.album.flow.ad;

import android.text.TextUtils;

import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;

public class FullCombineStrategy  extends AdBaseStrategy{


    public FullCombineStrategy(AlbumPlayFlow flow, AlbumPlayer player) {
        super(flow, player);

    }


    @Override
    public boolean hasCombineAd() {
        // True when either recorded ad duration is positive. For example, frontAdDuration 0 and
        // midDuration 15000 give true.
        return adState.frontAdDuration > 0 || adState.midDuration > 0;
    }

    @Override
    public boolean isPlayingCombineFrontAd() {
        return !adState.isCombinFrontAdFinished;
    }

    @Override
    public boolean isPlayingCombineMidAd() {
        return adState.isCombinMidAdPlaying;
    }

    @Override
    public boolean hasPlayedCombineMidAd() {
        return adState.isCombinMidAdPlayed;
    }

    @Override
    public void setCombinAdInfo(long frontAdDuration, long midAdDuration) {
        // A zero duration marks that ad as finished or not playing. Non-zero durations leave the
        // flags unchanged.
        if(frontAdDuration ==0 ) {
            adState.isCombinFrontAdFinished= true;
        }

        if(midAdDuration ==0 ) {
            adState.isCombinMidAdPlaying= false;
        }

    }

    @Override
    public void setCombineFrontAdState(boolean isFrontPlayed) {
        adState.isCombinFrontAdFinished= isFrontPlayed ;
    }

    @Override
    public void setCombineMidAdState(boolean isMidPlayed) {

    }



    @Override
    public void setCombineMidAdIsPlaying(boolean isMidPlaying) {
    }

    @Override
    public void skipAd() {
    }


    @Override
    public void onFrontAdsStart() {

    }

    @Override
    public void onFrontAdsFinish(boolean isSkiped) {
        if (mFlow.mIsDownloadFile
                && !TextUtils.isEmpty(mFlow.mFilePath)) {
            mFlow.startPlayLocal(); // 播放本地数据
        }
    }

    @Override
    public boolean isPlayingAd() {
        // An ad counts as playing while the combined front ad is unfinished or the combined mid ad
        // is flagged as playing.
        return !adState.isCombinFrontAdFinished || adState.isCombinMidAdPlaying;
    }


    @Override
    public boolean isPlayingSeparateAd() {
        return false;
    }


    @Override
    public boolean canPlayVideo() {
        return true;
    }

    @Override
    public boolean isFrontAdPlayed() {
        return adState.isCombinFrontAdFinished;
    }
}
