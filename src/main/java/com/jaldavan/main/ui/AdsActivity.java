/*
 * Shows a third-party splash ad over the main screen, then gives way to MainActivity. onCreate
 * sizes the ad and logo areas and registers a message-bus task for ad events. It then either
 * requests the ad or goes straight to the main screen, depending on a preference. The ad SDK view
 * comes back from message 3400, and its state arrives as string codes through task 245, which
 * dealAdThirdCallback acts on. The isSplashAdClick flag is shared by that callback, onStop and
 * onResume, so a clicked ad keeps this activity alive until the user returns.
 */
package com.jaldavan.main.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldavan.main.R;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.task.LeMessageTask;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.constant.PageIdConstant;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

/**
 * 闪屏广告
 */
public class AdsActivity extends LetvBaseActivity {

    private String TAG = "Le_AdsActivity";
    private RelativeLayout mSplashAdContainer;
    private FrameLayout mAdViewContainer;
    private RelativeLayout mAdDefaultBackground;
    //底部图标
    private RelativeLayout mBottomIconViewContainer;
    private TextView mCopyrightTextView;
    /**
     * All work posted here is cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by an ad click (code "2"). While it is true, onStop keeps the activity, and the next
     * onResume clears it and opens the main screen.
     */
    private boolean isSplashAdClick = false;
    //开屏广告点击获取金币动画
    private SVGAImageView mAdGoldSvgaImg;
    //解析SVGA动画
    private SVGAParser mSVGAParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_layout);
        LogUtil.d(TAG, "onCreate...");
        initView();
    }

    private void initView() {
        mSplashAdContainer = findViewById(R.id.splash_ad_container);
        mAdDefaultBackground = findViewById(R.id.splash_ad_default_background);
        mAdViewContainer = findViewById(R.id.ad_view_container);
        mBottomIconViewContainer = findViewById(R.id.splash_icon_view_container);
        mCopyrightTextView = findViewById(R.id.copyright_text);
        mAdGoldSvgaImg = findViewById(R.id.click_ad_to_receive_gold);
        //广告占屏幕高度的87%，底部logo占13%
        RelativeLayout.LayoutParams adViewContainerParams = (RelativeLayout.LayoutParams) mAdViewContainer.getLayoutParams();
        // The cast truncates; e.g. a 2000 px screen gives 1740 px for the ad and, below it, 260 px
        // for the bottom logo strip.
        int adContainerHeight = (int) (UIsUtils.getScreenHeight() * 0.87f);
        adViewContainerParams.height = adContainerHeight;

        RelativeLayout.LayoutParams bottomIconViewContainerParams = (RelativeLayout.LayoutParams) mBottomIconViewContainer.getLayoutParams();
        int bottomContainerHeight = (int) (UIsUtils.getScreenHeight() * 0.13f);
        bottomIconViewContainerParams.height = bottomContainerHeight;
        // Hidden until an ad is actually requested, so the no-ad path never shows the logo strip.
        mBottomIconViewContainer.setVisibility(View.GONE);
        // 注册开屏Ad任务
        registerSplashAdTask();

        // Posting defers the ad request or the jump to the main screen until after onCreate
        // returns.
        if (PreferencesManager.getInstance().getThirdAdEnable()) {
            LogUtil.d(TAG, "请求广告...");
            mHandler.post(() -> requestThirdAd());
        } else {
            mHandler.post(() -> startToMain());
        }
    }

    //注册开屏广告回调任务
    private void registerSplashAdTask() {
        // Task id 245 must match the one unregistered in onDestroy. Messages whose data is not a
        // String are ignored.
        LeMessageManager.getInstance().registerTask(new LeMessageTask(245, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage msg) {
                if (LeMessage.checkMessageValidity(msg, String.class)) {
                    String type = (String) msg.getData();
                    dealAdThirdCallback(type);
                }
                return null;
            }
        }));
    }

    //启动到首页
    private void startToMain() {
        MainActivity.start(this);
    }


    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached when the user comes back after clicking the ad. The flag is cleared first so a
        // later resume does not open the main screen again.
        if (isSplashAdClick) {
            isSplashAdClick = false;
            startToMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferencesManager pmg = PreferencesManager.getInstance();
        // Reduces to: privacy agreed and not (ads enabled and ad clicked). E.g. agreed, ads on and
        // no click gives true, so the activity finishes; after a click it stays so onResume can
        // continue.
        boolean isGoToMain = pmg.getAgreePrivacyProtocol() && (pmg.getThirdAdEnable() && !isSplashAdClick || !pmg.getThirdAdEnable());
        if (isGoToMain) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any posted requestThirdAd or startToMain that has not run yet. Removing task 245
        // stops ad callbacks reaching this destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        LeMessageManager.getInstance().unRegister(245);
    }

    private void requestThirdAd() {
        Bundle bundle = new Bundle();
        bundle.putString("statistic_pageid", PageIdConstant.byFunPage);
        bundle.putString("statistic_fl", "11");
        bundle.putInt("statistic_wz", 0);
        bundle.putString("statistic_pageid", PageIdConstant.index);
        // Asks the handler of message 3400 for the ad SDK protocol. A null response, or an empty
        // position id from preferences, falls back to the main screen.
        LeResponseMessage responseMsg = LeMessageManager.getInstance().dispatchMessage(this, new LeMessage(3400, bundle));
        String adPosId = PreferencesManager.getInstance().getSplashAdPosid();
        if (responseMsg != null && !TextUtils.isEmpty(adPosId)) {
            //显示默认背景和底部图标
            if (mSplashAdContainer != null && mAdViewContainer != null && mBottomIconViewContainer != null) {
                mAdDefaultBackground.setVisibility(View.VISIBLE);
                mBottomIconViewContainer.setVisibility(View.VISIBLE);
            }
            // The data is cast without a check, so the handler of 3400 must return a
            // LetvAdThirdProtocol.
            LetvAdThirdProtocol protocol = (LetvAdThirdProtocol) responseMsg.getData();
            View bannerAdView = protocol.getRootView();
            // The SDK's root view is attached before getThirdSplashAd is called with the position
            // id.
            mAdViewContainer.addView(bannerAdView);
            protocol.getThirdSplashAd(adPosId);
            mCopyrightTextView.setText(getResources().getString(R.string.copyright) + "V" + LetvUtils.getClientVersionName());
        } else {
            startToMain();
        }
    }

    /**
     * Runs when the ad reports it is shown. A new parser is made each time, and the animation
     * plays once.
     */
    private void handleADGoldSVGA() {
        mSVGAParser = new SVGAParser(this);
        parseSVGA();
        mAdGoldSvgaImg.setLoops(1);
    }

    private void parseSVGA() {
        if (mSVGAParser != null) {
            String svgAssets = "click_splashad_receive_gold.svga";
            // Decoding is asynchronous; the drawable is set and started only in onComplete, and a
            // failed decode leaves the view unchanged.
            mSVGAParser.decodeFromAssets(svgAssets, new SVGAParser.ParseCompletion() {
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
     * Codes as the logs name them: 0 shown, 1 closed by the user or timeout, 2 clicked, 3 load
     * error, 4 request timeout. Any other string is ignored.
     */
    private void dealAdThirdCallback(String type) {
        if ("0".equals(type)) {
            LogInfo.log(TAG, "开屏广告显示");
            mAdDefaultBackground.setVisibility(View.GONE);
            handleADGoldSVGA();
        } else if ("1".equals(type)) {
            LogInfo.log(TAG, "广告关闭时调用，可能是用户关闭或者展示时间到");
            String topActivity = getTopActivity();
            String className = getClass().getName();
            // Compares full class names. If another activity is on top, e.g. one opened by an ad
            // click, nothing happens here and onResume handles the later return.
            if (TextUtils.equals(topActivity, className)) {
                startToMain();
                finish();
            }
        } else if ("2".equals(type)) {
            LogInfo.log(TAG, "开屏广告点击");
            isSplashAdClick = true;
        } else if ("3".equals(type) || "4".equals(type)) {
            LogInfo.log(TAG, "3".equals(type) ? "广告获取出错" : "广告请求超时");
            // The activity is not finished here; onStop finishes it once covered, provided the
            // protocol is agreed and no click was recorded.
            startToMain();
        }
    }

    public String getTopActivity() {
        ActivityManager manager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        // Asks for one task and reads its top activity's class name; get(0) requires the list to
        // be non-empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        return (runningTaskInfos.get(0).topActivity).getClassName();
    }


    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public String getActivityName() {
        return null;
    }
}
