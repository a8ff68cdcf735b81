/*
 * Inflates a card with a title above a 16:9 picture plus a source badge, and fills it from
 * third-party ad data. The constructor builds and looks up every view once, so both show overloads
 * only set visibility, text, the first image and the badge (via the base class's
 * addAdIdentification). The AdBodyBean overload also wires clicks and reports through
 * onclickAndRePort, while the AdDataBean overload leaves click handling to its caller. The click,
 * video and failure callbacks do nothing in this style.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

public class TopTextBelowPicture extends BaseAdStyle {
	private RelativeLayout mDataLayout;
	private ImageView mIV;
	private TextView mTvTitle;
	private View mView;
	private ViewGroup mRootView;
	private boolean isFromAlbum;
	private String TAG = "TopTextBelowPicture";
	private TextView adTextview;
	private TextView adFromView;
	private ImageView adImgView;

	/**
	 * The context and album flag must be assigned before init runs, because init reads both.
	 */
	public TopTextBelowPicture(Context mContext, ViewGroup mRootView,boolean isFromAlbum) {
		this.mContext = mContext;
		this.mRootView = mRootView;
		this.isFromAlbum = isFromAlbum;
		init();
	}

	private void init() {
		// Inflated without a parent; it is attached below only when a root was given, otherwise
		// the caller places it using getView.
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_top_text_below_picture, null);
		mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
		// Album cards get 10dp margins on the left, top and right and none at the bottom; the cast
		// requires ad_third_root to sit inside a FrameLayout.
		if(isFromAlbum){
            FrameLayout.LayoutParams thirdRootLp = (FrameLayout.LayoutParams) mDataLayout.getLayoutParams();
            thirdRootLp.setMargins(UIsUtils.dipToPx(10), UIsUtils.dipToPx(10), UIsUtils.dipToPx(10), 0);
        }
		mIV =  (ImageView) mView.findViewById(R.id.ad_third_iv);
		// 16:9 图片，宽度为屏幕宽减去左右边距
		mIV.getLayoutParams().height=(UIsUtils.getMinScreen()-UIsUtils.dipToPx(20))*9/16;
		mTvTitle = (TextView) mView.findViewById(R.id.ad_title);
		if(mRootView!=null){
			mRootView.addView(mView);
		}
		adTextview = (TextView) mView.findViewById(R.id.ad_textview);
		adFromView = (TextView) mView.findViewById(R.id.ad_from);
		adImgView = (ImageView) mView.findViewById(R.id.ad_img);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void show(AdBodyBean data, Boolean isShowCountdown, AdReportInterface adReportInterface, boolean isLetv) {
		LogInfo.log("ad_third", TAG+"show");
		// Only the first entry of data.data is shown; a null entry returns and leaves the card as
		// it was.
		AdDataBean adData = data.data.get(0);
		if(adData == null){
			return;
		}
		mDataLayout.setVisibility(View.VISIBLE);
		mTvTitle.setText(adData.title);
		// An empty image array skips the download, so the view keeps whatever it showed before.
		if(adData.img.length>0){
			ImageDownloader.getInstance().download(mIV, adData.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
		}
		// The vendor string from the ad body selects the badge text and image.
		addAdIdentification(adTextview,adFromView,adImgView,data.vendor);
		// Click handling and reporting are bound to the whole inflated view, not just the picture.
		onclickAndRePort(data,mView,adReportInterface);
	}

	@Override
	public void show(AdDataBean ad, String thirdKey, boolean isLetv) {
		mDataLayout.setVisibility(View.VISIBLE);
		mTvTitle.setText(ad.title);
		if(ad.img.length>0){
			ImageDownloader.getInstance().download(mIV, ad.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
		}
		addAdIdentification(adTextview,adFromView,adImgView,thirdKey);
	}
	@Override
	public void adClick() {

	}

	@Override
	public void videoAdStartPlay() {

	}

	@Override
	public void videoAdStopPlay() {

	}

	@Override
	public void showFail() {

	}

}
