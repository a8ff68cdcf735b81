/*
 * Builds a feed ad card with a large image, a logo icon, a title and a subtitle, and fills it from
 * ad data through one of two show overloads. The body-bean overload renders the first data entry
 * and also binds click handling and reporting through the base class. The data-bean overload can
 * resize the image and manages an animated gold-coin icon. That icon depends on a per-type enable
 * flag kept in PreferencesManager: it shows only when both the ad data and the flag allow it.
 * adClick hides the icon, clears the flag and schedules the flag's restore after the stored
 * cooling time, and mAdType keys every one of these preference reads and writes.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 信息流广告
 */
public class ShortVideoFeedAD extends BaseAdStyle {
    private String TAG = "ShortVideoFeedAD";
    /**
     * When true, init adds a 10dp top margin to the data layout.
     */
    private boolean isFromAlbum;
    private ViewGroup mRootView;
    private View mView;


    private TextView mTvTitle;
    private TextView mTvSubTitle;

    private ImageView mIV;
    private ImageView mIconIV;
    /**
     * 获取广告提示词：文字、背景、图片
     */
    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;

    private RelativeLayout mDataLayout;
    /**
     * 显示广告金币悬浮图标
     */
    private SVGAImageView mAdGoldSvgaImg;
    private SVGAParser mSVGAParser;
    /**
     * Preference key for the gold-icon enable flag and its cooling time, chosen once in init by
     * LetvUrlMaker.isTest().
     */
    private String mAdType;
    /**
     * Holds the isShowGoldIcon value of the last data bean shown, so the cooling runnable brings
     * the icon back only if the current ad still asks for it.
     */
    private boolean mShowGoldIcon;

    public ShortVideoFeedAD(Context mContext, ViewGroup rootView, boolean isFromAlbum) {
        this.mContext = mContext;
        mRootView = rootView;
        this.isFromAlbum = isFromAlbum;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_shortvideo_feed_ad, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
        if (isFromAlbum) {
            // The cast requires the data layout's parent in this layout to be a FrameLayout;
            // setMargins changes the existing params object in place, so no setLayoutParams call
            // follows.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDataLayout.getLayoutParams();
            params.setMargins(0, UIsUtils.dipToPx(10.0F), 0, 0);
        }
        mIV = (ImageView) mView.findViewById(R.id.ad_third_iv);
        // Height is 9/16 of the shorter screen side with integer division, e.g. 1080 px gives 9720
        // / 16 = 607 px.
        mIV.getLayoutParams().height = UIsUtils.getMinScreen() * 9 / 16;
        mIconIV = (ImageView) mView.findViewById(R.id.ad_third_icon);
        mTvTitle = (TextView) mView.findViewById(R.id.ad_title);
        mTvSubTitle = (TextView) mView.findViewById(R.id.ad_subtitle);
        // With a null root the view is not attached here, and callers reach it through getView.
        if (mRootView != null) {
            mRootView.addView(mView);
        }
        adTextview = (TextView) mView.findViewById(R.id.ad_textview);
        adFromView = (TextView) mView.findViewById(R.id.ad_from);
        adImgView = (ImageView) mView.findViewById(R.id.ad_img);

        mAdGoldSvgaImg = (SVGAImageView) mView.findViewById(R.id.ad_receive_gold_icon);
        if (LetvUrlMaker.isTest()) {
            mAdType = "48";
        } else {
            mAdType = "40";
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show(AdBodyBean ad, Boolean isShowDivider, AdReportInterface mAdReportInterface, boolean isChannel) {
        LogInfo.log("ad_third", TAG + "show");
        // Only the first data entry is rendered; a null entry returns before the layout is made
        // visible.
        AdDataBean mAdData = ad.data.get(0);
        if (mAdData == null) {
            return;
        }
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(mAdData.title);
        mTvSubTitle.setText(mAdData.subtitle);
        // Only the first URL of each array is used, and an empty array skips that download.
        if (mAdData.img.length > 0) {
            ImageDownloader.getInstance().download(mIV, mAdData.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (mAdData.logo.length > 0) {
            ImageDownloader.getInstance().download(mIconIV, mAdData.logo[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.CENTER);
        }
        addAdIdentification(adTextview, adFromView, adImgView, ad.vendor);
        // Only this overload binds click handling and reporting, on the whole inflated view.
        onclickAndRePort(ad, mView, mAdReportInterface);
    }

    @Override
    public void show(AdDataBean data, String vendor, boolean resizeImage) {
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(data.title);
        mTvSubTitle.setText(data.subtitle);
        if (resizeImage) {
            // Re-applies the same 9:16 height that init computed.
            mIV.getLayoutParams().height = UIsUtils.getMinScreen() * 9 / 16;
        }
        LogInfo.log("ad_third","getShowAdGoldEnable data=="+ PreferencesManager.getInstance().getShowAdGoldEnable(mAdType));
        mShowGoldIcon = data.isShowGoldIcon;
        // Both checks must pass: the ad data asks for the icon, and the per-type flag is not
        // cleared by a cooling period.
        if (data.isShowGoldIcon && PreferencesManager.getInstance().getShowAdGoldEnable(mAdType)) {
            mAdGoldSvgaImg.setVisibility(View.VISIBLE);
            handleADGoldSVGA();
        } else {
            mAdGoldSvgaImg.setVisibility(View.GONE);
        }
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIV, data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        if (data.logo.length > 0) {
            // Uses the downloader's two-argument form, with no placeholder or scale type, unlike
            // the body-bean overload.
            ImageDownloader.getInstance().download(mIconIV, data.logo[0]);
        }
        addAdIdentification(adTextview, adFromView, adImgView, vendor);
    }

    /**+++ for AD gold icon**/
    @Override
    public void adClick() {
        dealGoldCooling();//点击了广告，隐藏小金币，并进入冷却期
    }

    private void handleADGoldSVGA() {
        // The parser made here is kept so parseSVGA can decode again after cooling.
        mSVGAParser = new SVGAParser(mContext);
        parseSVGA();

        // Plays the animation one time per start.
        mAdGoldSvgaImg.setLoops(1);
    }

    private void parseSVGA() {
        // Stays null until handleADGoldSVGA has run once, and in that case nothing is decoded.
        if (mSVGAParser != null) {
            mSVGAParser.decodeFromAssets("click_ad_receive_gold.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mAdGoldSvgaImg.setImageDrawable(drawable);
                    mAdGoldSvgaImg.startAnimation();
                }

                // A decode failure leaves the icon visible with no new drawable.
                @Override
                public void onError() {
                }
            });
        }

    }
    private void dealGoldCooling(){
        mAdGoldSvgaImg.setVisibility(View.GONE);
        final PreferencesManager instance = PreferencesManager.getInstance();
        // The flag is written false right away, so any show call that reads this key during
        // cooling hides the icon.
        instance.setShowAdGoldEnable(mAdType, false);
        // The no-argument Handler uses the calling thread's looper, so the restore runs on that
        // thread after getAdCoolingTime milliseconds for the same key.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After cooling, the flag is restored. The icon is shown and decoded again only if
                // the current ad enables it.
                instance.setShowAdGoldEnable(mAdType, true);
                if (mShowGoldIcon) {
                    mAdGoldSvgaImg.setVisibility(View.VISIBLE);
                    parseSVGA();
                }
            }
        }, instance.getAdCoolingTime(mAdType));
    }
    /**---    for AD gold icon**/
    @Override
    public void showFail() {
    }

    @Override
    public void videoAdStartPlay() {
    }

    @Override
    public void videoAdStopPlay() {
    }
}
