/*
 * Holds a client's location and provider details, read by Gson from the country, isp, city and
 * province keys, each defaulting to an empty string.
 */
package com.letv.android.client.tools.bean

import com.google.gson.annotations.SerializedName
import com.letv.core.bean.LetvBaseBean

data class ClientGeo(
        @SerializedName("country")
        var country: String = "",
        @SerializedName("isp")
        var isp: String = "",
        @SerializedName("city")
        var city: String = "",
        @SerializedName("province")
        var province: String = ""
) : LetvBaseBean
