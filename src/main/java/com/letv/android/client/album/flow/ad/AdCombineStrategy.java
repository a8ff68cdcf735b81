/*
 * Strategy in which front and mid ads play separately from the main video. Its state queries read
 * only the separate-ad flags, and it reports that there is no combined ad. When the front ad
 * finishes without a skip, it starts local or network playback. While the front ad buffers, it
 * sends a background HTTP request to the main video's real URL.
 */
package com.letv.android.client.album.flow.ad;

import android.text.TextUtils;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.core.utils.LogInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AdCombineStrategy extends AdBaseStrategy {
    /**
     * Holds -1 until a prefetch request gets a response code. Once the code is 200, later
     * buffer-done calls skip the prefetch. The field is written from the prefetch thread.
     */
    private int mCdeStatusCode = -1;

    public AdCombineStrategy(AlbumPlayFlow flow,AlbumPlayer player) {
        super(flow,player);
    }

    @Override
    public void skipAd()  {
    }



    public void handleADUrlAcquireDone(List<AdElementMime> frontAd, List<AdElementMime> midAd, long duration) {
        super.handleADUrlAcquireDone( frontAd,  midAd,  duration) ;
        // After the shared handling, the mid duration and mid play time are forced to 0.
        adState.midDuration = 0;
        adState.midAdPlayTime = 0;

    }

    @Override
    public void onFrontAdsFinish(boolean isSkiped) {
        super.onFrontAdsFinish(isSkiped);

        // A skipped front ad starts nothing here; only the finished flag and consume time from the
        // base class are updated.
        if (isSkiped) {
            return;
        }
        if (mFlow.mIsDownloadFile
                && !TextUtils.isEmpty(mFlow.mFilePath)) {
            mFlow.startPlayLocal(); // 播放本地数据
        } else {
            LogInfo.log("zhuqiao_realurl", "------------onAdsFinish------------");
            LogInfo.log("CarrierFlow", "AdConbineStrategy  onAdsFinish   ");
            // When a play record exists, network playback starts only if the flow does not show
            // the network-change dialog. Without a record it always starts.
            if (mFlow.mPlayRecord != null) {
                if(!mFlow.shouldShowNetChangeDialog() ) {
                    mFlow.startPlayNet();
                }
            } else {

                mFlow.startPlayNet();
            }
        }
    }



    @Override
    public boolean isPlayingAd() {
        // An ad counts as playing while either separate flag is unfinished. For example, a
        // finished front ad with a running mid ad gives true.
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
    public boolean canPlayVideo() {
        return adState.isSeparateFrontAdFinished;
    }

    @Override
    public boolean hasCombineAd() {
        // The combined-ad queries and setters are fixed answers or no-ops, because this strategy
        // plays no combined ads.
        return false;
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
    public void setCombinAdInfo(long frontAddDuration, long midAdDuration) {

    }

    @Override
    public void setCombineFrontAdState(boolean isFetch) {


    }

    @Override
    public void setCombineMidAdState(boolean isPlayed) {
    }

    @Override
    public void setCombineMidAdIsPlaying(boolean isPlaying) {

    }



    @Override
    public void onFrontAdBufferDone() {



        // The prefetch runs only while no 200 response has been seen and the real URL is
        // non-empty.
        if(mCdeStatusCode!= 200 && !TextUtils.isEmpty(mFlow.mAlbumUrl.realUrl)){

            // 预先请求正片地址
            new Thread(){

                @Override
                public void run() {

                    LogInfo.log("zhuqiao","开始预加载:");

                    HttpURLConnection  cdeConn = null;
                    try {
                        URL cdeUrl=new URL(mFlow.mAlbumUrl.realUrl);
                        cdeConn = (HttpURLConnection) cdeUrl.openConnection();
                        // getResponseCode performs the request. The connection is always
                        // disconnected in the finally block, whatever the outcome.
                        mCdeStatusCode= cdeConn.getResponseCode();
                        cdeConn.getInputStream();
                        if(mCdeStatusCode== 200 ) {
                            LogInfo.log("zhuqiao", "预加载中...");
                        }
                    } catch (Exception e) {

                        // On failure the code stays below 200, so the next buffer-done call tries
                        // again.
                        e.printStackTrace();
                    } finally {
                        if (cdeConn != null) {
                            cdeConn.disconnect();
                        }
                    }
                }
            }.start();
        }

    }



}
