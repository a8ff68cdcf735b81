/*
 * Fetches the server clock in seconds from the timestamp endpoint, either as a suspend call or
 * through a callback, and compares timestamps given in seconds. Both fetchers parse the raw JSON
 * into a LetvApiResult wrapping TimeStamp. They differ on failure: the suspend form falls back to
 * local time, while the callback form reports 0, so callers of getServerTime must treat 0 as
 * failure. isSameDay and isInAnHour take seconds, not milliseconds.
 */
package com.letv.android.client.tools.feed.helper

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult

import java.util.Calendar
import java.util.Date

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs

object TimeStampHelper {

    /**
     * 协程方式获取服务器时间
     */
    @JvmStatic
    suspend fun getServerTimeByCoroutine(): Long {
        // Each success or error branch resumes exactly once, which turns the single EasyHttp
        // callback into this function's return value.
        return suspendCoroutine {
            EasyHttp.get("/v1/tool/timestamp")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(object : SimpleCallBack<String>() {
                    // The body arrives as a raw string and is parsed with a TypeToken, so the
                    // generic TimeStamp type survives erasure.
                    override fun onSuccess(t: String) {
                        val data =
                            GsonUtils.fromJson<LetvApiResult<TimeStamp>>(
                                t,
                                object : TypeToken<LetvApiResult<TimeStamp>>() {}.type
                            )
                        if (data.isOk) {
                            val serverTime = data.getData().timestamp;
                            it.resume(serverTime)
                        } else {
                            // a refused answer falls back to the local time, as an error does
                            it.resume(System.currentTimeMillis() / 1000)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        //请求失败时使用本地时间
                        val serverTime = System.currentTimeMillis() / 1000
                        it.resume(serverTime)
                    }

                })
        }
    }

    /**
     * 获取服务器时间
     */
    @JvmStatic
    fun getServerTime(callBack: ServerTimeCallback) {
        EasyHttp.get("/v1/tool/timestamp")
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) {
                    val data =
                        GsonUtils.fromJson<LetvApiResult<TimeStamp>>(
                            t,
                            object : TypeToken<LetvApiResult<TimeStamp>>() {}.type
                        )
                    if (data.isOk()) {
                        val serverTime = data.getData().timestamp;
                        callBack.serverTime(serverTime)
                    } else {
                        // a refused answer is a failure too
                        callBack.serverTime(0)
                    }
                }

                override fun onError(e: ApiException?) {
                    LogUtil.e("sguotao", e)
                    // 0 is the only failure signal here and is shared with a refused answer; no
                    // local-time fallback is used.
                    callBack.serverTime(0)
                }

            })
    }

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        // The inputs are seconds scaled to milliseconds, and the Calendars use the device's
        // default time zone, so the day boundary is local.
        val date1 = Date(time1 * 1000)
        val date2 = Date(time2 * 1000)
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        // Era and year must match as well, because day-of-year alone would equate the same date in
        // different years.
        val sameEra = cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
        val sameYear = cal1.get(Calendar.YEAR) == cal2[Calendar.YEAR]
        val sameDay = cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
        return sameEra && sameYear && sameDay
    }

    @JvmStatic
    fun isInAnHour(time1: Long, time2: Long): Boolean {
        // Integer division truncates toward zero, so delta is 0 exactly when the gap is under 3600
        // seconds in either direction: 3599 gives 0 (true), 3600 gives 1 (false), and -3000 gives
        // 0 (true).
        val delta = (time1 - time2) / 3600
        LogUtil.d("sguotao", "time1:" + time1 + ",time2:" + time2 + ",delta:" + delta)
        //两个时间相差不足一小时
        return abs(delta) <= 0;
    }

    @PoKo
    data class TimeStamp(var timestamp: Long = 0) : LetvBaseBean

    /**
     * Receives the server time in seconds, or 0 when the request fails or the server refuses it.
     */
    interface ServerTimeCallback {
        fun serverTime(time: Long)
    }
}
