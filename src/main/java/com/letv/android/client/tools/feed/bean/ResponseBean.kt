/*
 * Holds a parsed reply: a status code (default 0) and optional content.
 */
package com.letv.android.client.tools.feed.bean

import com.letv.android.client.tools.util.PoKo

@PoKo
data class ResponseBean(
    var code:Int = 0,
    var content:ResponseContent? = null
)
