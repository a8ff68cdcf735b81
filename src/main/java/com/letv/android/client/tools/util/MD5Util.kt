/*
 * Computes a file's MD5 by delegating to the core MD5 helper, declaring FileNotFoundException for
 * Java callers.
 */
package com.letv.android.client.tools.util

import com.letv.core.utils.MD5
import java.io.File
import java.io.FileNotFoundException

object MD5Util {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun getFileMD5(file: File): String {
        return MD5.getMd5ByFile(file)
    }

}
