package com.letv.android.client.tools.bean

import com.google.gson.annotations.SerializedName
import com.letv.core.bean.LetvBaseBean

/**
 * 首播 cdn 地址
 */
data class LaunchTaskBean(
    /**
     * 首播cdn鉴权信息
     */
    @SerializedName("cdnurl")
    var cdnurls: List<CDNUrls>,

    @SerializedName("dnsurl")
    var dnsurl: String = "",

    ) : LetvBaseBean
