/*
 * Plain holder for one video's download addresses, stream type, and audio and subtitle codes; it
 * has no behavior.
 */
package com.letv.download.bean

/**
 * 下载地址数据
 */
class DownloadUrl() {

    var isMultipleAudio: Boolean = false
    var ddurls: Array<String>? = null
    var streamType: Int = 0
    var multipleAudioCode: String? = null
    var subtitleCode: String? = null
    var videoDownloadUrl: String? = null
    var subtitleDownloadUrl: String? = null
}
