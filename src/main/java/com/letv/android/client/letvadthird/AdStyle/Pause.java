/*
 * Renders a pause-screen third-party ad as a background image with a title, an ad label and a
 * close button, added to the caller's RelativeLayout on construction. Both show overloads fill the
 * view and then post a ThirdPauseAdShow event on RxBus. Only the AdBodyBean overload also passes
 * the view to onclickAndRePort. When the instance serves the short-video end ad, closing it and
 * showFail send the same message through LeMessageManager, so that message goes out whether the ad
 * is dismissed or fails to load.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.event.LetvRxBusEvent;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.RxBus;

/**
 * Pause广告样式封装
 */
public class Pause extends BaseAdStyle {
    private String TAG = "Pause";

    private RelativeLayout mDataLayout;
    private TextView mTvTitle;
    private ImageView mIv;

    private View mView;
    private ViewGroup mParentview;

    private View mNativeAdDividerLine;

    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;

    private ImageView adClose;

    // 短视频广告入口
    private boolean mIsShortVideoEndAd = false;

    public Pause(Context context,RelativeLayout root,boolean isShortVideoEndAd) {
        this.mContext = context;
        this.mParentview = root;
        this.mIsShortVideoEndAd = isShortVideoEndAd;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_pause, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
        mTvTitle = (TextView) mView.findViewById(R.id.ad_title);
        mIv = (ImageView) mView.findViewById(R.id.ad_img_background);
        adClose = (ImageView) mView.findViewById(R.id.ad_close);
        mParentview.addView(mView);

        // This layout looks up the ad label under pause_ad_textview, not the ad_textview id the
        // other styles use.
        adTextview = (TextView) mView.findViewById(R.id.pause_ad_textview);
        adFromView = (TextView) mView.findViewById(R.id.ad_from);
        adImgView  = (ImageView) mView.findViewById(R.id.ad_img);
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every child of the container, not only this ad's view, and drops the
                // container reference; mView is detached but getView still returns it.
                mParentview.removeAllViews();
                mParentview = null;
                if (mIsShortVideoEndAd) {
                    // 短视频结束广告关闭消息
                    LeMessageManager.getInstance().sendMessageByRx(21005);
                }
            }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show(final AdBodyBean adBodyBean, Boolean isSameColumnId, final AdReportInterface adReportInterface, boolean isFromShortVideo) {
        LogInfo.log("ad_third", TAG + "show");

        // Only the first data item is shown: get(0) needs a non-empty list, and a null first item
        // returns before the close button is made visible.
        final AdDataBean bean = adBodyBean.data.get(0);
        if(bean == null){
            return;
        }

        adClose.setVisibility(View.VISIBLE);
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(bean.title);
        if (bean.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }

        addAdIdentification(adTextview, adFromView, adImgView, adBodyBean.vendor);

        onclickAndRePort(adBodyBean,mView, adReportInterface);

        // The event is posted only after the view is filled and click handling is wired.
        RxBus.getInstance().send(new LetvRxBusEvent.ThirdPauseAdShow());

    }

    @Override
    public void show(AdDataBean bean, String vendorId, boolean isSamllImage) {
        LogInfo.log("ad_third", TAG + "show");
        adClose.setVisibility(View.VISIBLE);
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(bean.title);
        if (bean.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }

        addAdIdentification(adTextview, adFromView, adImgView, vendorId);

        RxBus.getInstance().send(new LetvRxBusEvent.ThirdPauseAdShow());

    }

    @Override
    public void showFail() {
        // Only the short-video end ad reports a failure; other pause ads fail without any message.
        if (mIsShortVideoEndAd) {
            LeMessageManager.getInstance().sendMessageByRx(21005);
        }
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
