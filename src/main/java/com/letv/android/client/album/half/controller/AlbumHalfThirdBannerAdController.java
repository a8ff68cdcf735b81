/*
 * Builds one list item on the half-screen play page that shows a banner ad. The ad is either an
 * in-house ad drawn by an AdViewProxy or a third-party ad obtained over the message bus. When the
 * half-banner preference is on, initView builds a hidden container (a separator line above the
 * proxy) inside the RelativeLayout root, and binding asks the fragment for an ad through
 * requestFZAd. showAd then takes a result, where null means no ad. When third-party ads are
 * enabled, requestThirdAd runs in two cases: on bind if the half-banner preference is off, or when
 * showAd gets null. isPreviousHadAd carries the last showAd outcome over to onPrepareRequestAd.
 */
package com.letv.android.client.album.half.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.ex.ui.AdViewProxy;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.bean.AlbumCardList;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.LogInfo;
import com.letv.datastatistics.constant.PageIdConstant;

public class AlbumHalfThirdBannerAdController extends AlbumCompositeInterface{
    private View adView;
    private LetvAdThirdProtocol adThirdProtocol;
    private LinearLayout linearLayout;
    private AlbumPlayActivity context;
    private AlbumHalfFragment fragment;
    private AdViewProxy adViewProxy;
    /**
     * True only after showAd received a non-null element, and reset to false by a null one;
     * onPrepareRequestAd reads it.
     */
    private boolean isPreviousHadAd;
    /**
     * Always created and returned for every position, so the list reuses this single instance; it
     * holds the in-house container and, later, the third-party view.
     */
    private RelativeLayout rootView;
    private AlbumCardList.AdRecommend mAdRecommend;

    public AlbumHalfThirdBannerAdController(AlbumPlayActivity context, AlbumHalfFragment fragment) {
        super(context, fragment);
        this.context = context;
        this.fragment = fragment;
        initView();
    }

    private void initView() {
        rootView = new RelativeLayout(context);
        // The container and proxy exist only if the preference was on at construction; otherwise
        // linearLayout and adViewProxy stay null, which setContentViewVisible and showAd check
        // before use.
        if (PreferencesManager.getInstance().getHalfBannerAdEnable()) {
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(createLineView());
            adViewProxy = new AdViewProxy(context);
            adViewProxy.setAdType(7);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(adViewProxy);
            rootView.addView(linearLayout);
            // Stays hidden until showAd receives an actual ad.
            linearLayout.setVisibility(View.GONE);
            adViewProxy.setClientListener(onAdClientClick);
        }
    }

    public void setData(int controllerPosition) {
        // controllerPosition is inherited and is sent as statistic_rank by requestThirdAd, so set
        // it before the item is bound.
        this.controllerPosition = controllerPosition;
    }

    public void setAdData(AlbumCardList.AdRecommend adRecommend) {
        this.mAdRecommend = adRecommend;
    }

    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parentView) {
        return rootView;
    }

    @Override
    public void onBindParentItemView(View convertView) {
        super.onBindParentItemView(convertView);
        // The preference is read again on every bind, so the branch taken here follows its current
        // value rather than the one initView saw.
        if (PreferencesManager.getInstance().getHalfBannerAdEnable()) {
            fragment.requestFZAd();
        } else if (PreferencesManager.getInstance().getThirdAdEnable()){
            requestThirdAd();
        }
    }
    /**
     * 第三方banner广告构造
     */
    private void requestThirdAd(){
        // The adView check means the third-party view is attached at most once per controller; a
        // null response leaves adView null, so a later bind or null showAd tries again.
        if (adView == null) {
            Bundle data = new Bundle();
            data.putString("statistic_pageid", PageIdConstant.halfPlayPage);
            data.putString("statistic_fl", "h43");
            // Position 1 marks this as the banner slot in the statistics bundle; everything else
            // matches the native controller's request.
            data.putInt("statistic_wz", 1);
            data.putInt("statistic_rank",controllerPosition);
            LeMessage message = new LeMessage(3400, data);
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(context, message);
            if (response != null) {
                adThirdProtocol = (LetvAdThirdProtocol) response.getData();
                adView = adThirdProtocol.getRootView();
                rootView.addView(adView);
                if(mAdRecommend != null) {//第三方banner广告
                    // getThirdAd is called only when a recommendation was set through setAdData
                    // beforehand and its contentType is "15"; otherwise the view is attached but
                    // no ad is loaded into it.
                    if(mAdRecommend.contentType != null && mAdRecommend.contentType.equals("15")) {
                        adThirdProtocol.getThirdAd(mAdRecommend.adId);
                    }
                }
            }
        }
    }

    public void onPrepareRequestAd() {
        // After a shown ad the container stays visible while the next request runs; otherwise it
        // is hidden.
        if (!isPreviousHadAd) {
            setContentViewVisible(false);
        }
    }

    private View createLineView(){
        View view = new View(context);
        view.setBackgroundColor(0x14000000);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    /**
     * 显示图片广告和第三方广告
     */
    public void showAd(AdElementMime adElement){
        // No ad: hide the in-house container and fall back to third-party. With both preferences
        // on, showAd(null) sets the container to GONE and requestThirdAd attaches the third-party
        // view.
        if (adElement == null) {
            LogInfo.log("snoway", "---------未请求到半屏页banner广告---------");
            isPreviousHadAd = false;
            setContentViewVisible(false);
            if (PreferencesManager.getInstance().getThirdAdEnable()) {
                requestThirdAd();
            }
        } else {
            LogInfo.log("snoway", "---------请求到半屏页banner广告---------");
            isPreviousHadAd = true;
            setContentViewVisible(true);
            // adViewProxy is null when the half-banner preference was off at construction; then
            // only the visibility call runs, and it does nothing.
            if (adViewProxy != null) {
                adViewProxy.showAD(adElement);
            }
        }
    }

    private void setContentViewVisible(boolean visible) {
        if (linearLayout != null) {
            linearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * The boolean returned by clickAdJump is handed back to the proxy as the result of handling
     * the click.
     */
    private AdViewProxy.ClientListener onAdClientClick = new AdViewProxy.ClientListener() {
        @Override
        public boolean handleADClick(AdElementMime adData) {
            return UIControllerUtils.clickAdJump(adData, context);
        }
    };
}
