/*
 * Resolves phone (built-in) and SD card storage paths from Android's Environment API and a fixed
 * list of mount points, implementing StoreManager.IStorePath. Both lookups return null unless the
 * primary external storage is mounted. Phone storage is the primary external directory, but only
 * when that storage is not removable. The SD card lookup takes the first candidate mount point
 * that exists and returns it only if it is readable, writable and reports non-zero total space.
 * The class is open so a subclass can override both lookups and fall back to these.
 */
package com.letv.download.manager

import android.os.Environment
import com.letv.download.util.L
import java.io.File

/**
 * 通过固定的挂载路径获取存储路径
 */
open class OldStorePath : StoreManager.IStorePath() {


    /**
     * Returns the primary external directory's absolute path, an empty string if the directory
     * could not be obtained, or null if it does not exist on disk.
     */
    fun getExternalStoragePath(): String? {
        //getting the path to external storage
        val externalDirectory = try {
            Environment.getExternalStorageDirectory()
        } catch (e: Exception) {
            null
        }
        var path: String? = null
        if (externalDirectory == null) {
            path = ""
        } else {
            if (externalDirectory.exists()) {
                path = externalDirectory.absolutePath
            }
        }
        return path
    }

    /**
     * True only for MEDIA_MOUNTED, so read-only, removed or unmounted states all count as not
     * mounted.
     */
    fun isStoreMounted(): Boolean {
        val state: Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        L.v(TAG, "isSdCardAvailable isStoreMounted $state")
        return state
    }

    override fun getPhoneStorePath(): String? {
        if (!isStoreMounted()) {
            return null
        }

        L.v(TAG, "getPhoneStorePath isExternalStorageRemovable: ${Environment.isExternalStorageRemovable()}")

        var phonePath = getExternalStoragePath()
        // Removable primary storage is treated as an SD card, not phone storage. For example, a
        // device whose only external storage is a removable card gets null here.
        if (Environment.isExternalStorageRemovable()) {
            phonePath = null
        }

        return phonePath
    }

    /**
     * 获取SDCARD路径
     * @return path SDCARD存储卡的路径
     */
    override fun getSdCardPath(): String? {
        if (!isStoreMounted()) {
            return null
        }

        // Candidates are probed in the order SDCARD2_PATH, SDCARD_EX, SDCARD2_EMULATED,
        // SDCARD_EX_BIND, SDCARD_EXT, then SDCARD_PATH, and the first that exists is kept.
        var path: String? = SDCARD2_PATH
        var sdCardExtFile = File(path)
        if (!sdCardExtFile.exists()) {
            path = SDCARD_EX
            sdCardExtFile = File(path)
            if (!sdCardExtFile.exists()) {
                path = SDCARD2_EMULATED
                sdCardExtFile = File(path)

                if (!sdCardExtFile.exists()) {
                    path = SDCARD_EX_BIND
                    sdCardExtFile = File(path)
                    if (!sdCardExtFile.exists()) {
                        path = SDCARD_EXT
                        sdCardExtFile = File(path)

                        if (!sdCardExtFile.exists()) {
                            path = SDCARD_PATH
                            sdCardExtFile = File(path)
                            // The last candidate is accepted only when primary storage is
                            // removable. Otherwise path becomes null, and the checks below keep it
                            // null.
                            if (!sdCardExtFile.exists() || !Environment.isExternalStorageRemovable()) {
                                path = null
                            }
                        }
                    }
                }
            }
        }

        // Only the first existing candidate is checked here. If it fails, later candidates are not
        // tried and null is returned.
        if (sdCardExtFile.exists()) {
            val totalSpace = sdCardExtFile.totalSpace
            // 有些路径存在，但是不可用
            if (totalSpace != 0L && sdCardExtFile.canRead() && sdCardExtFile.canWrite()) {
                return path
            } else {
                path = null
            }
        } else {
            path = null
        }

        return path
    }

    companion object {

        private val TAG = OldStorePath::class.java.simpleName


        private val SDCARD2_PATH = "/mnt/sdcard2"//sd2存储卡的路径
        private val SDCARD_PATH = "/mnt/sdcard"//SDCARD存储卡的路径
        //可能的路径
        private val SDCARD2_EMULATED = "/storage/sdcard1"

        private val SDCARD_EX = "/storage/extSdCard"
        private val SDCARD_EX_BIND = "/mnt/extrasd_bind"
        private val SDCARD_EXT = "/mnt/sdcard-ext"
    }
}
