/*
 * Holds the configuration for a member-reward promotion and decides whether a first-time offer or
 * a second, later offer should be shown. setRecieveVipInfoBean stores the configuration, and
 * canShow recomputes the status through updateRecieveStatus from stored preferences and server
 * time. The image, statistics code and click target are then chosen by that status. It is a
 * process-wide singleton, so the stored configuration and the last computed status are shared by
 * every caller.
 */
package com.letv.android.client.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.TimestampBean;
import com.letv.core.bean.switchinfo.RecieveVipInfo;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.datastatistics.constant.PageIdConstant;

/**
 * 新用户领vip管理类
 *
 */
public class NewUserRecieveVipManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile NewUserRecieveVipManager mNewUserRecieveVipManager;

    public enum RecieveVipStatus {
        NORECIEVE, // 还不到领会员的时候
        FIRSTRECIEVE, // 第一次领会员的时候
        SECONDRECIEVE // 第二次领会员的时候
    }

    private RecieveVipInfo mRecieveVipInfo;
    /**
     * The last computed status; getmRecieveStatus returns it without recomputing, so it can be
     * stale until updateRecieveStatus or canShow runs.
     */
    private RecieveVipStatus mRecieveStatus = RecieveVipStatus.NORECIEVE;

    public static NewUserRecieveVipManager getInstance() {
        if (mNewUserRecieveVipManager == null) {
            synchronized (NewUserRecieveVipManager.class) {
                if (mNewUserRecieveVipManager == null) {
                    mNewUserRecieveVipManager = new NewUserRecieveVipManager();
                }
            }
        }
        return mNewUserRecieveVipManager;
    }

    private NewUserRecieveVipManager() {


    }

    public void setRecieveVipInfoBean(RecieveVipInfo info) {
        mRecieveVipInfo = info;
    }

    public void updateRecieveStatus() {
        // With no configuration the status is left as it was.
        if (mRecieveVipInfo == null) {
            return;
        } else if (PreferencesManager.getInstance().getTheFirstUser() && mRecieveVipInfo.newUserActivityInfo != null) {
            // First-user branch: a non-empty end time with a positive getTimeServerDifference
            // result gives NORECIEVE; an empty end time or any other result gives FIRSTRECIEVE.
            if (!TextUtils.isEmpty(mRecieveVipInfo.newUserActivityInfo.endDateTime) && LetvUtils.getTimeServerDifference(mRecieveVipInfo.newUserActivityInfo.endDateTime) > 0) {
                mRecieveStatus = RecieveVipStatus.NORECIEVE;
            } else {
                mRecieveStatus = RecieveVipStatus.FIRSTRECIEVE;
            }
        } else if (PreferencesManager.getInstance().isVip() || PreferencesManager.getInstance().getHasShowSecondRecieveVip()) { // 已是会员或者已经显示过二次领会员
            mRecieveStatus = RecieveVipStatus.NORECIEVE;
        } else if (mRecieveVipInfo.oldUserActivityInfo == null || (!TextUtils.isEmpty(mRecieveVipInfo.oldUserActivityInfo.endDateTime) && LetvUtils.getTimeServerDifference(mRecieveVipInfo.oldUserActivityInfo.endDateTime) > 0) || mRecieveVipInfo.activityInterval == 0) {
            // No second offer when old-user info is absent, when its end time is set and
            // getTimeServerDifference is positive, or when activityInterval is 0.
            mRecieveStatus = RecieveVipStatus.NORECIEVE;
        } else {
            // Whole days since first install: the difference is cast to int and divided by 86400,
            // the seconds in a day, so 6.9 days counts as 6. With an interval of 7, an install 3
            // days ago gives 3 < 7 and NORECIEVE, and 7 or more gives SECONDRECIEVE. A stored
            // install time of 0 also gives NORECIEVE.
            boolean timeOver = PreferencesManager.getInstance().getFirstInstallTime() == 0 || (int) (TimestampBean.getTm().getCurServerTime() - PreferencesManager.getInstance().getFirstInstallTime()) / 86400 < mRecieveVipInfo.activityInterval;
            if (timeOver) {
                mRecieveStatus = RecieveVipStatus.NORECIEVE;
            } else {
                mRecieveStatus = RecieveVipStatus.SECONDRECIEVE;
            }
        }
    }

    public boolean canShow() {
        updateRecieveStatus();
        return mRecieveStatus == RecieveVipStatus.FIRSTRECIEVE || mRecieveStatus == RecieveVipStatus.SECONDRECIEVE;
    }

    public boolean isSwitchOn() {
        if (mRecieveVipInfo != null) {
            return mRecieveVipInfo.isSwitchOn;
        } else {
            return false;
        }
    }

    public RecieveVipStatus getmRecieveStatus() {
        return mRecieveStatus;
    }

    public void onSkipPicClick(Context context, RecieveVipStatus recieveStatus) {

        if (mRecieveVipInfo == null) {
            return;
        } else {
            // Records the click using getCurrentShowDays as the value, "1" for the first offer and
            // "2" for the second, before jumping.
            StatisticsUtils.statisticsActionInfo(BaseApplication.getInstance(), PageIdConstant.index, "0", "vp34", getCurrentShowDays(recieveStatus), 1, null);
            if (recieveStatus == RecieveVipStatus.FIRSTRECIEVE && mRecieveVipInfo.newUserActivityInfo != null) {
                skipToActivityPgae(context, mRecieveVipInfo.newUserActivityInfo.skipBean);
                // Only the first offer updates the first-user preference, and only after the jump
                // has been started.
                PreferencesManager.getInstance().setTheFirstUser();
            } else if (recieveStatus == RecieveVipStatus.SECONDRECIEVE && mRecieveVipInfo.oldUserActivityInfo != null) {
                skipToActivityPgae(context, mRecieveVipInfo.oldUserActivityInfo.skipBean);
            }
        }

    }

    private void skipToActivityPgae(Context context, HomeMetaData skipBean) {
        // Type 5 with a non-empty web URL opens LetvWebViewActivityConfig with the checked URL and
        // nameCn; every other case, including a null skipBean, goes to
        // UIControllerUtils.gotoActivity.
        if (skipBean != null && skipBean.at == 5 && !TextUtils.isEmpty(skipBean.webViewUrl)) {
            new LetvWebViewActivityConfig(context).launch(LetvUtils.checkUrl(skipBean.webViewUrl), skipBean.nameCn, false, false);
        } else {
            UIControllerUtils.gotoActivity(context, skipBean, "001_vp34_1");
        }
    }

    public String getImageUrl(RecieveVipStatus recieveStatus) {
        // Returns pic169 of the skip target for the given status, or an empty string when the
        // configuration, the activity info or its skipBean is missing.
        String url = "";
        if (mRecieveVipInfo == null) {
            return url;
        } else if (recieveStatus == RecieveVipStatus.FIRSTRECIEVE && mRecieveVipInfo.newUserActivityInfo != null && mRecieveVipInfo.newUserActivityInfo.skipBean != null) {
            url = mRecieveVipInfo.newUserActivityInfo.skipBean.pic169;
        } else if (recieveStatus == RecieveVipStatus.SECONDRECIEVE && mRecieveVipInfo.oldUserActivityInfo != null && mRecieveVipInfo.oldUserActivityInfo.skipBean != null) {
            url = mRecieveVipInfo.oldUserActivityInfo.skipBean.pic169;
        }
        return url;
    }

    public String getCurrentShowDays(RecieveVipStatus recieveStatus) {
        // An empty string results for NORECIEVE or when there is no configuration.
        String url = "";
        if (mRecieveVipInfo == null) {
            return url;
        } else if (recieveStatus == RecieveVipStatus.FIRSTRECIEVE) {
            url = "1";
        } else if (recieveStatus == RecieveVipStatus.SECONDRECIEVE) {
            url = "2";
        }
        return url;
    }
}
