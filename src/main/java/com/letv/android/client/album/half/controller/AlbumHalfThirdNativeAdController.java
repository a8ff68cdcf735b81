/*
 * Provides the native-ad list item on the half-screen play page, with the same flow as the banner
 * controller but a FrameLayout root and statistic position 2. If the half-banner preference is on
 * at construction, a hidden container holding a separator line and an AdViewProxy is prepared. On
 * bind, the fragment is asked for an ad through requestFZAd, or, when only third-party ads are
 * enabled, requestThirdAd runs directly. showAd shows a non-null element in the proxy, or hides
 * the container and falls back to third-party on null. requestThirdAd is public here, so callers
 * can also trigger the fallback themselves.
 */
package com.letv.android.client.album.half.controller;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

public class AlbumHalfThirdNativeAdController extends AlbumCompositeInterface{
    private View adView;
    private LetvAdThirdProtocol adThirdProtocol;
    private LinearLayout linearLayout;
    private AlbumPlayActivity context;
    private AlbumHalfFragment fragment;
    private AdViewProxy adViewProxy;
    /**
     * Set by showAd: true after a real ad, false after null; onPrepareRequestAd uses it to decide
     * whether to hide.
     */
    private boolean isPreviousHadAd;
    /**
     * The one root handed out for every list position; the third-party view is added to it next to
     * the in-house container.
     */
    private FrameLayout rootView;
    private AlbumCardList.AdRecommend mAdRecommend;

    public AlbumHalfThirdNativeAdController(AlbumPlayActivity context, AlbumHalfFragment fragment) {
        super(context, fragment);
        this.context = context;
        this.fragment = fragment;
        initView();
    }

    private void initView() {
        rootView = new FrameLayout(context);
        // Without this preference at construction, linearLayout and adViewProxy are never created
        // and the null checks below skip them.
        if (PreferencesManager.getInstance().getHalfBannerAdEnable()) {
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(createLineView());
            adViewProxy = new AdViewProxy(context);
            adViewProxy.setAdType(7);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(adViewProxy);
            rootView.addView(linearLayout);
            linearLayout.setVisibility(View.GONE);
            adViewProxy.setClientListener(onAdClientClick);
        }
    }

    public void setData(int controllerPosition) {
        // Becomes statistic_rank in requestThirdAd; it must be set before binding or a request.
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
        // Reads the preferences on every bind, so the branch can differ from what initView built.
        if (PreferencesManager.getInstance().getHalfBannerAdEnable()) {
            fragment.requestFZAd();
        } else if (PreferencesManager.getInstance().getThirdAdEnable()){
            requestThirdAd();
        }
    }
    /**
     * 第三方native广告构造
     */
    public void requestThirdAd(){
        // adView acts as a once-only latch: after one successful dispatch, later calls add
        // nothing. A null response leaves it open for a retry.
        if (adView == null) {
            Bundle data = new Bundle();
            data.putString("statistic_pageid", PageIdConstant.halfPlayPage);
            data.putString("statistic_fl", "h43");
            // Position 2 separates this native slot from the banner slot, which sends 1.
            data.putInt("statistic_wz", 2);
            data.putInt("statistic_rank",controllerPosition);
            LeMessage message = new LeMessage(3400, data);
            LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(context, message);
            if (response != null) {
                adThirdProtocol = (LetvAdThirdProtocol) response.getData();
                adView = adThirdProtocol.getRootView();
                rootView.addView(adView);
                if(mAdRecommend != null) {//第三方banner广告
                    // Only a recommendation with contentType "15", set beforehand through
                    // setAdData, leads to getThirdAd with its adId; any other value leaves the
                    // attached view unloaded.
                    if(mAdRecommend.contentType != null && mAdRecommend.contentType.equals("15")) {
                        adThirdProtocol.getThirdAd(mAdRecommend.adId);
                    }
                }
            }
        }
    }

    public void onPrepareRequestAd() {
        // Keeps an already shown ad visible during a new request; hides the container only if the
        // last result was empty.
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
        // Null result: the container is hidden and, if third-party ads are enabled, the fallback
        // request runs (at most once, because of the adView check).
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
            // With no proxy (half-banner preference off at construction) nothing is drawn even
            // though the flag becomes true.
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
     * Passes ad clicks to clickAdJump with the activity, returning its answer to the proxy.
     */
    private AdViewProxy.ClientListener onAdClientClick = new AdViewProxy.ClientListener() {
        @Override
        public boolean handleADClick(AdElementMime adData) {
            return UIControllerUtils.clickAdJump(adData, context);
        }
    };
}
