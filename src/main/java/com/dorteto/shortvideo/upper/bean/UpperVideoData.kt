/*
 * Groups a video list and an album list of UpperVideo entries with separate count fields; both
 * lists start empty.
 */
package com.dorteto.shortvideo.upper.bean

import com.letv.android.client.tools.util.PoKo

import java.util.ArrayList

@PoKo
data class UpperVideoData(
        var videoNums: Int = 0,
        var albumNums: Int = 0,
        var videoList: ArrayList<UpperVideo> = arrayListOf(),
        var albumList: ArrayList<UpperVideo> = arrayListOf()
)
