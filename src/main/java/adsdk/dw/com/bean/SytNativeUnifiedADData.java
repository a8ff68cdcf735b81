/*
 * Adapts one SDK NativeUnifiedADData to the app's own listener, view and option types, pairing it
 * with the AdBean that supplies tracking URLs. Getters and playback controls forward straight to
 * the wrapped ad. The set and bind methods install anonymous SDK listeners that first pass the
 * bean's exposure, click or error URL to DaoHttp.reportUrl and then, if the caller gave a
 * listener, relay the callback. Along the way they turn SDK AdError values into this package's
 * AdError, which takes a string code.
 */
package adsdk.dw.com.bean;

import adsdk.dw.com.adevent.SytADEvent;
import adsdk.dw.com.cfg.SytVideoOption;
import adsdk.dw.com.listener.SytNativeADEventListener;
import adsdk.dw.com.listener.SytNativeADMediaListener;
import adsdk.dw.com.listener.SytVideoPreloadListener;
import adsdk.dw.com.network.DaoHttp;
import adsdk.dw.com.view.SytMediaView;
import adsdk.dw.com.view.SytNativeAdContainer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;

import java.util.List;

public class SytNativeUnifiedADData {
    private NativeUnifiedADData mAdData;
    private AdBean mAdBean;

    /**
     * Neither argument is checked: every getter dereferences mAdData directly, and the SDK
     * callbacks read URLs from mAdBean.
     */
    public SytNativeUnifiedADData(NativeUnifiedADData adData, AdBean adBean) {
        mAdBean = adBean;
        mAdData = adData;
    }

    public String getCTAText() {
        return mAdData.getCTAText();
    }

    public String getTitle() {
        return mAdData.getTitle();
    }

    public String getDesc() {
        return mAdData.getDesc();
    }

    public String getIconUrl() {
        return mAdData.getIconUrl();
    }

    public String getImgUrl() {
        return mAdData.getImgUrl();
    }

    public int getAdPatternType() {
        return mAdData.getAdPatternType();
    }

    public List<String> getImgList() {
        return mAdData.getImgList();
    }

    public boolean isAppAd() {
        return mAdData.isAppAd();
    }

    public int getAppStatus() {
        return mAdData.getAppStatus();
    }


    public int getProgress() {
        return mAdData.getProgress();
    }

    public long getDownloadCount() {
        return mAdData.getDownloadCount();
    }

    public int getAppScore() {
        return mAdData.getAppScore();
    }

    public double getAppPrice() {
        return mAdData.getAppPrice();
    }

    public int getVideoDuration() {
        return mAdData.getVideoDuration();
    }

    public int getPictureWidth() {
        return mAdData.getPictureWidth();
    }


    public int getPictureHeight() {
        return mAdData.getPictureHeight();
    }


    public int getECPM() {
        return mAdData.getECPM();
    }

    public String getECPMLevel() {
        return mAdData.getECPMLevel();
    }


    /**
     * The caller's listener may be null; the tracking URLs are still reported, because each report
     * call runs before the null check. Status changes report nothing and are only relayed.
     */
    public void setNativeAdEventListener(SytNativeADEventListener nativeADEventListener) {
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Runs on each SDK exposure callback, so repeated callbacks send the notice URL
                // again.
                DaoHttp.reportUrl(mAdBean.getNoticeurl());
                if (nativeADEventListener == null) {
                    return;
                }
                nativeADEventListener.onADExposed();
            }

            @Override
            public void onADClicked() {
                DaoHttp.reportUrl(mAdBean.getClkurl());
                if (nativeADEventListener == null) {
                    return;
                }
                nativeADEventListener.onADClicked();
            }

            @Override
            public void onADError(com.qq.e.comm.util.AdError adError) {
                // The int code is appended to the error URL; with an error URL "X" and code 123
                // the reported string is "X&errorCode=123".
                DaoHttp.reportUrl(mAdBean.getErrurl() + "&errorCode=" + adError.getErrorCode());
                if (nativeADEventListener == null) {
                    return;
                }
                // The code is turned into text by concatenation with an empty string, so 123
                // becomes "123"; the message is passed as is.
                nativeADEventListener.onADError(new AdError("" + adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged() {
                if (nativeADEventListener == null) {
                    return;
                }
                nativeADEventListener.onADStatusChanged();
            }
        });
    }

    public void negativeFeedback() {

        mAdData.negativeFeedback();

    }

    /**
     * The container, params and click views go straight to the SDK; no URL is reported here,
     * because exposure and click reports come only from the listener set in
     * setNativeAdEventListener.
     */
    public void bindAdToView(Context context, SytNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        mAdData.bindAdToView(context, container, params, clickViews);

    }

    /**
     * The SDK gets the inner view from mediaView.getChild() and the SDK option from
     * getVideoOption(), so both arguments must be non-null while the listener may be null. Among
     * the media callbacks, only onVideoError reports a URL.
     */
    public void bindMediaView(SytMediaView mediaView, SytVideoOption mediaViewVideoOption, SytNativeADMediaListener nativeADMediaListener) {
        mAdData.bindMediaView(mediaView.getChild(), mediaViewVideoOption.getVideoOption(), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoInit();
            }

            @Override
            public void onVideoLoading() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoLoading();
            }

            @Override
            public void onVideoReady() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoReady();
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoLoaded(videoDuration);
            }

            @Override
            public void onVideoStart() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoResume();
            }

            @Override
            public void onVideoCompleted() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoCompleted();
            }

            @Override
            public void onVideoError(com.qq.e.comm.util.AdError adError) {
                // Builds the same "&errorCode=" URL as onADError, so failures from media playback
                // and from the ad itself share one error URL format.
                DaoHttp.reportUrl(mAdBean.getErrurl() + "&errorCode=" + adError.getErrorCode());
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoError(new AdError("" + adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onVideoStop() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoStop();
            }

            @Override
            public void onVideoClicked() {
                if (nativeADMediaListener == null) {
                    return;
                }
                nativeADMediaListener.onVideoClicked();
            }
        });

    }

    public void bindCTAViews(List<View> views) {
        mAdData.bindCTAViews(views);
    }


    public void resume() {
        mAdData.resume();
    }

    public void destroy() {
        mAdData.destroy();
    }

    public void startVideo() {
        mAdData.startVideo();
    }

    public void pauseVideo() {
        mAdData.pauseVideo();
    }

    public void resumeVideo() {
        mAdData.resumeVideo();
    }

    public void stopVideo() {
        mAdData.stopVideo();
    }

    public void setVideoMute(boolean mute) {
        mAdData.setVideoMute(mute);
    }

    public int getVideoCurrentPosition() {

        return mAdData.getVideoCurrentPosition();
    }

    /**
     * Forwards only to the SDK; the notice URL is reported by the onADExposed callback, not here.
     */
    public void onVideoADExposured(View view) {
        mAdData.onVideoADExposured(view);
    }

    public boolean isSkippable() {

        return mAdData.isSkippable();
    }

    /**
     * Cache results are relayed without any URL report; a null listener makes both callbacks do
     * nothing.
     */
    public void preloadVideo(SytVideoPreloadListener videoPreloadListener) {
        mAdData.preloadVideo(new VideoPreloadListener() {
            @Override
            public void onVideoCached() {
                if (videoPreloadListener == null) {
                    return;
                }
                videoPreloadListener.onVideoCached();
            }

            @Override
            public void onVideoCacheFailed(int errorNo, String errorMsg) {
                if (videoPreloadListener == null) {
                    return;
                }
                videoPreloadListener.onVideoCacheFailed(errorNo, errorMsg);

            }
        });

    }

    public String getVastTag() {
        return mAdData.getVastTag();
    }

    public String getVastContent() {
        return mAdData.getVastContent();
    }

    /**
     * Passes the ADEvent that SytADEvent built at construction, so the event argument must be
     * non-null.
     */
    public void reportVastEvent(SytADEvent event) {
        mAdData.reportVastEvent(event.getAdEvent());
    }
}
