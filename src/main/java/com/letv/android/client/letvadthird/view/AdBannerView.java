/*
 * Builds a 50dp ad banner inside a RelativeLayout supplied by the caller. The constructor inflates
 * a detached banner holding a WebView, an ImageView and two vendor markers. setData fills it from
 * the first AdDataBean, loading HTML into the WebView when actionid equals JUMP_HTML and the first
 * image URL otherwise. It attaches the banner to the container, sets the container height and
 * visibility, and returns the banner, or an empty View when there is nothing to show. destroy
 * releases the WebView, and the Bundle from setBundle feeds the private statistic getters.
 */
package com.letv.android.client.letvadthird.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.android.client.letvadthird.utils.Constants;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

/**
 * 广告banner样式自定义view
 */
public class AdBannerView extends BaseBannerView {

    private static final String TAG = "AdBannerView_";
    private WebView mWebView;
    ImageView imageView;
    //gdt
    ImageView gdtImageview;
    TextView adTextview;
    /**
     * Parsed from actionid in setData; a non-numeric actionid throws NumberFormatException before
     * anything is attached.
     */
    private int interact_type;
    private String[] clk_tracking;
    RelativeLayout bannerView;
    private AdReportInterface adReportInterface;
    private Context mContext;
    private Bundle mData;

    /**
     * super stores the container so getLayout() returns it; the banner is inflated with a null
     * parent and stays detached until setData adds it.
     */
    public AdBannerView(Context context, RelativeLayout container) {
        super(context,container);
        mContext = context;
        bannerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_banner_image_view, null);
        mWebView = (WebView) bannerView.findViewById(R.id.banner_wv);
        imageView = (ImageView) bannerView.findViewById(R.id.banner_im);
        gdtImageview = (ImageView) bannerView.findViewById(R.id.ad_img);
        adTextview = (TextView) bannerView.findViewById(R.id.ad_textview);
    }

    /**
     * Precondition: adBodyBean.data must hold at least one entry, since get(0) on an empty list
     * throws. Only a null bean gets the empty placeholder View.
     */
    public View setData(AdBodyBean adBodyBean, AdReportInterface adReportInterface) {
        if (adBodyBean == null) {
            return new View(mContext);
        }
        AdDataBean adDataBean = adBodyBean.data.get(0);
        this.adReportInterface = adReportInterface;
        interact_type = Integer.parseInt(adDataBean.actionid);
        clk_tracking = adDataBean.clk_tracking;
        //添加到总的容器中
        getLayout().addView(bannerView);
        if (adBodyBean.data.get(0).actionid.equals(Constants.JUMP_HTML)) {
            //html 广告
            String html = adDataBean.html;
            // The literal height='100%' attribute is stripped from the markup so the WebView
            // height, set to MATCH_PARENT below, follows the 50dp container instead.
            String tagString = "height='100%'";
            html = html.replace(tagString, "");
            mWebView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            //不支持加载网页的链接
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Requires the container to already carry layout params, from a parent or set earlier;
            // otherwise getLayoutParams() returns null and this line throws.
            getLayout().getLayoutParams().height = UIsUtils.dipToPx(50);
            mWebView.setLayoutParams(linearParams);
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setVerticalScrollBarEnabled(false);
        } else {
            //图片广告
            if (adDataBean.img.length <= 0) {
                LogInfo.log("liming", "没有返回广告图片数据");
                getLayout().removeView(bannerView);
                return new View(mContext);
            }
            mWebView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            linearParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            getLayout().getLayoutParams().height = UIsUtils.dipToPx(50);
            imageView.setLayoutParams(linearParams);
            // Only img[0] is used, with a placeholder drawable shown while the download runs.
            ImageDownloader.getInstance().download(imageView, adDataBean.img[0], R.drawable.placeholder_no_corner);
        }

        // Exact, case-sensitive vendor match: GDT ads show the marker image, and every other
        // vendor shows the text label.
        if (!Constants.VENDOR_GDT.equals(adBodyBean.vendor)) {
            gdtImageview.setVisibility(View.GONE);
            adTextview.setVisibility(View.VISIBLE);
        } else {
            gdtImageview.setVisibility(View.VISIBLE);
            adTextview.setVisibility(View.GONE);
        }

        getLayout().setVisibility(View.VISIBLE);
        return bannerView;
    }

    /**
     * The WebView is removed from its parent before destroy, and the field is nulled so a second
     * destroy does nothing. setData must not run afterwards, because both of its branches use
     * mWebView.
     */
    public void destroy() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            bannerView.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void setBundle(Bundle data) {
        mData = data;
    }

    private String getPageID() {
        // Bundle.getString returns null for a missing key, so the result is "" only when no Bundle
        // was set.
        return mData != null ? mData.getString("statistic_pageid") : "";
    }

    private String getFragID() {
        String fragid = mData != null ? mData.getString("statistic_fragid") : "";
        if (!TextUtils.isEmpty(fragid)) {
            fragid = "fragid=" + fragid;
        }
        return fragid;
    }

    /**
     * Example: fragid "7" gives "fragid=7&adfrom=vlion"; a missing or empty fragid gives
     * "adfrom=vlion". The source is fixed to vlion here.
     */
    private String getExtra() {
        String extra = getFragID();
        if (TextUtils.isEmpty(extra)) {
            extra = "adfrom=vlion";
        } else {
            extra = extra + "&adfrom=" + "vlion";
        }
        return extra;
    }

    private String getFL() {
       return mData != null ? mData.getString("statistic_fl") : "";
    }

    private int getPosition() {
        // Rank defaults to 0 when there is no Bundle or no statistic_rank key.
        return mData != null ? mData.getInt("statistic_rank", 0) : 0;
    }
}
