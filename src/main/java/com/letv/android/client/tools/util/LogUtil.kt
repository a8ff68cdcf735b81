/*
 * Builds prefixed log tags and writes debug or error messages to the Android log only when the app
 * config reports a debug build. The message parts are joined with no separator before output.
 * record also timestamps a message and passes it to LetvLogApiTool.
 */
package com.letv.android.client.tools.util

import android.util.Log
import com.letv.core.config.LetvConfig
import com.letv.core.utils.LetvLogApiTool
import com.letv.core.utils.StringUtils

object LogUtil {
    private val isDebug = LetvConfig.isDebug()
    private val MAX_TAG_LENGTH = 23
    private val tagPrefix = "Le_"
    private val tagPrefixLength = tagPrefix.length

    private fun createTag(tag: String): String {
        // The limit is 23 - 3 = 20 characters. A longer tag is cut to 19 characters, so a
        // 25-character name gives a 22-character tag. A 20-character name is kept whole and gives
        // 23.
        return if (tag.length > MAX_TAG_LENGTH - tagPrefixLength) {
            tagPrefix + tag.substring(0, MAX_TAG_LENGTH - tagPrefixLength - 1)
        } else {
            tagPrefix + tag
        }
    }

    @JvmStatic
    fun <T> createTag(cls: Class<T>): String {
        return createTag(cls.simpleName)
    }

    @JvmStatic
    fun d(tag: String, vararg messages: String) {
        log(tag, Log.DEBUG, null, *messages)
    }

    @JvmStatic
    fun e(tag: String, t: Throwable?, vararg messages: String) {
        log(tag, Log.ERROR, t, *messages)
    }

    @JvmStatic
    fun record(msg: String) {
        val log = "时间 :" + StringUtils.getTimeStamp() + "   " + msg
        // d still suppresses this line outside debug builds, but the save below runs regardless.
        d("leview_api", log)
        LetvLogApiTool.getInstance().saveExceptionInfo(log)
    }

    private fun log(tag: String, level: Int, t: Throwable?, vararg messages: String) {
        val builder = StringBuilder()
        if (messages.isNotEmpty()) {
            if (messages.size == 1) {
                builder.append(messages[0])
            } else {
                for (message in messages) {
                    builder.append(message)
                }
            }
        }
        // Levels other than DEBUG and ERROR produce no output. For ERROR, the stack trace is
        // appended before the debug check.
        when (level) {
            Log.DEBUG -> if (isDebug) {
                Log.d(tag, builder.toString())
            }
            Log.ERROR -> {
                if (t != null) {
                    builder.append("\n").append(Log.getStackTraceString(t))
                }
                if (isDebug) {
                    Log.e(tag, builder.toString())
                }
            }
        }
    }

}
