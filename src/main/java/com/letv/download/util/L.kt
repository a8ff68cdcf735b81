package com.letv.download.util

import com.letv.core.utils.LogInfo

/**
 * The download module's log: verbose lines and errors with the method they come from.
 */
object L {
    @JvmStatic
    fun v(tag: String?, msg: String?) {
        LogInfo.log(tag ?: "download", msg ?: "")
    }

    @JvmStatic
    fun v(tag: String?, method: String?, msg: String?) {
        LogInfo.log(tag ?: "download", "$method: $msg")
    }

    @JvmStatic
    fun e(tag: String?, method: String?, msg: String?) {
        LogInfo.log(tag ?: "download", "$method: $msg")
    }
}
