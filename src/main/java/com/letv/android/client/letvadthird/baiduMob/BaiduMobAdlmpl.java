/*
 * Adapts the Baidu banner and native feed SDKs to AdInterface. init stores the context, bundle, ad
 * body and style, and one getter must follow it, since each getter sets the report interface the
 * listeners use. getBannerAd creates one AdView keyed by the body's tagid and forwards its ready,
 * show and click events to reporting. getNativeAd fires a request and returns the style's view at
 * once; when the response arrives, the first item is mapped into an AdDataBean, shown, reported,
 * and given a touch handler that reports clicks with coordinates. onDestroy releases the banner
 * only.
 */
package com.letv.android.client.letvadthird.baiduMob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.letvadthird.AdInterface;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.AdStyle.BaseAdStyle;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.utils.LogInfo;

import java.util.List;

import org.json.JSONObject;

public class BaiduMobAdlmpl implements AdInterface {
	private static final String TAG = "BaiduMobAdlmpl---";
	private Context mContext;
	private Bundle mData;
	private BaseAdStyle adStyle;
	private AdReportInterface adReportInterface;
	private AdBodyBean mBean;
	private LetvAdThirdProtocol.ThirdAdCallback thirdAdCallback;

	/**
	 * Lets the present report go out only on the first onAdReady of this instance; it is never
	 * reset.
	 */
	boolean canReport=true;

	@Override
	public void init(Context context, Bundle data, AdBodyBean bean, BaseAdStyle adStyle) {
		LogInfo.log("ad_third", TAG+"init");
		this.mContext = context;
		this.mData = data;
		this.mBean = bean;
		this.adStyle = adStyle;
	}

	@Override
	public void init(Context context, Bundle data, AdBodyBean bean, BaseAdStyle adStyle,
	                 LetvAdThirdProtocol.ThirdAdCallback callback) {
		LogInfo.log("ad_third", TAG+"init");
		this.mContext = context;
		this.mData = data;
		this.mBean = bean;
		this.adStyle = adStyle;
		this.thirdAdCallback = callback;
	}

	AdView bannerAdView;

	@Override
	public View getBannerAd(AdReportInterface adReportInterface) {
		LogInfo.log("ad_third", TAG+"getBannerAd");
		this.adReportInterface = adReportInterface;

		// Created once and reused, so repeat calls return the same view and only the report
		// interface is replaced.
		if (bannerAdView == null) {
			bannerAdView = new AdView(mContext, getBannerID());
			bannerAdView.setListener(mAdViewListener);
		}
		return bannerAdView;
	}

	@Override
	public View getNativeAd(AdReportInterface adReportInterface) {
		LogInfo.log("ad_third", TAG+"getNativeAd");

		this.adReportInterface = adReportInterface;
		// The loader is created once, but a new request is made on every call, so each call can
		// lead to another onNativeLoad.
		if (baiduNativeView == null) {
			baiduNativeView = new BaiduNative(mContext, getNativeID(), mBaiduNativeNetworkListener);
		}
		RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
		baiduNativeView.makeRequest(requestParameters);
		// Returned before the ad arrives; its content is filled in later by onNativeLoad.
		return adStyle.getView();
	}

	@Override
	public View getNativeExpressAd(AdReportInterface adReportInterface) {
		return null;
	}


	@Override
	public void onVideoAdStart(int time) {

	}

	@Override
	public void onVideoAdStop() {

	}

	@Override
	public void onDestroy() {
		// Only the banner has a destroy step here.
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}

	}

	/**
	 * The body's tagid serves as the Baidu placement id, or an empty string when no body was
	 * given.
	 */
	private String getBannerID() {
		if (mBean != null) {
			return mBean.tagid;
		}
		return "";
	}

	private String getNativeID() {
		if (mBean != null) {
			return mBean.tagid;
		}
		return "";
	}

	/**
	 * Both start at -1 until a touch-up is recorded.
	 */
	float mUserUpX = -1;
	float mUserUpY = -1;
	AdViewListener mAdViewListener = new AdViewListener() {
		@Override
		public void onAdSwitch() {
			LogInfo.log(TAG, "onAdSwitch");
		}

		@Override
		public void onAdShow(JSONObject info) {
			LogInfo.log(TAG, "onAdShow " + info.toString());
			// Exposure is reported on every show, unlike the present report, which is gated by
			// canReport.
			adReportInterface.adExposureReport();
		}

		@Override
		public void onAdReady(AdView adView) {
			LogInfo.log(TAG, "onAdReady " + adView);
			if(canReport){
				canReport=false;
				adReportInterface.requestPresentReport();
			}
		}

		@Override
		public void onAdFailed(String reason) {
			LogInfo.log("", "onAdFailed " + reason);
		}

		@Override
		public void onAdClick(JSONObject info) {
			LogInfo.log("ad_third", TAG+"Banner_onADClicked");

			adReportInterface.adClick();
		}

		@Override
		public void onAdClose(JSONObject info) {
			LogInfo.log(TAG, "onAdClose");
		}
	};

	BaiduNative baiduNativeView;
	BaiduNative.BaiduNativeNetworkListener mBaiduNativeNetworkListener = new BaiduNative.BaiduNativeNetworkListener() {
		@Override
		public void onNativeLoad(List<NativeResponse> list) {
			// Only the first response is used; an empty list shows nothing and does not call
			// showFail.
			if(list.size()>0){
				final NativeResponse mNativeResponse = list.get(0);
				// Without a style, the response is dropped and nothing is reported.
				if (adStyle != null) {
					AdDataBean adDataBean =new AdDataBean();
					if(TextUtils.isEmpty(mNativeResponse.getIconUrl())){
						adDataBean.img=new String[]{mNativeResponse.getImageUrl()};
					}else{
						adDataBean.img=new String[]{mNativeResponse.getIconUrl()};
					}
					adDataBean.img = new String[]{mNativeResponse.getImageUrl()};
					adDataBean.title = mNativeResponse.getTitle();
					adDataBean.subtitle = mNativeResponse.getDesc();
					adDataBean.logo =new  String[]{mNativeResponse.getIconUrl()};
					// The impression is recorded against the style's view before it is filled.
					mNativeResponse.recordImpression(adStyle.getView());
					// The "baidu" key selects the badge; this show overload wires no click, so the
					// touch handler below is the click path.
					adStyle.show(adDataBean, "baidu", false);
					adReportInterface.requestPresentReport();
					adReportInterface.adExposureReport(adDataBean.img, adDataBean.title, adDataBean.subtitle);
					// Set again on each load, replacing the previous handler.
					adStyle.getView().setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event) {

							// Any gesture that ends with ACTION_UP on the view counts as a click.
							if(event.getAction() == MotionEvent.ACTION_UP){
								//记录用户抬起时的坐标，随点击上报
								mUserUpX = event.getX();
								mUserUpY = event.getY();
								// 坐标恰为 -1 时改为 -999
								if (mUserUpX == -1){
									mUserUpX = -999;
								}
								if (mUserUpY == -1){
									mUserUpY = -999;
								}
								if (mNativeResponse != null) {
									//触发点击动作
									mNativeResponse.handleClick(view);
									adStyle.adClick();
									// A touch-up at (120.5, 40.0) sends "upx=120.5&upy=40.0".
									adReportInterface.adClick("upx=" + mUserUpX + "&upy=" + mUserUpY);
								}
							}
							// Consuming every event means the view's own click handling never
							// runs.
							return true;
						}
					});
				}
			}

		}

		@Override
		public void onNativeFail(NativeErrorCode code) {
			LogInfo.log(TAG, "onNativeFail reason:" + code.name());

			// Failure is only passed to the style; no report is sent.
			if (adStyle != null) {
				adStyle.showFail();
			}
		}
	};
}
