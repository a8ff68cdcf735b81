/*
 * Shows a Torch native splash ad, either as a video or as an image with a five-step countdown,
 * inside a splash view, and signals its state to the app through message bus messages with id 245.
 * The caller first takes the container from getSplashAdView, then calls getSplashAd, which starts
 * the load and inflates the ad layout into that container; the SDK calls this class back as its
 * loader listener. On success, show plays the video or falls back to the image. Every way out of a
 * shown ad ends in closeAd.
 */
package com.letv.android.client.letvadthird.threesixzero;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.player.TorchPlayer;
import com.ak.torch.shell.player.TorchVideoAdPlayer;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdSplashInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.android.client.letvadthird.utils.Constants;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import org.json.JSONObject;

public class TSZAdSplashImpl implements AdSplashInterface, TorchAdLoaderListener<TorchNativeSplashAd> {

	private final static String TAG = "TSZAdSplashImpl_";
	/**
	 * Ad space id given to the constructor and used for each load.
	 */
	private String mTSZSplashADID = "";
	private View mView;
	private Context mContext;
	private ImageView mAdImageView;
	private TextView mCountDownTimeView;
	private TextView mVendorView;
	private ImageView mVendorImageView;
	private View mCountDownView;
	private TorchNativeSplashAdLoader mSplashAdLoader;
	private TSZAdSplashView mSplashView;
	private AdReportInterface mAdReportInterface;
	/**
	 * Press and release points, filled either by mView's touch listener or by the video player's
	 * click callback, and passed to the SDK on click.
	 */
	private Point pointDown;
	private Point pointUp;

	public TSZAdSplashImpl(Context context, String mTSZSplashADID) {
		mContext = context;
		this.mTSZSplashADID = mTSZSplashADID;

	}

	/**
	 * Must be called before getSplashAd: init attaches the ad layout only when mSplashView exists,
	 * and onAdLoadSuccess reads mSplashView's root.
	 */
	@Override
	public View getSplashAdView() {
		mSplashView = new TSZAdSplashView(mContext);
		return mSplashView.getRootView();
	}

	@Override
	public void getSplashAd(AdReportInterface adReportInterface) {
		mAdReportInterface = adReportInterface;
		TorchAdSpace adSpace = new TorchAdSpace(this.mTSZSplashADID);       //代码位ID
		mSplashAdLoader = TorchAd.getNativeSplashAd(mContext, adSpace, this);  //调用此方法请求广告
		mSplashAdLoader.setMaxWaitTime(3000);
		mSplashAdLoader.loadAds(); //等广告回调
		
		// init runs after loadAds, and onAdLoadSuccess uses mView and the views found here, so the
		// success callback has to arrive after this call returns.
		init();
	}

	private void init() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_tsz_splash_ad, null);
        // Height is 87% of the screen, so a 1920 px screen gives 1670.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (UIsUtils.getScreenHeight() * 0.87f));
        mView.setLayoutParams(params);
		mAdImageView = (ImageView) mView.findViewById(R.id.splashad_imageview);
		mCountDownView = mView.findViewById(R.id.splashad_countdown_layout);
		mCountDownTimeView = (TextView) mView.findViewById(R.id.splashad_countdown_time_textview);
		mVendorView = (TextView) mView.findViewById(R.id.splashad_vendor_textview);
		mVendorImageView = (ImageView) mView.findViewById(R.id.splashad_vendor_imageview);
		if (mSplashView != null) {
			mSplashView.getRootView().addView(mView);
		}
	}

	/**
	 * A fixed countdown of 5 is used whatever the content. The touch listener returns false so the
	 * click listener set in showImgSplash still fires, and the points it records reach the SDK
	 * through adClickHandle. onAdShowed is called only after show has added the video or filled
	 * the image.
	 */
	@Override
	public void onAdLoadSuccess(TorchNativeSplashAd splashAd) {
		JSONObject json = splashAd.getContent();
		LogInfo.log("ad_third", "TSZAdSplashImpl_onAdLoadSuccess  adinfo==" + json);
		AdDataBean data = new AdDataBean();
		data.img = new String[]{json.optString("contentimg")};
		data.countdown = 5;
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pointDown = new Point((int) event.getX(), (int) event.getY());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					pointUp = new Point((int) event.getX(), (int) event.getY());
				}
				return false;
			}
		});
		show(data, splashAd);
		splashAd.onAdShowed(mSplashView.getRootView());
	}

	@Override
	public void onAdLoadFailed(int errorCode, String message) {
		// The error state is dispatched right away, and no report is made.
		LogInfo.log("ad_third", "TSZAdSplashImpl_onAdLoadFailed==" + errorCode + message);
		LeMessageManager.getInstance().dispatchMessage(mContext,
				new LeMessage(245, Constants.SPLASH_AD_ERR));
	}

	public void show(AdDataBean data, final TorchNativeSplashAd ad) {
		LogInfo.log("ad_third", "TSZAdSplashImpl_hasVideo==" + ad.hasVideo());
		// A null player for the ad key falls back to the image path. The video path sends the
		// shown message and reports but starts no countdown. It closes only on skip, stop,
		// completion or click, and each of these destroys the player.
		if (ad.hasVideo()) {//展示视频
			final TorchVideoAdPlayer player = TorchPlayer.getVideoAdPlayer((Activity) mContext, ad.getKey());
			if (player != null) {//视频缓存成功
				((ViewGroup) mView).addView(player.getUI(),
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);

				showAdHandle();
				player.setSound(false);
				player.setOnSkipClickListener(new TorchVideoAdPlayer.OnSkipClickListener() {
					@Override
					public void onSkipClick() {
						LogInfo.log("ad_third", "TSZAdSplashImpl_onSkipClick");
						closeAd(false);
						player.destroy();
					}
				});

				player.setOnAdClickListener(new TorchVideoAdPlayer.OnAdClickListener() {
					@Override
					public void onAdClick(String mKey, Activity activity, View skipTarget, Point pointDown, Point pointUp) {  //注意：不要合并skipTarget，skipTarget是广告点击区域的，不可更改
						// The player supplies its own press and release points. They are copied
						// into the fields so adClickHandle passes them to the SDK together with
						// the player's click target.
						TSZAdSplashImpl.this.pointDown = pointDown;
						TSZAdSplashImpl.this.pointUp = pointUp;
						adClickHandle(ad, skipTarget);
						player.destroy();
					}
				});

				player.setCallback(new TorchVideoAdPlayer.Callback() {

					@Override
					public void onVideoPlayed() {

					}

					@Override
					public void onVideoPaused(int playDuration) {

					}

					@Override
					public void onVideoStopped(int playDuration) {
						LogInfo.log("ad_third", "TSZAdSplashImpl_onVideoStopped");
						closeAd(false);
						player.destroy();
					}

					@Override
					public void onVideoContinue(int continueDuration) {

					}

					// Completion closes the ad and destroys the player, like skip and stop.
					@Override
					public void onVideoCompleted() {
						closeAd(false);
						player.destroy();
					}

					@Override
					public void onBufferReady(int cacheDuration) {

					}
				});
			} else {//视频缓存失败 转为展示图片
				showImgSplash(data, ad);
			}

		} else {//展示图片
			showImgSplash(data, ad);
		}
	}

	private void showImgSplash(AdDataBean data, final TorchNativeSplashAd ad) {
		LogInfo.log("ad_third", "TSZAdSplashImpl_show");
		mAdImageView.setVisibility(View.VISIBLE);
		mCountDownView.setVisibility(View.VISIBLE);
		// The download runs only when the image array has an entry; the array built in
		// onAdLoadSuccess always has one, holding "" if contentimg was missing.
		if (data.img.length > 0)
			ImageDownloader.getInstance().download(mAdImageView, data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
		// 广告倒计时时长
		mCountDownTime = data.countdown;
		// 设置广告倒计时信息和跳过广告的点击事件
		showCountDownView(data.countdown);
		showVendor();
		showAdHandle();
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adClickHandle(ad, v);
			}
		});
	}

	/**
	 * Serves only as the what code of countdown messages; the tick interval is the 1000 delay in
	 * handleMessage.
	 */
	private final int HANDLER_TIME_STEP = 32;
	private int mCountDownTime = 0;

	/**
	 * Created with the constructing thread's Looper, so ticks run on that thread. Each tick shows
	 * the current count, schedules the next tick one second later and decrements. With a count of
	 * 5 the text reads 5, 4, 3, 2, 1 over four seconds, and the tick one second later finds 0 and
	 * calls closeAd.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HANDLER_TIME_STEP) {
				LogInfo.log(TAG, "countdown time=" + mCountDownTime);
				if (mCountDownTime > 0) {
					mCountDownTimeView.setText("" + mCountDownTime);

					sendEmptyMessageDelayed(HANDLER_TIME_STEP, 1000);
					mCountDownTime--;
				} else {
					closeAd(false);
				}
			}
		}
	};

	/**
	 * The first tick is sent with no delay, so the countdown starts as the image appears. Tapping
	 * the countdown view skips straight to closeAd.
	 */
	private void showCountDownView(int countdown) {
		mCountDownTimeView.setText("" + countdown);
		mHandler.sendEmptyMessage(HANDLER_TIME_STEP);
		mCountDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeAd(false);
			}
		});
	}


	private void showVendor() {
		mVendorView.setVisibility(View.VISIBLE);
		mVendorView.setText("DX");
	}

	/**
	 * Sends the shown message, then the present and exposure reports together, on both the image
	 * and the video path.
	 */
	private void showAdHandle() {
		LeMessageManager.getInstance().dispatchMessage(mContext,new LeMessage(245,Constants.SPLASH_AD_SHOWN));
		mAdReportInterface.requestPresentReport();
		mAdReportInterface.adExposureReport();
	}

	/**
	 * The SDK receives the click with this view and the last recorded points. The clicked message
	 * and click report then go out, and closeAd dismisses after a delay.
	 */
	private void adClickHandle(TorchNativeSplashAd ad, View v) {
		LogInfo.log("ad_third", "TSZAdSplashImpl_onADClicked");
		ad.onAdClick((Activity) mContext, v, pointDown, pointUp);  //注意：不要合并v，v是广告点击区域的，不可更改
		LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_CLICKED));
		mAdReportInterface.adClick();
		closeAd(true);
	}


	/**
	 * Pending countdown ticks are removed first, so the handler cannot call closeAd again later.
	 * The dismissed message is then posted 600 ms later for clicks and with no delay otherwise.
	 */
	private void closeAd(boolean isDelay) {
		mHandler.removeMessages(HANDLER_TIME_STEP);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LeMessageManager.getInstance().dispatchMessage(mContext, new LeMessage(245, Constants.SPLASH_AD_DISMISSED));
			}
		}, isDelay ? 600 : 0);
	}
}
