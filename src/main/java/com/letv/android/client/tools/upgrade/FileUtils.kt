/*
 * Helpers for an APK upgrade: they map a download URL to a file in a local directory, check
 * whether it is already downloaded, empty a directory, start the system installer, and read
 * package names from an archive or from the installed list. The object keeps no state beyond fixed
 * path strings.
 */
package com.letv.android.client.tools.upgrade

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import com.jaldavan.base.base.BaseApplication
import com.letv.core.utils.LogInfo

import java.io.File

object FileUtils {
    private val TAG = FileUtils::class.java.simpleName
    /**
     * Built once from the app's external cache directory and ends with a separator, so subfolder
     * names can be appended directly.
     */
    val APK_PTAH = BaseApplication.getInstance().externalCacheDir?.absolutePath + "/lejianapk/"
    val UPDATE_PATH = "update/"
    val SILENCE_PATH = "silence/"


    /**
     * E.g. "a/b/app.apk" gives "app.apk"; with no slash, lastIndexOf is -1 and the whole string
     * comes back.
     */
    fun getFilename(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1)
    }

    fun getApkLocalPath(filePath: String):File{
        val file = File(filePath)
        if (!file.exists()){
            file.mkdirs()
        }
        return file
    }

    fun deleteFile(filePath: String){
        val file = File(filePath)
        LogInfo.log("SyAutoUpdateLoader",file.path + "-----" + file.exists() + "----" + file.isDirectory)
        // Only direct children are removed; a non-empty subdirectory is left in place.
        if (file.exists() && file.isDirectory){
            file.listFiles()!!.forEach {
                LogInfo.log("SyAutoUpdateLoader",it.absolutePath)
                it.delete()
            }
        }
    }
    fun getApkFile(apkUrl: String,filePath:String): File {
        return File(getApkLocalPath(filePath).path + "/" + getFilename(apkUrl))
    }

    /**
     * 判断链接对应的安装包是否已存在于该目录下
     */
    fun isDownLoadAPk(apkUrl: String,filePath: String): Boolean {
        val apkName = getFilename(apkUrl)
        // filePath is joined with no separator, so it must end in "/" to point inside the
        // directory.
        if (File(filePath +apkName).exists()) {
            return true
        } else {
            return false
        }
    }

    fun install(activity: Context, filePath: String) {
        val apkFile: File
        val intent = Intent("android.intent.action.VIEW")
        apkFile = File(filePath)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val apkUri = FileProvider.getUriForFile(activity, activity.packageName, apkFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        }
        activity.startActivity(intent)
    }

    //通过文件路径获取安装包名
    fun isInstallApk(activity: Context, filePath: String): String {
        LogInfo.log(filePath)
        val pi: PackageInfo? = activity.packageManager.getPackageArchiveInfo(
            filePath,
            PackageManager.GET_ACTIVITIES
        )
        // Empty string when the file can't be parsed as an APK.
        return pi?.packageName ?: ""
    }
    //判断手机是否已安装该APP的函数
    fun isApplicationAvilible(context: Context, appPackageName: String): Boolean {
        val packageManager = context.packageManager //获取packagemanager
        val packageInfos =
            packageManager.getInstalledPackages(0) //获取所有已安装程序的包信息
        if (packageInfos != null) {
            for (i in packageInfos.indices) {
                val pn = packageInfos[i].packageName
                if (appPackageName == pn)
                    return true
            }
        }
        return false
    }

}
