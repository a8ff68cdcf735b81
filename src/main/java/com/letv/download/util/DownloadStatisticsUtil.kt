package com.letv.download.util

import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadVideo

/**
 * Download statistics: its speed, and why a download stopped.
 */
object DownloadStatisticsUtil {

    fun statisticDownloadSpeed(video: DownloadVideo?, speed: String?) {
        LogInfo.LogStatistics("download speed vid=" + video?.vid + " speed=" + speed)
    }

    object DownloadPauseStatistics {
        /** reason: 0/1 engine pause, 4 error, 5 finished. */
        fun downloadPauseReport(video: DownloadVideo?, reason: Int) {
            LogInfo.LogStatistics("download pause vid=" + video?.vid + " reason=" + reason + " downloaded=" + video?.downloaded)
        }
    }
}
