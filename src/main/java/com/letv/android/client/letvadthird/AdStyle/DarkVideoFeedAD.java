/*
 * Builds one dark-theme feed ad card. init inflates the layout, sizes the cover to 16:9 and
 * attaches the card to the root when one is given. Either show overload then fills the title,
 * subtitle, cover and uploader fields from the first or the given AdDataBean. The AdDataBean
 * overload also wires uploader clicks, a follow button backed by HotFeedFollowHelper and a
 * one-shot message-bus subscription that refreshes the follow label, and it plays a gold-coin SVGA
 * when the server flag and the per-type preference both allow it. adClick starts the cooling
 * period that hides the coin, and videoAdStartPlay and videoAdStopPlay swap the cover, play icon
 * and mask around video playback.
 */
package com.letv.android.client.letvadthird.AdStyle;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.le.HotFeedFollowHelper;
import com.le.IFollowListener;
import com.letv.android.client.commonlib.config.FeedUpperActivityConfig;
import com.letv.android.client.letvadthird.AdReportInterface;
import com.letv.android.client.letvadthird.R;
import com.letv.android.client.tools.messages.UpperFollowMessage;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.bean.thirdAd.AdDataBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import rx.functions.Action1;

public class DarkVideoFeedAD extends BaseAdStyle {
    private String TAG = "DarkVideoFeedAD";
    //layout
    private View mView;

    //source
    private RelativeLayout mDataLayout;
    private ImageView mIV;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private ViewGroup mRootView;
    private ImageView mDarkUpperHeaderIV;
    private TextView mDarkUpperName;
    private TextView mDarkUpperFollow;
    /**
     * Follow state shown on the button. The uploader click handlers read it at tap time, and
     * messages from mUpdateFollowSubject replace it.
     */
    private boolean darkUpperIsFollowed;
    private HotFeedFollowHelper followHelper;
    /**
     * Current message-bus subscription for follow updates. It is kept so that a later show() or
     * the first received message can unregister it.
     */
    private LeSubject mUpdateFollowSubject;
    private TextView adTextview;
    private TextView adFromView;
    private ImageView adImgView;
    private SVGAImageView mAdGoldSvgaImg;
    private SVGAParser mSVGAParser;
    /**
     * Key passed to PreferencesManager for the gold icon's enable flag and cooling time, so every
     * card built with the same value shares one cooling state.
     */
    private String mAdType;
    /**
     * Server flag isShowGoldIcon for the item shown last. It is checked when the cooling timer
     * fires to decide whether the icon comes back.
     */
    private boolean mShowGoldIcon;

    public DarkVideoFeedAD(Context context, ViewGroup rootView) {
        this.mContext = context;
        mRootView = rootView;
        init();
    }

    private void init() {
        // Inflated without a parent. It is attached below only when a root view was given;
        // otherwise the caller must take it through getView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_dark_feed_ad, null);
        mDataLayout = mView.findViewById(R.id.ad_third_root);
        mIV =  mView.findViewById(R.id.ad_third_iv);
        // Keeps the cover at 16:9 of the shorter screen side. For a 1080 px short side, 1080 * 9 /
        // 16 gives 607 after integer division.
        mIV.getLayoutParams().height = UIsUtils.getMinScreen() * 9 / 16;
        mTvTitle =  mView.findViewById(R.id.ad_title);
        mTvSubTitle =  mView.findViewById(R.id.ad_subtitle);
        mDarkUpperHeaderIV = mView.findViewById(R.id.dark_upper_header);
        mDarkUpperName = mView.findViewById(R.id.dark_upper_name);
        mDarkUpperFollow =  mView.findViewById(R.id.dark_upper_follow);
        if (mRootView != null) {
            mRootView.addView(mView);
        }
        adTextview = mView.findViewById(R.id.ad_textview);
        adFromView = mView.findViewById(R.id.ad_from);
        adImgView = mView.findViewById(R.id.ad_img);
        mAdGoldSvgaImg = mView.findViewById(R.id.ad_receive_gold_icon);
        if (LetvUrlMaker.isTest()) {//测试环境 测试类型mvp
            mAdType = "52";
        } else {//正式环境
            mAdType = "44";
        }
    }

    @Override
    public void show(AdBodyBean body, Boolean showDivider, AdReportInterface reportListener, boolean isShowGoldIcon) {
        LogInfo.log("ad_third", TAG+ "show");
        // Only the first entry is used. The null check covers a null first element, but the list
        // must hold at least one entry or get(0) throws.
        final AdDataBean data = body.data.get(0);
        if (data == null) return;
        mDataLayout.setVisibility(View.VISIBLE);

        mTvTitle.setText(data.title);
        mTvSubTitle.setText(data.subtitle);
        // img must be non-null. An empty array leaves the cover with whatever it showed before.
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIV,data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        mDarkUpperName.setText(data.darkUpperName);
        if (!TextUtils.isEmpty(data.darkUpperHeaderImgUrl)) {
            ImageDownloader.getInstance().download(mDarkUpperHeaderIV,data.darkUpperHeaderImgUrl, R.drawable.placeholder_no_corner, ImageView.ScaleType.CENTER);
        }


        // The body's vendor feeds the ad label views, then onclickAndRePort receives the body, the
        // whole card view and the listener.
        addAdIdentification(adTextview, adFromView, adImgView,body.vendor);
        onclickAndRePort(body,mView,reportListener);
    }

    @Override
    public void show(final AdDataBean data, String vendor, boolean isShowGoldIcon) {
        mDataLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(data.title);
        mTvSubTitle.setText(data.subtitle);
        // Stored on every call, so a cooling timer started by an earlier click sees the newest
        // item's flag when it fires.
        mShowGoldIcon = data.isShowGoldIcon;
        if (data.isShowGoldIcon && PreferencesManager.getInstance().getShowAdGoldEnable(mAdType)) {
            //服务端控制为true && 本地未处于冷却
            mAdGoldSvgaImg.setVisibility(View.VISIBLE);
            // Decodes and starts the coin animation each time this branch makes the icon visible.
            handleADGoldSVGA();
        } else {
            mAdGoldSvgaImg.setVisibility(View.GONE);
        }
        if (data.img.length > 0) {
            ImageDownloader.getInstance().download(mIV,data.img[0], R.drawable.placeholder_no_corner, ImageView.ScaleType.FIT_XY);
        }
        mDarkUpperName.setText(data.darkUpperName);
        if (!TextUtils.isEmpty(data.darkUpperHeaderImgUrl)) {
            ImageDownloader.getInstance().download(mDarkUpperHeaderIV,data.darkUpperHeaderImgUrl);
        }

        // The handlers capture this item's data but read darkUpperIsFollowed at tap time. The
        // uploader page therefore opens with 1 for followed or 0 otherwise, matching the latest
        // update.
        mDarkUpperHeaderIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                        new FeedUpperActivityConfig(mContext).create(data.darkUpperUid,
                                darkUpperIsFollowed ? 1 : 0)));
            }
        });
        mDarkUpperName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY,
                        new FeedUpperActivityConfig(mContext).create(data.darkUpperUid,
                                darkUpperIsFollowed ? 1 : 0)));
            }
        });

        // Seeded from the item before the label is drawn. Later changes arrive only through the
        // message subscription below.
        darkUpperIsFollowed = data.darkUpperIsFollowed;
        updateDarkUpperFollowState();

        // A new helper is built per show call, so the listener closes over the current item's uid.
        // The follow call is skipped when that uid is empty.
        followHelper = new HotFeedFollowHelper(new IFollowListener() {
            @Override
            public void onFollow(boolean toFollow) {
                if (!TextUtils.isEmpty(data.darkUpperUid)) {
                    followHelper.follow(mContext, data.darkUpperUid, false);
                }
            }
        });

        mDarkUpperFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button hands the uid to checkFollowStatus; the follow request itself
                // is sent from onFollow above.
                followHelper.checkFollowStatus(mContext, data.darkUpperUid);
            }
        });

        // Drops the subscription left by an earlier show() on this card before registering a new
        // one, so a reused card keeps a single listener.
        if (mUpdateFollowSubject != null) {
            LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject);
        }
        // Delivered on the main thread, so the follow label can be updated directly inside call.
        mUpdateFollowSubject = LeMessageManager.getInstance().registerRxOnMainThread(255).subscribe(new Action1<LeResponseMessage>() {
            @Override
            public void call(LeResponseMessage lm) {
                UpperFollowMessage data = ( UpperFollowMessage) lm.getData();
                darkUpperIsFollowed = data.isFollowed();
                updateDarkUpperFollowState();
                // Unregisters after the first message, so each show() call applies at most one
                // follow update.
                LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject);
            }
        });

        addAdIdentification(adTextview, adFromView, adImgView, vendor);
    }

    @Override
    public void showFail() {

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void adClick() {
        // A click on the ad starts the gold icon's cooling period.
        dealGoldCooling();
    }

    @Override
    public void videoAdStartPlay() {
        mView.findViewById(R.id.ad_third_play_icon).setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the cover's 16:9 space, so the card does not collapse
        // while the video plays.
        mIV.setVisibility(View.INVISIBLE);
        // View.setForeground exists only from API 23, hence the check. Older devices keep whatever
        // foreground the layout set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDataLayout.setForeground(mContext.getResources().getDrawable(R.color.transparent));
        }
    }

    @Override
    public void videoAdStopPlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Restores the mask cleared in videoAdStartPlay, then shows the cover and play icon
            // again.
            mDataLayout.setForeground(mContext.getResources().getDrawable(R.drawable.hot_feed_bg_mask));
        }
        mIV.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.ad_third_play_icon).setVisibility(View.VISIBLE);
    }

    /**
     * The followed and unfollowed states each get their own label text and color resource.
     */
    private void updateDarkUpperFollowState() {
        if (darkUpperIsFollowed) {
            mDarkUpperFollow.setText("已关注");
            mDarkUpperFollow.setTextColor(mContext.getResources().getColor(R.color.letv_color_999999));
        } else {
            mDarkUpperFollow.setText("关注");
            mDarkUpperFollow.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffe42112));
        }
    }

    private void handleADGoldSVGA() {
        // A fresh parser is created on every call. setLoops(1) makes each started animation play
        // once.
        mSVGAParser = new SVGAParser(mContext);
        parseSVGA();
        mAdGoldSvgaImg.setLoops(1);
    }

    private void parseSVGA() {
        if(mSVGAParser != null) {
            // On success the decoded asset becomes the image and starts playing. On error nothing
            // is set, so the view keeps its previous drawable.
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
     * Hides the icon and turns it off in preferences for this ad type. After getAdCoolingTime
     * milliseconds it is turned on, and replayed if the card's current item shows the icon. Until then show() keeps the icon hidden for every
     * card of the same type.
     */
    private void dealGoldCooling() {
        // Hidden at once, before the preference is turned off.
        mAdGoldSvgaImg.setVisibility(View.GONE);
        final PreferencesManager manager = PreferencesManager.getInstance();
        manager.setShowAdGoldEnable(mAdType, false);
        // Handler() binds to the calling thread's looper, so adClick must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.setShowAdGoldEnable(mAdType, true);
                // Reads mShowGoldIcon when the timer fires, so it follows the item shown last, not
                // the one that was clicked.
                if (mShowGoldIcon) {
                    mAdGoldSvgaImg.setVisibility(View.VISIBLE);
                    parseSVGA();
                }
            }
        }, manager.getAdCoolingTime(mAdType));
    }
}
