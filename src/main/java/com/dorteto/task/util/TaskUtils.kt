/*
 * Helpers for the task screens: they turn task status codes and labels into display text, format
 * durations, digits, nicknames and deadlines, and debounce clicks. isFastClick keeps its state in
 * the shared lastClickTime field, so every caller in the app shares one click timer. uploadImgs
 * builds a multipart form from local media, sends it to an address built by getPostUrl, and
 * suspends until the HTTP callback resumes it. Failures are not thrown to the caller; they come
 * back as a null result.
 */
package com.dorteto.task.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.jaldavan.common.global.GlobalKey
import com.google.gson.reflect.TypeToken
import com.dorteto.task.R
import com.dorteto.task.bean.TaskSubmitImgs
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NetUtil
import com.letv.core.BaseApplication
import com.letv.core.config.LeViewConfig
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.LetvUtils
import com.luck.picture.lib.entity.LocalMedia
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object TaskUtils {
    /**
     * Indexed by digit value, so index 0 to 9 holds the Chinese numeral for that digit;
     * formatNumber relies on this order.
     */
    val numArray =
        charArrayOf('零', '一', '二', '三', '四', '五', '六', '七', '八', '九')

    /**
     * Every uploaded part is sent with this PNG type, whatever the file's real format.
     */
    val MEDIA_TYPE_PNG = MediaType.parse("image/png")

    @JvmStatic
    fun parseType2Num(mType: String?): String {
        var type = "0"
        if (mType == BaseApplication.getInstance()?.getString(R.string.task_all)) {
            type = "0"
        } else if (mType == BaseApplication.getInstance()?.getString(R.string.task_submit)) {
            type = "1"
        } else if (mType == BaseApplication.getInstance()?.getString(R.string.task_check)) {
            type = "2"
        } else if (mType == BaseApplication.getInstance()?.getString(R.string.task_appeal)) {
            type = "6"
        }
        return type
    }

    @JvmStatic
    fun parseType(status: Int): String? {
        return when (status) {
            0 -> BaseApplication.getInstance()?.getString(R.string.task_all)
            1 -> BaseApplication.getInstance()?.getString(R.string.task_submit)
            2 -> BaseApplication.getInstance()?.getString(R.string.task_check)
            3, 4, 5, 9 -> BaseApplication.getInstance()?.getString(R.string.task_overdue)
            6 -> BaseApplication.getInstance()?.getString(R.string.task_appeal)
            7 -> BaseApplication.getInstance()?.getString(R.string.task_appealing)
            8 -> BaseApplication.getInstance()?.getString(R.string.task_appeal_failed)
            10, 11 -> BaseApplication.getInstance()?.getString(R.string.task_complete)
            else -> BaseApplication.getInstance()?.getString(R.string.task_overdue)
        }
    }

    @JvmStatic
    fun formatTime(seconds: Int): String {
        // Zero or negative input gives an all-zero time rather than a negative one.
        if (seconds <= 0) {
            return "00:00:00"
        }
        val minute = seconds / 60
        // Under an hour the hour field is fixed at "00", so 125 s gives minute 2 and second 5, or
        // "00:02:05".
        if (minute < 60) {
            val second = seconds % 60
            return "00:" + unitFormat(minute) + ":" + unitFormat(second)
        } else {
            val hour = minute / 60
            val minuteOfHour = minute % 60
            // Example: 3725 s gives hour 1, minuteOfHour 2, second 5, so "01:02:05".
            val second = seconds - hour * 3600 - minuteOfHour * 60
            return unitFormat(hour) + ":" + unitFormat(minuteOfHour) + ":" + unitFormat(second)
        }
    }

    private fun unitFormat(i: Int): String {
        // Pads only 0 to 9; larger values print as they are, so 100 hours shows as "100".
        return if (i in 0..9) "0$i" else "" + i
    }

    @JvmStatic
    fun formatNumber(num: Int): String {
        val digits = num.toString()
        val charArray = digits.toCharArray()
        val temp = StringBuilder()
        for (c in charArray) {
            temp.append(numArray[c.toString().toInt()])
        }
        return temp.toString()
    }

    @JvmStatic
    fun formatNickname(str: String?): String? {
        // Keeps at most the first four UTF-16 chars. A null input has its length treated as 0, so
        // null comes back unchanged.
        return if ((str?.length ?: 0) < 4) {
            str
        } else {
            str?.substring(0, 4).toString()
        }
    }

    /**
     * A single timestamp shared by all callers, so a click on one view can mark a click on another
     * as fast.
     */
    private var lastClickTime: Long = 0
    private const val MIN_CLICK_DELAY_TIME = 500
    @JvmStatic
    fun isFastClick(): Boolean {
        var flag = false
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            flag = true
        }
        lastClickTime = currentClickTime
        return flag
    }

    @JvmStatic
    suspend fun uploadImgs(result: List<LocalMedia>?): List<String>? = suspendCoroutine { continuation ->
        if (!NetUtil.isNetworkAvailable) {
            ToastUtils.showShort("网络异常，请检查网络!")
            continuation.resume(null)
            return@suspendCoroutine
        }
        if (!result.isNullOrEmpty()) {
            val builder = MultipartBody.Builder()
            //设置 type 为表单
            builder.setType(MultipartBody.FORM)
            try {
                for (item in result) {
                    // Each media item becomes a form part named "image" that carries the file's
                    // own name and is read from realPath.
                    val file = File(item.realPath)
                    builder.addFormDataPart(
                        "image",
                        file.name,
                        RequestBody.create(MEDIA_TYPE_PNG, file)
                    ) //循环将文件放在表单中
                }
                val multipartBody = builder.build()
                // The path ends in '?', so getPostUrl appends the common parameters straight after
                // it; the stored SSO token goes in the SSOTK header.
                EasyHttp.post(getPostUrl("/v1/wz/upload?"))
                    .cacheMode(CacheMode.NO_CACHE)
                    .headers(
                        "SSOTK",
                        PreferencesManager.getInstance().sso_tk
                    ).requestBody(multipartBody)
                    .execute(object : SimpleCallBack<String?>() {
                        override fun onSuccess(t: String?) {
                            // TypeToken keeps the generic type, so Gson can build the wrapper with
                            // TaskSubmitImgs as its data.
                            val imgsType =
                                object : TypeToken<LetvApiResult<TaskSubmitImgs?>?>(){}.type
                            val taskResult = GsonUtils.fromJson<LetvApiResult<TaskSubmitImgs?>>(
                                t?.trim()?.toString(), imgsType
                            )
                            LogUtil.d("jdoe_upload", "上传图片:" + taskResult.code + "," + taskResult.msg)
                            val images = taskResult.data
                            continuation.resume(images?.images)
                        }

                        override fun onError(e: ApiException?) {
                            LogUtil.d("jdoe_upload", e?.message.toString())
                            continuation.resume(null)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.resume(null)
            }
        } else {
            continuation.resume(null)
        }
    }

    @JvmStatic
    fun getTaskDeadline(dateStr: String?): String {
        if (dateStr.isNullOrBlank()) return ""
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.CHINA)
        try {
            val date: Date = simpleDateFormat.parse(dateStr)
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTime(date)
            val year: String = calendar.get(Calendar.YEAR).toString()
            // Keeps the last two digits of a four-digit year; a shorter year throws here and the
            // method returns "".
            val shortYear: String = year.substring(2, 4)
            val month: Int = calendar.get(Calendar.MONTH) + 1
            val day: Int = calendar.get(Calendar.DATE)
            return "$shortYear" + "年" + "$month" + "月" + "${day}日" + "截止"
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /***
     * postUrl 地址拼装
     * *
     */
    @JvmStatic
    fun getPostUrl(url: String): String {
        val mBuilder: StringBuilder = StringBuilder(LeViewConfig.getApiBaseUrl())
        mBuilder.append(url)
        val endLen: Char = url.last()
        if (endLen == '?') {
            mBuilder.append("pcode=")
        }else {
            mBuilder.append("&pcode=")
        }
        mBuilder.append(GlobalKey.DEFAULT_PCODE).append("&")
                .append("version=").append(GlobalKey.DEFAULT_VERSION).append("&")
                .append("deviceid=").append(LetvUtils.getDeviceId()).append("&")
                .append("uid=").append(
                        PreferencesManager.getInstance().userId
                ).append("&")
                .append("smantid=").append(LeViewConfig.getSmantiId())
        return mBuilder.toString()
    }

    @JvmStatic
    fun parseType2(status: Int): String {
        return when (status) {
            1 -> "提交"
            2, 7 -> "审核"
            6 -> "申诉"
            else -> "提交"
        }
    }
}
