/*
 * Shows a countdown ad before playback, inside an optional parent layout, and reports its end
 * through a `ThirdAdCallback`. `init` inflates and attaches the view, and a `show` method fills in
 * the title, image, vendor marks and the optional gold icon. `showCountDownView` then starts a
 * one-second Handler tick that shows the remaining seconds and closes the ad at zero. Non-video
 * ads start counting at once and tell the callback `onVideoAdStart(-1)`; video ads wait for
 * `videoAdStartPlay`. Tapping the countdown view closes the ad at any time, and each close path
 * ends in `closeAd`, which stops the tick, clears the parent and calls `onAdFinish`.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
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

public class CountDownFrontAd extends BaseAdStyle {
    private String TAG = "CountDownFrontAd";
    private View mView;
    private TextView mTvTitle;
    private ImageView mIv;
    private RelativeLayout mDataLayout;
    private TextView mCountDownTextView;
    private ViewGroup mParentview;
    private boolean mIsVideoAD;
    /**
     * Set by `closeAd` and cleared by `showCountDownView`. A tick seen while it is true does
     * nothing and does not reschedule.
     */
    private boolean mHasStopCountdownTime = false;

    /**
     * Message `what` code for the tick; ticks are posted one second apart.
     */
    private final int HANDLER_TIME_STEP = 33;
    private int mCountDownTime = 0;
    private int mClickCountDownTime = 5;
    private int mCanClickCountDownTime = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_TIME_STEP:
                    if (!mHasStopCountdownTime) {
                        // Each tick shows the remaining seconds, padded to two digits below 10,
                        // reschedules itself after 1000 ms and decrements. A count of 2 shows 02,
                        // then 01, and the third tick closes the ad.
                        if (mCountDownTime > 0) {
                            if (mCountDownTime < 10) {
                                mCountDownTimeView.setText("0" + mCountDownTime);
                            } else {
                                mCountDownTimeView.setText(mCountDownTime + "");
                            }
                            sendEmptyMessageDelayed(HANDLER_TIME_STEP, 1000);
                            mCountDownTime--;
                        } else {
                            closeAd(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView adImgView;
    private TextView adFromView;
    private TextView adTextview;
    private TextView mCountDownTimeView;
    private View mCountDownView;

    private TextView mDetailTextView;
    private SVGAImageView mAdGoldSvgaImg;

    /**
     * Receives `onVideoAdStart` and `onAdFinish`. It may be null, in which case those
     * notifications are skipped.
     */
    private LetvAdThirdProtocol.ThirdAdCallback thirdAdCallback;
    private SVGAParser mSVGAParser;
    private String mAdType;

    public CountDownFrontAd(Context context, RelativeLayout adView, LetvAdThirdProtocol.ThirdAdCallback callback) {
        this.mContext = context;
        // The parent may be null; `init` then leaves the view unattached and `closeAd` has nothing
        // to remove.
        this.mParentview = adView;
        this.thirdAdCallback = callback;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_countdown_front, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
        mTvTitle = (TextView) mView.findViewById(R.id.ad_title);
        mIv = (ImageView) mView.findViewById(R.id.ad_img_background);
        if (mParentview != null) {
            mParentview.addView(mView);
        }
        adTextview = (TextView) mView.findViewById(R.id.pause_ad_textview);
        adFromView = (TextView) mView.findViewById(R.id.ad_from);
        adImgView = (ImageView) mView.findViewById(R.id.ad_img);
        mCountDownView = mView.findViewById(R.id.countdown_layout);
        mCountDownTimeView = (TextView) mView.findViewById(R.id.countdown_time_textview);
        mDetailTextView = (TextView) mView.findViewById(R.id.ad_detail_icon);

        mAdGoldSvgaImg = (SVGAImageView) mView.findViewById(R.id.ad_receive_gold_icon);

        // Picks the preference key for the gold-icon flag and its cooling time, depending on
        // whether the test environment is active.
        if (LetvUrlMaker.isTest()) {
            mAdType = "49";
        } else {
            mAdType = "41";
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void show(final AdBodyBean data, Boolean needReport,
            AdReportInterface reportInterface, boolean isLetvCorePic) {
        LogInfo.log("ad_third", TAG + "show");
        // Only the first item is used. A null item returns before any view or countdown changes.
        AdDataBean item = data.data.get(0);
        if (item == null) {
            return;
        }
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(item.title);
        mDetailTextView.setVisibility(View.VISIBLE);
        // Fixed 15-second countdown for this path.
        mCountDownTime = 15;
        showCountDownView(mCountDownTime);
        if (item.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, item.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        addAdIdentification(adTextview, adFromView, adImgView, data.vendor);
        // An ad click reported through `onclickAndRePort` closes the ad. In this class a click and
        // a timeout both end in `onAdFinish`.
        onclickAndRePort(data, mView, reportInterface, new AdClickCallback() {
            @Override
            public void adClick() {
                closeAd(true);
            }
        });
    }

    @Override
    public void show(AdDataBean data, String vendor, final boolean isVideoAD) {
        LogInfo.log("ad_third", TAG + "show");
        final PreferencesManager sp = PreferencesManager.getInstance();
        mIsVideoAD = isVideoAD;
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(data.title);
        // The gold icon replaces the detail label only when the item asks for it and the flag for
        // this type is on; `dealGoldCooling` turns the flag off for a cooling period after a
        // click.
        if(data.isShowGoldIcon && sp.getShowAdGoldEnable(mAdType)){
            mDetailTextView.setVisibility(View.GONE);
            mAdGoldSvgaImg.setVisibility(View.VISIBLE);
            handleADGoldSVGA();
        }else{
            mDetailTextView.setVisibility(View.VISIBLE);
            mAdGoldSvgaImg.setVisibility(View.GONE);
        }
        if (!isVideoAD) {
            // 倒计时显示
            mCountDownTime = Integer.parseInt(sp.getFrontAdTime());
            showCountDownView(mCountDownTime);
            // Non-video ads report their start to the callback as soon as the countdown begins.
            if (thirdAdCallback != null) {
                thirdAdCallback.onVideoAdStart(-1);
            }
        } else {
            // 视频广告的倒计时在视频开始播放时启动
            mCountDownTime = data.countdown;
        }
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        addAdIdentification(adTextview, adFromView, adImgView, vendor);
    }

    @Override
    public void showFail() {
        closeAd(false);
    }

    @Override
    public void videoAdStartPlay() {
        // Fades out the still background image, hides it after 1000 ms on a Handler bound to the
        // calling thread's looper, and starts the countdown that `show` stored from the ad data.
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.gradually);
        mIv.startAnimation(mAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIv.setVisibility(View.GONE);
            }
        }, 1000);
        // 倒计时显示
        showCountDownView(mCountDownTime);
    }

    @Override
    public void videoAdStopPlay() {

    }

    @Override
    public void adClick() {
        // Starts the gold-icon cooling period, then closes the ad.
        dealGoldCooling();
        closeAd(true);
    }

    /**
     * 显示倒计时view
     */
    private void showCountDownView(final int time) {
        mHasStopCountdownTime = false;
        mCountDownView.setVisibility(View.VISIBLE);

        // Only counts below 10 are padded here. Larger counts keep their earlier text until the
        // first tick, which is sent at once and sets it. Callers pass `mCountDownTime` itself, so
        // the test and the text use the same value.
        if (mCountDownTime < 10) {
            mCountDownTimeView.setText("0" + time);
        }
        mHandler.sendEmptyMessage(HANDLER_TIME_STEP);
        mCountDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the countdown view closes the ad on any tap, with no locked phase.
                closeAd(false);
            }
        });
    }

    /**
     * 关闭广告
     *
     * @param isClick true--主动点击广告关闭的
     */
    private void closeAd(boolean isClick) {
        LogInfo.log("ad_third", TAG + "isClick==" + isClick + " ,mIsVideoAD=" + mIsVideoAD);
        // Removing pending ticks and setting the stop flag together keep any later tick from
        // redrawing or closing again.
        mHandler.removeMessages(HANDLER_TIME_STEP);
        mHasStopCountdownTime = true;
        if (mParentview != null) {
            // Clears every child of the parent, not only this ad's view. The parent is then
            // dropped so a second `closeAd` skips this step.
            mParentview.removeAllViews();
        }
        mParentview = null;
        // `onAdFinish` is called on every close, clicked or not, and again if `closeAd` runs
        // twice.
        if (thirdAdCallback != null) {
            thirdAdCallback.onAdFinish();
        }
    }

    private void updateCountDownView() {
        mCountDownTextView.setText(mContext.getResources().getString(R.string.count_down_end));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.countdown_close);
        mCountDownTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mCountDownTextView.setCompoundDrawablePadding(UIsUtils.dipToPx(4));
    }

    /**
     * ->start click_ad_receive_gold.svga
     */
    private void handleADGoldSVGA() {
        // Creates the parser that `parseSVGA` needs; until this runs, `parseSVGA` does nothing.
        mSVGAParser = new SVGAParser(mContext);
        parseSVGA();
        // The gold animation plays a single loop.
        mAdGoldSvgaImg.setLoops(1);
    }

    private void parseSVGA() {
        if(mSVGAParser != null){
            // Decodes the animation from the app's assets. On success it is set on the icon and
            // started; a decode error is ignored and leaves the icon without the animation.
            mSVGAParser.decodeFromAssets("click_ad_receive_gold.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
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
     * Turns the gold flag for `mAdType` off and shows the detail label at once. After the stored
     * cooling time it turns the flag back on, restores the gold icon and replays the animation.
     * The delayed task is posted on a new Handler and `closeAd` does not cancel it.
     */
    private void dealGoldCooling() {
        mDetailTextView.setVisibility(View.VISIBLE);
        mAdGoldSvgaImg.setVisibility(View.GONE);
        final PreferencesManager sp = PreferencesManager.getInstance();
        sp.setShowAdGoldEnable(mAdType,false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sp.setShowAdGoldEnable(mAdType,true);
                mDetailTextView.setVisibility(View.GONE);
                mAdGoldSvgaImg.setVisibility(View.VISIBLE);
                parseSVGA();
            }
        }, sp.getAdCoolingTime(mAdType));
    }

}
