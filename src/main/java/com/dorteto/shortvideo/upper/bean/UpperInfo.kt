/*
 * Holds one user profile with its counts and like and follow state as a mutable bean.
 */
package com.dorteto.shortvideo.upper.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

/**
 * Fan, follow and up counts are nullable strings while video and album counts are Long; isFollowed
 * is an Int defaulting to 0.
 */
@PoKo
data class UpperInfo(
    var userId: String? = null,
    var userNickName: String? = null,
    var userpicture: String? = null,
    var description: String? = null,
    var fansnumber: String? = null,
    var follownumber: String? = null,
    var videoNums:Long = 0,
    var albumNums:Long = 0,
    var upNums:String? = null,
    var isFavorite:Boolean = false,
    var isLike:Boolean = false,
    var isFollowed:Int = 0,
):LetvBaseBean
