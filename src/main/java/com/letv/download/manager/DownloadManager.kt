package com.letv.download.manager

import com.letv.download.bean.DownloadVideo

/**
 * The downloads the player asks about: a finished video by vid, an album's finished videos in
 * order, and pausing all (while a stall is reported). The downloads live in this list; nothing in
 * this build downloads, so it starts empty.
 */
object DownloadManager {
    private val videos = ArrayList<DownloadVideo>()

    fun getDownloadFinishVideo(vid: Long): DownloadVideo? = synchronized(videos) {
        videos.firstOrNull { it.vid == vid && it.finished }
    }

    fun getLocalVideoBean(vid: Long): DownloadVideo? = getDownloadFinishVideo(vid)

    fun getDownloadVideoFinishByAid(aid: Long): ArrayList<DownloadVideo> = synchronized(videos) {
        ArrayList(videos.filter { it.aid == aid && it.finished })
    }

    fun pauseAllDownload() {
    }
}
