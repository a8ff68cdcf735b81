/*
 * Gathers a detection task's results as strings: timings, download speed, client and server
 * addresses, redirect URL, file hash and response headers. Every property has a default, so a bare
 * DetectBean() is valid. No property has @SerializedName, so Gson uses the property names as the
 * JSON keys.
 */
package com.letv.android.client.tools.bean

import com.letv.android.client.tools.util.GsonUtil
import com.letv.core.bean.LetvBaseBean

data class DetectBean(var code: String = "",
                      var taskid: String = "",
                      var clientip: String = "",
                      var serverip: String = "",
                      var dnstime: String = "",
                      var contime: String = "",
                      var fptime: String = "",
                      var downspeed: String = "",
                      var downtime: String = "",
                      var url302: String = "",
                      var fileMD5: String = "",
                      var localDns: String = "",
                      var responseHeader: List<TaskHeaders> = arrayListOf()) : LetvBaseBean {


    /**
     * Returns the GsonUtil.bean2Json text instead of the generated data-class form, with the
     * responseHeader list included.
     */
    override fun toString(): String {
        return GsonUtil.bean2Json(this)
    }
}
