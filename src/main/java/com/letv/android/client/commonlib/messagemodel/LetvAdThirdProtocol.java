/*
 * Contract for a third-party ad component, together with the constants and callbacks its users
 * share. Implementations fetch ads by ad id or plate id, expose their root view, follow video ad
 * start and stop, and are torn down with destroy. ThirdAdCallback, RewardAdCallback and
 * ThirdRewardAdCallback report request, show, click, finish and error events back to the caller.
 * The string constants name ad types and the keys used for statistics, dark-upper details and a
 * reward post id.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.view.View;
import android.view.ViewGroup;

import com.letv.core.bean.thirdAd.AdBodyBean;

public interface LetvAdThirdProtocol {
    /**
     *
     * 黑屏暂停页广告
     */
    String ADTYPE_DARKVIDEOFEED = "adtype_darkvideofeed_ad";

    /**
     * 片尾倒计时页面广告
     */
    String ADTYPE_COUNTDOWNEND = "adtype_countdownend_ad";

    /**
     * Statistics keys; each string value is the key itself, so changing one breaks any reader that
     * still looks up the old string.
     */
    String KEY_RANK = "statistic_rank";
    String KEY_FL = "statistic_fl";
    String KEY_WZ = "statistic_wz";
    String KEY_PAGEID = "statistic_pageid";
    String KEY_EXPAND = "statistic_expandProperty";
    String KEY_FRAGID = "statistic_fragid";

    /**
     * Keys for the dark-upper header image URL, name, uid and followed flag, as their values spell
     * out.
     */
    String KEY_DARKUPPER_HEADER = "dark_upper_header_imgurl";
    String KEY_DARKUPPER_NAME = "dark_upper_name";
    String KEY_DARKUPPER_UID = "dark_upper_uid";
    String KEY_DARK_UPPER_FOLLOWSTATE = "dark_upper_isfollowed";

    String KEY_REWARD_POSTID = "reward_post_id";

    /**
     * Events for an ad fetched through getThirdAd with a listener; onVideoAdStart passes an int
     * position and onClickAd passes the clicked AdBodyBean.
     */
    interface ThirdAdCallback {
        void onAdError();

        void onAdFinish();

        void onClickAd(AdBodyBean adBodyBean);

        void onVideoAdStart(int position);

        void onVideoAdComplete();
    }

    interface RewardAdCallback {
        /**
         * Values passed to onClickView to name the control that was tapped: back is 1, skip is 2,
         * full is 3.
         */
        int POSITION_BACK = 1;
        int POSITION_SKIP = 2;
        int POSITION_FULL = 3;

        void onAdRequest();

        void onAdRequestSuccess();

        void onAdShow();

        void onAdClick();

        void onAdFinish();

        void onClickView(int position);
    }

    /**
     * Callback for getThirdRewardAd; unlike RewardAdCallback it has onReward, onAdClose and
     * onAdError, but no request or click-view events.
     */
    interface ThirdRewardAdCallback {
        void onAdShow();

        void onAdFinish();

        void onAdClose();

        void onAdError();

        void onAdClick();

        void onReward();
    }

    View getRootView();


    /**
     * LetvThirdBlockAdView广告
     */
    class BlockAdData {
        /**
         * Stores title, subtitle, image and vendor exactly as given; it is the only constructor,
         * so all four are supplied at creation.
         */
        public BlockAdData(String title, String subtitle, String img, String vendor) {
            this.title = title;
            this.subtitle = subtitle;
            this.img = img;
            this.vendor = vendor;
        }
        public String title;
        public String subtitle;
        public String img;
        public String vendor;
    }

    /**
     * 广告销毁
     */
    void destroy();

    /**
     * Of the two overloads, this one takes only the ad id, while the next also takes a
     * ThirdAdCallback for result events.
     */
    void getThirdAd(String adid);

    void getThirdAd(String adid, ThirdAdCallback listener);

    /**
     * Reward ads can be requested by VIP flag or by ad id and title; both overloads report through
     * ThirdRewardAdCallback.
     */
    void getThirdRewardAd(boolean isVip, ThirdRewardAdCallback listener);

    void getThirdRewardAd(String adid,String title,ThirdRewardAdCallback listener);

    void getThirdSplashAd(String plateId);

    void showThirdRewardAd();

    /**
     * 视频广告开始播放
     */

    void onVideoAdStart(int tvSourceId);

    void onVideoAdStop();

    void getRewardAd(RewardAdCallback rewardAdCallback);

    /**
     * Like getRewardAd, but also takes the ViewGroup that hosts the ad; both report through
     * RewardAdCallback.
     */
    void getCustomRewardAd(ViewGroup rewardGroup, RewardAdCallback rewardAdCallback);
}
