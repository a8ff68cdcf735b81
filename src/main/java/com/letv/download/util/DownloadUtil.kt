package com.letv.download.util

import android.content.Context
import com.letv.core.BaseApplication
import com.letv.core.bean.TimestampBean
import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadUrl
import com.letv.download.bean.DownloadVideo
import com.letv.download.http.HttpApiV1
import com.letv.download.manager.StoreManager
import com.letv.core.network.volley.ThreadManager
import com.letv.pp.func.CdeHelper

/**
 * Finds where a video's file is downloaded from (the play answer's url of the chosen stream), and
 * keeps the download trace log (what went wrong and when), whether the CDE engine serves downloads,
 * and the speeds in words.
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

        @Volatile
        private var cdeState = false

        /** The CDE engine the application started, if any. */
        fun getCdeHelper(): CdeHelper? = BaseApplication.getInstance()?.cdeHelper

        /** Starts the CDE engine (again, after stopping it, when restart); it serves downloads once it is ready on a local port. */
        fun startCde(restart: Boolean) {
            val helper = getCdeHelper() ?: return
            if (restart) {
                helper.stop()
            }
            helper.start()
            cdeState = helper.linkshellReady() && helper.servicePort > 0
            saveException("start cde, serves downloads: $cdeState")
        }

        /** Whether downloads go through the CDE engine (else they are fetched over HTTP here). */
        fun getCdeState(): Boolean = cdeState

        /** Rewrites the downloads file from the database, off the calling thread. */
        fun asyUpdateFileData() {
            ThreadManager.startRun { StoreManager.getFileDataStoreWorker().updateDownloadFileData() }
        }

        /** Bytes a second in words: "512KB/s", "1.5MB/s". */
        fun calculateDownloadSpeed(bytesPerSecond: Long): String {
            val kb = bytesPerSecond / 1024
            return if (kb < 1024) "${kb}KB/s" else String.format(java.util.Locale.US, "%.1fMB/s", kb / 1024f)
        }

        /** The video's average speed since it started loading (its timestamp). */
        fun getReadableAverageSpeed(video: DownloadVideo?): String {
            val seconds = if (video == null) 0 else (System.currentTimeMillis() - video.timestamp) / 1000
            return calculateDownloadSpeed(if (seconds <= 0) 0 else video!!.downloaded / seconds)
        }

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
