package com.letv.android.client.album.flow.listener;

import android.os.Message;

import com.letv.adlib.sdk.types.AdReqParam;
import com.letv.ads.ex.client.IVideoStatusInformer;
import com.letv.ads.ex.ui.AdPlayFragmentProxy;

import java.util.HashMap;

/**
 * The ads of one play as the flow asks for them: the front ad before the feature, the pause ad,
 * and the ad fragment that plays them.
 */
public interface PlayAdFragmentListener {

    void onResume();

    void cancelRequestFrontAdTask();

    void getDemandFrontAd(AdReqParam param);

    void getDemandPauseAd(int type, long albumId, long videoId, String videoName, String vid, String cid,
                          String vuid, String ouid, String extra);

    HashMap<String, String> getVODFrontADParameter(AdReqParam adParamMap);

    void setIVideoStatusInformer(IVideoStatusInformer iVideoStatusInformer);

    IVideoStatusInformer getIVideoStatusInformer();

    AdPlayFragmentProxy getAdFragment();

    void notifyADEvent(Message msg);

    boolean isPlaying();

    void onPauseAdVisible(boolean isVisible);

    void closePauseAd();

    void stopPlayback(boolean needReleasePlayer);

    void stopPlayback(boolean cancelPlay, boolean needReleasePlayer);

    void setADPause(boolean lock);
}
