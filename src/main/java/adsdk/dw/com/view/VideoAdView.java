/*
 * Shows one native video ad inside an inflated layout and reports its lifecycle to a
 * VideoADListener. fetchVideoAD reads an ad configuration JSON from shared preferences, or a
 * built-in default when none is saved, and parses it into mAdBean. When its source is 1 it starts
 * an SDK load for a single ad. The loaded ad data is posted through InitAdHandler so that initAd
 * runs on the handler's thread, binding the ad to the container and, for pattern type 2, to the
 * MediaView. Exposure, click and error events go to the listener and to report URLs taken from
 * mAdBean, while a background thread stores a fresh configuration for the next fetch.
 */
package adsdk.dw.com.view;

import adsdk.dw.com.bean.AdBean;
import adsdk.dw.com.bean.parse.SplashAdParser;
import adsdk.dw.com.listener.VideoADListener;
import adsdk.dw.com.manger.AdManager;
import adsdk.dw.com.network.DaoHttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

/**
 * 视频播放
 */
public class VideoAdView extends FrameLayout {
    private static final String TAG = "VideoAdView";
    private static final int MSG_INIT_AD = 0;
    /**
     * Created with no Looper argument during construction, so it is bound to the Looper of the
     * thread that builds the view, and ads from the SDK load callback are handled there.
     */
    private InitAdHandler mHandler = new InitAdHandler();
    /**
     * Number of ads requested per loadData call; onADLoaded only uses the first entry of the
     * returned list.
     */
    private static final int AD_COUNT = 1;
    private MediaView mMediaView;
    private NativeAdContainer mContainer;
    private NativeUnifiedAD mAdManager;//负责加载视频广告
    private NativeUnifiedADData mAdData;//一条广告(包含图片和视频)的数据，以及预定义的渲染接口
    /**
     * Configuration parsed in fetchVideoAD that supplies the app id and position id and the error,
     * exposure and click report URLs used by later callbacks.
     */
    private AdBean mAdBean;

    public void setVideoADListener(VideoADListener videoAdListener) {
        this.mVideoADListener = videoAdListener;
    }

    private VideoADListener mVideoADListener;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false and then added explicitly, so the findViewById calls in
        // initView can find the media view and container in this view's subtree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ad_video_premovie, this, false);
        addView(view);
        initView();
    }

    private void initView() {
        mMediaView = findViewById(R.id.gdt_media_view);
        mContainer = findViewById(R.id.native_ad_container);
    }

    /**
     * sceneVideoDuration is the maximum video length given to the SDK; values below 5 are raised
     * to 5 so it never falls under the minimum set below, e.g. 3 becomes 5 while 15 stays 15.
     */
    public void fetchVideoAD(int sceneVideoDuration) {
        Log.d(TAG, "开始加载广告");
        try {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE);
            // Reads the configuration saved by a previous fetch's background download; before any
            // download has been saved, the built-in JSON with source 1 is parsed instead.
            String videoAdBeanS = sharedPreferences.getString("videoAdBean", "{\n" +
                    "\t\"adoptionid\": \"YOUR_POSITION_ID\",\n" +
                    "\t\"appid\": \"YOUR_APP_ID\",\n" +
                    "\t\"clkurl\": \"http://ad.example/api/notice/clk?p=&appname=example_app&position=7&adsource=gdtsdk\",\n" +
                    "\t\"errurl\": \"http://ad.example/native/tongji/err?appname=example_app&position=7&adsource=gdtsdk&os=android\",\n" +
                    "\t\"expires_time\": 0,\n" +
                    "\t\"noticeurl\": \"http://ad.example/api/notice/exp?p=&appname=example_app&position=7&adsource=gdtsdk\",\n" +
                    "\t\"res\": 1,\n" +
                    "\t\"showurl\": \"http://ad.example/native/tongji/show?appname=example_app&position=7&adsource=gdtsdk&os=android\",\n" +
                    "\t\"source\": 1\n" +
                    "}");
            mAdBean = new SplashAdParser().parse(videoAdBeanS);
            Log.d(TAG, "返回广告");
            // Only source 1 is loaded through the SDK; any other source reports error 1101 and
            // requests nothing.
            if (mAdBean.getSource() == 1) {
                //广点通广告
                mAdManager = new NativeUnifiedAD(getContext(), mAdBean.getAppid(), mAdBean.getAdoptionid(), new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // Cleared in both load callbacks so a later fetchVideoAD call can send a
                        // new request.
                        mIsLoading = false;
                        // A null or empty list produces no message and no failure callback, so the
                        // listener hears nothing in that case.
                        if (list != null && list.size() > 0) {
                            Message msg = Message.obtain();
                            msg.what = MSG_INIT_AD;
                            // Also kept in the field so that resume and destroy can reach the
                            // loaded ad.
                            mAdData = list.get(0);
                            msg.obj = mAdData;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        mIsLoading = false;
                        onAdFail(new adsdk.dw.com.bean.AdError(adError.getErrorCode() + "", adError.getErrorMsg()));
                        Log.d(TAG, "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
                    }
                });
                // Returns early while a previous load has not finished; this return also skips the
                // configuration refresh thread started at the end of the method.
                if (mIsLoading) {
                    return;
                }
                mIsLoading = true;
                //视频播放策略
                mAdManager.setVideoPlayPolicy(1);
                //添加对视频的渲染模版
                mAdManager.setVideoADContainerRender(1);
                //最小视频广告时长
                mAdManager.setMinVideoDuration(5);
                //传入配置的最大视频广告时长
                if (sceneVideoDuration < 5) {
                    sceneVideoDuration = 5;
                }
                mAdManager.setMaxVideoDuration(sceneVideoDuration);
                mAdManager.loadData(AD_COUNT);
            } else {
                onAdFail(new adsdk.dw.com.bean.AdError("1101", "广告加载错误"));
            }
        } catch (Exception e) {
            // Any exception while reading, parsing or creating the SDK object is reported as error
            // 1102, and the refresh thread below still starts afterwards.
            onAdFail(new adsdk.dw.com.bean.AdError("1102", "广告初始化错误"));
            Log.e("tag", e.getMessage(), e);
        }
        //加载最新的广告并保存
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on a worker thread; the downloaded bean's JSON replaces the stored
                    // configuration, so it only affects the next fetchVideoAD call, and a failure
                    // here only prints the stack trace and keeps the old value.
                    AdBean adBean = DaoHttp.loadAdData(VideoAdView.this.getContext(), "7");
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences(AdManager.spName, Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("videoAdBean", adBean.getJsonS()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Sends the error code to the configured error URL and then notifies the listener; the report
     * is wrapped in its own try so that a null mAdBean or a failed request still lets the listener
     * receive onNoAD.
     */
    private void onAdFail(adsdk.dw.com.bean.AdError adError) {
        //上报广告错误，返回广告错误信息
        try {
            DaoHttp.reportUrl(mAdBean.getErrurl() + "&errorCode=" + adError.getErrorCode());
        } catch (Exception e) {
            Log.e("FeedAd", e.getMessage(), e);
        }
        if (mVideoADListener != null) {
            mVideoADListener.onNoAD(adError);
        }
    }

    public void pause(){
    }

    /**
     * Both resume and destroy do nothing until an ad has been stored in mAdData by onADLoaded.
     */
    public void resume() {
        if (mAdData != null) {
            mAdData.resume();
        }
    }

    /**
     * Set when a load request is about to be sent and cleared in onADLoaded or onNoAD, so
     * overlapping requests are not sent.
     */
    private boolean mIsLoading = false;

    public void destroy() {
        if (mAdData != null) {
            mAdData.destroy();
        }
    }

    private class InitAdHandler extends Handler {
        public InitAdHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_INIT_AD is handled; its obj is the first ad from onADLoaded.
            if (msg.what == MSG_INIT_AD) {
                // Like the mAdData field, adData holds the object sent from onADLoaded.
                NativeUnifiedADData adData = (NativeUnifiedADData) msg.obj;
                Log.d(TAG, String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)", adData.getPictureWidth(), adData.getPictureHeight()));
                initAd(adData);
                Log.d(TAG, "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel() + " , videoDuration = " + adData.getVideoDuration());
            }
        }
    }

    /**
     * Binds the ad to the container first, so a non-video ad is already bound when it is rejected
     * with error 10001; only pattern type 2 is bound to the MediaView for playback.
     */
    private void initAd(NativeUnifiedADData adData) {
        //绑定视图
        adData.bindAdToView(getContext(), mContainer, null, null);
        //绑定事件监听，获取广告展示，广告点击等回调
        NativeADEventListener listener = new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");
                if (mVideoADListener != null) {
                    mVideoADListener.onADExposure();
                }
                //展示曝光
                DaoHttp.reportUrl(mAdBean.getNoticeurl());
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "onADClicked: ");
                if (mVideoADListener != null) {
                    mVideoADListener.onADClicked();
                }
                // The same click URL is also reported from onVideoClicked, so clicks on the ad and
                // on the video are both counted.
                DaoHttp.reportUrl(mAdBean.getClkurl());
            }

            @Override
            public void onADError(AdError adError) {
                Log.d(TAG, "onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
                onAdFail(new adsdk.dw.com.bean.AdError(adError.getErrorCode() + "", adError.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged() {
            }
        };
        adData.setNativeAdEventListener(listener);
        // Any pattern type other than 2 skips media binding and goes to the failure branch below.
        if (adData.getAdPatternType() == 2) {
            VideoOption videoOption = getVideoOption();
            //绑定MediaView，仅针对模版视频广告，此处作为视频容器并自动开始视频的加载与播放
            // 视频是静音还是有声
            adData.setVideoMute(false);
            adData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    Log.d(TAG, "onVideoLoaded, videoDuration:" + videoDuration);
                    if (mVideoADListener != null) {
                        // Passes the duration read from the ad data rather than the callback's own
                        // videoDuration argument.
                        mVideoADListener.onVideoLoaded(adData.getVideoDuration());
                    }
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");
                    if (mVideoADListener != null) {
                        mVideoADListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ");
                    if (mVideoADListener != null) {
                        mVideoADListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(TAG, "onVideoError: ");
                    onAdFail(new adsdk.dw.com.bean.AdError(adError.getErrorCode() + "", adError.getErrorMsg()));
                }

                @Override
                public void onVideoStop() {
                    Log.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Log.d(TAG, "onVideoClicked");
                    if (mVideoADListener != null) {
                        mVideoADListener.onADClicked();
                    }
                    DaoHttp.reportUrl(mAdBean.getClkurl());
                }
            });
        } else {
            onAdFail(new adsdk.dw.com.bean.AdError("10001", "广告类型不匹配"));
        }
    }

    /**
     * Builds playback options with sound on for autoplay and the detail page, a cover image, no
     * progress bar, the detail page enabled and user control disabled; autoplay policy 1 is passed
     * through as a raw value.
     */
    private VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);//设置视频自动播放类型
        builder.setAutoPlayMuted(false) //设置自动播放是否静音
                .setDetailPageMuted(false) //设置详情页是否静音
                .setNeedCoverImage(true)
                .setNeedProgressBar(false)
                .setEnableDetailPage(true)
                .setEnableUserControl(false);
        return builder.build();
    }

}
