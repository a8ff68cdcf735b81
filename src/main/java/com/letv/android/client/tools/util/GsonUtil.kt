/*
 * Converts objects to JSON and back with Gson, creating a new Gson instance on every call.
 */
package com.letv.android.client.tools.util

import com.google.gson.Gson

object GsonUtil {

    @JvmStatic
    fun <T> bean2Json(obj: T): String {
       return Gson().toJson(obj)
    }

    @JvmStatic
    fun <T> json2Bean(json: String?, clazz: Class<T>): T? {
        return Gson().fromJson(json, clazz)
    }
}
