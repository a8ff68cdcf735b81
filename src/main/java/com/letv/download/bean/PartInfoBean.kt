/*
 * Records one byte range of a video download: its first and last byte, how much has been fetched,
 * and a volatile cancel flag that other threads can read. The no-argument constructor makes an
 * all-zero part that is not cancelled.
 */
package com.letv.download.bean

import com.letv.core.bean.LetvBaseBean

class PartInfoBean : LetvBaseBean {

    var rowId: Long = 0//数据库子表自增长id
    var vid: Long = 0

    var mPartIndex: Int = 0//某个下载中还没有下载完成的部分
    // 相当于downlaodUtils中的firstByte
    var firstByte: Long = 0
    // 相当于downloadUtils中的lastByte
    var lastByte: Long = 0
    // 相当于downloadUtils中的downloaded
    var downloaded: Long = 0
    // 是否暂停
    @Volatile
    var cancelled: Boolean = false


    private var total: Long = 0
    private var mDownloadVideo: DownloadVideo? = null


    constructor(vid: Long, mPartIndex: Int, firstByte: Long, lastByte: Long, downloaded: Long, cancelled: Boolean) {

        this.vid = vid
        this.mPartIndex = mPartIndex
        this.firstByte = firstByte
        this.lastByte = lastByte
        this.downloaded = downloaded
        this.cancelled = cancelled


        // The range is inclusive, so bytes 0 to 99 give a total of 100. The total is set only here
        // and does not follow later changes to firstByte or lastByte.
        total = this.lastByte - this.firstByte + 1
        mDownloadVideo = null
    }

    constructor() : this(0,0,0,0,0,false)
}
