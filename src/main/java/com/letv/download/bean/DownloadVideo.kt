package com.letv.download.bean

import com.letv.core.bean.LetvBaseBean

/**
 * One downloaded (or downloading) video: its ids, place in the album (ord), times and type key.
 */
class DownloadVideo : LetvBaseBean {
    var vid: Long = 0
    var aid: Long = 0
    var cid: Long = 0
    var ord: Int = 0
    var name: String? = null
    var mmsid: String? = null
    var duration: Long = 0
    var btime: Long = 0
    var etime: Long = 0
    var videoTypeKey: String? = null
    var filePath: String? = null
    var finished: Boolean = false
}
