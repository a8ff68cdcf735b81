/*
 * Controls and starts the Moku SDK screens behind two stored preference switches. showTaskList and
 * showMoku only show and wire their view when mokuEnable returns true. gotoMoku starts the SDK
 * with the user id, sets a colour style, and then opens the SDK main activity.
 */
package com.letv.android.client.tools.moku

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.fendasz.moku.planet.entity.StyleConfig
import com.fendasz.moku.planet.exception.MokuException
import com.fendasz.moku.planet.helper.MokuHelper
import com.letv.android.client.tools.R
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager

object MokuManager {

    private val TAG = LogUtil.createTag(MokuManager::class.java)

    @JvmStatic
    fun init(activity: Activity?) {
        MokuHelper.initSdk(activity)
    }

    @JvmStatic
    fun mokuEnable(): Boolean {
        // Comparing with true makes a null preference value count as off.
        val lejworkEnable: Boolean =
            PreferencesManager.getInstance().lejworkEnable() == true
        val mushEnable: Boolean =
            PreferencesManager.getInstance().mushRoomEnable() == true

        LogUtil.d(TAG, "lejworkEnable:$lejworkEnable,mushEnable:$mushEnable")
        // Both switches must be on. For example, lejwork on and mushroom off gives false.
        return lejworkEnable && mushEnable
    }

    @JvmStatic
    fun showTaskList(view: View?) {
        // When disabled, the view is not touched, so it keeps the visibility its layout gave it.
        if (mokuEnable()) {

            view?.visibility = View.VISIBLE
            view?.setOnClickListener {
                // ARouter resolves the target by its path string when the view is clicked.
                ARouter.getInstance().build("/onlinetask/TaskListActivity").navigation()
            }
        }
    }

    @JvmStatic
    fun showMoku(activity: Activity?, view: View?) {
        if (mokuEnable()) {
            view?.visibility = View.VISIBLE
            view?.setOnClickListener {
                PreferencesManager.getInstance().userId
            }
        }
    }

    @JvmStatic
    fun gotoMoku(activity: Activity?, userId: String, oaid: String?) {
        // A null or empty oaid picks the startSdk overload that takes no oaid.
        if (TextUtils.isEmpty(oaid)) {
            try {
                MokuHelper.startSdk(activity as Context?, userId)
            } catch (e: MokuException) {
                // A failed start is only printed. The style setup and main activity launch below
                // still run.
                e.printStackTrace()
            }
        } else {
            try {
                MokuHelper.startSdk(activity as Context?, userId, oaid)
            } catch (e: MokuException) {
                e.printStackTrace()
            }
        }
        var config = StyleConfig()
        config.titleText = "蘑菇星球"
        // With a null activity, every colour assigned in these lines is null.
        config.titleColor = activity?.resources?.getColor(R.color.letv_color_fffed80d)
        config.statusBarColor = activity?.resources?.getColor(R.color.letv_color_fffed80d)
        config.titleBackColor = activity?.resources?.getColor(R.color.letv_color_ff000000)
        config.titleTextColor = activity?.resources?.getColor(R.color.letv_color_ff000000)
        config.tabBackgroundColor = activity?.resources?.getColor(R.color.letv_color_fff5f6f7)
        config.tabIndicatorColor = activity?.resources?.getColor(R.color.letv_color_fffed80d)
        config.tabTextColor = activity?.resources?.getColor(R.color.letv_color_FF818181)
        config.tabSelectedTextColor = activity?.resources?.getColor(R.color.letv_color_ff0b0b0b)
        // The style is registered before the main activity launch that follows.
        MokuHelper.initStyleConfig(config)

        try {
            MokuHelper.startMokuMainActivity(activity as Context?)
        } catch (e: MokuException) {
            e.printStackTrace()
        }
    }
}
