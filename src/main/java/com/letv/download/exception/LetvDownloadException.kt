/*
 * Defines the common base for download failures: each instance keeps a log message, the affected
 * video and a numeric state, and offers a main-thread handler. Subclasses supply reporting through
 * reportFailed and logging through printException.
 */
package com.letv.download.exception

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.letv.core.BaseApplication
import com.letv.download.bean.DownloadVideo
import com.letv.download.util.L

abstract class LetvDownloadException(logmsg: String?, video: DownloadVideo?, state: Int=0) : Exception() {

    private val mContext: Context
    var mHandler: Handler
    var mLogmsg: String?
    var mVideo: DownloadVideo?
    var mState = 0

    val state: Int
        get() = mState
    val video: DownloadVideo?
        get() = mVideo

    init {
        mContext = BaseApplication.getInstance()
        // Bound to the main looper so subclasses can post UI work, such as toasts, from whichever
        // thread creates the exception.
        mHandler = Handler(Looper.getMainLooper())
        mLogmsg = logmsg
        mVideo = video
        // A state of 0 means no state was given, and each subclass then replaces it with its own
        // default.
        mState = state
    }

    abstract fun reportFailed()
    abstract fun printException()

    override fun printStackTrace() {
        super.printStackTrace()
        // The message is logged here because it is never passed to Exception's constructor.
        L.e("LetvDownloadException", "printStackTrace", ">>mLogmsg: $mLogmsg")
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
