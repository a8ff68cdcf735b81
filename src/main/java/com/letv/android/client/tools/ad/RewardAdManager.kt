/*
 * Decides whether the reward dialog should appear and shows the shared RewardAdFragment. The
 * dialog shows only when the preference enables it and the timestamp saved by the fragment falls
 * on a different day from the current server time.
 */
package com.letv.android.client.tools.ad

import androidx.fragment.app.FragmentActivity

import com.letv.android.client.tools.feed.helper.TimeStampHelper
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.bean.TimestampBean
import com.letv.core.db.PreferencesManager
import com.tencent.mmkv.MMKV

object RewardAdManager {
    const val TAG = "RewardAdManager"

    @JvmStatic
    fun showRewardAdDialog(activity: FragmentActivity?,callback:RewardDialogCallback) {
        if (activity != null) {
            val fragmentManager = activity.supportFragmentManager
            val fragment = RewardAdFragment.getInstance()
            fragment?.callback = callback
            fragment?.show(fragmentManager, "reward_ad")
        }
    }

    @JvmStatic
    fun shouldShowDialog():Boolean {
        val enable = PreferencesManager.getInstance().rewardAdDialogEnable()
        val time1 = TimestampBean.getTm().getCurServerTime()
        val timeStamp = MMKV.defaultMMKV().decodeLong(RewardAdFragment.SERVER_TIME_STAMP, 0L)
        LogUtil.d(TAG,"enable:$enable,time1:$time1,time2:$timeStamp,isSameDay:${TimeStampHelper.isSameDay(time1,timeStamp)}")
        // If nothing was ever saved, the timestamp defaults to 0L, which is compared as a
        // different day. The dialog therefore keeps appearing until the user ticks the checkbox.
        return enable && !TimeStampHelper.isSameDay(time1,timeStamp)
    }

    /**
     * Called only when the user taps watch while the network is available.
     */
    interface RewardDialogCallback{
        fun clickWatchVideo()
    }
}
