/*
 * Represents a server-side download failure with state 7 by default. printException logs and posts
 * a server-error toast. It saves a detailed record only when downloadUrl is set, then always saves
 * the message. reportFailed sends an error statistic unless isNewLeading() is true.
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
import com.letv.download.util.DownloadUtil

class ServerErrorException : LetvDownloadException {
    private val TAG: String = ServerErrorException::class.java.simpleName
    var errorCode: String?=null
    /**
     * No constructor assigns vid or downloadUrl, so they must be set after construction before
     * printException is called.
     */
    var vid: String? = null
    var downloadUrl: String? = null

    constructor(video: DownloadVideo? , logmsg: String? , state : Int =0) : super(logmsg,video,state){
        if(state==0){
            mState=7
        }
    }

    /**
     * Unlike the first constructor, this one sets state 7 whatever the caller intends and also
     * stores the error code.
     */
    constructor(video: DownloadVideo?, logmsg: String?, errorCode: String) : super(logmsg,video){
        this.errorCode = errorCode;
        mState= 7
    }

    override fun reportFailed() {
        try {
            if(!LetvConfig.isNewLeading() ){
                StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "19003",
                    null, null, null, null, null, null, null, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun printException() {
        // The trace comes from a new Throwable, so it shows the caller of printException.
        LogInfo.log(TAG, " printStackTrace: ${this.mLogmsg} getStackTraceString: ${Log.getStackTraceString(Throwable())}")
        mHandler.post(object : Runnable{
            override fun run() {
                UIsUtils.showToast(R.string.server_error_fail)
            }
        })

        // With a null or empty downloadUrl, only the plain message below is saved.
        if(!downloadUrl.isNullOrEmpty()){
            DownloadUtil.saveException(vid,downloadUrl,errorCode,"00","00")
        }
        DownloadUtil.saveException(" ServerErrorException: $mLogmsg")
    }
}
