/*
 * Represents a network failure during download. Its state defaults to 6. printException logs the
 * message with the current call stack, reports a download pause with reason 4, shows a
 * network-error toast on the main thread and saves the message. reportFailed sends an error
 * statistic.
 */
package com.letv.download.exception

import android.util.Log
import com.letv.core.BaseApplication
import com.letv.core.config.LetvConfig
import com.letv.core.utils.LogInfo
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.UIsUtils
import com.letv.download.R
import com.letv.download.bean.DownloadVideo
import com.letv.download.util.DownloadStatisticsUtil
import com.letv.download.util.DownloadUtil

class NetWorkErrorException(video : DownloadVideo?, logmsg : String?, state : Int=0) : LetvDownloadException(logmsg,video,state) {

    private val mContext = BaseApplication.getInstance()

    init {
        // For example, NetWorkErrorException(v, msg) ends with state 6, while an explicit state of
        // 3 stays 3.
        if(state==0){
            mState=6
        }
    }
    private val TAG: String = NetWorkErrorException::class.java.getSimpleName()

    override fun reportFailed() {
        try {
            // The statistic is skipped when isNewLeading() is true. A reporting exception is
            // caught and printed rather than propagated.
            if(!LetvConfig.isNewLeading() ){
                StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "0",
                    "0", "19003", null, null, null, null, null, null, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun printException() {
        // The trace comes from a new Throwable, so it shows the caller of printException rather
        // than where this exception was created.
        LogInfo.log(TAG, " printStackTrace: ${this.mLogmsg} getStackTraceString: ${Log.getStackTraceString(Throwable())}")
        DownloadStatisticsUtil.DownloadPauseStatistics.downloadPauseReport(mVideo , 4)
        mHandler.post(object : Runnable{
            override fun run() {
                UIsUtils.showToast(R.string.net_error_fail)
            }
        })
        DownloadUtil.saveException(" NetWorkErrorException: $mLogmsg")
    }
}
