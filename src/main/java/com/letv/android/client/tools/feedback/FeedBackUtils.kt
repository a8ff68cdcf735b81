/*
 * Sets up the feedback SDK and opens its screen with user and device details attached.
 * initFeedBack registers error and leave callbacks, initializes the SDK with the app key and
 * secret, styles the screen and caches the device IMEI in imei. openFeedbackActivity reads that
 * cached imei, so before initFeedBack has run, deviceid goes out as an empty string.
 */
package com.letv.android.client.tools.feedback

import android.util.Log

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.jaldavan.common.utils.DensityUtils
import com.letv.android.client.tools.R
import com.letv.core.BaseApplication
import com.letv.core.db.PreferencesManager
import com.letv.datastatistics.util.DataUtils

import java.util.concurrent.Callable

import org.json.JSONObject

object FeedBackUtils {

    private val TAG = FeedBackUtils::class.java.simpleName

    val FeedBack_APPKEY = "YOUR_FEEDBACK_APP_KEY"
    val FeedBack_APPSECRET = "YOUR_FEEDBACK_APP_SECRET"

    var imei = ""

    @JvmStatic
    fun initFeedBack() {
        FeedbackAPI.addErrorCallback { context, s, code -> Log.e(TAG, "ErrMsg is: $s") }
        FeedbackAPI.addLeaveCallback(object :Callable<String> {
            override fun call(): String {
                Log.e(TAG,  "custom leave callback")
                return ""
            }
        })
        FeedbackAPI.init(BaseApplication.instance, FeedBack_APPKEY, FeedBack_APPSECRET)
        FeedbackAPI.setTranslucent(true)
        FeedbackAPI.setBackIcon(R.drawable.ali_feedback_common_back_btn_bg)
        FeedbackAPI.setHistoryTextSize(12f)
        // The 44 dp title bar height is turned into pixels for the current screen density.
        FeedbackAPI.setTitleBarHeight(DensityUtils.dip2px(BaseApplication.instance, 44f))

        // Any exception while reading the IMEI leaves imei empty instead of breaking init.
        imei = try {
            DataUtils.getIMEI(BaseApplication.instance)
        } catch (e: Exception) {
            ""
        }
    }

    fun setFeedBackUserNick(username: String) {

    }

    // 打开反馈界面
    fun openFeedbackActivity(from : Int) {
        /**
         * 额外字段：以JSON串的形式随反馈内容一起提交
         */
        val info = JSONObject().apply {
            // User id, name and SSO token are read from preferences on each open, so a login
            // change shows up on the next open.
            put("userid", PreferencesManager.getInstance().getUserId())
            put("userinfo", PreferencesManager.getInstance().getUserName())
            put("ssotk", PreferencesManager.getInstance().getSso_tk())
            put("deviceid", imei)
            put("visitPath", "我的->设置->用户反馈")
        }
        // The extra info is set before the screen opens, so this feedback carries it.
        FeedbackAPI.setAppExtInfo(info)

        FeedbackAPI.openFeedbackActivity()
    }

    fun getFeedbackUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
            override fun onError(code: Int, message: String) {
            }

            override fun onSuccess(num: Int) {
            }
        })
    }
}
