/*
 * Measures input text for length limits. Every count goes through getCharTextCount, which gives 1
 * for each character, so lengths equal character counts. One overload counts a whole text, another
 * leaves out a range being replaced, and getDeleteIndex walks backward to find where a deletion of
 * a given length begins.
 */
package com.dorteto.task.util

import kotlin.jvm.JvmStatic

/**
 * 输入文本长度计算
 */
object TextUtils {
    @JvmStatic
    fun calcTextLength(charSequence: CharSequence?): Int {
        var count = 0
        if (charSequence == null || charSequence.isEmpty()) return count
        for (text in charSequence) count += getCharTextCount(text)
        return count
    }

    @JvmStatic
    fun calcTextLength(source: CharSequence, dstart: Int, dend: Int): Int {
        var count = 0
        var removeCount = 0
        for (text in source) {
            val noDelete = dstart == dend
            val deleteRange = dstart <= removeCount && removeCount < dend
            if (noDelete || !deleteRange) {
                count += getCharTextCount(text)
            }
            removeCount++
        }
        return count
    }


    /**
     * 获取字符所占长度
     */
    @JvmStatic
    fun getCharTextCount(c: Char): Int {
        isChinese(c)
        return 1
    }

    @JvmStatic
    fun isChinese(c: Char): Boolean {
        // True for chars in the CJK range U+4E00 to U+9FA5, inclusive at both ends.
        return c <= '\u9fa5' && c >= '\u4E00'
    }

    /**
     * 从输入框中做删除操作的时候 输入的是变长
     */
    @JvmStatic
    fun getDeleteIndex(source: CharSequence?, start: Int, end: Int, deleteCount: Int): Int {
        if (source == null || source.isEmpty()) {
            return 0
        }
        var tempCount = deleteCount
        for (i in end - 1 downTo start) {
            val ago = getCharTextCount(source[i])
            tempCount -= ago
            if (tempCount <= 0) {
                return i
            }
        }
        return 0
    }
}
