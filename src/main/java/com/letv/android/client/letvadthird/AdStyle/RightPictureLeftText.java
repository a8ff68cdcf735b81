/*
 * Renders a third-party ad as a title and subtitle on the left with an image on the right, using
 * an album layout or a default one depending on the constructor flag. init inflates the layout and
 * attaches it to the container right away, so the container must be non-null. The AdBodyBean
 * overload shows the first data item, wires clicks and reporting through onclickAndRePort and can
 * shrink the image. The AdDataBean overload only fills in the texts, the image and the vendor
 * label. showFail and the other callbacks leave the view as it is.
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
import com.letv.core.utils.UIsUtils;

/**
 * 左文字 右图片
 */
public class RightPictureLeftText extends BaseAdStyle {
    private String TAG = "RightPictureLeftText";

    private RelativeLayout mDataLayout;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ImageView mIv;

    private View mView;
    private ViewGroup mParentview;

    private View mNativeAdDividerLine;

    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;
    /**
     * init reads this flag, so the three-argument constructor sets it before calling init; the
     * two-argument constructor leaves it false and gets the default layout.
     */
    private boolean isAlbum;

    public RightPictureLeftText(Context context, ViewGroup root) {
        this.mContext = context;
        this.mParentview = root;
        init();
    }

    public RightPictureLeftText(Context context, ViewGroup root, boolean isAlbum){
        this.mContext    = context;
        this.mParentview = root;
        this.isAlbum = isAlbum;
        init();
    }

    private void init() {
        if(isAlbum){
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_left_text_right_picture, null);
        }else {
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_left_text_right_picture, null);
        }
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
        mTvTitle = (TextView) mView.findViewById(R.id.home_card_ad_title);
        mTvSubTitle = (TextView) mView.findViewById(R.id.home_card_ad_subtitle);
        mIv = (ImageView) mView.findViewById(R.id.home_card_ad_image);
        mNativeAdDividerLine = mView.findViewById(R.id.item_nativead_divider_line);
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
    public void show(AdBodyBean adBodyBean, Boolean isSameColumnId, AdReportInterface adReportInterface, boolean isSmallImage) {
        LogInfo.log("ad_third", TAG + "show");

        // Only the first data item is used: an empty list makes get(0) throw, while a null first
        // item returns with the view untouched.
        AdDataBean bean = adBodyBean.data.get(0);
        if(bean == null){
            return;
        }
        // The divider appears only when the caller passes isSameColumnId true, and nothing here
        // hides it again.
        if (isSameColumnId) {
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }

        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(bean.title);
        mTvSubTitle.setText(bean.subtitle);
        if (bean.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }

        addAdIdentification(adTextview, adFromView, adImgView, adBodyBean.vendor);

        onclickAndRePort(adBodyBean,mView, adReportInterface);
        // Shrinks the image to 132 by 74 dp by editing its current layout params in place, without
        // calling setLayoutParams.
        if(isSmallImage){
            ViewGroup.LayoutParams layoutParams = mIv.getLayoutParams();
            layoutParams.height = UIsUtils.dipToPx(74);
            layoutParams.width = UIsUtils.dipToPx(132);
        }
    }

    @Override
    public void show(AdDataBean bean, String vendorId, boolean isSamllImage) {
        // Always shows the divider, and unlike the AdBodyBean overload it does not wire click
        // handling or reporting.
        mNativeAdDividerLine.setVisibility(View.VISIBLE);
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(bean.title);
        mTvSubTitle.setText(bean.subtitle);

        if (bean.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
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
