/*
 * Resolves phone and SD card paths from the storage volumes StorageManager reports, reached
 * through reflection, and falls back to OldStorePath's lookups when no suitable volume is found.
 * getVolumePaths builds a fresh map on every call. It files emulated, non-removable volumes under
 * PHONE_STORE and every other volume under SDCARD_STORE, keeping only volumes that pass
 * isCanVolumeAvailable. getPhoneStorePath falls back to getSdCardPath and then to the primary
 * external directory. getSdCardPath records any path it finds through
 * StoreManager.saveSdCardStorePath, then on API 19 and above returns the app's external files
 * directory instead.
 */
package com.letv.download.manager

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import com.letv.core.BaseApplication
import com.letv.core.utils.LogInfo
import com.letv.download.util.L
import java.io.File
import java.util.HashMap

/**
 * 通过 StorageManager 的存储卷获取存储路径
 */
class VolumePath : OldStorePath() {


    /**
     * Are valid volume
     * @param parentFile 存储文件路径
     * @return Boolean true 可用，false 不可用
     */
    private fun isCanVolumeAvailable(parentFile: File): Boolean {
        val isAvailable: Boolean
        // On API 19 and above, a volume other than the primary external directory only has to
        // exist, be readable and report non-zero total space. The primary directory, and every
        // volume on older releases, must also be writable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Environment.getExternalStorageDirectory() != parentFile) {
            isAvailable = parentFile.exists() && parentFile.canRead() && parentFile.totalSpace != 0L
            LogInfo.log(TAG, " isCanVolumeAvailable SDK_INT >= 19 isAvailable " + isAvailable)
        } else {
            isAvailable = parentFile.exists() && parentFile.canRead() && parentFile.canWrite() && parentFile.totalSpace != 0L
        }
        return isAvailable
    }

    /**
     * 获取ROM存储以及sdcard卡存储的在手机上的路径
     * @return volumePaths 可用的存储卡集合
     */
    private fun getVolumePaths(): HashMap<Int, String>? {
        val storageManager = BaseApplication.instance.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        var volumePaths: HashMap<Int, String>? = null

        val result: Array<Any>
        try {
            // If getVolumeList is missing or fails, null is returned, so callers take their
            // fallback paths.
            val getVolumeList = storageManager.javaClass.getMethod("getVolumeList")
            result = getVolumeList.invoke(storageManager) as Array<Any>
            volumePaths = HashMap<Int, String>()
        } catch (e: Exception) {
            e.printStackTrace()
            return volumePaths
        }

        try {
            if (result == null || result.size <= 0) return volumePaths

            for (i in result.indices) {

                // Each of isRemovable, isEmulated and getPath is read reflectively. A failure in
                // any one leaves its default (false, false, null).
                var isRemoveable = false
                var isEmulated = false // 是否为模拟存储
                var path: String? = null

                try {
                    val isRemoveableMethod = result[i].javaClass.getDeclaredMethod("isRemovable")
                    isRemoveableMethod.isAccessible = true
                    isRemoveable = isRemoveableMethod.invoke(result[i]) as Boolean
                } catch (e: Exception) {
                }

                try {
                    val isEmulatedMethod = result[i].javaClass.getDeclaredMethod("isEmulated")
                    isEmulatedMethod.isAccessible = true
                    isEmulated = isEmulatedMethod.invoke(result[i]) as Boolean
                } catch (e: Exception) {
                }

                try {
                    val getPath = result[i].javaClass.getDeclaredMethod("getPath")
                    getPath.isAccessible = true
                    path = getPath.invoke(result[i]) as String
                } catch (e: Exception) {
                }

                // A null path makes File throw NullPointerException. The outer catch absorbs it,
                // ending the scan with the volumes mapped so far.
                val parentFile = File(path)
                LogInfo.log(TAG, " exists: ${parentFile.exists()} canRead: ${parentFile.canRead()}" +
                        " canWrite: ${parentFile.canWrite()} getTotalSpace: ${parentFile.totalSpace} path: $path")

                if (isCanVolumeAvailable(parentFile)) {
                    // put replaces earlier entries, so when several usable volumes fall into the
                    // same group, the last one listed wins.
                    if (isEmulated && !isRemoveable) {
                        volumePaths.put(PHONE_STORE, parentFile.absolutePath)
                    } else {
                        volumePaths.put(SDCARD_STORE, parentFile.absolutePath)
                    }
                }
            }
            if (Environment.isExternalStorageRemovable() && volumePaths!!.size == 1 && volumePaths!!.containsKey(SDCARD_STORE)) {
                try {
                    volumePaths!!.remove(PHONE_STORE)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return volumePaths
    }

    override fun getPhoneStorePath(): String? {
        if (!isStoreMounted()) {
            return null
        }
        var phonePath: String? = null
        val volumePaths = getVolumePaths()
        if (volumePaths != null) {
            // An empty string from the map is treated the same as a missing entry.
            phonePath = volumePaths!![PHONE_STORE]
            if (phonePath != null && phonePath!!.isEmpty()) {
                phonePath = null
            }
        }
        L.v(TAG, "getPhoneStorePath", " path 1: $phonePath")
        if (phonePath == null) {
            // This dispatches to VolumePath's own getSdCardPath. It scans the volumes again and,
            // on API 19 and above, yields the app's external files directory rather than a card
            // root.
            phonePath = getSdCardPath()
            if (phonePath == null) {
                phonePath = getExternalStoragePath()
            }
        }
        L.v(TAG, "getPhoneStorePath", " path 2: $phonePath")
        return phonePath
    }

    /**
     * 获取SDCARD路径
     * @return path SDCARD存储卡的路径
     */
    override fun getSdCardPath(): String? {
        // Unlike getPhoneStorePath, this method does not check the mount state first. Only the
        // super fallback does, returning null when storage is not mounted.
        var path: String? = null
        val volumePaths = getVolumePaths()
        if (volumePaths != null) {
            path = volumePaths!![SDCARD_STORE]
            if (path == null || path!!.isEmpty()) {
                path = null
            }
        }
        L.v(TAG, "getSdCardPath", " path 1: $path")
        if (path == null) {
            path = super.getSdCardPath()
        }
        L.v(TAG, "getSdCardPath", " path 2: $path")

        // The path is saved before the API 19 branch, so the discovered card path is recorded even
        // when a different path is returned.
        if (path != null && path!!.isNotEmpty()) {
            StoreManager.saveSdCardStorePath(path)
        }
        // On API 19 and above, the result of getExternalFilesDir("") replaces the discovered path,
        // null included. The method falls through to path only when that call throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            L.v(TAG, "getSdCardPath SDK_INT >= 19")
            try {
                val external = BaseApplication.instance.getExternalFilesDir("")
                return external?.absolutePath
            } catch (e: java.lang.Exception) {
                L.e(TAG, "IOException: ", e.message)
            }

        }
        return path
    }

    companion object {
        private val TAG = VolumePath::class.java.simpleName
    }
}
