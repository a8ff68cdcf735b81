/*
 * Builds a single full-image ad card. init inflates the layout, looks up the background image and
 * the ad label views, then attaches the card to the given parent. Either show overload downloads
 * the first image with FIT_XY and fills the ad label from the vendor. Only the AdBodyBean overload
 * also wires click reporting through onclickAndRePort. The remaining callbacks do nothing.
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

public class LargePicture extends BaseAdStyle {
    private String TAG = "LargePicture";
    //layout
    private View mView;

    //source
    private RelativeLayout mDataLayout;
    private ImageView mIv;
    private ViewGroup mParentview;
    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;


    public LargePicture(Context context, ViewGroup rootView) {
        this.mContext = context;
        mParentview = rootView;
        init();
    }

    private void init(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_largepicture, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
        mIv = (ImageView) mView.findViewById(R.id.ad_img_background);
        // The label text view is looked up under the pause_ad_textview id here, not ad_textview as
        // in the other styles.
        adTextview = mView.findViewById(R.id.pause_ad_textview);
        adFromView = mView.findViewById(R.id.ad_from);
        adImgView = mView.findViewById(R.id.ad_img);
        // Attached after the lookups. rootView must be non-null, since init does not check it.
        mParentview.addView( mView);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show(AdBodyBean body, Boolean showDivider, AdReportInterface reportListener, boolean isShowGoldIcon) {
        LogInfo.log("ad_third", TAG+ "show");
        // Uses only the first entry of body.data, which must not be empty. A null entry returns
        // before the card is made visible.
        final AdDataBean data = body.data.get(0);
        if (data == null) return;
        mDataLayout.setVisibility(View.VISIBLE);
        // An empty img array leaves the background untouched, and img itself must not be null.
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIv,data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        addAdIdentification(adTextview, adFromView, adImgView, body.vendor);
        // Click reporting is wired only in this overload.
        onclickAndRePort(body,mView,reportListener);

    }

    @Override
    public void show(AdDataBean data, String vendor, boolean isShowGoldIcon) {
        LogInfo.log("ad_third", TAG+ "show");
        mDataLayout.setVisibility(View.VISIBLE);
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIv,data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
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
