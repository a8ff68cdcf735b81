package com.letv.android.client.tools.bean

import com.google.gson.annotations.SerializedName
import com.letv.core.bean.LetvBaseBean

/**
 * 上报性能指标接口结果
 */
data class PeriodicTaskBean
(
    /**
     * taskid
     */
    @SerializedName("taskid")
    var taskid: String = "",
    /**
     * 上报性能指标接口地址
     */
    @SerializedName("url")
    var url: String = "",
    /**
     * dnsurl
     */
    @SerializedName("dnsurl")
    var dnsurl: String = "",
    /**
     * header
     */
    @SerializedName("headers")
    var headers: List<TaskHeaders> = arrayListOf()
) : LetvBaseBean
