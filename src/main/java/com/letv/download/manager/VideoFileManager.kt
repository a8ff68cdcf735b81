package com.letv.download.manager

import com.letv.download.bean.DownloadVideo
import java.io.File

/**
 * A downloaded video's file: its name in the download folder (filePath), and whether it is there.
 */
object VideoFileManager {

    fun createFileName(vid: Long): String = "$vid.mp4"

    fun isVideoFileExists(video: DownloadVideo?): Boolean =
            video != null && !video.filePath.isNullOrEmpty() && File(video.filePath, createFileName(video.vid)).isFile

    /** The same for a video of an older version's downloads, which were stored the same way. */
    fun isCompatVideoFileExists(video: DownloadVideo?): Boolean = isVideoFileExists(video)
}
