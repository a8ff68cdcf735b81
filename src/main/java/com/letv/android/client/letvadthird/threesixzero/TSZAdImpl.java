/*
 * Loads Torch native ads and renders the first result into a caller-supplied ad style view,
 * reporting requests, exposures and clicks. init stores the context, bundle, ad body bean and
 * style. getNativeAd then lazily builds a native loader for the bean's tagid, starts a load and
 * returns the style's view at once, before any ad is in it. The native listener fills that view
 * and wires click handling on success, or asks the style to show its failure state. onDestroy
 * releases whichever loaders exist.
 */
package com.letv.android.client.letvadthird.threesixzero;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.core.loader.view.banner.TorchRenderBannerAdLoader;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdInterface;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdStyle.BaseAdStyle;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.utils.LogInfo;

import java.util.List;

import org.json.JSONObject;

public class TSZAdImpl implements AdInterface {
	private static final String TAG = "TSZAdImpl_";
	private Context mContext;
	private BaseAdStyle adStyle;
	private AdReportInterface adReportInterface;
	private Bundle mData;
	private AdBodyBean mBean;
	/**
	 * Starts true and is cleared by the first banner load success, so the banner present report
	 * goes out once per instance however many loads succeed.
	 */
	boolean canReport = true;

	private LetvAdThirdProtocol.ThirdAdCallback thirdAdCallback;

	@Override
	public void init(Context context, Bundle data, AdBodyBean adBodyBean, BaseAdStyle adStyles) {
		LogInfo.log("ad_third", "TSZAdImpl_init");
		mContext = context;
		mData = data;
		mBean = adBodyBean;
		adStyle = adStyles;
	}

	@Override
	public void init(Context context, Bundle data, AdBodyBean adBodyBean, BaseAdStyle adStyles, LetvAdThirdProtocol.ThirdAdCallback callback) {
		LogInfo.log("ad_third", "TSZAdImpl_init");
		mContext = context;
		mData = data;
		mBean = adBodyBean;
		adStyle = adStyles;
		thirdAdCallback = callback;
	}

	@Override
	public View getNativeExpressAd(AdReportInterface adReportInterface) {
		return null;
	}

	@Override
	public View getBannerAd(AdReportInterface adReportInterface) {
		LogInfo.log("ad_third", "TSZAdImpl_getBannerAd");
		return null;
	}

	@Override
	public View getNativeAd(AdReportInterface adReportInterface) {
		LogInfo.log("ad_third", "TSZAdImpl_getNativeAd");
		this.adReportInterface = adReportInterface;
		// The loader is built once and reused, and later calls only start another load. Its ad
		// space id therefore stays the one read on the first call, even if init later supplies a
		// different bean.
		if (mNativeAdLoader == null) {
			mNativeAdLoader = TorchAd.getNativeAdLoader(mContext, mNativeAdListener, new TorchAdSpace(getADID()));
		}
		mNativeAdLoader.loadAds();
		// The style view is returned empty and is filled asynchronously when mNativeAdListener
		// receives its ads.
		return adStyle.getView();
	}

	@Override
	public void onVideoAdStart(int playDuration) {

	}

	@Override
	public void onVideoAdStop() {

	}

	@Override
	public void onDestroy() {
		if (mBannerAdLoader != null)
			mBannerAdLoader.destroy();
		if (mNativeAdLoader != null)
			mNativeAdLoader.destroy();
	}

	TorchRenderBannerAdLoader mBannerAdLoader;

	TorchAdViewLoaderListener mBannerAdListener = new TorchAdViewLoaderListener() {
		@Override
		public void onAdLoadSuccess(String adsScore) {
			LogInfo.log("ad_third", "TSZAdImpl_Banner_onAdLoadSuccess: ");
			if (canReport) {
				canReport = false;
				adReportInterface.requestPresentReport();
			}
		}

		@Override
		public void onAdLoadFailed(int errorCode, String message) {
			LogInfo.log("ad_third", "TSZAdImpl_Banner_onAdLoadFailed: " + message);
		}

		@Override
		public void onAdShow() {
			LogInfo.log("ad_third", "TSZAdImpl_Banner_onAdShow: ");
			adReportInterface.adExposureReport();
		}

		@Override
		public void onAdClose() {
			LogInfo.log("ad_third", "TSZAdImpl_Banner_onAdClose: ");
		}

		@Override
		public void onAdClick() {
			LogInfo.log("ad_third", "TSZAdImpl_Banner_onADClicked");
			adReportInterface.adClick();
		}
	};

	TorchNativeAdLoader mNativeAdLoader;
	/**
	 * Both start at -1 and hold the coordinates of the last lifted touch, which go into the click
	 * report.
	 */
	float mUserUpX = -1;
	float mUserUpY = -1;

	TorchAdLoaderListener<List<TorchNativeAd>> mNativeAdListener = new TorchAdLoaderListener<List<TorchNativeAd>>() {

		@Override
		public void onAdLoadSuccess(List<TorchNativeAd> ads) {
			LogInfo.log("ad_third", "TSZAdImpl_NativeAD_onADLoaded");
			// Only the first ad of the list is used. An empty list, a null style or null content
			// leaves the view unchanged and reports nothing.
			if (ads.size() > 0) {
				final TorchNativeAd ad = ads.get(0);
				/*----必须操作----*/
				if (adStyle == null)
					return;
				AdDataBean data = new AdDataBean();
				// Content keys map to the bean: contentimg to the single image, title to title,
				// desc to subtitle and logo to the single logo. optString gives "" for a missing
				// key.
				JSONObject json = ad.getContent();
				if (json != null) {
					data.img = new String[]{json.optString("contentimg")};
					data.title = json.optString("title");
					data.subtitle = json.optString("desc");
					data.logo = new String[]{json.optString("logo")};
					// The present report goes before rendering. onAdShowed is called on the style
					// view after show has filled it. The exposure report then carries the rendered
					// image, title and subtitle.
					adReportInterface.requestPresentReport();
					adStyle.show(data, "DX", false);
					ad.onAdShowed(adStyle.getView());//广告显示后调用
					adReportInterface.adExposureReport(data.img, data.title, data.subtitle);

					//注意 adStyle.getView() 为最外层视图，在adStyle.getView()上处理点击事件，抬起后调用 ad.onAdClick(activity, view, pointDown, pointUp)
					adStyle.getView().setOnTouchListener(new View.OnTouchListener() {
						Point pointDown;

						@Override
						public boolean onTouch(View view, MotionEvent event) {
							Point pointUp;
							// Returning true consumes every touch, so click listeners on this view
							// never fire. A click is reported only on ACTION_UP, and the ad gets the
							// point of the last ACTION_DOWN.
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									// If an ACTION_UP arrives without an earlier ACTION_DOWN on
									// this listener, pointDown is still null when it is passed to
									// the ad.
									pointDown = new Point((int) event.getX(), (int) event.getY());
									break;
								case MotionEvent.ACTION_UP:
									pointUp = new Point((int) event.getX(), (int) event.getY());
									mUserUpX = event.getX();
									mUserUpY = event.getY();
									// A lifted coordinate of exactly -1 is sent as -999, so the
									// report never carries the fields' starting value. A lift at
									// (120.5, 40.0) reports "upx=120.5&upy=40.0".
									if (mUserUpX == -1) {
										mUserUpX = -999;
									}
									if (mUserUpY == -1) {
										mUserUpY = -999;
									}
									if (ad != null) {
										// mContext is cast to Activity here, so a non-Activity
										// context fails on the first tap.
										ad.onAdClick((Activity) mContext, view, pointDown, pointUp);
										adStyle.adClick();
										adReportInterface.adClick("upx=" + mUserUpX + "&upy=" + mUserUpY);
									}
									break;
							}
							return true;
						}
					});
				}
				/*----必须操作----*/
			}
		}

		@Override
		public void onAdLoadFailed(int errorCode, String message) {
			LogInfo.log("ad_third", "TSZAdImpl_NativeAD_onAdLoadFailed, errorMessage:" + message + " errorCode" + errorCode);
			if (adStyle != null) {
				adStyle.showFail();
			}
		}
	};

	/**
	 * Falls back to "" when init was given no bean.
	 */
	private String getADID() {
		return mBean != null ? mBean.tagid : "";
	}
}
