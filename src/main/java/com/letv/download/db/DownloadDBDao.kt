package com.letv.download.db

import android.content.Context
import com.letv.download.bean.DownloadVideo
import com.letv.download.db.Download.DownloadVideoTable

/**
 * The download rows through DownloadProvider: a video by its vid, the unfinished ones, an album's
 * finished ones, all of them, and writing a video's row back.
 */
class DownloadDBDao private constructor(context: Context) : BaseDownloadDao() {

    init {
        mContext = context
    }

    /** Writes the video into its row (the row with its vid). */
    fun updateDownloadVideoByVid(video: DownloadVideo?) {
        if (video == null) return
        update(DownloadVideoTable.CONTENT_URI, DownloadVideoTable.videoToContentValues(video),
                "${DownloadVideoTable.COLUMN_VID}=?", arrayOf(video.vid.toString()))
    }

    fun getDownloadVideoByVid(vid: Long): DownloadVideo? =
            queryVideos("${DownloadVideoTable.COLUMN_VID}=?", vid).firstOrNull()

    /** The videos not finished yet (waiting, loading, paused or stopped on an error). */
    val allDownloadVideoing: List<DownloadVideo>
        get() = queryVideos("${DownloadVideoTable.COLUMN_STATE}<>?", DownloadVideo.STATE_FINISHED)

    fun getDownloadVideoFinishByAid(aid: Long): ArrayList<DownloadVideo> = queryVideos(
            "${DownloadVideoTable.COLUMN_AID}=? AND ${DownloadVideoTable.COLUMN_STATE}=?", aid, DownloadVideo.STATE_FINISHED)

    val allDownloadVideo: List<DownloadVideo>
        get() = queryVideos(null)

    /** The videos whose row matches where (its ? filled from args), oldest first. */
    private fun queryVideos(where: String?, vararg args: Any): ArrayList<DownloadVideo> {
        val videos = ArrayList<DownloadVideo>()
        queryByID(DownloadVideoTable.CONTENT_URI, null, where, args.map { it.toString() }.toTypedArray(), "timestamp")?.use {
            while (it.moveToNext()) {
                videos.add(DownloadVideoTable.cursorToVideo(it))
            }
        }
        return videos
    }

    companion object {
        /** A DAO over the application's content resolver (it holds nothing else). */
        fun getInstance(context: Context): DownloadDBDao = DownloadDBDao(context.applicationContext ?: context)
    }
}
