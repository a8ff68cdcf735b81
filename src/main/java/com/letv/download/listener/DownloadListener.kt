/*
 * Callback contract for a download task's start, progress, error and finish events.
 */
package com.letv.download.listener

interface DownloadListener {
    fun execute()
    fun addProgress(riseSize: Int)
    fun onError()
    fun onFinish()
}
