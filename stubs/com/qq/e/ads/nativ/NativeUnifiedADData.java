// Stand-in for the Tencent GDT ad SDK (com.qq.e): a loaded native ad's data. The stand-in's NativeUnifiedAD never loads one (it answers no ad), so
// this is only the type the code compiles against.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.adevent.ADEvent;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    List<String> getImgList();
    int getAdPatternType();
    int getPictureWidth();
    int getPictureHeight();
    int getECPM();
    String getECPMLevel();
    String getCTAText();
    boolean isAppAd();
    int getAppStatus();
    int getProgress();
    long getDownloadCount();
    int getAppScore();
    double getAppPrice();
    int getVideoDuration();
    int getVideoCurrentPosition();
    boolean isSkippable();
    String getVastTag();
    String getVastContent();
    void reportVastEvent(ADEvent event);
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);
    void bindCTAViews(List<View> views);
    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
    void setNativeAdEventListener(NativeADEventListener listener);
    void startVideo();
    void pauseVideo();
    void resumeVideo();
    void stopVideo();
    void setVideoMute(boolean mute);
    void preloadVideo(VideoPreloadListener listener);
    void onVideoADExposured(View view);
    void negativeFeedback();
    void resume();
    void destroy();
}
