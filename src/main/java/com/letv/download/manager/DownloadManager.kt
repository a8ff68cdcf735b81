package com.letv.download.manager

import com.letv.core.BaseApplication
import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadVideo
import com.letv.download.listener.DownloadListener
import com.letv.download.service.FileDownloader
import com.letv.download.util.DownloadUtil
import java.io.File

/**
 * The downloads: the list of videos added (AddDownloadHandler's run), each fetched on its own
 * thread from the url the play answer gives for its stream, into the store's download folder; and
 * what the player asks about (a finished video by vid, an album's finished videos, pausing all).
 */
object DownloadManager {
    private const val TAG = "DownloadManager"
    private val videos = ArrayList<DownloadVideo>()
    private val running = HashMap<Long, FileDownloader>()

    fun getDownloadFinishVideo(vid: Long): DownloadVideo? = synchronized(videos) {
        videos.firstOrNull { it.vid == vid && it.isFinished }
    }

    fun getLocalVideoBean(vid: Long): DownloadVideo? = getDownloadFinishVideo(vid)

    fun getDownloadVideoFinishByAid(aid: Long): ArrayList<DownloadVideo> = synchronized(videos) {
        ArrayList(videos.filter { it.aid == aid && it.isFinished })
    }

    /** Whether the video (vid) was already added. */
    fun isHasDownloadInDB(vid: String): Boolean = synchronized(videos) {
        videos.any { it.vid.toString() == vid }
    }

    /** The download trace: each step of a download, logged. */
    fun tagDownloadCmd(cmd: String?, isSave: Boolean = false) {
        LogInfo.log(TAG, cmd ?: "")
        if (isSave) {
            DownloadUtil.saveException(cmd)
        }
    }

    /** Adds the video and starts fetching it. */
    fun addDownload(video: DownloadVideo?) {
        if (video == null || isHasDownloadInDB(video.vid.toString())) {
            return
        }
        video.state = 0
        video.filePath = StoreManager.getDownloadPath()
        synchronized(videos) { videos.add(video) }
        Thread({ runDownload(video) }, "download " + video.vid).start()
    }

    private fun runDownload(video: DownloadVideo) {
        try {
            val url = DownloadUtil(video.vid.toString(), video, video.mmsid, video.streamType, null, null,
                    BaseApplication.getInstance()).getDownloadUrl()?.videoDownloadUrl
            if (url.isNullOrEmpty() || video.filePath.isNullOrEmpty()) {
                video.state = 7
                tagDownloadCmd("no url for " + video.vid, true)
                return
            }
            video.downloadUrl = url
            val file = File(video.filePath, video.vid.toString() + ".mp4")
            video.fileFullPath = file.absolutePath
            video.state = 1
            val downloader = FileDownloader(video, url, file, object : DownloadListener {
                override fun execute() {}
                override fun addProgress(riseSize: Int) {}
                override fun onError() {}
                override fun onFinish() {}
            })
            synchronized(running) { running[video.vid] = downloader }
            if (downloader.download()) {
                video.finishTimestamp = System.currentTimeMillis()
                video.state = DownloadVideo.STATE_FINISHED
            } else if (video.state == 1) {
                video.state = 2
            }
            tagDownloadCmd("download " + video.vid + " ended in state " + video.state, true)
        } catch (e: Exception) {
            video.state = 8
            tagDownloadCmd("download " + video.vid + " failed: " + e, true)
        } finally {
            synchronized(running) { running.remove(video.vid) }
        }
    }

    /** Stops every running download (they stay in the list, paused). */
    fun pauseAllDownload() {
        synchronized(running) { running.values.forEach { it.stop() } }
    }
}
