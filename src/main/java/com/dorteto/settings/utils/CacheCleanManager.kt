/*
 * Measures and clears the app's cache directories off the main thread. Both public suspend
 * functions switch to Dispatchers.IO and look at the internal cache directory, plus the external
 * one only while external storage reports MEDIA_MOUNTED. getTotalCacheSize sums file lengths
 * recursively through getFolderSize and turns the byte count into a readable string with
 * formatSize. cleanCache walks the same directories through cleanFiles, deleting files but keeping
 * directories, and reports progress through an optional listener.
 */
package com.dorteto.settings.utils

import android.os.Environment
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CacheCleanManager {
    /**
     * Callbacks for cleanCache: onStart fires before any deletion and onSuccess after both
     * directories are walked, each on the IO dispatcher's thread rather than the caller's.
     */
    interface CacheCleanListener {
        fun onStart()
        fun onSuccess()
    }

    private val TAG = LogUtil.createTag(CacheCleanManager::class.java)

    /**
     * 获取总缓存大小
     * 仅缓存文件将被计算在总缓存大小中
     */
    @JvmStatic
    suspend fun getTotalCacheSize(): String = withContext(Dispatchers.IO) {
        var cacheSize = getFolderSize(BaseApplication.getInstance().cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // externalCacheDir can be null even when storage is mounted; getFolderSize then adds
            // 0.
            cacheSize += getFolderSize(BaseApplication.getInstance().externalCacheDir)
        }
        val formatted = formatSize(cacheSize)
        return@withContext formatted
    }

    /**
     * 清理缓存
     */
    @JvmStatic
    suspend fun cleanCache(listener: CacheCleanListener?): Unit = withContext(Dispatchers.IO) {
        LogUtil.d(TAG, "开始清理...")
        listener?.onStart()
        cleanFiles(BaseApplication.getInstance().cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cleanFiles(BaseApplication.getInstance().externalCacheDir)
        }
        LogUtil.d(TAG, "清理完成...")
        // onSuccess is called whatever cleanFiles returned, since its Boolean result is not
        // checked here.
        listener?.onSuccess()
    }

    /**
     * 递归删除目录下的文件（目录本身保留），返回最后一次删除的结果
     */
    private fun cleanFiles(path: File?): Boolean {
        // A null path or a directory with no entries leaves this false.
        var success = false
        if (path != null) {
            LogUtil.d(TAG, "清理:${path.absolutePath}")
            // Subdirectories are recursed into but never deleted themselves, so the folder tree
            // survives a cleaning and only files are removed.
            if (path.isDirectory) {
                val children = path.list()
                if (children != null) {
                    for (child in children) {
                        success = cleanFiles(File(path, child))
                    }
                }
            } else {
                success = path.delete()
            }
        }
        return success
    }

    /**
     * 获取文件夹大小
     */
    private fun getFolderSize(path: File?): Long {
        var size: Long = 0
        // Any exception while walking ends the count early and returns the bytes summed up to that
        // point.
        try {
            if (path != null) {
                val files = path.listFiles()
                if (files != null) {
                    for (aFileList in files) {
                        if (aFileList.isDirectory) {
                            size += getFolderSize(aFileList)
                        } else {
                            size += aFileList.length()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 格式化缓存大小
     *
     * 例如获取的大小长度为 1024 时，输出后应为：1.00 KB
     *
     * @param size 需要格式化的大小
     * @return 结果
     */
    private fun formatSize(size: Long): String {
        // Each unit is divided without dropping the fraction and then shown with two decimals.
        // For example, 1536 bytes gives 1.5 KB, shown as "1.50 KB", and 1,572,864
        // bytes gives 1.5 MB, shown as "1.50 MB".
        val kiloByte = size / 1024.0
        // Every size under 1024 bytes comes out as the fixed string "0.0KB"; for example, 1000
        // bytes would be 0.98 KB but takes this branch.
        if (kiloByte < 1)
            return "0.0KB"
        val megaByte = kiloByte / 1024.0
        if (megaByte < 1)
            // BigDecimal is built from the exact double value and rounded half up to two places,
            // so a value just under 1024 KB can still print as 1024.00 KB.
            return BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " KB"
        val gigaByte = megaByte / 1024.0
        if (gigaByte < 1)
            return BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " MB"
        val teraByte = gigaByte / 1024.0
        return if (teraByte < 1)
            BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " GB"
        else
            BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + " TB"
    }
}
