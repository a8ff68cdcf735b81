/*
 * Builds an ad card with two images, each paired with a title and subtitle. init inflates and
 * attaches the layout, and either show overload fills both title pairs and both images. Both pairs
 * receive the same title and subtitle from one AdDataBean, and images go by index to the two slots
 * with the downloader's default scaling. The AdBodyBean overload uses the body's first entry,
 * shows the divider on request and wires click reporting; the AdDataBean overload always shows the
 * divider. The remaining callbacks do nothing.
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

public class DoublePictureAndTitle extends BaseAdStyle {
    private String TAG = "DoublePictureAndTitle";
    //layout
    private View mView;
    private View mNativeAdDividerLine;

    //source
    private RelativeLayout mDataLayout;
    private ImageView mIv,mIv1, mIv2;
    private TextView mTvTitle,mTvTitle2;
    private TextView mTvSubTitle, mTvSubTitle2;
    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;
    private ViewGroup mParentview;

    public DoublePictureAndTitle(Context context, ViewGroup rootView) {
        this.mContext = context;
        mParentview = rootView;
        init();
    }

    private void init(){
        // Inflated without a parent and then attached to mParentview, which must be non-null
        // because init does not check it.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_doublepicture_and_doubletitle, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);

        mTvTitle = (TextView) mView.findViewById(R.id.title_one);
        mTvSubTitle = (TextView) mView.findViewById(R.id.sub_title_one);
        mIv = (ImageView) mView.findViewById(R.id.home_card_ad_image_0);
        mIv1 = (ImageView) mView.findViewById(R.id.home_card_ad_image_1);
        mTvTitle2 = (TextView) mView.findViewById(R.id.title_two);
        mTvSubTitle2 = (TextView) mView.findViewById(R.id.sub_title_two);
        mNativeAdDividerLine = mView.findViewById(R.id.item_nativead_divider_line);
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
        // Needs at least one entry in body.data. The null check only catches a null first element.
        final AdDataBean data = body.data.get(0);
        if (data == null) return;
        // With showDivider false, the divider keeps its current visibility, since it is never
        // hidden here.
        if (showDivider) {
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }
        mDataLayout.setVisibility(View.VISIBLE);

        mTvTitle.setText(data.title);
        mTvSubTitle.setText(data.subtitle);
        // Both title/subtitle pairs take the same strings, because one item carries only a single
        // title and subtitle.
        mTvTitle2.setText(data.title);
        mTvSubTitle2.setText(data.subtitle);
        if (data.img.length > 0) {
            // No scale type is passed, unlike the other styles, so the downloader's default
            // applies. A second URL, if present, fills mIv1, and one URL leaves it as it was.
            ImageDownloader.getInstance().download(mIv,data.img[0], R.drawable.placeholder_no_corner);
        }
        if (data.img.length > 1) {
            ImageDownloader.getInstance().download(mIv1,data.img[1], R.drawable.placeholder_no_corner);
        }

        // The body's vendor fills the ad label views before onclickAndRePort receives the body,
        // the card view and the listener.
        addAdIdentification(adTextview, adFromView, adImgView, body.vendor);
        onclickAndRePort(body,mView,reportListener);
    }

    @Override
    public void show(AdDataBean data, String vendor, boolean isShowGoldIcon) {
        LogInfo.log("ad_third", TAG + "show");
        // This overload shows the divider whatever the context.
        mNativeAdDividerLine.setVisibility(View.VISIBLE);
        mDataLayout.setVisibility(View.VISIBLE);

        mTvTitle.setText(data.title);
        mTvSubTitle.setText(data.subtitle);
        mTvTitle2.setText(data.title);
        mTvSubTitle2.setText(data.subtitle);
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIv,data.img[0], R.drawable.placeholder_no_corner);
        }
        if (data.img.length > 1) {
            ImageDownloader.getInstance().download(mIv1,data.img[1], R.drawable.placeholder_no_corner);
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
