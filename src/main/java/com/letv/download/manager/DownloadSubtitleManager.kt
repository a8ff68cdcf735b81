/*
 * Chooses which subtitle to store with a download and fetches subtitle files into one shared
 * directory. checkSubtitle writes the chosen code and its URL into the DownloadUrl it receives and
 * returns that same object. It keeps the code SubtitleInfoManager currently holds if this video
 * offers it. Otherwise obtainDefaultUrl falls through the default list, device language, a fixed
 * priority list and the lowest code. downloadSubtitle saves a URL's last path segment under
 * SUBTITLE_TARGET_DIR, and getLocalSubtitlePath derives the same path, so both must keep the same
 * naming.
 */
package com.letv.download.manager

import android.content.Context
import android.text.TextUtils
import com.letv.core.BaseApplication
import com.letv.core.bean.VideoFileBean
import com.letv.core.subtitle.manager.SubtitleInfoManager
import com.letv.core.utils.DownloadUtils
import com.letv.core.utils.LogInfo
import com.letv.download.bean.DownloadUrl
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections

/**
 * 负责字幕的缓存
 */
object DownloadSubtitleManager {
    /**
     * Resolved once, when the object is first used, from the application instance's download
     * location. Every subtitle file lands directly in this folder, so URLs with the same last path
     * segment share one path.
     */
    private val SUBTITLE_TARGET_DIR = DownloadUtils.getDownloadLocation(BaseApplication.getInstance()) + "/subtitles/"
    // 字幕优先级列表
    private val SUBTITLE_PRIORITY_LIST = ArrayList<String>()

    /**
     * 确定需要缓存的字幕并写入 downloadUrl
     */
    fun checkSubtitle(context: Context, videoFileBean: VideoFileBean?, downloadUrl: DownloadUrl): DownloadUrl {
        LogInfo.log("dl_trace", "缓存字幕")
        val subtitleMap = videoFileBean?.subtitleMap
        // A missing or errored bean, or a video without subtitles, returns downloadUrl unchanged,
        // with its subtitle fields left as they were.
        if (videoFileBean == null || videoFileBean.isErr || subtitleMap == null || subtitleMap.isEmpty()) {
            LogInfo.log("dl_trace", "缓存字幕:没有找到字幕信息")
            return downloadUrl
        }
        val code = SubtitleInfoManager.getInstance().subtitleInfoCode
        // Code "1111" also returns without choosing a subtitle; the same value is the extra entry
        // that createSubtitleCodeList adds.
        if ("1111" == code) {
            LogInfo.log("dl_trace", "缓存字幕:用户选择为没有字幕")
            return downloadUrl
        }
        LogInfo.log("dl_trace", "缓存字幕:当前播放的字幕code=$code")
        // The held code is used only if this video's subtitleMap has it as a key; otherwise
        // selection falls to the default logic.
        if (!TextUtils.isEmpty(code) && subtitleMap.containsKey(code)) {
            LogInfo.log("dl_trace", "缓存字幕:使用code获取字幕")// 若之前有选择过字幕且该码流含有相应字幕则获取相应字幕
            val image = subtitleMap[code]
            downloadUrl.subtitleCode = code
            downloadUrl.subtitleDownloadUrl = image
            return downloadUrl
        }
        // 取默认字幕
        LogInfo.log("dl_trace", "缓存字幕:使用默认逻辑获取字幕")
        val defaultSubtitleMap = videoFileBean.defaultSubtitleMap
        return obtainDefaultUrl(context, subtitleMap, defaultSubtitleMap, downloadUrl)
    }

    /**
     * Returns downloadUrl untouched when context is null or subtitleMap is empty; otherwise it
     * sets fields only when the final code is a key of subtitleMap.
     */
    private fun obtainDefaultUrl(context: Context?, subtitleMap: HashMap<String, String>, defaultSubtitleMap: HashMap<String, String>,
                                 downloadUrl: DownloadUrl): DownloadUrl {
        if (context != null && !subtitleMap.isEmpty()) {
            var subtitleCode = ""
            // 1.取默认字幕列表首项
            val codeList = createSubtitleCodeList(defaultSubtitleMap)
            // createSubtitleCodeList never returns null, so the !! holds. A non-empty default map
            // yields its keys plus "1111", and the smallest numeric one is taken even if
            // subtitleMap lacks it. In that case nothing is written below, and the later steps are
            // not tried.
            if (codeList!!.size > 0) {
                subtitleCode = codeList[0]
            } else {
                // 2.根据手机语言确定字幕
                val locale = context.resources.configuration.locale
                val language = locale.language
                // Only Chinese gets a code here: country "TW" or "HK" gives "1001" and other zh
                // locales give "1000". Every other language leaves subtitleCode as "", which fails
                // the containsKey check and moves on to the priority list.
                if (language.endsWith("zh")) {//中文 --> "1000"   繁体中文 --> "1001"
                    if (locale.country == "TW" || locale.country == "HK") {
                        subtitleCode = "1001"
                    } else {
                        subtitleCode = "1000"
                    }
                }
                LogInfo.log("subtitle_trace", "确定字幕 3 <手机语言> code " + subtitleCode)
                if (!subtitleMap.containsKey(subtitleCode)) {
                    // 3.根据字幕优先级列表确定字幕
                    val allCodeList = createSubtitleCodeList(subtitleMap)
                    // The shared list is cleared and refilled on each pass, so its order is set
                    // only by createSubtitlePriorityList.
                    createSubtitlePriorityList()
                    val count = SUBTITLE_PRIORITY_LIST.size
                    if (count > 0) {
                        for (i in 0..count - 1) {
                            if (allCodeList!!.contains(SUBTITLE_PRIORITY_LIST[i])) {
                                subtitleCode = SUBTITLE_PRIORITY_LIST[i]
                                break
                            }
                        }
                    }
                    LogInfo.log("subtitle_trace", "确定字幕 4 <字幕优先级> code " + subtitleCode)
                    // 4.获取字幕列表首项
                    if (subtitleCode.isEmpty() || !subtitleMap.containsKey(subtitleCode)) {
                        // The smallest code wins. Example: keys "1000" and "1002" give ["1000",
                        // "1002", "1111"] and pick "1000". If every key sorts above 1111, "1111"
                        // itself is picked, and unless subtitleMap has that key the check below
                        // leaves downloadUrl unchanged.
                        subtitleCode = allCodeList!![0]
                        LogInfo.log("subtitle_trace", "确定字幕 5 <字幕列表首项> code " + subtitleCode)
                    }
                }
            }
            if (!TextUtils.isEmpty(subtitleCode) && subtitleMap.containsKey(subtitleCode)) {
                downloadUrl.subtitleCode = subtitleCode
                downloadUrl.subtitleDownloadUrl = subtitleMap.get(subtitleCode)
            }
        }
        return downloadUrl
    }

    /**
     * 将字幕code加上“无字幕”选项后按数值排序
     * @param subtitlesMap 字幕信息对象
     * @return 字幕 code 列表
     */
    private fun createSubtitleCodeList(subtitlesMap: HashMap<String, String>): ArrayList<String> {
        val codes = ArrayList<String>()
        if (!subtitlesMap.isEmpty()) {
            for (code in subtitlesMap.keys) {
                codes.add(code)
            }
            if (codes.size > 0) {
                codes.add("1111")// 添加“无字幕”选项
            }
            // Sorting parses every code as an int, so a non-numeric key throws
            // NumberFormatException.
            Collections.sort<String>(codes, SortManner())
        }
        return codes
    }

    /**
     * 创建字幕优先级列表
     */
    private fun createSubtitlePriorityList() {

        SUBTITLE_PRIORITY_LIST.clear()
        SUBTITLE_PRIORITY_LIST.add("1003")// 韩文
        SUBTITLE_PRIORITY_LIST.add("1004")// 日文
        SUBTITLE_PRIORITY_LIST.add("1000")// 简体中文
        SUBTITLE_PRIORITY_LIST.add("1001")// 繁体中文
        SUBTITLE_PRIORITY_LIST.add("1002")// 英文
    }

    fun downloadSubtitle(context: Context?, uri: String?): Boolean {
        if (context == null) {
            return false
        }
        val targetDir = SUBTITLE_TARGET_DIR
        var inputStream: InputStream? = null
        var fos: OutputStream? = null
        // The file name is everything after the last "/" in uri; with no "/" the whole string is
        // used.
        var fileName = uri?.substring(uri.lastIndexOf("/") + 1)
        val targetPath = targetDir + fileName
        val targetDirFile = File(targetDir)
        if (!targetDirFile.exists()) {
            targetDirFile.mkdirs()
        }
        val subtitleFile = File(targetPath)
        // An existing file counts as already downloaded and returns true without any network
        // request, so a file already on disk is never refreshed.
        if (subtitleFile.exists()) {
            return true
        }
        var urlObj: URL? = null
        try {
            // A malformed URI returns false before any connection is opened; the target directory
            // may already have been created by then.
            urlObj = URL(uri)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return false
        }
        try {
            LogInfo.log("subtitle_trace", "开始下载...")
            // Copies the response body in 1 KB chunks until read returns -1. The response code is
            // not checked; an error status of 400 or above surfaces as an IOException from
            // getInputStream.
            val conn = urlObj!!.openConnection() as HttpURLConnection
            inputStream = conn.inputStream
            val buf = ByteArray(1024)
            fos = FileOutputStream(targetPath)
            var len = inputStream!!.read(buf)
            while (len != -1) {
                fos.write(buf, 0, len)
                len = inputStream.read(buf)
            }
            return true
        } catch (e: IOException) {
            LogInfo.log("subtitle_trace", "io异常")
            // On a read or write failure the partial file is deleted, so the existence check above
            // will not treat it as complete. Streams are closed in finally even after the success
            // return, and close failures are ignored.
            subtitleFile.delete()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }

            try {
                fos?.close()
            } catch (e: IOException) {
            }

        }
        return false
    }

    /**
     * Builds the same directory-plus-last-segment path as downloadSubtitle, so callers can locate
     * a file that method saved.
     */
    fun getLocalSubtitlePath(url: String): String {
        var targetDir = SUBTITLE_TARGET_DIR
        var fileName = url.substring(url.lastIndexOf("/") + 1)
        return targetDir + fileName

    }

    /**
     * Casts both codes to String and compares them as integers in ascending order; a non-String or
     * non-numeric code throws.
     */
    private class SortManner : Comparator<Any> {
        override fun compare(lhs: Any, rhs: Any): Int {
            val left = Integer.parseInt(lhs as String)
            val right = Integer.parseInt(rhs as String)
            return if (left > right) 1 else -1
        }
    }
}
