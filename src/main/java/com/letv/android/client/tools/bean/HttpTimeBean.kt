package com.letv.android.client.tools.bean

/**
 * http请求性能上报信息
 */
data class HttpTimeBean(
    var dnsTime: String,
    var connectTime: String,
    var ttfbTime: String,
)
