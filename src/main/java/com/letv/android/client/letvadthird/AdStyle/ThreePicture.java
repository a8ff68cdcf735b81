/*
 * Builds a three-image ad card with a title and a subtitle, attaches it to the given parent, and
 * fills it from ad data. Each show overload downloads up to the first three image URLs into the
 * three image views in order, then adds ad identification through the base class. Only the
 * body-bean overload binds click handling and reporting, and only it makes the divider depend on a
 * parameter.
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

/**
 * 图文三图
 */
public class ThreePicture extends BaseAdStyle {
    private String TAG = "ThreePicture";
    private ViewGroup mParentview;
    private View mNativeAdDividerLine;
    private View mView;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ImageView mIv;
    private ImageView mIv1;
    private ImageView mIv2;
    /**
     * 广告标识：文字、来源、图片
     */
    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;

    private RelativeLayout mDataLayout;


    /**
     * parentview must be non-null, because init adds the view to it without a check.
     */
    public ThreePicture(Context mContext, ViewGroup parentview) {
        this.mContext = mContext;
        this.mParentview = parentview;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_grouppicture, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);

        mTvTitle = (TextView) mView.findViewById(R.id.home_card_ad_title);
        mTvSubTitle = (TextView) mView.findViewById(R.id.home_card_ad_subtitle);
        mIv = (ImageView) mView.findViewById(R.id.home_card_ad_image_0);
        mIv1 = (ImageView) mView.findViewById(R.id.home_card_ad_image_1);
        mIv2 = (ImageView) mView.findViewById(R.id.home_card_ad_image_2);

        // Neither show overload hides the divider, so once set visible it stays visible.
        mNativeAdDividerLine = (View) mView.findViewById(R.id.item_nativead_divider_line);
        mParentview.addView(mView);
        adTextview = (TextView) mView.findViewById(R.id.ad_textview);
        adFromView = (TextView) mView.findViewById(R.id.ad_from);
        adImgView = (ImageView) mView.findViewById(R.id.ad_img);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void showFail() {
    }

    @Override
    public void show(AdBodyBean ad, Boolean isShowDivider, AdReportInterface mAdReportInterface, boolean isChannel) {
        LogInfo.log("ad_third", TAG + "show");
        // Only the first data entry is rendered; a null entry returns with the card left as it
        // was.
        AdDataBean mAdData = ad.data.get(0);
        if (mAdData == null) {
            return;
        }
        if (isShowDivider) {
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(mAdData.title);
        mTvSubTitle.setText(mAdData.subtitle);

        // Images are placed by index, e.g. two URLs fill the first two views and leave the third
        // as it was.
        if (mAdData.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, mAdData.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (mAdData.img.length > 1) {
            ImageDownloader.getInstance().download(mIv1, mAdData.img[1], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (mAdData.img.length > 2) {
            ImageDownloader.getInstance().download(mIv2, mAdData.img[2], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        addAdIdentification(adTextview, adFromView, adImgView, ad.vendor);
        // Click handling and reporting cover the whole card view.
        onclickAndRePort(ad, mView, mAdReportInterface);
    }

    @Override
    public void show(AdDataBean data, String vendor, boolean isShowGoldIcon) {
        // The divider is always shown in this overload, and the gold-icon flag is ignored.
        mNativeAdDividerLine.setVisibility(View.VISIBLE);
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(data.title);
        mTvSubTitle.setText(data.subtitle);
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (data.img.length > 1) {
            ImageDownloader.getInstance().download(mIv1, data.img[1], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (data.img.length > 2) {
            ImageDownloader.getInstance().download(mIv2, data.img[2], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        addAdIdentification(adTextview, adFromView, adImgView, vendor);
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
