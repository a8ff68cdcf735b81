package com.letv.download.util

import android.content.Context
import com.letv.core.BaseApplication
import com.letv.core.bean.TimestampBean
import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadUrl
import com.letv.download.bean.DownloadVideo
import com.letv.download.http.HttpApiV1

/**
 * Finds where a video's file is downloaded from (the play answer's url of the chosen stream), and
 * keeps the download trace log (what went wrong and when).
 */
class DownloadUtil(private val vid: String, private val video: DownloadVideo?, private val mmsid: String?,
                   private val streamType: Int, private val pcode: String?, private val version: String?,
                   private val context: Context) {

    /** The chosen stream's file url (the first stream when the chosen one is not offered); null without one. */
    fun getDownloadUrl(): DownloadUrl? {
        val tm = TimestampBean.getTm().curServerTime.toString()
        val file = HttpApiV1.getInstance(context)?.getVideoFile(vid, mmsid, BaseApplication.getInstance().videoFormat,
                tm, "", pcode, version, streamType) ?: return null
        val urls = file.streamUrls[streamType.toString()] ?: file.streamUrls.values.firstOrNull()
        val url = urls?.firstOrNull { it.isNotEmpty() } ?: return null
        val downloadUrl = DownloadUrl()
        downloadUrl.streamType = streamType
        downloadUrl.ddurls = urls
        downloadUrl.videoDownloadUrl = url
        return downloadUrl
    }

    companion object {
        private const val TAG = "DownloadTrace"

        @JvmStatic
        fun saveException(msg: String?) {
            LogInfo.log(TAG, msg ?: "")
        }

        @JvmStatic
        fun saveException(video: DownloadVideo?, msg: String?) {
            LogInfo.log(TAG, "vid=" + video?.vid + " state=" + video?.state + " " + msg)
        }

        @JvmStatic
        fun saveException(vid: String?, url: String?, errorCode: String?, type: String?, subType: String?) {
            LogInfo.log(TAG, "vid=$vid url=$url errorCode=$errorCode $type/$subType")
        }
    }
}
