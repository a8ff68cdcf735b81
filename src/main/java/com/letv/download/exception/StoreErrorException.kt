/*
 * Represents a storage failure with state 8 by default. reportFailed always sends an error
 * statistic, with no isNewLeading check. printException logs the call stack and posts a
 * storage-error toast. It then checks the active storage location by creating and deleting a file
 * named test there, and saves the message together with any error from that check.
 */
package com.letv.download.exception

import android.util.Log
import com.letv.core.BaseApplication
import com.letv.core.utils.LogInfo
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.UIsUtils
import com.letv.download.R
import com.letv.download.bean.DownloadVideo
import com.letv.download.manager.StoreManager
import com.letv.download.util.DownloadUtil
import java.io.File

class StoreErrorException(video: DownloadVideo? , logmsg: String? , state: Int =0) : LetvDownloadException(logmsg,video,state) {
    init {
        // Zero means no state was given, so 8 is used; a nonzero state is kept.
        if(state==0){
            mState=8
        }
    }
    override fun reportFailed() {
        try {
            StatisticsUtils.statisticsErrorInfo(BaseApplication.getInstance(), "19002",
                null, null, null, null, null, null, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun printException() {
        // TAG here is the companion object's class name, and only the stack trace is logged, not
        // mLogmsg.
        LogInfo.log(TAG, "getStackTraceString :"+ Log.getStackTraceString(Throwable()))
        mHandler.post (object : Runnable{
            override fun run() {
                UIsUtils.showToast(R.string.store_error_fail)
            }
        })
        try{
            val path :String
            // Location 2 selects the SD card path, and any other value selects phone storage.
            if(StoreManager.getCurrentStoreLocation()== 2){
                path = StoreManager.getsIStorePath().getSdCardPath()
            }else{
                path = StoreManager.getsIStorePath().getPhoneStorePath()
            }
            // Probe whether the storage location is writable
            var fileExceptionMessage: String? ="";
            try {
                val file =  File(path,"test")
                file.createNewFile()
                file.delete()
            }catch (e : Exception){
                e.printStackTrace()
                fileExceptionMessage = e.message
            }
            DownloadUtil.saveException(" StoreErrorException: ${this.mLogmsg} test file exception: $fileExceptionMessage")
        }catch(e : Exception){
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG: String = StoreErrorException::class.java.simpleName
    }
}
