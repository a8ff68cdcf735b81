/*
 * Fetches one video file over HTTP in parallel byte ranges. download() asks for the length first,
 * sizes the file to it, and splits it into threadNum ranges. Each range gets its own
 * FilePartDownloader on its own thread, and download() waits for all of them. stop() may come from
 * another thread at any time, so the list of parts and the stop flag share one lock.
 */
package com.letv.download.service

import com.letv.download.bean.DownloadVideo
import com.letv.download.bean.PartInfoBean
import com.letv.download.listener.DownloadListener
import java.io.File
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one video file over HTTP: asks for its length, then fetches it in threadNum byte
 * ranges at once (FilePartDownloader), each written at its place in the file.
 */
class FileDownloader(private val mVideo: DownloadVideo, private val mUrl: String, private val mFile: File,
                     private val mListener: DownloadListener?, private val threadNum: Int = 2) {

    /**
     * Guarded by its own monitor together with mStopped, so a part cannot be added after stop()
     * has walked the list.
     */
    private val mParts = ArrayList<FilePartDownloader>()
    @Volatile
    private var mStopped = false

    /** Blocks until every part ends; true when the whole file arrived. */
    fun download(): Boolean {
        val url = URL(mUrl)
        val total = fileLength(url)
        if (total <= 0) {
            return false
        }
        mFile.parentFile?.mkdirs()
        // The file is sized to the full length up front, so each part can write at its own offset.
        RandomAccessFile(mFile, "rw").use { it.setLength(total) }
        mVideo.totalsize = total
        mVideo.downloaded = 0
        mListener?.execute()
        // With total 1001 and threadNum 2, partSize is 500: part 0 covers 0..499 and part 1 covers
        // 500..1000, so the last part takes the remainder.
        val partSize = total / threadNum
        val threads = ArrayList<Thread>()
        for (i in 0 until threadNum) {
            val first = i * partSize
            val last = if (i == threadNum - 1) total - 1 else first + partSize - 1
            val part = FilePartDownloader(PartInfoBean(mVideo.vid, i, first, last, 0, false), mVideo, url, mFile, mListener, i)
            // When stop() came first, no further part starts; threads already started are still
            // joined below.
            val added = synchronized(mParts) { if (!mStopped) mParts.add(part) else false }
            if (!added) break
            val thread = Thread(part, "download ${mVideo.vid} part $i")
            thread.start()
            threads.add(thread)
        }
        threads.forEach { it.join() }
        // Success is read from mVideo.downloaded, reset to 0 above, against the length the server
        // gave.
        return mVideo.downloaded >= total
    }

    fun stop() {
        synchronized(mParts) {
            mStopped = true
            mParts.forEach { it.stopFilePartDownloader() }
        }
    }

    private fun fileLength(url: URL): Long {
        val con = url.openConnection() as HttpURLConnection
        return try {
            con.connectTimeout = 25000
            con.readTimeout = 20000
            con.setRequestProperty("User-Agent", userAgent)
            // Any non-2xx status gives -1, and so does a missing length header, so download()
            // returns false before creating the file.
            if (con.responseCode / 100 == 2) con.contentLengthLong else -1
        } finally {
            // In finally, so the connection is closed even when responseCode throws.
            con.disconnect()
        }
    }

    companion object {
        /** The User-Agent every download request sends. */
        const val userAgent = "LetvDownload/1.0 (Android)"
    }
}
