/*
 * Builds an ad card with one image above a title and a subtitle, attaches it to the given parent,
 * and fills it from ad data. Both show overloads make the data layout visible, set the texts,
 * download the first image URL, and add ad identification through the base class. Only the
 * body-bean overload binds click handling and reporting, and only it makes the divider depend on a
 * parameter.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;

public class TopPictureBelowText extends BaseAdStyle {
    private String TAG = "TopPictureBelowText";
    private ViewGroup mParentview;
    private View mNativeAdDividerLine;
    private View mView;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ImageView mIv;

    /**
     * 广告标识：文字、来源、图片
     */
    private TextView adTextview;
    private TextView adFromView;

    private ImageView adImgView;

    private LinearLayout mDataLayout;

    /**
     * parentview must be non-null, because init adds the view to it without a check.
     */
    public TopPictureBelowText(Context mContext, ViewGroup parentview) {
        this.mContext = mContext;
        mParentview = parentview;
        init();
    }

    /**
     * Public; each call inflates a new view, adds it to the parent, and points every field at the
     * new views.
     */
    public void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_base_native_view, null);
        // The root here is a LinearLayout, unlike the RelativeLayout in the other styles.
        mDataLayout = (LinearLayout) mView.findViewById(R.id.ad_third_root);
        mTvTitle = (TextView) mView.findViewById(R.id.ad_third_title);
        mTvSubTitle = (TextView) mView.findViewById(R.id.ad_third_subTitle);
        mIv = (ImageView) mView.findViewById(R.id.ad_third_iv);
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
    public void show(AdBodyBean ad, Boolean isShowDivider, AdReportInterface mAdReportInterface, boolean isChannel) {
        LogInfo.log("ad_third", TAG + "show");
        // Only the first data entry is rendered; a null entry returns with the card left as it
        // was.
        AdDataBean mAdData = ad.data.get(0);
        if (mAdData == null) {
            return;
        }
        // The divider is only ever set visible, so a false flag keeps whatever visibility it had
        // before.
        if (isShowDivider) {
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(mAdData.title);
        mTvSubTitle.setText(mAdData.subtitle);

        // An empty image array skips the download and leaves the image view as it was.
        if (mAdData.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, mAdData.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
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
        addAdIdentification(adTextview, adFromView, adImgView, vendor);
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
