/*
 * Renders a third-party ad as a title above one large image inside a container the caller
 * supplies. The constructor inflates the layout and attaches it to that container at once, so
 * getView returns a view that is already in the hierarchy. Either show overload then fills in the
 * title, starts the image download and adds the vendor identification. Only the AdBodyBean
 * overload also passes the view to onclickAndRePort, and the remaining callbacks do nothing for
 * this style.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;

public class LargePictureDownload extends BaseAdStyle {

	private String TAG = "LargePictureDownload";

	private RelativeLayout mDataLayout;
	private TextView mTvTitle;
	private ImageView mIv;

	private View mView;
	private ViewGroup mParentview;

	private View mNativeAdDividerLine;

	private TextView adTextview;
	private TextView adFromView;
	private ImageView adImgView;

	public LargePictureDownload(Context context,ViewGroup root) {
		this.mContext = context;
		this.mParentview = root;
		init();
	}

	private void init() {
		// The layout is inflated without a parent and added to the container just below, so the
		// container must be non-null or addView throws.
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_largepicture_download, null);
		mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
		mTvTitle = (TextView)mView.findViewById(R.id.home_card_ad_title);
		mIv = (ImageView)mView.findViewById(R.id.home_card_ad_image);
		mNativeAdDividerLine = mView.findViewById(R.id.item_nativead_divider_line);
		mParentview.addView(mView);

		adTextview = (TextView) mView.findViewById(R.id.ad_textview);
		adFromView = (TextView) mView.findViewById(R.id.ad_from);
		adImgView  = (ImageView) mView.findViewById(R.id.ad_img);
	}
	
	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void show(AdBodyBean adBodyBean,Boolean isSameColumnId,AdReportInterface adReportInterface, boolean isSamllImage) {
		LogInfo.log("ad_third", TAG + "show");

		// Only the first data item is shown: get(0) needs a non-empty list, and a null first item
		// returns before any view is changed.
		AdDataBean bean = adBodyBean.data.get(0);
		if(bean == null){
			return;
		}
		// The divider is only ever made visible here and never hidden again, so an instance that
		// is shown more than once keeps it.
		if (isSameColumnId) {
			mNativeAdDividerLine.setVisibility(View.VISIBLE);
		}

		mDataLayout.setVisibility(View.VISIBLE);
		mTvTitle.setText(bean.title);
		// img must be non-null; an empty array skips the download and leaves whatever mIv already
		// held.
		if (bean.img.length > 0) {
			ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner);
		}

		addAdIdentification(adTextview, adFromView, adImgView, adBodyBean.vendor);

		onclickAndRePort(adBodyBean,mView, adReportInterface);
	}

	@Override
	public void show(AdDataBean bean, String vendorId, boolean isSamllImage) {
		LogInfo.log("ad_third", TAG + "show");

		// Unlike the AdBodyBean overload, this path always shows the divider and does not wire up
		// clicks or reporting.
		mNativeAdDividerLine.setVisibility(View.VISIBLE);
		mDataLayout.setVisibility(View.VISIBLE);
		mTvTitle.setText(bean.title);
		if (bean.img.length > 0) {
			ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner);
		}

		addAdIdentification(adTextview, adFromView, adImgView, vendorId);
	}
	
	@Override
	public void showFail() {
		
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
}
