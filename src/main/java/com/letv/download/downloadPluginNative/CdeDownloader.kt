/*
 * Runs CDE-based video downloads through static companion functions that change a DownloadVideo in
 * place and save it by vid. prepareDownload runs on a background thread: it checks the saved file
 * path, the network and free space, gets the real URL through the retry loop in getRealUrl, stores
 * that URL and can send an "add" command. While a download runs, handleDownloading pauses all
 * downloads when storage is low or mobile data is not allowed, and sends progress broadcasts.
 * handleCdeResult detects completion, fetches subtitles and forces a final broadcast. All videos
 * share one broadcast throttle, lastSendTime.
 */
package com.letv.download.downloadPluginNative

import android.content.Context
import android.content.Intent
import com.letv.core.BaseApplication
import com.letv.core.db.PreferencesManager
import com.letv.core.network.volley.ThreadManager
import com.letv.core.utils.BaseTypeUtils
import com.letv.core.utils.LogInfo
import com.letv.core.utils.NetworkUtils
import com.letv.download.bean.DownloadUrl
import com.letv.download.bean.DownloadVideo
import com.letv.download.db.DownloadDBDao
import com.letv.download.exception.LetvDownloadException
import com.letv.download.exception.NetWorkErrorException
import com.letv.download.exception.ServerErrorException
import com.letv.download.exception.StoreErrorException
import com.letv.download.manager.DownloadManager
import com.letv.download.manager.DownloadSubtitleManager
import com.letv.download.manager.StoreManager
import com.letv.download.service.DownloadService
import com.letv.download.service.FilePartDownloader
import com.letv.download.util.DownloadStatisticsUtil
import com.letv.download.util.DownloadUtil
import com.letv.pp.func.CdeHelper
import java.io.File

/**
 * An instance only records the CDE helper and its port when it is created; every flow in this file
 * is in the companion and takes the video as a parameter.
 */
class CdeDownloader(private val mDownloadVideo: DownloadVideo, private val mContext: Context, service: DownloadService) {

    private var db: DownloadDBDao? = null
    @Volatile
    private var isCancelled: Boolean = false
    @Volatile
    private var isSpecialCancel: Boolean = false

    private var cdeHelper: CdeHelper? = null
    private var port: Long = 0L

    init {
        cdeHelper = CdeHelper.getInstance()
        // port falls back to 0 when no helper instance is available.
        port = cdeHelper?.servicePort ?: 0L
    }



    companion object{

        private val TAG = CdeDownloader::class.java.simpleName

        /**
         * One timestamp is shared by every video and thread, so a broadcast for one video can hold
         * back another video's broadcast for up to 2 seconds.
         */
        private var lastSendTime = 0L

        /**
         * Queues the preparation on ThreadManager. Each failed check sets a state on the video
         * before it throws, and the outer catch ends the task after printException. afterFetchUrl
         * is ignored unless downloadInstantly is true.
         */
        fun prepareDownload(mDownloadVideo: DownloadVideo?, afterFetchUrl: Runnable? = null, downloadInstantly: Boolean = false) {
            ThreadManager.getInstance().add(object : ThreadManager.GlobalRunnable<Any?>() {
                override fun run(): Any? {
                    DownloadManager.tagDownloadCmd("GX - prepareDownload,mDownloadVideo.state:" + mDownloadVideo?.state + " name: " + mDownloadVideo?.name, true)
                    Thread.currentThread().name = "asytask name " + mDownloadVideo?.name
                    var url: String? = null
                    try {
                        // A null state counts as 0. Finished videos return here, but the finally
                        // block still saves them.
                        if (mDownloadVideo?.state ?: 0 == DownloadVideo.STATE_FINISHED) {
                            return null
                        }

                        var path = mDownloadVideo?.filePath
                        // The video needs an existing filePath. Otherwise it gets state 8 and a
                        // ServerErrorException, before any network or space check.
                        if (!path.isNullOrEmpty() && File(path).exists()) {
                            if (!NetworkUtils.isNetworkAvailable()) { // 没网络
                                mDownloadVideo?.state = 6
                                throw NetWorkErrorException(mDownloadVideo, "network error exception", mDownloadVideo?.state ?: 0)
                            } else {
                                var allStoreSize = StoreManager.StoreDeviceInfo.getAvailableSpace(mDownloadVideo?.filePath)
                                // 52428800 is 50 × 1024 × 1024, compared with the free space on
                                // the storage that holds filePath. For example, 40 × 1024 × 1024
                                // free gives state 3.
                                if (allStoreSize < 52428800L) {
                                    mDownloadVideo?.state = 3
                                    throw StoreErrorException(mDownloadVideo, "not enough store size")
                                }
                            }
                        } else {
                            mDownloadVideo?.state = 8
                            throw ServerErrorException(mDownloadVideo, "server error exception", mDownloadVideo?.state ?: 0)
                        }

                        CdeDownloadUtils.createFileFullPath(mDownloadVideo)

                        // Any file already at the full path is deleted, so no old content is left
                        // at the target before a new URL is fetched.
                        path = mDownloadVideo?.getFileFullPath()
                        if (!path.isNullOrEmpty()) {
                            val file = File(path)
                            if (file.exists()) {
                                file.delete()
                            }
                        }

                        try {
                            val type = mDownloadVideo?.from
                            // A from value of 1 reuses the stored downloadUrl without contacting
                            // the server. Every other value, including null, goes through
                            // getRealUrl.
                            if (type != null && type == 1) {
                                url = mDownloadVideo?.downloadUrl
                            } else {
                                url = CdeDownloader.getRealUrl(mDownloadVideo)
                            }
                        } catch (e: LetvDownloadException) {
                            e.printException()
                            mDownloadVideo?.state = e.state
                            DownloadManager.tagDownloadCmd("GX - getRealUrl exception state: " + mDownloadVideo?.state, true)
                        }

                        // When the URL cannot be found, downloadUrl is stored as an empty string,
                        // not null.
                        if (null == url) {
                            //url获取错误
                            mDownloadVideo?.state = 7
                            DownloadManager.tagDownloadCmd("GX - getRealUrl error ,url=" + url, true)
                            mDownloadVideo?.downloadUrl = ""
                        } else {
                            DownloadManager.tagDownloadCmd("GX - getRealUrl url=" + url, true)
                            mDownloadVideo?.downloadUrl = url
                        }

                        if (downloadInstantly) {
                            // The "add" command is sent whether or not a URL was found.
                            CdeDownloadUtils.requestCmd("add", mDownloadVideo)
                        }
                    } catch (e: LetvDownloadException) {
                        e.printException()
                    } finally {
                        // Runs on every path, including the early return and caught exceptions, so
                        // the state set above is always saved.
                        DownloadDBDao.getInstance(BaseApplication.getInstance()).updateDownloadVideoByVid(mDownloadVideo)
                    }

                    return super.run()
                }

                // afterFetchUrl runs only after run() has finished and only when downloadInstantly
                // is true.
                override fun onResponse(t: Any?) {
                    super.onResponse(t)
                    if (downloadInstantly) {
                        afterFetchUrl?.run()
                    }
                }
            })
        }

        @Throws(CdeDownloadException::class)
        fun handleDownloading(mDownloadVideo: DownloadVideo?, service: DownloadService?) {
            // A null totalsize counts as 1, so only an explicit 0 writes this log.
            if (mDownloadVideo?.totalsize ?: 1L == 0L) {
                LogInfo.log(TAG, "GX - " + "" + TAG + " - handleDownloading - totalsize = " +
                        mDownloadVideo?.totalsize)
            }

            if ((mDownloadVideo?.downloaded ?: 0L) < (mDownloadVideo?.totalsize ?: 0L)
                    && mDownloadVideo?.state != DownloadVideo.STATE_FINISHED &&
                    mDownloadVideo?.state != 3 && mDownloadVideo?.isErrorState != true) {

                DownloadStatisticsUtil.statisticDownloadSpeed(mDownloadVideo, DownloadUtil.getReadableAverageSpeed(mDownloadVideo))

                handleStoreLack(mDownloadVideo)

                handleNetWorkChange()

                if (mDownloadVideo?.state == 1) {
                    sendNotification(service, mDownloadVideo, false)
                }
            }

            DownloadDBDao.getInstance(BaseApplication.getInstance()).updateDownloadVideoByVid(mDownloadVideo)
        }

        @Throws(LetvDownloadException::class)
        fun getRealUrl(mDownloadVideo: DownloadVideo?): String? {
            var downloadUrl: DownloadUrl? = null
            var tryNum = 0
            var lastException: LetvDownloadException? = null
            val downloadUtil = DownloadUtil(mDownloadVideo?.vid.toString(),
                    mDownloadVideo, mDownloadVideo?.mmsid, mDownloadVideo?.streamType ?: 0,
                    mDownloadVideo?.pcode, mDownloadVideo?.version,
                    BaseApplication.getInstance())

            while (tryNum != 3) {
                try {
                    downloadUrl = downloadUtil.getDownloadUrl()
                    if(null == downloadUrl){
                        return null
                    }
                    if (!downloadUrl.subtitleDownloadUrl.isNullOrEmpty()) {
                        mDownloadVideo?.hasSubtitle = true
                        mDownloadVideo?.subtitleUrl = downloadUrl.subtitleDownloadUrl
                        mDownloadVideo?.subtitleCode = downloadUrl.subtitleCode
                    }
                    // The stream type the server returns replaces the one that was requested, so
                    // the video records what will actually be downloaded.
                    if (downloadUrl.streamType != mDownloadVideo?.streamType && mDownloadVideo != null) {
                        mDownloadVideo?.streamType = downloadUrl.streamType
                    }
                    if (downloadUrl.isMultipleAudio) {
                        mDownloadVideo?.isMultipleAudio = downloadUrl.isMultipleAudio
                        mDownloadVideo?.multipleAudioCode = downloadUrl.multipleAudioCode
                    }
                    return downloadUrl.videoDownloadUrl
                } catch (e: Exception) {
                    e.printStackTrace()
                    val isLetvException = e is LetvDownloadException
                    if (isLetvException) {
                        (e as LetvDownloadException).reportFailed()
                    }
                    tryNum++
                    if (isLetvException) {
                        lastException = e as LetvDownloadException
                    }
                    try {
                        Thread.sleep(2000)
                    } catch (ee: InterruptedException) {
                    }

                }

            }
            LogInfo.log(TAG, "tryNum == 3 !!!")
            // After 3 failures, the most recent LetvDownloadException is rethrown. If all 3
            // failures were other exception types, the result is null.
            if (lastException != null) {
                throw lastException
            } else {
                return null
            }
        }

        /**
         * Treats a download as complete when downloaded is at least totalsize and totalsize is
         * above 0. For example, 100 of 100 completes, but 0 of 0 never does. Nothing happens in
         * any other case.
         */
        fun handleCdeResult(mDownloadVideo: DownloadVideo?, service: DownloadService?) {
            if (mDownloadVideo?.totalsize ?: 1L == 0L) {
                LogInfo.log(TAG, "GX - " + "" + TAG + " - handleDownloading - totalsize = " +
                        mDownloadVideo?.totalsize)
            }
            if ((mDownloadVideo?.downloaded ?: 0L) >= (mDownloadVideo?.totalsize ?: 0L)
                    && (mDownloadVideo?.totalsize ?: 0L) > 0L) {
                mDownloadVideo?.finishTimestamp = System.currentTimeMillis()
                //字幕
                if(mDownloadVideo?.hasSubtitle == true && !mDownloadVideo?.subtitleUrl.isNullOrEmpty()) {
                    if(DownloadSubtitleManager.downloadSubtitle(BaseApplication.getInstance(), mDownloadVideo!!.subtitleUrl)) {
                        LogInfo.log("wangtao","字幕下载成功")
                    } else {
                        LogInfo.log("wangtao","字幕下载失败")
                        mDownloadVideo.state = 5
                    }
                }

                service?.updateDownloading(mDownloadVideo)

                DownloadUtil.asyUpdateFileData()

                DownloadStatisticsUtil.DownloadPauseStatistics.downloadPauseReport(mDownloadVideo, 5)

                DownloadUtil.saveException(" download finished  downloadvideo vid = " + mDownloadVideo?.vid)

                // Passing true for finishNotice skips the 2-second throttle, so the completion
                // broadcast is always sent.
                sendNotification(service, mDownloadVideo, true)

                service?.stopIfNoDownload()

            }
        }


        /**
         * Runs only in state 1, and when free space drops below 52428800 it pauses every download,
         * not just this video.
         */
        private fun handleStoreLack(mDownloadVideo: DownloadVideo?) {
            if(mDownloadVideo?.state == 1) {
                if (!mDownloadVideo?.filePath.isNullOrEmpty()
                        && StoreManager.StoreDeviceInfo.getAvailableSpace(mDownloadVideo?.filePath) < 52428800L) {
                    LogInfo.log(TAG, "22availableSize < DEFUALT_DOWNLOAD_MINI_SIZE")
                    DownloadUtil.saveException(" download process availableSize < DEFUALT_DOWNLOAD_MINI_SIZE !!!  vid = " + mDownloadVideo?.vid)
                    DownloadManager.pauseAllDownload()
                }
            }
        }

        /**
         * Sets the FilePartDownloader flag before pausing all downloads. It does not depend on any
         * video's state.
         */
        private fun handleNetWorkChange() {
            if (NetworkUtils.isMobileNetwork() && !PreferencesManager.getInstance().isAllowMobileNetwork) {
                LogInfo.log(TAG, "handleNetWorkChange mobile network pauseAll download")
                FilePartDownloader.isMobileNetWorkNotDownload = true
                DownloadUtil.saveException(" download process handleNetWorkChange isAllowMobileNetwork is false !!! ")
                DownloadManager.pauseAllDownload()
            }
        }

        /**
         * Sends at most one broadcast per 2 seconds across all videos, unless finishNotice is
         * true. For example, after a send at 10000 ms, a call at 11500 is dropped and a call at
         * 12001 is sent.
         */
        fun sendNotification(context: Context?, video: DownloadVideo?, finishNotice: Boolean) {
            DownloadManager.tagDownloadCmd("send notification,video:" + if (video == null) "null" else
                video?.name + "," + video?.readableDownloadState + "," + video?.downloaded + "/" + video?.totalsize)
            val currentTimer = System.currentTimeMillis()
            if (System.currentTimeMillis() - lastSendTime > 2000 || finishNotice) {
                val intent = Intent("com.letv.download.service.notification")
                if (video == null) {
                    // A null video still sends a broadcast, with vid 0 and an empty speed.
                    intent.putExtra("vid", 0)
                    intent.putExtra("speed", "")
                } else {
                    intent.putExtra("vid", video.vid)
                    // The speed string is parsed with a default of 0 when it cannot be read, then
                    // formatted by calculateDownloadSpeed.
                    intent.putExtra("speed", DownloadUtil.calculateDownloadSpeed(BaseTypeUtils.stol(video?.speed, 0L)))
                }
                context?.sendBroadcast(intent)
                // Stores the time read before the check, so the 2-second window starts from when
                // this call began.
                lastSendTime = currentTimer
            }
        }
    }

}
