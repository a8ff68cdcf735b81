/*
 * Abstract base for the strategies that drive ad playback around an album video. When ad URLs
 * arrive, handleADUrlAcquireDone records timing and counts into the flow's play info and sets the
 * front and mid flags in the shared AdState. The front and mid ad callbacks then update those
 * flags and pause, restart or resume the main video through the player's AlbumPlayFragment.
 * Subclasses answer the state queries from the same AdState flags. The mid ad callbacks are
 * expected in the order start, optional buffer done, then finish, and they share mHasStartPlay to
 * decide whether the main stream must be reopened.
 */
package com.letv.android.client.album.flow.ad;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.ex.ui.AdPlayFragmentProxy;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.model.AlbumPlayInfo;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.album.view.AlbumPlayFragment;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;

import java.util.List;

public abstract class  AdBaseStrategy {


    protected AlbumPlayFlow mFlow;
    protected AlbumPlayer mPlayer;

    /**
     * False from mid ad start until the main video has been started again, either early in
     * onMidAdBufferDone or in onMidAdsFinish. While false, the finish callback reopens the stream
     * instead of simply resuming it.
     */
    protected boolean mHasStartPlay = false;
    /**
     * The AdState singleton is captured once, at construction. AdState.destory() followed by
     * getInstance() gives other callers a new object, but this field keeps the one it already
     * holds.
     */
    protected AdState adState;
    /**
     * Set true when the main video was started while the mid ad was still running. It is cleared
     * when the mid ad finishes.
     */
    public boolean mNeedWaitAd;


    public AdBaseStrategy(AlbumPlayFlow flow,AlbumPlayer player) {
        mFlow = flow;
        mPlayer = player;
        adState = AdState.getInstance();
    }





    /**
     * Called once ad URLs are known. It records timing and counts, sets the front and mid flags,
     * and then forwards the same arguments to the flow's URL controller, if the flow has one.
     */
    public void handleADUrlAcquireDone(List<AdElementMime> frontAd, List<AdElementMime> midAd, long duration) {
        AlbumPlayInfo info = mFlow.mPlayInfo;
        // 广告请求结束,计算广告请求耗时
        if (info.mType15 > 60L) {
            info.mType15 = System.currentTimeMillis() - info.mType15;
        }
        info.mType20 = System.currentTimeMillis();
        mFlow.addPlayInfo("收到前贴片广告素材，耗时", info.mType15+"");

        // 记录广告数量
        info.mAdCount = BaseTypeUtils.getListSize(frontAd) + BaseTypeUtils.getListSize(midAd);
        mFlow.addPlayInfo("广告数量", info.mAdCount+"");

        mFlow.mIVideoStatusInformer = mFlow.mAdListener.getIVideoStatusInformer();

        adState.frontAdCount = BaseTypeUtils.getListSize(frontAd);
        //前贴

        if (!BaseTypeUtils.isListEmpty(frontAd)) {
            mFlow.addPlayInfo("前贴广告数量",frontAd.size()+"");

            // With stream switching, both front flags are set to finished. With combined ads, only
            // the combined front ad is pending. Otherwise only the separate front ad is pending.
            if(  mFlow.isUsingSinglePlayerSmoothSwitchStream() ||  mFlow.isUsingDoublePlayerSwitchStream()) {
                adState.isSeparateFrontAdFinished = true;
                adState.isCombinFrontAdFinished= true;
            }else   if(mFlow.mIsCombineAd){
                adState.isSeparateFrontAdFinished = true;
                adState.isCombinFrontAdFinished= false;
            }else{
                adState.isSeparateFrontAdFinished = false;
                adState.isCombinFrontAdFinished= true;
            }



            // 设置seek等待
            if (mFlow.mRetrySeek != -1) {
                mFlow.mRetrySeek = (int) info.currRealTime;

            }

        } else {
            adState.frontAdDuration = 0;
            mFlow.addPlayInfo("前贴广告数量","0");


            adState.isSeparateFrontAdFinished = true;
            adState.isCombinFrontAdFinished= true;

        }
        //中贴
        if (!BaseTypeUtils.isListEmpty(midAd)) {
           mFlow.addPlayInfo("中贴广告数量",midAd.size()+"");

            // With separate ads, the combined mid ad is marked as not playing. With combined ads,
            // the flag is left as it was.
            if(!mFlow.mIsCombineAd){
                adState.isCombinMidAdPlaying = false;
            }

        } else {
            mFlow.addPlayInfo("中贴广告数量","0");
            adState.isCombinMidAdPlaying = false;
            adState.midDuration = 0;
        }


            // Forwarding happens after AdState is updated, so the controller sees the final flags.
            if ( mFlow.mRequestUrlController != null) {
                mFlow.mRequestUrlController.handleADUrlAcquireDone(frontAd, midAd, duration);

            }
    }


    public abstract boolean isPlayingAd();


    public abstract boolean isFrontAdPlayed();

    public abstract boolean isPlayingSeparateAd();

    public abstract boolean canPlayVideo();

    public abstract boolean hasCombineAd();

    public abstract boolean isPlayingCombineFrontAd();

    public abstract boolean isPlayingCombineMidAd();

    public abstract boolean hasPlayedCombineMidAd();

    public abstract void setCombinAdInfo(long frontAddDuration, long midAdDuration);

    public abstract void setCombineFrontAdState(boolean isFetch);

    public abstract void setCombineMidAdState(boolean isPlayed);

    public abstract void  setCombineMidAdIsPlaying(boolean isPlaying);


    /**
     * Hook with an empty body; the strategies override it to start or prefetch the main video
     * while the front ad buffers.
     */
    public void onFrontAdBufferDone() {

    }

    /**
     * Ends the flow's video-listener phase, marks the separate front ad as running, and copies
     * timing figures from the ad fragment into the play info when that fragment exists.
     */
    public void onFrontAdsStart() {
        mFlow.mVideoListener.onFlowFinish();

        AlbumPlayInfo info = mFlow.mPlayInfo;
        adState.isSeparateFrontAdFinished = false;
        if (mFlow.mAdListener.getAdFragment() != null) {
            AdPlayFragmentProxy playFragment = mFlow.mAdListener.getAdFragment();
            info.mAdsToalTime = playFragment.getAdsVideoTotalTime();
            info.mAdsRequestTime = playFragment.getAdsRequestTime();
            info.type8 = playFragment.getAdsCombineCostTime();
            info.mAdsLoadConsumeTime = playFragment.getAdsPlayLoadTime();
            LogInfo.LogStatistics("ads time:requestTime=" + playFragment.getAdsRequestTime()
                    + ",loadingTime=" + playFragment.getAdsPlayLoadTime() + ",totalTime=" +
                    playFragment.getAdsVideoTotalTime() + ",combineTime=" +
                    playFragment.getAdsCombineCostTime() + ",interactTime=" +
                    playFragment.getAdsInteractiveTimeInFact() + ",playedTime=" + playFragment.getAdsCostPlayTimeInFact());
        }

        // Only the first front ad start stamps the first-frame time. Later starts keep the earlier
        // value.
        if (info.mAdsPlayFirstFrameTime == 0) {
            info.mAdsPlayFirstFrameTime = System.currentTimeMillis();

        }

        if (mPlayer.mActivity instanceof AlbumPlayActivity) {
            ((AlbumPlayActivity) mPlayer.mActivity).getHalfFragment().setEnableAnim(false);
        }
        LogInfo.log("jc666", "ads start play:" + info.mAdsPlayFirstFrameTime);
    }

    public void onFrontAdsFinish(boolean isSkiped) {
        adState.isSeparateFrontAdFinished = true;
        // mAdConsumeTime is turned into a duration by subtracting its current value from now.
        mFlow.mPlayInfo.mAdConsumeTime = System.currentTimeMillis() - mFlow.mPlayInfo.mAdConsumeTime;

    }

    /**
     * 中贴开始播放
     */
    public void onMidAdsStart() {
        // Marks the separate mid ad as running. Nothing else happens unless the album play
        // fragment exists.
        adState.isSeparateMidAdFinished = false;
        // 暂停播放
        AlbumPlayFragment playFragment = mPlayer.mAlbumPlayFragment;
        if (playFragment != null) {
            mHasStartPlay = false;
            mPlayer.getMidAdController().onStart();

            AlbumPlayFragment fragment = mPlayer.mAlbumPlayFragment;

            // On a retry the earlier pause position is kept, so the resume point stays at the
            // first interruption.
            if(!mFlow.mIsRetry){
                AdState.getInstance().mMidPauseTime = fragment.getCurrentPosition();
                mFlow.addPlayInfo("中贴时间点:",AdState.getInstance().mMidPauseTime+"");
            }


            mFlow.mPlayInfo.mHasPlayMidAd = true;
            // The ad-playback listener is turned off before pausing and stopping, and
            // onMidAdsFinish turns it back on.
            fragment.waitForAdPlayback(false); // 暂停监听
            fragment.pause(); // 暂停播放
            fragment.stopPlayback(); // 停止播放

        }

    }

    /**
     * 中贴播放完毕
     */
    public void onMidAdsFinish() {
        // Marks the mid ad done and clears the wait flag before the main video resumes.
        adState.isSeparateMidAdFinished = true;
        mNeedWaitAd = false;
        if (mPlayer.mAlbumPlayFragment != null) {

            AlbumPlayFragment fragment = mPlayer.mAlbumPlayFragment;
            fragment.waitForAdPlayback(true); // 开启监听
            // If onMidAdBufferDone did not already start the video, the stream is reopened at
            // mMidPauseTime. When mMidPauseTime is -1, it reopens at currRealTime instead.
            // Otherwise the already opened stream is just started.
            if (!mHasStartPlay) {
                mHasStartPlay = true;
                fragment.initVideoView(false, false);
                fragment.startPlayNet(mFlow.mAlbumUrl.realUrl, (AdState.getInstance().mMidPauseTime == -1 ? mFlow.mPlayInfo.currRealTime: AdState.getInstance().mMidPauseTime), false, true); // 默认从广告开始处继续播放
                fragment.resumeCde();
            } else { // 从断点处继续播放
                fragment.start();
            }

        }
        // The mid ad controller is told the ad has ended, even when there is no play fragment.
        if(mPlayer.getMidAdController() != null )
            mPlayer.getMidAdController() .onEnd();

    }

    /**
     * 中贴播放准备完毕
     */
    public void onMidAdBufferDone() {

        // 开始播放正片
        AlbumPlayFragment playFragment = mPlayer.mAlbumPlayFragment;
        // Starts the main stream while the mid ad is still showing. Setting mHasStartPlay makes
        // onMidAdsFinish only resume instead of reopening.
        if (playFragment != null && !mHasStartPlay) {
            mNeedWaitAd = true;
            mHasStartPlay = true;
            playFragment.initVideoView(false, false);
            playFragment.startPlayNet(mFlow.mAlbumUrl.realUrl, (AdState.getInstance().mMidPauseTime == -1 ? mFlow.mPlayInfo.currRealTime: AdState.getInstance().mMidPauseTime), false, true); // 默认确定的url地址开始播放
            playFragment.resumeCde();
        }
    }

    /**
     * The mid ad guide is shown when material was fetched and hidden when it is empty. This is
     * skipped entirely when the player has no mid ad controller.
     */
    public void onMidAdFetchDone(boolean isFetch) {
        if(mPlayer.getMidAdController() != null ) {
            if (isFetch) {
                mFlow.addPlayInfo("收到中贴素材播放，显示引导", "");
                mPlayer.getMidAdController().show();
            } else {
                mFlow.addPlayInfo("收到中贴素材为空，隐藏引导", "");

                mPlayer.getMidAdController().hide();
            }

        }
    }




    public abstract void skipAd() ;
}
