package com.letv.android.client.tools.feed.bean

import com.letv.android.client.tools.util.PoKo

/**
 * 响应内容
 */
@PoKo
data class ResponseContent(
    var code:Int = 0,
    var message:String? = null
)
