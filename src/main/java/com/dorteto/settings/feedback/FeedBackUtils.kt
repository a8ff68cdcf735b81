/*
 * Sets up and opens the feedback SDK screen and attaches the signed-in user's details to each
 * request. initFeedBack runs first with the Application. It registers error and leave callbacks,
 * initializes the SDK with the key pair, styles its screen and caches the device id in imei.
 * openFeedbackActivity then packs the stored user id, name and sso token, plus that cached id,
 * into a JSON object and gives it to the SDK before opening the screen.
 */
package com.dorteto.settings.feedback

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.ErrorCode
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.jaldavan.common.utils.DensityUtils
import com.dorteto.settings.R
import com.letv.core.db.PreferencesManager
import com.letv.datastatistics.util.DataUtils
import java.util.concurrent.Callable
import org.json.JSONObject

object FeedBackUtils {
    private val TAG = FeedBackUtils::class.java.simpleName

    val FeedBack_APPKEY = "YOUR_FEEDBACK_APPKEY"
    val FeedBack_APPSECRET = "YOUR_FEEDBACK_APPSECRET"

    /**
     * Device id cached by initFeedBack and read by openFeedbackActivity. It stays empty until
     * initialization runs, and also when reading the id throws.
     */
    var imei:String=""

    public fun initFeedBack(application: Application) {

        FeedbackAPI.addErrorCallback(object : FeedbackErrorCallback {
            override fun onError(context: Context?, s: String?, errorCode: ErrorCode?) {
                Log.e(TAG, "ErrMsg is: $s")
            }
        })

        FeedbackAPI.addLeaveCallback(object : Callable<String> {
            override fun call(): String? {
                Log.e(TAG, "custom leave callback")
                return ""
            }
        })

        FeedbackAPI.init(application, FeedBack_APPKEY, FeedBack_APPSECRET)
        FeedbackAPI.setTranslucent(true)
        FeedbackAPI.setBackIcon(R.drawable.ali_feedback_common_back_btn_bg)
        FeedbackAPI.setHistoryTextSize(12f);
        // The title bar height is given in dp and converted to pixels for the SDK, so 44 dp
        // becomes 132 px at density 3.
        FeedbackAPI.setTitleBarHeight(DensityUtils.dip2px(application, 44f))

        imei = try {
            DataUtils.getIMEI(application)
        } catch (e: Exception) {
            ""
        }


    }


    fun openFeedbackActivity(from: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("userid", PreferencesManager.getInstance().userId)
        jsonObject.put("userinfo", PreferencesManager.getInstance().userName)
        jsonObject.put("ssotk", PreferencesManager.getInstance().sso_tk)
        jsonObject.put("deviceid", imei)
        jsonObject.put("visitPath","我的->设置->用户反馈")
        // The extra info is set right before opening, so the screen gets the user's current stored
        // values; the from argument is not put into it.
        FeedbackAPI.setAppExtInfo(jsonObject)
        FeedbackAPI.openFeedbackActivity()
    }

    fun setFeedBackUserNick(username: String) {

    }

    fun getFeedbackUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
            override fun onSuccess(unreadCount: Int) {
            }

            override fun onError(code: Int, message: String) {
            }
        })
    }

}
