/*
 * Shows a splash ad sized to 87 percent of screen height, with an image, a countdown, and the
 * vendor's logo or name. It reports its lifecycle as LeMessageManager messages for shown, clicked
 * and dismissed. show reads the first data entry, starts a once-per-second countdown handler, and
 * binds click reporting with a callback. The countdown reaching zero, the skip view and the click
 * callback all end in closeAd. closeAd removes pending ticks and dispatches the dismissed message,
 * 600 ms later after a click and right away otherwise.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.android.client.letvadthird.utils.Constants;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

public class SplashAd extends BaseAdStyle {
    private String TAG = "SplashAd";
    private View mView;
    private ViewGroup mRootView;

    private ImageView mAdImageView;
    private VideoView mAdVideoView;
    private View mCountDownView;
    private TextView mCountDownTimeView;
    private TextView mVendorView;
    private ImageView mVendorImageView;

    private String mAdTypeId;

    public SplashAd(Context mContext, ViewGroup rootView) {
        this.mContext = mContext;
        this.mRootView = rootView;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_api_splash_ad, null);
        // The height is truncated to int, e.g. a 1920 px screen gives 1670.4, which becomes 1670
        // px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (UIsUtils.getScreenHeight() * 0.87F));
        mView.setLayoutParams(lp);
        mAdImageView = (ImageView) mView.findViewById(R.id.ad_imageview);
        mCountDownView = mView.findViewById(R.id.countdown_layout);
        mCountDownTimeView = (TextView) mView.findViewById(R.id.countdown_time_textview);
        mVendorView = (TextView) mView.findViewById(R.id.vendor_textview);
        mVendorImageView = (ImageView) mView.findViewById(R.id.vendor_imageview);
        // With a null root the view is only reachable through getView.
        if (mRootView != null) {
            mRootView.addView(mView);
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show(final AdBodyBean bodyBean, Boolean isShowDivider, AdReportInterface reporter, boolean isChannel) {
        LogInfo.log("ad_third", TAG + "show");
        // Only the first data entry is used; a null entry returns before anything is shown or
        // dispatched.
        AdDataBean adData = bodyBean.data.get(0);
        if (adData == null) {
            return;
        }
        /** 显示广告图片 */
        showAdView(bodyBean.adTypeId, adData.img);
        // Seeds the seconds the handler counts down, and stores the type id the handler passes to
        // closeAd when the count runs out.
        mCountDownTime = adData.countdown;
        mAdTypeId = bodyBean.adTypeId;
        /** 显示广告倒计时 */
        showCountDownView(bodyBean.adTypeId, adData.countdown);
        /** 显示广告厂商 */
        showVendor(bodyBean.vendor, adData.logo);
        // The shown message is dispatched before click binding and does not wait for the image
        // download.
        LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_SHOWN));
        // Click handling and reporting attach to the root container passed in, not to the inflated
        // view.
        onclickAndRePort(bodyBean, mRootView, reporter, new AdClickCallback() {

            @Override
            public void adClick() {
                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_CLICKED));
                // A click closes with delay true, so the dismissed message follows the clicked
                // message by 600 ms.
                closeAd(bodyBean.adTypeId, true);
            }
        });
    }

    /**
     * 显示广告图片、视频
     *
     * @param adTypeId
     * @param imgUrls
     */
    private void showAdView(String adTypeId, String[] imgUrls) {
        // The type id "1" selects the static image path, which downloads the first URL if there is
        // one.
        if (adTypeId.equals("1")) {//1 图片
            mAdImageView.setVisibility(View.VISIBLE);
            if (imgUrls.length > 0) {
                ImageDownloader.getInstance().download(mAdImageView, imgUrls[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
            }
        } else if (adTypeId.equals("gif")) {//gif 图片
            mAdImageView.setVisibility(View.VISIBLE);
            String mGifUrl = null;
            if (!TextUtils.isEmpty(mGifUrl)) {
                Glide.with(mContext).asGif().load(mGifUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(mAdImageView);
            }
        } else if (adTypeId.equals("video")) {//视频
            mAdVideoView.setVisibility(View.VISIBLE);
            String mVideoUrl = null;
            if (!TextUtils.isEmpty(mVideoUrl)) {
                mAdVideoView.stopPlayback();
                mAdVideoView.setVideoPath(mVideoUrl);
                mAdVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                    }
                });
                mAdVideoView.start();
            }
        }
    }

    /**
     * Serves as the message code for countdown ticks, not as a duration.
     */
    private final int HANDLER_TIME_STEP = 32;
    private int mCountDownTime = 0;

    /**
     * 显示倒计时
     *
     * @param countDown
     */
    private void showCountDownView(final String adTypeId, final int countDown) {
        // The first tick rewrites this same value before it starts counting down.
        mCountDownTimeView.setText("" + countDown);
        // The tick is queued, not run inline, so it runs after show has finished binding clicks.
        mHandler.sendEmptyMessage(HANDLER_TIME_STEP);
        mCountDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping closes without delay.
                closeAd(adTypeId, false);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so ticks run on the looper of the thread that
     * built this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_TIME_STEP) {
                LogInfo.log(TAG, "countdown time=" + mCountDownTime);
                // Each tick shows the count, schedules the next one second later, then decrements.
                // E.g. a countdown of 3 shows 3, 2 and 1, and the fourth tick, about three seconds
                // in, closes the ad; a countdown of 0 closes on the first tick.
                if (mCountDownTime > 0) {
                    mCountDownTimeView.setText(mCountDownTime + "");
                    sendEmptyMessageDelayed(HANDLER_TIME_STEP, 1000);
                    mCountDownTime--;
                } else {
                    closeAd(mAdTypeId, false);
                }
            }
        }
    };

    /**
     * 显示广告厂商
     *
     * @param vendor
     * @param logo
     */
    private void showVendor(String vendor, String[] logo) {
        // A logo takes precedence; the vendor text is shown only when the logo array is empty.
        if (logo.length > 0) {
            mVendorImageView.setVisibility(View.VISIBLE);
            ImageDownloader.getInstance().download(mVendorImageView, logo[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_CENTER);
        } else {
            mVendorView.setVisibility(View.VISIBLE);
            mVendorView.setText(vendor);
        }
    }

    private void closeAd(String adTypeId, boolean delay) {
        // Removing queued ticks keeps the countdown from calling closeAd again after a skip or
        // click.
        mHandler.removeMessages(HANDLER_TIME_STEP);
        // The dismissed message is always posted, never sent inline, so it arrives after closeAd
        // returns even with a zero delay.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_DISMISSED));
            }
        }, delay ? 600 : 0);
        if (adTypeId.equals("video")) {//视频
            if (mAdVideoView.isPlaying()) {
                mAdVideoView.stopPlayback();
            }
        }
    }

    @Override
    public void adClick() {

    }

    @Override
    public void show(AdDataBean adBean, String vendor, boolean isShowGoldIcon) {

    }

    @Override
    public void showFail() {
    }

    @Override
    public void videoAdStartPlay() {
    }

    @Override
    public void videoAdStopPlay() {
    }
}
