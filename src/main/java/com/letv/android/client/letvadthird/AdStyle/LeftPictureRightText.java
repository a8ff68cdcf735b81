/*
 * Renders a third-party ad as an image on the left with a title and subtitle on the right, in one
 * of three layouts chosen at construction. init inflates the layout, attaches it to the container
 * if there is one, fixes the row and image sizes, and picks the preferences key that gates the
 * animated gold icon. Only the AdDataBean overload can show that icon: for short-video ads with a
 * subtitle it swaps the two texts and, when allowed, plays an SVGA animation after a delay. A
 * later adClick turns the icon off under the same key, and a Handler brings it back after the
 * stored cooling time.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class LeftPictureRightText extends BaseAdStyle {

    private String TAG = "LeftPictureRightText";

    private View mDataLayout;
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
     * The Handler binds to the looper of the thread that builds the instance, so construction must
     * happen on a thread that has one, normally the UI thread; both delayed runnables run there.
     */
    private Handler mHandler = new Handler();
    private SVGAImageView mAdGoldSvgaImg;
    private SVGAParser mSVGAParser;
    /**
     * This key is passed to every PreferencesManager gold-icon call, and init sets it from
     * LetvUrlMaker.isTest().
     */
    private String mAdType;
    private boolean isFromAlbum;
    private boolean isFromShortVideo;
    /**
     * Records whether the current ad qualifies for the gold icon regardless of the stored enable
     * flag, so the cooling runnable knows whether to bring the icon back.
     */
    private boolean mShowGoldIcon;

    public LeftPictureRightText(Context context, ViewGroup root) {
        this.mContext    = context;
        this.mParentview = root;
        init();
    }

    public LeftPictureRightText(Context context, ViewGroup root, boolean isFromAlbum, boolean isFromShortVideo){
        this.mContext    = context;
        this.mParentview = root;
        this.isFromAlbum = isFromAlbum;
        this.isFromShortVideo = isFromShortVideo;
        init();
    }

    private void init() {
        // The album flag takes precedence: if both flags are true, the album layout is used.
        if(isFromAlbum){
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_left_picture_right_text_view, null);
        }else if(isFromShortVideo){
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_shortvideo_left_picture_right_text_view, null);
        }else {
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_base_left_picture_right_text_view, null);
        }
        mDataLayout = mView.findViewById(R.id.ad_third_root);
        mTvTitle = (TextView) mView.findViewById(R.id.ad_third_title);
        mTvSubTitle = (TextView) mView.findViewById(R.id.ad_third_subTitle);
        mIv = (ImageView) mView.findViewById(R.id.ad_third_iv);
        mNativeAdDividerLine = mView.findViewById(R.id.item_nativead_divider_line);
        // With a null container the view is only built, and the caller has to attach the result of
        // getView itself.
        if (mParentview != null) {
            mParentview.addView(mView);
        }

        adTextview = (TextView) mView.findViewById(R.id.ad_textview);
        adFromView = (TextView) mView.findViewById(R.id.ad_from);
        adImgView = (ImageView) mView.findViewById(R.id.ad_img);
        // Fixes the row at 74 dp and the image box at 132 by 74 dp before any show call; the
        // small-image branch of show applies the same size again.
        mDataLayout.getLayoutParams().height = UIsUtils.dipToPx(74);
        RelativeLayout rr = (RelativeLayout) mView.findViewById(R.id.rr_imv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rr.getLayoutParams();
        layoutParams.height = UIsUtils.dipToPx(74);
        layoutParams.width = UIsUtils.dipToPx(132);
        mAdGoldSvgaImg = (SVGAImageView) mView.findViewById(R.id.ad_receive_gold_icon);
        if(LetvUrlMaker.isTest()) {
            mAdType = "51";
        }else {
            mAdType = "43";
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show(AdBodyBean adBodyBean, Boolean isSameColumnId, AdReportInterface adReportInterface, boolean isSmallImage) {
        LogInfo.log("ad_third", TAG + "show");
        // Only the first data item is shown: get(0) needs a non-empty list, and a null first item
        // returns before any view changes.
        AdDataBean bean = adBodyBean.data.get(0);
        if(bean == null){
            return;
        }
        if (isSameColumnId) {
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }

        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(bean.title);
        mTvSubTitle.setText(bean.subtitle);
        if (bean.img.length > 0) {
            // FIT_XY stretches the picture to fill the fixed image box, whatever its aspect ratio.
            ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }

        addAdIdentification(adTextview, adFromView, adImgView, adBodyBean.vendor);
        onclickAndRePort(adBodyBean, mView, adReportInterface);
        // This is the same size init already set, but here setLayoutParams is also called, so the
        // change is pushed to the view.
        if(isSmallImage){
            RelativeLayout rr = (RelativeLayout) mView.findViewById(R.id.rr_imv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rr.getLayoutParams();
            layoutParams.height = UIsUtils.dipToPx(74);
            layoutParams.width = UIsUtils.dipToPx(132);
            rr.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void show(AdDataBean bean, String vendorId, boolean isSmallImage) {
        // Short-video rows never show the divider.
        if(!isFromShortVideo){
            mNativeAdDividerLine.setVisibility(View.VISIBLE);
        }
        mDataLayout.setVisibility(View.VISIBLE);
        // Example: a short-video ad with a non-empty subtitle and isShowGoldIcon true sets this to
        // true even when the stored flag is off, so the icon can come back after cooling. With an
        // empty subtitle it is false and the texts keep their normal order.
        mShowGoldIcon = isFromShortVideo && !TextUtils.isEmpty(bean.subtitle) && bean.isShowGoldIcon;
        // For short-video ads the subtitle becomes the headline and the title moves to the second
        // text line.
        if(isFromShortVideo && !TextUtils.isEmpty(bean.subtitle)){
            mTvTitle.setText(bean.subtitle);
            mTvSubTitle.setText(bean.title);
            // The icon needs both the ad's own flag and the stored enable flag for mAdType; the
            // title is cut to one line to leave room for the icon.
            if(bean.isShowGoldIcon && PreferencesManager.getInstance().getShowAdGoldEnable(mAdType)){
                mTvTitle.setMaxLines(1);
                mAdGoldSvgaImg.setVisibility(View.VISIBLE);
                // The icon becomes visible at once, but its animation is only loaded and started
                // 2500 ms later.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleADGoldSVGA();
                    }
                }, 2500);
            }else {
                // Restores two title lines and hides the icon, in case this instance showed the
                // icon for an earlier ad.
                mTvTitle.setMaxLines(2);
                mAdGoldSvgaImg.setVisibility(View.GONE);
            }
        }else {
            mTvTitle.setText(bean.title);
            mTvSubTitle.setText(bean.subtitle);
        }

        if (bean.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, bean.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }

        addAdIdentification(adTextview, adFromView, adImgView, vendorId);
    }

    @Override
    public void showFail() {
        // A failed load hides the whole ad row.
        mDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void adClick() {
        // A click on the ad starts a cooling period for the gold icon.
        dealGoldCooling();
    }

    @Override
    public void videoAdStartPlay() {

    }

    @Override
    public void videoAdStopPlay() {

    }

    /**
     * Creates a new parser on each call, starts decoding and sets the animation to play a single
     * loop.
     */
    private void handleADGoldSVGA(){
        mSVGAParser = new SVGAParser(mContext);
        parseSVGA();
        mAdGoldSvgaImg.setLoops(1);
    }

    private void parseSVGA(){
        if(mSVGAParser != null) {
            // onError is empty, so a failed decode leaves the icon visible with its drawable
            // unchanged.
            mSVGAParser.decodeFromAssets("click_ad_receive_gold.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mAdGoldSvgaImg.setImageDrawable(drawable);
                    mAdGoldSvgaImg.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Hides the icon and clears the stored flag. After getAdCoolingTime(mAdType) milliseconds it
     * sets the flag back and, if the current ad qualifies, shows the icon and replays the
     * animation. If handleADGoldSVGA never ran, mSVGAParser is still null and parseSVGA does
     * nothing, so the icon reappears without animating.
     */
    private void dealGoldCooling() {
        mAdGoldSvgaImg.setVisibility(View.GONE);
        mTvTitle.setMaxLines(2);
        final PreferencesManager preferencesManager = PreferencesManager.getInstance();
        // 设为false
        preferencesManager.setShowAdGoldEnable(mAdType, false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设为true
                preferencesManager.setShowAdGoldEnable(mAdType, true);
                if (mShowGoldIcon) {
                    mAdGoldSvgaImg.setVisibility(View.VISIBLE);
                    parseSVGA();
                    mTvTitle.setMaxLines(1);
                }
            }
        },preferencesManager. getAdCoolingTime(mAdType));
    }
}
