/*
 * Shows a countdown ad at the end of playback, on top of a given parent layout. `init` inflates
 * the layout and attaches it. One of the two `show` methods fills in the title, image, vendor
 * marks and the optional gold icon. `showCountDownView` then starts a Handler tick once per
 * second, which counts down and closes the ad at zero; for video ads, `show` only stores the count
 * and `videoAdStartPlay` starts it. On a long count, the label shows a lock count for the first
 * five ticks and taps on it are ignored; after that it switches to a close label and a tap closes
 * the ad. Each way out goes through `closeAd`, which stops the tick, clears the parent and posts a
 * message-bus event whose id depends on whether the ad was clicked.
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

import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class CountDownEndAd extends BaseAdStyle {
    private String TAG = "CountDownEndAd";
    private View mView;
    private TextView mTvTitle;
    private ImageView mIv;
    private RelativeLayout mDataLayout;
    private TextView mCountDownTextView;
    private ViewGroup mParentview;
    private boolean mIsVideoAD;
    /**
     * Set by `closeAd` and cleared by `showCountDownView`. While it is true, a tick that is
     * already being handled does nothing and schedules no further tick.
     */
    private boolean mHasStopCountdownTime = false;

    /**
     * Used only as the Message `what` code for the countdown tick, not as a duration; ticks are
     * posted one second apart.
     */
    private final int HANDLER_TIME_STEP = 33;
    private int mCountDownTime = 0;
    /**
     * Seconds shown in the lock label before the close label appears. It starts at 5 to match the
     * text set in `init` and drops by one on each locked tick.
     */
    private int mClickCountDownTime = 5;
    /**
     * Threshold on `mCountDownTime`, set by `showCountDownView`: once `mCountDownTime` is at or
     * below it, the close label shows and a tap on the countdown view closes the ad.
     */
    private int mCanClickCountDownTime = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_TIME_STEP:
                    LogInfo.log(TAG, "countdown time=" + mCountDownTime + " ,mCanClickCountDownTime==" + mCanClickCountDownTime);
                    // Each tick shows the current seconds, reschedules itself one second later and
                    // then decrements. A count of 3 shows 03, 02, 01, and the fourth tick, at
                    // zero, closes the ad.
                    if (!mHasStopCountdownTime) {
                        if (mCountDownTime > 0) {
                        // Locked phase: with a 15-second count the threshold is 10. Ticks at 15
                        // through 11 show the lock label 5 down to 1, and the tick at 10 switches
                        // to the close label through `updateCountDownView`.
                        if (mClickCountDownTime >= 0 && mCountDownTime > mCanClickCountDownTime ) {
                            mCountDownTextView.setText(mClickCountDownTime +mContext.getResources().getString(R.string.count_down_end_othertext));
                            mClickCountDownTime --;
                        } else {
                            updateCountDownView();
                        }

                            // Values below 10 are padded to two digits.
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

    private SVGAParser mSVGAParser;
    private String mAdType;

    /**
     * The parent must not be null, since `init` adds the inflated view to it without checking.
     */
    public CountDownEndAd(Context context, RelativeLayout parent) {
        this.mContext = context;
        this.mParentview = parent;
        init();
    }

    private void init() {
        // The layout is inflated without a root and attached to the parent below, so `closeAd` can
        // remove it by clearing the parent.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_countdown_end, null);
        mDataLayout = (RelativeLayout) mView.findViewById(R.id.ad_third_root);
        mTvTitle = (TextView) mView.findViewById(R.id.ad_title);
        mIv = (ImageView) mView.findViewById(R.id.ad_img_background);
        mParentview.addView(mView);
        adTextview = (TextView) mView.findViewById(R.id.pause_ad_textview);
        adFromView = (TextView) mView.findViewById(R.id.ad_from);
        adImgView = (ImageView) mView.findViewById(R.id.ad_img);
        mCountDownView = mView.findViewById(R.id.countdown_layout);
        mCountDownTimeView = (TextView) mView.findViewById(R.id.countdown_time_textview);

        mCountDownTextView = (TextView) mView.findViewById(R.id.countdown_textview);
        // Initial lock label, matching the starting value of `mClickCountDownTime`.
        mCountDownTextView.setText(5 +mContext.getResources().getString(R.string.count_down_end_othertext));
        mDetailTextView = (TextView) mView.findViewById(R.id.ad_detail_icon);

        mAdGoldSvgaImg = (SVGAImageView) mView.findViewById(R.id.ad_receive_gold_icon);

        // `mAdType` keys the gold-icon enable flag and its cooling time in `PreferencesManager`;
        // the value depends on whether the test environment is active.
        if (LetvUrlMaker.isTest()) {
            mAdType = "50";
        } else {
            mAdType = "42";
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
        // Only the first data item is used. A null item leaves the views untouched and starts no
        // countdown.
        AdDataBean item = data.data.get(0);
        if (item == null) {
            return;
        }
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(item.title);
        mDetailTextView.setVisibility(View.VISIBLE);
        // This path always counts down a fixed 15 seconds, which gives a lock threshold of 10.
        mCountDownTime = 15;
        showCountDownView(15);
        if (item.img.length > 0) {
            ImageDownloader.getInstance().download(mIv, item.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        addAdIdentification(adTextview, adFromView, adImgView, data.vendor);
        // Clicking the ad through `onclickAndRePort` closes it as a click, so `closeAd` posts the
        // click event.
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
        // Each call lowers the stored front-ad appearance count by one, whatever the rest of the
        // method does.
        sp.setFrontAdApperYZCount(sp.getFrontAdApperYZCount() - 1);
        mIsVideoAD = isVideoAD;
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(data.title);
        // The animated gold icon replaces the detail label only when the item asks for it and the
        // enable flag for this type is on. `dealGoldCooling` turns that flag off for a cooling
        // period after a click.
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
        // Fades out the still background image so the video shows through, and hides it after 1000
        // ms on a Handler bound to the calling thread's looper. It then starts the countdown that
        // `show` stored.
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
        // Starts the gold-icon cooling period, then closes the ad as a click.
        dealGoldCooling();
        closeAd(true);
    }

    /**
     * 显示倒计时view
     */
    private void showCountDownView(final int time) {
        // Re-arms the tick after any earlier `closeAd`. The threshold is five below the start, or
        // 5 for counts of five or less. For example, 15 gives 10 and 4 gives 5, so a short count
        // is closable at once and shows the close label immediately.
        mHasStopCountdownTime = false;
        mCountDownView.setVisibility(View.VISIBLE);
        // Callers pass `mCountDownTime` itself (or 15 right after setting it to 15), so this test
        // and the subtraction below use the same value.
        if(mCountDownTime > 5){
            mCanClickCountDownTime = time -5;
        }else{
            mCanClickCountDownTime = 5;
        }
        mCountDownTimeView.setText("" + time);
        if(time <= 5){
            updateCountDownView();
        }
        // The first tick is handled right away rather than after a second.
        mHandler.sendEmptyMessage(HANDLER_TIME_STEP);
        mCountDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the locked phase are ignored.
                if(mCountDownTime <= mCanClickCountDownTime){
                    closeAd(false);
                }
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
            // dropped so a second `closeAd` skips this step, though it still posts the event
            // again.
            mParentview.removeAllViews();
        }
        mParentview = null;
        if (isClick) {
            // A click posts a response message with id 21006 and the ad-type string; any other
            // close posts the bare id 21005.
            LeMessageManager.getInstance().sendMessageByRx(new LeResponseMessage(21006, "adtype_countdownend_ad"));
        } else {
            LeMessageManager.getInstance().sendMessageByRx(21005);
        }
    }

    /**
     * 更新倒计时view
     */
    private void updateCountDownView() {
        // Switches the label to the close text and puts the close icon to its right, 4 dp away.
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
