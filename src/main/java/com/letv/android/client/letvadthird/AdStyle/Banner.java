/*
 * Shows a banner ad inside a caller-supplied RelativeLayout by wrapping an AdBannerView around it.
 * setData lets the banner view bind the ad, then passes the view it returns to the base class for
 * touch-driven click handling and impression tracking. The playback, click, failure and both show
 * callbacks are empty, so this style acts only through setData, setBundle and destroy.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.view.AdBannerView;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;

/**
 * Banner 广告类型
 */
public class Banner extends BaseAdStyle {
    private RelativeLayout mLayout;
    private AdBannerView mBannerView;

    public Banner(Context context, RelativeLayout parent) {
        super();
        this.mContext = context;
        this.mLayout = parent;
        mBannerView = new AdBannerView(context, mLayout);
    }

    /**
     * Each call binds again and fires impression tracking again, so call it once per ad.
     */
    public void setData(AdBodyBean data, AdReportInterface adReportInterface) {
        if (mBannerView != null) {
            onclickAndRePort(data, mBannerView.setData(data, adReportInterface), adReportInterface);
        }
    }

    /**
     * 恢复
     */
    public void setBundle(Bundle savedInstanceState) {
        if (mBannerView != null) {
            mBannerView.setBundle(savedInstanceState);
        }
    }


    @Override
    public View getView() {
        // This returns the parent layout, not the inner banner view. The base-class URL rewrites
        // read its width and height as the ad slot size.
        return mLayout;
    }

    public void destroy() {
        if (mBannerView != null)
            mBannerView.destroy();
    }

    @Override
    public void videoAdStopPlay() {

    }

    @Override
    public void videoAdStartPlay() {

    }

    @Override
    public void adClick() {

    }

    @Override
    public void showFail() {

    }

    @Override
    public void show(AdDataBean adDataBean, String vendor, boolean duringPlay) {

    }

    @Override
    public void show(AdBodyBean adBodyBean, Boolean imp_tracking, AdReportInterface adReportInterface, boolean duringPlay) {

    }
}
