/*
 * Downloads one byte range of a remote file into its own slot of a local file, as a Runnable meant
 * for its own thread. run() reopens the file at firstByte plus downloaded and asks the server for
 * the rest of the range with an HTTP Range header. It copies the 206 response body into place in
 * 512 KiB chunks, advancing the part's downloaded count and the video's byte total. Failures sleep
 * two seconds and retry until the error count reaches the limit; then the video state is set and
 * the listener's onError is called. stopFilePartDownloader and the shared
 * isMobileNetWorkNotDownload flag stop the copy between chunks.
 */
package com.letv.download.service

import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadVideo
import com.letv.download.bean.PartInfoBean
import com.letv.download.exception.LetvDownloadException
import com.letv.download.exception.NetWorkErrorException
import com.letv.download.exception.ServerErrorException
import com.letv.download.exception.StoreErrorException
import com.letv.download.listener.DownloadListener
import com.letv.download.util.DownloadUtil
import com.letv.download.util.L
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL

/**
 * 文件分块下载器
 *
 */
internal class FilePartDownloader
/**
 * constructor
 *
 * @param mPartInfo     the target part to download
 * @param mDownloadVideo video the part belongs to
 * @param mUrl          url of online file
 * @param mFile         file saved
 * @param mListener     listener of whole file download
 * @param mIndex        Part index of whole file.
 */
(val mPartInfo: PartInfoBean?, private val mDownloadVideo: DownloadVideo?, private val mUrl: URL, private val mFile: File?,
private val mListener: DownloadListener?, private val mIndex: Int) : Runnable {
    // Limit checked against rangeErrorCount at the top of each pass; since some failures add more
    // than one, the number of attempts it allows depends on the kind of failure (see the catch
    // blocks).
    private val DOWNLOAD_RETRY_TIMES = 3
    // Only sets the part's cancelled flag; run() notices it at its next chunk or loop pass, so a
    // read already blocked on the socket still waits for data or its 20 second read timeout.
    fun stopFilePartDownloader() {
        L.v(TAG, "stopFilePartDownloader mPartInfo: $mPartInfo")
        if (mPartInfo != null) {
            mPartInfo.cancelled = true
        }
    }

    /**
     * Returns true when every byte of the chunk read is zero.
     */
    private fun isCheckByteArrayFailed(b: ByteArray, byteCount: Int): Boolean {
        // Counts zero bytes among the first byteCount entries and compares the count with
        // byteCount: [0,0,0,0] with 4 gives 4 == 4 and true, while [0,7,0,0] gives 3 and false.
        // Any exception, such as byteCount past the array end, is swallowed and yields false.
        try {
            var failedCount = 0
            if (byteCount > 0) {
                var i = 0
                do {
                    if (b[i].toInt() == 0) {
                        failedCount++
                    }
                    i++
                } while (i < byteCount)
            }
            if (failedCount == byteCount) {
                LogInfo.log(TAG, " failedCount == byteCount failed!!!!!!!!!!!! b: $b")
                DownloadUtil.saveException(" !!! CheckByteArrayFailed byteCount: $byteCount failedCount $failedCount")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // Each pass of the loop is one attempt; rangeErrorCount and currentException live across
    // passes so the give-up branch can report the most recent failure.
    override fun run() {
        var raf: RandomAccessFile? = null
        var inputStream: InputStream? = null
        var con: HttpURLConnection? = null
        var rangeErrorCount = 0
        var currentException: LetvDownloadException? = null
        while (mPartInfo != null && !mPartInfo.cancelled) {
            LogInfo.log("fornia", "mPartInfo.cancelled:" + mPartInfo.cancelled + "  rangeErrorCount: " + rangeErrorCount + " currentThread Name: " + Thread.currentThread().name)
            try {
                // On giving up, the part is marked cancelled so the loop ends, the video takes the
                // state carried by the last exception (or 3 when none was recorded), and the
                // listener hears onError once.
                if (rangeErrorCount >= DOWNLOAD_RETRY_TIMES && !mPartInfo.cancelled) {
                    mPartInfo.cancelled = true
                    LogInfo.log(TAG, ">>currentException: $currentException")
                    if (currentException != null) {
                        currentException!!.printException()
                        mDownloadVideo?.setState( currentException!!.state)
                        LogInfo.log(TAG, "exception mDownloadVideo.state " + mDownloadVideo?.getState())
                    } else {
                        mDownloadVideo?.setState( 3)
                    }
                    mListener?.onError()
                    return
                }
                try {
                    raf?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Resume point: with firstByte 1000, downloaded 300 and lastByte 1999, the request
                // below asks for bytes=1300-1999, which is 700 bytes.
                val position = mPartInfo.firstByte + mPartInfo.downloaded
                try {
                    // Mode "rwd" makes each write of file content reach the storage device before
                    // write returns.
                    raf = RandomAccessFile(mFile, "rwd")
                } catch (e: Exception) {
                    currentException = StoreErrorException(mDownloadVideo, e.message, 8)
                    throw currentException
                }

                raf!!.seek(position.toLong())
                // A position past lastByte means the part is already complete, so no request is
                // made; the finally block still closes the file.
                if (position > mPartInfo.lastByte) {
                    return
                }

                if (inputStream != null && con != null) {
                    try {
                        inputStream!!.close()
                        con!!.disconnect()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                val responseCode: Int
                try {
                    // Timeouts are in milliseconds. Any failure while opening or connecting
                    // becomes a NetWorkErrorException with code 6.
                    con = mUrl.openConnection() as HttpURLConnection
                    con!!.connectTimeout = 25000
                    con!!.readTimeout = 20000
                    con!!.setRequestProperty("User-Agent", FileDownloader.userAgent)
                    con!!.setRequestProperty("Range", "bytes=$position-${mPartInfo.lastByte}")
                    con!!.setRequestProperty("Connection", "Keep-Alive")
                    con!!.connect()
                    responseCode = con!!.responseCode
                } catch (e: Exception) {
                    currentException = NetWorkErrorException(mDownloadVideo, e.message, 6)
                    throw currentException
                }
                LogInfo.log(TAG, " >>responseCode: $responseCode getContentLength: ${con!!.getContentLength()} lastByte: ${mPartInfo.lastByte - position + 1} startByte: $position lastByte: ${mPartInfo.lastByte}")
                DownloadUtil.saveException(" file part downloader responseCode $responseCode isMobileNetWorkNotDownload: $isMobileNetWorkNotDownload")
                // Only 206 Partial Content is accepted, since a full 200 response would start at
                // byte 0 and be written at the wrong offset.
                if (responseCode == 206) {
                    inputStream = con!!.getInputStream()
                    val buffer = ByteArray(524288)
                    var read: Int
                    try {
                        read = inputStream!!.read(buffer)
                        // The loop also ends when the part is cancelled or the shared
                        // mobile-network flag is set; both cases fall through to onFinish below,
                        // just as a completed read does.
                        while (read != -1 && !mPartInfo.cancelled && !isMobileNetWorkNotDownload) {
                            // A chunk of nothing but zero bytes is treated as bad server data and
                            // becomes a ServerErrorException with code 7.
                            if (isCheckByteArrayFailed(buffer, read)) {
                                currentException = ServerErrorException(mDownloadVideo, "byte array failed all is 0 !!!! ", 7)
                                throw currentException
                            }

                            try {
                                raf.write(buffer, 0, read)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Setting the count to 5, plus one more in the outer catch, gives
                                // 6, so the next pass gives up at once with the storage error
                                // instead of retrying.
                                rangeErrorCount = 5
                                currentException = StoreErrorException(mDownloadVideo, e.message, 8)
                                throw currentException
                            }
                            mPartInfo.downloaded += read
                            mDownloadVideo?.incrementBytes( read)
                            // Only the part with index 0 feeds the listener's progress; every part
                            // updates the video's byte total.
                            if (mListener != null && mIndex == 0) {
                                mListener.addProgress(read)
                            }
                            read = inputStream!!.read(buffer)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Errors already wrapped keep their type; anything else from reading, such
                        // as a socket timeout, becomes a NetWorkErrorException with code 6.
                        if (e is StoreErrorException) {
                            currentException = e
                        } else if (e is ServerErrorException) {
                            currentException = e
                        } else {
                            currentException = NetWorkErrorException(mDownloadVideo, e.message, 6)
                        }

                        throw currentException
                    }
                    if (mListener != null) {
                        mListener.onFinish()
                    }
                    if (inputStream != null) {
                        inputStream!!.close()
                    }
                    if (con != null) {
                        con!!.disconnect()
                    }
                    if (!mPartInfo.cancelled || isMobileNetWorkNotDownload) {
                        L.v(TAG, ">>FilePartDownloader thread name finish: " + Thread.currentThread().name)
                    }
                    return

                } else {
                    DownloadUtil.saveException(mDownloadVideo, " FilePartDownloader responseCode: $responseCode name: ${mDownloadVideo?.getName()}")
                    // This increment and the one in the outer catch add two per non-206 reply: 0
                    // becomes 2 and a retry follows, 2 becomes 4, and the next pass gives up, so
                    // two such replies end the part.
                    rangeErrorCount++
                    currentException = NetWorkErrorException(mDownloadVideo, " responseCode not is 206 ")
                    throw currentException
                }
            } catch (e: Exception) {
                // Other failures add one each and the count never resets, so three failures in
                // total end the part.
                rangeErrorCount++
                if (e is NetWorkErrorException) {
                    e.reportFailed()
                } else if (e is StoreErrorException) {
                    e.reportFailed()
                } else if (e is ServerErrorException) {
                    e.reportFailed()
                }
                e.printStackTrace()
                // Closes this attempt's stream and connection, ignoring close errors, so the retry
                // opens a fresh connection.
                try {
                    if (inputStream != null) {
                        inputStream!!.close()
                    }
                    if (con != null) {
                        con!!.disconnect()
                    }
                } catch (ignore: Exception) {
                }

                // Waits 2 s before retrying unless cancelled; an interrupt only cuts the wait
                // short.
                if (!mPartInfo.cancelled) {
                    try {
                        Thread.sleep(2000)
                    } catch (e1: InterruptedException) {
                    }

                    continue
                } else {
                    return
                }
            } finally {
                LogInfo.log(TAG, "filePartDownloader run finally")
                // Runs after every pass, including on return and continue, so the file handle is
                // not held across the sleep.
                if (raf != null) {
                    try {
                        raf!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    companion object {
        private val TAG: String = FilePartDownloader::class.java.simpleName
        /**
         * Shared by every instance and volatile so that a write from another thread is seen by
         * each running read loop; while true, every part stops copying after its current chunk.
         */
        @Volatile var isMobileNetWorkNotDownload = false

    }
}
