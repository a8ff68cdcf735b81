/*
 * Process-wide singleton holding the ad flags, durations and mid-ad pause point shared by every ad
 * strategy. The flags are package-private, so only classes in this package can change them. The
 * instance is created lazily, without locking, and destory() drops it, so the next getInstance()
 * starts again from the default values.
 */
package com.letv.android.client.album.flow.ad;

import java.util.ArrayList;
import java.util.List;

public class AdState {


    private static AdState instance ;

     /**
      * A default of true means no separate ad is pending until handleADUrlAcquireDone or an ad
      * start callback says otherwise.
      */
     boolean isSeparateFrontAdFinished  = true;

     boolean isSeparateMidAdFinished  = true;


     boolean isCombinFrontAdFinished= true;

     boolean isCombinMidAdPlaying= false;

     boolean isCombinMidAdPlayed= false;



    public long frontAdDuration;
    public long midDuration;
    public int frontAdCount;
    public long midAdPlayTime = -1;

    /**
     * -1 means no mid-ad pause point has been recorded. The mid ad callbacks then fall back to the
     * flow's currRealTime.
     */
    public long mMidPauseTime = -1;
    public List<Long> mFrontAdRegionList = new ArrayList<Long>();


    private AdState() {
    }

    public static  AdState getInstance() {
        if (instance == null) {
            instance= new AdState();
        }
        return instance;
    }

    public static void destory() {
        instance = null;
    }
}
