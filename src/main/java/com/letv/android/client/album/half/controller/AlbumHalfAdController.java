/*
 * Builds and runs the half-screen banner ad slot. The constructor builds one FrameLayout root, and
 * getParentItemView returns it for every position. LetvUtils.inHKorCN() picks one of two layouts:
 * either a hidden divider plus AdViewProxy filled through showAd after the fragment's ad request,
 * or a container that showAdMob fills with a view obtained over the message bus.
 * onBindParentItemView starts either path only when the bound vid changes. isPreviousHadAd links
 * showAd to onPrepareRequestAd, so a banner that is already showing stays up while the next
 * request runs.
 */
package com.letv.android.client.album.half.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.ex.ui.AdViewProxy;
import com.letv.android.client.album.AlbumPlayActivity;
import com.letv.android.client.album.flow.AlbumPlayFlowObservable;
import com.letv.android.client.album.half.AlbumHalfFragment;
import com.letv.android.client.commonlib.messagemodel.AdMobProtocol;
import com.letv.android.client.commonlib.utils.UIControllerUtils;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;

/**
 * 半屏广告控制类
 */
public class AlbumHalfAdController extends AlbumCompositeInterface {

    /**
     * Holds the divider and the ad proxy when inHKorCN() is true; it stays null otherwise, which
     * is why setContentViewVisible checks it for null.
     */
    private LinearLayout linearLayout;
    /**
     * Built only when inHKorCN() is false and null otherwise, so showAdMob may only run on that
     * branch, as onBindParentItemView ensures.
     */
    private LinearLayout admoblinearLayout;
    /**
     * Starts empty, so the first non-empty vid always triggers a request; binding the same vid
     * again triggers none.
     */
    private String curVid = "";
    private AdViewProxy adViewProxy;
    /**
     * Written only by showAd: true after an ad was shown, false after a null result.
     */
    private boolean isPreviousHadAd;
    private FrameLayout rootView;
    private AlbumPlayActivity context;
    private AlbumHalfFragment fragment;
    private AdMobProtocol mAdMobProtocol;
    private int index;

    public AlbumHalfAdController(AlbumPlayActivity context, AlbumHalfFragment fragment, int index) {
        super(context, fragment);
        this.context = context;
        this.fragment = fragment;
        this.index = index;
        // initView reads context, so it must run after the field is assigned.
        initView();
    }

    /**
     * setData：设置position，半屏用
     *
     * @param position
     */
    public void setData(int position) {
        this.controllerPosition = position;
    }

    /**
     * onPrepareRequestAd：准备请求广告，负责隐藏控件
     */
    public void onPrepareRequestAd() {
        // When the last result had an ad, the banner stays visible until showAd decides again,
        // which avoids a blank flash between videos.
        if (!isPreviousHadAd) {
            setContentViewVisible(false);
        }
    }

    private void initView() {
        this.rootView = new FrameLayout(context);
        // The branch is fixed here, and onBindParentItemView repeats the same check, so only the
        // container built here is ever used.
        if (LetvUtils.inHKorCN()) {
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            View view = createLineView();
            linearLayout.addView(view);
            adViewProxy = new AdViewProxy(context);
            adViewProxy.setAdType(7);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(adViewProxy);
            this.rootView.addView(linearLayout);
            // Starts hidden; only showAd with a non-null mime makes it visible.
            linearLayout.setVisibility(View.GONE);
            adViewProxy.setClientListener(onAdClientClick);
        } else {
            admoblinearLayout = new LinearLayout(context);
            admoblinearLayout.setOrientation(LinearLayout.VERTICAL);
            View view = createLineView();
            admoblinearLayout.addView(view);
            admoblinearLayout.setEnabled(false);
        }
    }

    /**
     * createLineView：创建line
     *
     * @return
     */
    private View createLineView() {
        View view = new View(context);
        // ARGB colour with alpha 0x14 (20 of 255) over black, giving a faint translucent divider.
        view.setBackgroundColor(0x14000000);
        view.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    /**
     * showAdMob：显示Admob广告
     *
     * @param position
     */
    public void showAdMob(int position) {
        // A parent means the container was already added to rootView by an earlier call, so later
        // calls return before requesting another view.
        if (admoblinearLayout.getParent() != null) {
            return;
        }
        // If the response is invalid, nothing is attached and the slot stays as just the divider,
        // not yet added to rootView.
        LeResponseMessage re = LeMessageManager.getInstance().dispatchMessage(
                context, new LeMessage(2902));
        if (LeResponseMessage.checkResponseMessageValidity(re, AdMobProtocol.class)) {
            mAdMobProtocol = (AdMobProtocol) re.getData();
            mAdMobProtocol.getView().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            admoblinearLayout.addView(mAdMobProtocol.getView());
            rootView.addView(admoblinearLayout);
            admoblinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getParentItemView(int position, View convertView, ViewGroup parent) {
        // The same root is returned for any position, and convertView is ignored.
        return rootView;
    }

    @Override
    public void onBindParentItemView(View parentItemView) {
        super.onBindParentItemView(parentItemView);
        AlbumPlayFlowObservable.RequestCombineParams params = context.getHalfFragment().getCombineParams();
        // Example: binding vid "A" and then "A" again requests once; a later "B" requests again;
        // null params or an empty vid request nothing.
        if (params != null && !TextUtils.isEmpty(params.vid) && !curVid.equals(params.vid)) {
            curVid = params.vid;
            if (LetvUtils.inHKorCN()) {
                fragment.requestLetvAd();
            } else {
                showAdMob(index);
            }
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * showAd：显示半屏广告条
     */
    public void showAd(AdElementMime mime) {
        // A null mime means the request found no ad, so the slot is hidden and the next
        // onPrepareRequestAd will hide it too.
        if (mime == null) {
            isPreviousHadAd = false;
            setContentViewVisible(false);
            LogInfo.log("halfAdLog", "---------\u672a\u8bf7\u6c42\u5230\u534a\u5c4f\u9875banner\u5e7f\u544a---------");
        } else {
            isPreviousHadAd = true;
            setContentViewVisible(true);
            if (adViewProxy != null) {
                adViewProxy.showAD(mime);
            }
            LogInfo.log("halfAdLog", "---------\u8bf7\u6c42\u5230\u534a\u5c4f\u9875banner\u5e7f\u544a---------");
        }
    }

    private void setContentViewVisible(boolean visible) {
        if (linearLayout != null) {
            linearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private AdViewProxy.ClientListener onAdClientClick = new AdViewProxy.ClientListener() {
        @Override
        public boolean handleADClick(AdElementMime ad) {
            // The proxy receives the boolean from UIControllerUtils.clickAdJump unchanged.
            return UIControllerUtils.clickAdJump(ad, context);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Non-null only after showAdMob received a valid response, so the destroy call happens
        // only on that branch.
        if (mAdMobProtocol != null) {
            mAdMobProtocol.destroy();
        }
    }

}
