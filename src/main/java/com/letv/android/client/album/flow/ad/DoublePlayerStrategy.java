/*
 * Strategy for separate ads in which the main video is opened while the front ad is still
 * buffering, and the ad finish only resumes it. canPlayVideo is always true, and the combined-ad
 * setters do nothing. The mHasStartPlay and mNeedWaitAd fields are shared with the base mid-ad
 * callbacks.
 */
package com.letv.android.client.album.flow.ad;

import android.text.TextUtils;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.LogInfo;

import java.util.List;

public class DoublePlayerStrategy extends AdBaseStrategy {

    public DoublePlayerStrategy(AlbumPlayFlow flow, AlbumPlayer player) {
        super(flow, player);

    }

    @Override
    public void handleADUrlAcquireDone(List<AdElementMime> frontAd, List<AdElementMime> midAd, long duration) {
        super.handleADUrlAcquireDone( frontAd,  midAd,  duration) ;
        // As in AdCombineStrategy, the mid duration and mid play time are cleared after the shared
        // handling.
        adState.midDuration = 0;
        adState.midAdPlayTime = 0;

    }

    @Override
    public boolean hasCombineAd() {
        return false;
    }

    @Override
    public void setCombinAdInfo(long frontAddDuration, long midAdDuration) {

    }

    @Override
    public void setCombineFrontAdState(boolean isFetch) {

    }

    @Override
    public void setCombineMidAdState(boolean isPlayed) {

    }

    @Override
    public boolean isPlayingAd() {
        return !adState.isSeparateFrontAdFinished || !adState.isSeparateMidAdFinished;
    }



    @Override
    public boolean isFrontAdPlayed() {
        return adState.isSeparateFrontAdFinished;
    }

    @Override
    public boolean isPlayingSeparateAd() {
        return !adState.isSeparateFrontAdFinished || !adState.isSeparateMidAdFinished;

    }


    @Override
    public boolean isPlayingCombineFrontAd() {
        return false;
    }

    @Override
    public boolean isPlayingCombineMidAd() {
        return false;
    }

    @Override
    public boolean hasPlayedCombineMidAd() {
        return true;
    }


    @Override
    public void setCombineMidAdIsPlaying(boolean isPlaying) {

    }

    @Override
    public void onFrontAdsFinish(boolean isSkiped) {
        super.onFrontAdsFinish(isSkiped);

        if(isSkiped) {
            return;
        }

        // A skipped front ad returns earlier with the wait flag unchanged. Otherwise the wait flag
        // is cleared here.
        mNeedWaitAd = false;

        if (mFlow.mIsDownloadFile
                && !TextUtils.isEmpty(mFlow.mFilePath)) {
            // 播放本地数据

            mFlow.startPlayLocal();
        } else {
            //是否需要弹出流量提示框
            if( mFlow.checkShowNetTip() ) {

                if ( mFlow.shouldShowNetChangeDialog()) {
                    return;
                }
            }else if( mFlow.mIsRetry) {
                mFlow.startPlayNet();
            } else {

                // mHasStartPlay is normally already true from onFrontAdBufferDone, in which case
                // the opened stream is just resumed with its ad listener turned back on.
                if(!mHasStartPlay) {
                    mHasStartPlay = true;

                    mFlow.startPlayNet();
                } else { // 从断点处继续播放
                    mPlayer.mAlbumPlayFragment.waitForAdPlayback(true); // 开启监听
                    mPlayer.mAlbumPlayFragment.start();
                }
            }

        }

    }

    @Override
    public void onFrontAdBufferDone() {
        // Local files are ignored while buffering; they start in onFrontAdsFinish.
        if(mFlow.mIsDownloadFile
                && !TextUtils.isEmpty(mFlow.mFilePath)) {

        } else {

            LogInfo.log("zhuqiao_realurl", "------------onAdsFinish------------");
            //是否需要弹出流量提示框
            if (!mFlow.checkShowNetTip()){
                // The main stream is opened early only when no data-usage tip is needed.
                mNeedWaitAd = true;
                mHasStartPlay = true;
                mFlow.startPlayNet();
            }
        }

    }

    @Override
    public void skipAd() {

    }

    @Override
    public boolean canPlayVideo() {

        return true;
    }
}
