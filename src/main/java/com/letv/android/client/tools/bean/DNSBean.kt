/*
 * Models a DNS lookup result for Gson, mapping keys such as localdns and clientip onto renamed
 * properties and nesting the client's location as a ClientGeo. Only clientgeo has no default, so
 * any constructor call must supply it.
 */
package com.letv.android.client.tools.bean

import com.google.gson.annotations.SerializedName
import com.letv.android.client.tools.util.GsonUtil
import com.letv.core.bean.LetvBaseBean

data class DNSBean(
        @SerializedName("localdns")
        var localDNS: String = "",

        @SerializedName("msg")
        var msg: String = "",

        @SerializedName("clientgeo")
        var clientgeo: ClientGeo,

        @SerializedName("code")
        var code: String = "",

        @SerializedName("resolve")
        var resolve: String = "",

        @SerializedName("clientip")
        var clientIp: String = ""
) : LetvBaseBean {
    /**
     * Replaces the generated data-class text with the output of GsonUtil.bean2Json, so printing
     * the bean shows its serialized form.
     */
    override fun toString(): String {
        return GsonUtil.bean2Json(this)
    }
}
