/*
 * Sends analytics events to Umeng through MobclickAgent and asks the server whether a report point
 * has already been reported, offering that check both as a suspend function and in callback form.
 * Device id, version name and pcode are computed once, when the object is first used, so the
 * application instance must already exist by then. The public @JvmField timing and channel fields
 * are shared, mutable state that any caller can write as plain static fields. Nothing in this
 * object reads those fields.
 */
package com.letv.android.client.tools

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.letv.android.client.tools.bean.ReportBean
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.db.PreferencesManager
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.utils.LetvUtils
import com.letv.core.utils.LogInfo
import com.letv.datastatistics.http.ThreadPoolManager
import com.umeng.analytics.MobclickAgent
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ReportManager {
    private val TAG: String = LogUtil.createTag(ReportManager::class.java)

    private val mReportTimeAddress = "http://stat.report.example/time"
    private val mReportErrorAddress = "http://stat.report.example/error"

    /**
     * Evaluated once during object initialization. That first access to ReportManager needs
     * BaseApplication.instance to be ready.
     */
    private val deviceId: String = LetvUtils.generateDeviceId(BaseApplication.instance.applicationContext)
    private val version: String = LetvUtils.getClientVersionName()
    private val pcode: String = LetvUtils.getPcode()

    @JvmField
    var channel = "cde"
    @JvmField
    var isPinJie: Boolean = false
    @JvmField
    var gslbkey = ""
    @JvmField
    var timeGslb = 0L
    @JvmField
    var timeCde = 0L
    @JvmField
    var timePlay = 0L
    @JvmField
    var timeMms = 0L
    @JvmField
    var timeArk = 0L
    @JvmField
    var timeCome = 0L

    @JvmStatic
    fun reportTime(tag: String, ac: String?, time: String?, key: String?, uid: String?, vid: String?) {
    }

    @JvmStatic
    fun reportError(tag: String, code: String?, key: String?, uid: String?, vid: String?, type: String?, tm: String?) {
    }

    /**
     * Logs the URL, then returns at once. The GET request is built and queued on a pool thread,
     * and it bypasses any cache (NETWORK_ONLY). No response is read or returned.
     */
    private fun sendRequest(tag: String, url: String) {
        LogUtil.d(TAG, "$tag:$url")
        ThreadPoolManager.getInstance().executeThreadWithPool {
            val LetvRequest = com.letv.core.api.LetvRequest<String>()
            LetvRequest.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
            LetvRequest.setHttpMethod(VolleyRequest.HttpRequestMethod.GET)
            LetvRequest.setUrl(url).add()
        }
    }

    @JvmStatic
    fun umengReport(tag: String, code: String) {
        //比如在点击"进入我的页面"的时候，添加onEvent("my")
        LogUtil.d(TAG, "$tag:$code")
        // The code string is used directly as the Umeng event id, with no attributes.
        MobclickAgent.onEvent(BaseApplication.instance, code)
    }

    @JvmStatic
    fun umengReport(tag: String, name: String, para: String) {
        // The log joins name and para with an underscore. For example, tag "home", name "share"
        // and para "wx" log as "home:share_wx".
        LogUtil.d(TAG, "$tag:${name}_$para")
        val map = hashMapOf<String, Any>()
        // The key and the value are both para, so the event carries one attribute whose name
        // equals its value, such as {"wx":"wx"}.
        map[para] = para
        MobclickAgent.onEventObject(BaseApplication.instance, name, map)
    }

    /**
     * Suspends the caller until the HTTP callback resumes it. A request error or a response that
     * is not ok both resume with null. An ok response resumes with its data, which may itself be
     * null. NO_CACHE makes every call reach the server, and the SSOTK header is read from
     * preferences at call time.
     */
    suspend fun checkIsReported(reportPoint: String?): ReportBean? = suspendCoroutine {
        EasyHttp.get("v1/youmeng/data_report")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .params("report_point", reportPoint)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {
                    LogInfo.log(TAG,"v1/youmeng/data_report---"+e?.message)
                    it.resume(null)
                }

                override fun onSuccess(t: String) {
                    val entity = GsonUtils.fromJson<LetvApiResult<ReportBean?>>(
                        t,
                        object : TypeToken<LetvApiResult<ReportBean?>?>() {}.type
                    )
                    if (entity.isOk) {
                        it.resume(entity.data)
                    } else {
                        it.resume(null)
                    }
                }
            })


    }

    /**
     * Works like the suspend version but reports through callback.checkReport. It delivers null on
     * a request error or a not-ok result, and the parsed data otherwise.
     */
    fun checkIsReported(reportPoint: String,callback:ReportCallback){
        EasyHttp.get("v1/youmeng/data_report")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .params("report_point", reportPoint)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {
                    LogInfo.log(TAG,"v1/youmeng/data_report---"+e?.message)
                    callback.checkReport(null)
                }

                override fun onSuccess(t: String) {
                    val entity = GsonUtils.fromJson<LetvApiResult<ReportBean?>>(
                        t,
                        object : TypeToken<LetvApiResult<ReportBean?>?>() {}.type
                    )
                    if (entity.isOk) {
                        callback.checkReport(entity.data)
                    } else {
                        callback.checkReport(null)
                    }
                }
            })
    }


}
