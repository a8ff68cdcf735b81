/*
 * Loads and shows Tencent GDT rewarded video ads through one shared instance, passing SDK events
 * on to a caller callback and to ad reporting. getRewardAd stores the callback and reporter,
 * builds a new RewardVideoAD whose listener comes from listenerFor, and starts loading; events
 * then flow through that filter into rewardVideoADListener. When isPreLoad is false the ad shows
 * as soon as it loads; otherwise the caller calls showRewardAd later. Callers set from and userId
 * before getRewardAd, which reads them, and isPreLoad before the load completes.
 */
package com.letv.android.client.letvadthird.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.utils.LogInfo;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTRewardAdImpl {

	private static GDTRewardAdImpl sInstance;
	private AdReportInterface mAdReportInterface;
	private LetvAdThirdProtocol.ThirdRewardAdCallback mRewardAdCallback;
	private Context mContext;
	private RewardVideoAD rewardVideoAD;
	private boolean adLoaded, videoCached;
	private final static String TAG = "GDTAD";
	public boolean isPreLoad;
	public String from = "";
	public String userId = "";
	
	public GDTRewardAdImpl(Context context) {
		mContext = context;
	}

	/**
	 * The context from the most recent call is kept and used for loading and showing ads.
	 */
	public static GDTRewardAdImpl getInstance(Context context) {
		if (sInstance == null) {
			synchronized (GDTRewardAdImpl.class) {
				if (sInstance == null) {
					sInstance = new GDTRewardAdImpl(context);
				}
			}
		}
		sInstance.mContext = context;
		return sInstance;
	}

	private String getADID() {
		return "YOUR_GDT_REWARD_AD_ID";
	}

	/**
	 * Each call replaces the reporter and callback fields, which the listeners read when an event
	 * arrives, so events from an ad still on screen go to the latest pair. The one-element array
	 * lets the listener compare the ad that created it with the current rewardVideoAD field.
	 */
	public void getRewardAd(AdReportInterface adReportInterface, LetvAdThirdProtocol.ThirdRewardAdCallback rewardAdCallback, String adID) {
		mAdReportInterface = adReportInterface;
		mRewardAdCallback = rewardAdCallback;
		final RewardVideoAD[] ad = new RewardVideoAD[1];
		rewardVideoAD = ad[0] = new RewardVideoAD(mContext, adID, listenerFor(ad));
		// from defaults to "", so server-side verification is set only when a caller assigned
		// "game-yz" beforehand.
		if (from.equals("game-yz")) {
			//若使用服务端验证，则需要在RewardVideoAD实例初始化后，调用setServerSideVerificationOptions方法,userId是上层业务的标记
			ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(userId).build();
			rewardVideoAD.setServerSideVerificationOptions(options);
		}
		// Both flags are cleared before loadAD, so showRewardAd refuses to show until this new ad
		// reports loaded.
		adLoaded = false;
		videoCached = false;
		rewardVideoAD.loadAD();
	}

	/**
	 * Load and cache events pass through only while the ad that owns this listener is still the
	 * current one. A late load from an earlier request therefore neither marks the new ad loaded
	 * nor shows it. All other events are forwarded unconditionally.
	 */
	private RewardVideoADListener listenerFor(final RewardVideoAD[] ad) {
		return new RewardVideoADListener() {
			@Override
			public void onADLoad() {
				if (ad[0] == rewardVideoAD) rewardVideoADListener.onADLoad();
			}

			@Override
			public void onVideoCached() {
				if (ad[0] == rewardVideoAD) rewardVideoADListener.onVideoCached();
			}

			@Override
			public void onADShow() {
				rewardVideoADListener.onADShow();
			}

			@Override
			public void onADExpose() {
				rewardVideoADListener.onADExpose();
			}

			@Override
			public void onReward(Map<String, Object> map) {
				rewardVideoADListener.onReward(map);
			}

			@Override
			public void onADClick() {
				rewardVideoADListener.onADClick();
			}

			@Override
			public void onVideoComplete() {
				rewardVideoADListener.onVideoComplete();
			}

			@Override
			public void onADClose() {
				rewardVideoADListener.onADClose();
			}

			@Override
			public void onError(AdError adError) {
				rewardVideoADListener.onError(adError);
			}
		};
	}


	/**
	 * On load this sets adLoaded, shows the ad unless preloading, and sends the present report.
	 * Show, click and error each notify both the callback and the reporter, while reward, video
	 * complete and close notify only the callback.
	 */
	RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

		@Override
		public void onADLoad() {
			LogInfo.log("ad_third", "GDTADRewardAd_onADLoad");
			adLoaded = true;
			// 展示广告
			if (!isPreLoad) {
				LogInfo.log(TAG, "没有预加载，直接显示广告...");
				rewardVideoAD.showAD();
			}
			
			mAdReportInterface.requestPresentReport();
		}

		@Override
		public void onVideoCached() {
			LogInfo.log("ad_third", "GDTADRewardAd_onVideoCached");
			videoCached = true;
		}

		@Override
		public void onADShow() {
			LogInfo.log("ad_third", "GDTADRewardAd_onADShow");
			mRewardAdCallback.onAdShow();

			mAdReportInterface.adExposureReport();
		}

		@Override
		public void onADExpose() {
			LogInfo.log("ad_third", "GDTADRewardAd_onADExpose");
		}

		@Override
		public void onReward(Map<String, Object> map) {
			LogInfo.log("ad_third", "GDTADRewardAd_onReward");
			mRewardAdCallback.onReward();
		}

		@Override
		public void onADClick() {
			LogInfo.log("ad_third", "GDTADRewardAd_onADClick");
			mRewardAdCallback.onAdClick();
			mAdReportInterface.adClick();
		}

		@Override
		public void onVideoComplete() {
			LogInfo.log("ad_third", "GDTADRewardAd_onVideoComplete");
			mRewardAdCallback.onAdFinish();
		}

		@Override
		public void onADClose() {
			LogInfo.log("ad_third", "GDTADRewardAd_onADClose");
			mRewardAdCallback.onAdClose();
		}

		@Override
		public void onError(AdError adError) {
			LogInfo.log("ad_third", "GDTADRewardAd_onError" +
									", errorMessage:" + adError.getErrorMsg() + " errorCode" + adError.getErrorCode());
			mRewardAdCallback.onAdError();
			mAdReportInterface.adFail();
		}
	};

	/**
	 * Shows only when a load has completed, the ad has not been shown, and it has not expired.
	 * With an expire timestamp of 60000 and a delta of 1000, the ad shows only while
	 * elapsedRealtime is below 59000. If mContext is not an Activity, nothing is shown and nothing
	 * is logged.
	 */
	public void showRewardAd() {

		if (adLoaded && rewardVideoAD != null) {
			if (!rewardVideoAD.hasShown()) {
				long delta = 1000;// 建议给广告过期时间加一个逾期缓冲时间，避免体验问题
				// 广告展示检查1：广告是否有效
				if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
					if (mContext instanceof Activity) {
						rewardVideoAD.showAD((Activity) mContext);
					}
				} else {
					LogUtil.d(TAG, "激励视频广告已过期，请再次请求广告后进行广告展示");
				}
			} else {
				LogUtil.d("此条广告已经展示过，请再次请求广告后进行广告展示！");
			}
		} else {
			LogUtil.d("成功加载广告后再进行广告展示");
		}
	}
}
