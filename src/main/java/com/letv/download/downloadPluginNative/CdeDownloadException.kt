/*
 * Wraps a download video's error message and error code in a download exception carried with that
 * video. On failure it logs the current call stack, sends a pause report or an error statistic,
 * and records a text line through DownloadUtil.saveException.
 */
package com.letv.download.downloadPluginNative

import android.util.Log
import com.letv.core.BaseApplication
import com.letv.core.utils.LogInfo
import com.letv.core.utils.StatisticsUtils
import com.letv.download.bean.DownloadVideo
import com.letv.download.exception.LetvDownloadException
import com.letv.download.util.DownloadStatisticsUtil
import com.letv.download.util.DownloadUtil

class CdeDownloadException(video: DownloadVideo) : LetvDownloadException(video.errorMsg, video, 9) {

    companion object {
        private val TAG = CdeDownloadException::class.java.simpleName
    }

    /**
     * Reads the code from the wrapped video at call time and returns 0 when no video is attached.
     */
    fun getCode(): Int {
        return mVideo?.errorCode ?: 0
    }

    /**
     * The stack trace comes from a new Throwable, so it shows the caller of printException, not
     * where this exception was created.
     */
    override fun printException() {
        LogInfo.log(TAG, " printStackTrace : " + mLogmsg + " getStackTraceString : " + Log.getStackTraceString(Throwable()))
        DownloadStatisticsUtil.DownloadPauseStatistics.downloadPauseReport(mVideo, 4)
        mHandler.post {
        }
        DownloadUtil.saveException(" CdeDownloadException printException: code:" + mVideo?.errorCode + ",msg:" + mLogmsg)
    }

    override fun reportFailed() {
        try {
            // A failure of the statistics call is caught and only printed, so the saveException
            // line below still runs.
            StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "19003", null, null, null, null, null, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DownloadUtil.saveException(" CdeDownloadException reportFailed: code:" + mVideo?.errorCode + ",msg:" + mLogmsg)
    }
}
