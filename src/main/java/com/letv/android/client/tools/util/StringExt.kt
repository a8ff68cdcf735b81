/*
 * Adds an extension that returns the string with every whitespace character removed.
 */
package com.letv.android.client.tools.util

/**
 * @descripte 去除字符串中的空白字符
 */
fun String.dropSpace(): String {
    return this.filterNot { it.isWhitespace() }
}
