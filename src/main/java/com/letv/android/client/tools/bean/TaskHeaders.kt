/*
 * Holds one header as a name/value pair, which Gson reads from the JSON keys "name" and "value".
 */
package com.letv.android.client.tools.bean

import com.google.gson.annotations.SerializedName
import com.letv.core.bean.LetvBaseBean

/**
 * PeriodicTaskBean keeps a list of these; a missing key leaves its field as an empty string.
 */
data class TaskHeaders(

    /**
     * name
     */
    @SerializedName("name")
    var name: String = "",

    /**
     * value
     */
    @SerializedName("value")
    var value: String = ""
) : LetvBaseBean
