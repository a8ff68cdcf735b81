/*
 * Holds one name/value pair that Gson fills from the JSON keys of the same names.
 */
package com.letv.android.client.tools.bean

import com.google.gson.annotations.SerializedName
import com.letv.core.bean.LetvBaseBean

data class CDNUrls(
        @SerializedName("name")
        var name: String = "",
        @SerializedName("value")
        var value: String = ""
) : LetvBaseBean
