/*
 * Holds a ping target. If the given text contains parentheses, only the text inside them is kept
 * as the host.
 */
package com.letv.android.client.tools.net

import java.util.regex.Pattern

/**
 * Description: ping 任务对象
 */
class PingTask {
    // 匹配括号中的内容
    private val sMatchPingHostIP = "(?<=\\().*?(?=\\))"

    var host = ""

    constructor(host: String) {
        this.host = host
        // The lookarounds exclude the parentheses and the lazy match stops at the first ")". For
        // example, "x (a) (b)" gives "a", and text without parentheses is kept unchanged.
        val pattern = Pattern.compile(sMatchPingHostIP)
        val matcher = pattern.matcher(this.host)
        if (matcher.find()) {
            this.host = matcher.group()
        }
    }

}
