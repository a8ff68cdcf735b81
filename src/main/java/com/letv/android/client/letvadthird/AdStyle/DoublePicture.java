/*
 * Builds a two-image ad card with a single title. init inflates the layout and attaches it to the
 * given parent, and either show overload fills the title and up to two images. The AdBodyBean
 * overload takes the body's first entry and wires click reporting, while the AdDataBean overload
 * always shows the divider. The remaining callbacks do nothing.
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

public class DoublePicture extends BaseAdStyle {
    private String TAG = "DoublePicture";
    //layout
    private View mView;
    /**
     * Divider line. It is only ever set VISIBLE here, so a card reused with showDivider false
     * keeps whatever visibility it had.
     */
    private View mNativeAdDividerLine;

    //source
    private RelativeLayout mDataLayout;
    private ImageView mIv, mIv1;
    private TextView mTvTitle;
    private ViewGroup mParentview;
    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;

    public DoublePicture(Context context, ViewGroup rootView) {
        this.mContext = context;
        mParentview = rootView;
        init();
    }

    private void init(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_doublepicture, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);

        mTvTitle = (TextView) mView.findViewById(R.id.home_card_ad_title);
        mIv = (ImageView) mView.findViewById(R.id.home_card_ad_image_0);
        mIv1 = (ImageView) mView.findViewById(R.id.home_card_ad_image_1);
        mNativeAdDividerLine = mView.findViewById(R.id.item_nativead_divider_line);
        // Attached without a null check, so rootView must be non-null.
        mParentview.addView(mView);
        adTextview = mView.findViewById(R.id.ad_textview);
        adFromView = mView.findViewById(R.id.ad_from);
        adImgView = mView.findViewById(R.id.ad_img);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show(AdBodyBean body, Boolean showDivider, AdReportInterface reportListener, boolean isShowGoldIcon) {
        LogInfo.log("ad_third", TAG + "show");
        // Assumes body.data has at least one entry. The check only covers a null first element.
        final AdDataBean data = body.data.get(0);
        if (data == null) return;
        if (showDivider) {
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }
        mDataLayout.setVisibility(View.VISIBLE);

        mTvTitle.setText(data.title);
        // Image slots are filled by index. With a single URL, the second slot keeps its previous
        // content.
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (data.img.length > 1) {
            ImageDownloader.getInstance().download(mIv1, data.img[1], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        // vendor drives the ad label views. onclickAndRePort gets the body, the card view and the
        // listener.
        addAdIdentification(adTextview, adFromView, adImgView, body.vendor);
        onclickAndRePort(body,mView,reportListener);
    }

    @Override
    public void show(AdDataBean data, String vendor, boolean isShowGoldIcon) {
        // Unlike the other overload, this one shows the divider unconditionally.
        mNativeAdDividerLine.setVisibility(View.VISIBLE);
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(data.title);
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (data.img.length > 1) {
            ImageDownloader.getInstance().download(mIv1, data.img[1], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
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
