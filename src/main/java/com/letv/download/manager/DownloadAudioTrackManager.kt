/*
 * Picks the audio track for a download from a map whose keys join a track code and a type with an
 * underscore. getAudioTrackId tries four strategies in a fixed order and stops at the first one
 * that gives a non-empty result. The order is: the code taken from the default-track map, the code
 * matching the device language, the first match in AudioTrackManager's priority list, and finally
 * the smallest numeric code present. The first three return a value from the map; the last returns
 * the code itself.
 */
package com.letv.download.manager

import android.content.Context
import android.text.TextUtils
import com.letv.core.BaseApplication
import com.letv.core.audiotrack.AudioTrackManager
import com.letv.core.utils.LogInfo
import java.util.Collections

/**
 * 根据音轨集合选择下载使用的音轨
 */
object DownloadAudioTrackManager {
    /**
     * 根据当前清晰度获取当前需要播放的音轨
     * 依次按默认音轨、系统语言、音轨优先级、首项音轨确定
     * @param audioTracksMap 以当前清晰度为key值的音轨集合
     * @param atype 音轨id
     */
    fun getAudioTrackId(context: Context,
                        audioTracksMap: HashMap<String, String>, atype: String, defaultAudioTrackMap: HashMap<String, String>?): String? {
        LogInfo.log("dl_trace", "AudioTrackManager 2> 从默认音轨中获取")
        // Each stage starts from "" and replaces it only on a match, so TextUtils.isEmpty treats
        // both null and "" as "not found" and moves on to the next stage.
        var id: String? = obtainIdByDefault(defaultAudioTrackMap, audioTracksMap, atype)
        if (TextUtils.isEmpty(id)) {
            LogInfo.log("dl_trace", "AudioTrackManager 3> 根据系统当前语言获取")
            id = obtainIdByPhoneLanguage(context, audioTracksMap, atype)
        }
        if (TextUtils.isEmpty(id)) {
            LogInfo.log("dl_trace", "AudioTrackManager 4> 根据按照音轨优先级获取")
            id = obtainIdByPriority(audioTracksMap, atype)
        }
        if (TextUtils.isEmpty(id)) {
            LogInfo.log("dl_trace", "AudioTrackManager 5> 取当前清晰度下音轨第一项")
            id = obtainIdByFirstItem(audioTracksMap)
        }
        return id
    }

    /**
     * 根据清晰度拿到该清晰度下的音轨(如果默认音轨中没有音轨信息则返回空串)
     * @param defaultAudioTrackMap 默认中音轨的集合
     * @param audioTrackMap 对应清晰度中的音轨集合
     * @param atype 音轨id
     */
    private fun obtainIdByDefault(defaultAudioTrackMap: HashMap<String, String>?,
                                  audioTrackMap: HashMap<String, String>, atype: String?): String? {
        var id: String? = ""
        if (defaultAudioTrackMap != null && !defaultAudioTrackMap.isEmpty()) {
            // Only one code survives. The loop overwrites key on every pass, so with several
            // entries the prefix of whichever key the HashMap iterates last is used. Example: key
            // "1002_xyz" gives "1002", and the lookup becomes "1002_" + atype.
            var key = ""
            for (k in defaultAudioTrackMap.keys) {
                // Splitting on "_" and taking element 0 keeps the part before the first
                // underscore; a key without an underscore is used whole.
                key = k.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            }
            if (audioTrackMap.containsKey(key + "_" + atype)) {
                id = audioTrackMap[key + "_" + atype]
            }
        }
        return id
    }

    /**
     * 根据该手机系统语言拿到该清晰度下的音轨
     * @param context 上下文
     * @param audioTrackMap 音轨集合
     * @param atype 音轨id
     */
    private fun obtainIdByPhoneLanguage(context: Context,
                                        audioTrackMap: HashMap<String, String>, atype: String?): String? {
        var id: String? = ""
        if (!audioTrackMap.isEmpty()) {
            // The language comes from the application instance's configuration, not from the
            // context argument. Matching uses endsWith on the language code, so "zh" maps to
            // "1000" and any language outside the nine listed falls to "1010".
            val language = BaseApplication.getInstance().resources.configuration.locale.language
            var audioTrackId: String? = null
            if (language.endsWith("zh")) {
                audioTrackId = "1000"
            } else if (language.endsWith("en")) {
                audioTrackId = "1002"
            } else if (language.endsWith("ko")) {
                audioTrackId = "1003"
            } else if (language.endsWith("ja")) {
                audioTrackId = "1004"
            } else if (language.endsWith("ru")) {
                audioTrackId = "1005"
            } else if (language.endsWith("fr")) {
                audioTrackId = "1006"
            } else if (language.endsWith("de")) {
                audioTrackId = "1007"
            } else if (language.endsWith("it")) {
                audioTrackId = "1008"
            } else if (language.endsWith("es")) {
                audioTrackId = "1009"
            } else {
                audioTrackId = "1010"
            }
            // Example: device language "en" with atype "x" looks up "1002_x"; a missing key leaves
            // id as "".
            if (audioTrackMap.containsKey(audioTrackId + "_" + atype)) {
                id = audioTrackMap[audioTrackId + "_" + atype]
            }
        }
        return id
    }

    /**
     * 根据该整理的优先级来选择对应id
     * @param audioTrackMap  音轨集合
     * @param atype 音轨id
     */
    private fun obtainIdByPriority(audioTrackMap: HashMap<String, String>,
                                   atype: String?): String? {
        var id: String? = ""
        val prioritys = AudioTrackManager.getInstance().priorityList
        // Priority order is whatever AudioTrackManager's list holds. The first code with a
        // "code_atype" entry wins and the loop stops. An empty map never matches, so "" is
        // returned.
        for (priorityId in prioritys) {
            if (!audioTrackMap.isEmpty()) {
                if (audioTrackMap.containsKey(priorityId + "_" + atype)) {
                    id = audioTrackMap[priorityId + "_" + atype]
                    break
                }
            }
        }
        return id
    }

    /**
     * Unlike the earlier stages, this returns the numerically smallest code prefix itself rather
     * than a map value, and it ignores atype. It returns "" when the map is empty.
     */
    private fun obtainIdByFirstItem(audioTrackMap: HashMap<String, String>): String {
        val codes = createCodeList(audioTrackMap)
        var id = ""
        if (codes != null && codes.isNotEmpty()) {
            id = codes[0]
        }
        audioTrackMap.get(id)
        return id
    }

    /**
     * Collects the distinct prefixes before the first "_" and sorts them numerically. Example:
     * keys "1002_a", "1000_a" and "1000_b" give ["1000", "1002"]. Returns null for an empty map,
     * which obtainIdByFirstItem checks for.
     */
    private fun createCodeList(map: HashMap<String, String>): ArrayList<String>? {
        if (map.isEmpty()) {
            return null
        }
        val codes = ArrayList<String>()
        for (code in map.keys) {
            val id = code.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            if (!codes.contains(id)) {
                codes.add(id)
            }
        }
        Collections.sort<String>(codes, SortManner())
        return codes
    }

    /**
     * Compares codes as integers in ascending order, so every prefix must parse with
     * Integer.parseInt, or sorting throws NumberFormatException.
     */
    private class SortManner : java.util.Comparator<String> {
        override fun compare(lhs: String, rhs: String): Int {
            val left = Integer.parseInt(lhs)
            val right = Integer.parseInt(rhs)
            return if (left > right) 1 else -1
        }
    }
}
