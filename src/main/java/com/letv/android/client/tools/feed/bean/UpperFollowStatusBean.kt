package com.letv.android.client.tools.feed.bean

import com.letv.core.bean.LetvBaseBean

/**
 * up主关注状态
 */
data class UpperFollowStatusBean(
    var responseCode:String? = null,
    var responseData:String? = null,
    ):LetvBaseBean
