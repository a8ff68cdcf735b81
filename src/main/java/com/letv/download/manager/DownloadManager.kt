package com.letv.download.manager

import com.letv.core.BaseApplication
import com.letv.core.utils.BaseTypeUtils
import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadVideo
import com.letv.download.db.Download
import com.letv.download.db.DownloadDBDao
import com.letv.download.downloadPluginNative.CdeDownloadUtils
import com.letv.download.service.DownloadService
import com.letv.download.util.DownloadUtil
import java.io.File

/**
 * The downloads, kept in the downloads database: adding a video (AddDownloadHandler's run) saves its
 * row, waiting, and has DownloadService fetch it; what the player asks about (a finished video by
 * vid, an album's finished videos) is read from the rows; pausing all; and the download trace log.
 */
object DownloadManager {
    private const val TAG = "DownloadManager"

    private fun dao() = DownloadDBDao.getInstance(BaseApplication.getInstance())

    fun getDownloadFinishVideo(vid: Long): DownloadVideo? = dao().getDownloadVideoByVid(vid)?.takeIf { it.isFinished }

    fun getLocalVideoBean(vid: Long): DownloadVideo? = getDownloadFinishVideo(vid)

    fun getDownloadVideoFinishByAid(aid: Long): ArrayList<DownloadVideo> = dao().getDownloadVideoFinishByAid(aid)

    /** Whether the video (vid) was already added. */
    fun isHasDownloadInDB(vid: String): Boolean = dao().getDownloadVideoByVid(BaseTypeUtils.stol(vid)) != null

    /** The download trace: each step of a download, logged. */
    @JvmOverloads
    fun tagDownloadCmd(cmd: String?, isSave: Boolean = false) {
        LogInfo.log(TAG, cmd ?: "")
        if (isSave) {
            DownloadUtil.saveException(cmd)
        }
    }

    /** Saves the video, waiting, in the store's download folder, and starts DownloadService on it. */
    fun addDownload(video: DownloadVideo?) {
        val path = StoreManager.getDownloadPath()
        if (video == null || path.isNullOrEmpty() || isHasDownloadInDB(video.vid.toString())) {
            return
        }
        File(path).mkdirs()
        video.state = 0
        video.filePath = path
        dao().insert(Download.DownloadVideoTable.CONTENT_URI, Download.DownloadVideoTable.videoToContentValues(video))
        tagDownloadCmd("add download " + video.vid, true)
        DownloadService.startDownload(BaseApplication.getInstance(), video.vid)
    }

    /** Pauses every download (they stay in the list, paused). */
    fun pauseAllDownload() {
        if (DownloadUtil.getCdeState()) {
            CdeDownloadUtils.requestCmd(CdeDownloadUtils.CMD_PAUSE_ALL_DOWNLOAD, null)
        } else {
            DownloadService._service?.pauseAllDownload()
        }
    }
}
