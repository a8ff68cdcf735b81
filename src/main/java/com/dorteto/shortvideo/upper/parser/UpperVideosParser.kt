/*
 * Parses an upper's video response into UpperVideoData. The video and album counts are read from
 * the top level, then the video_list and album_list arrays are mapped item by item through
 * parseItem into videoList and albumList. The type passed to parseItem (0 for videos, 1 for
 * albums) only changes which picture-size keys are tried. The styleType inside each item decides
 * whether it is read as a full video entry or an ad slot.
 */
package com.dorteto.shortvideo.upper.parser

import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.upper.bean.UpperVideoData
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.parser.LetvMobileParser

import org.json.JSONObject

class UpperVideosParser : LetvMobileParser<UpperVideoData>() {

    private val TAG = LogUtil.createTag(UpperVideosParser::class.java)
    /**
     * A null data returns an UpperVideoData with default values. Missing counts become 0, and a
     * missing array leaves its list untouched.
     */
    override fun parse(data: JSONObject?): UpperVideoData {
        return UpperVideoData().apply {
            data?.let {
                videoNums = data.optInt("video_nums")
                albumNums = data.optInt("album_nums")
                data.optJSONArray("video_list")?.let {
                    // An empty array gives maxLoop 0, so the loop is skipped.
                    val maxLoop = it?.length() ?: 0
                    if (maxLoop > 0) {
                        for (index in 0..(maxLoop - 1)) {
                            val dataItem = it.optJSONObject(index)
                            // Type 0 selects the video picture-size fallback chain.
                            val item = parseItem(0, dataItem)
                            videoList.add(item)

                        }
                    }
                }
                data.optJSONArray("album_list")?.let {
                    val maxLoop = it?.length() ?: 0
                    if (maxLoop > 0) {
                        for (index in 0..(maxLoop - 1)) {
                            val dataItem = it.optJSONObject(index)
                            // Type 1 selects the album picture-size fallback chain.
                            val item = parseItem(1, dataItem)
                            albumList.add(item)

                        }
                    }
                }
            }
        }
    }


    /**
     * A null data returns a default UpperVideo. styleType 0 fills the full video fields, 1 fills
     * only adposid, and any other value leaves only styleType set.
     */
    private fun parseItem(type: Int, data: JSONObject?): UpperVideo {
        return UpperVideo().apply {
            data?.let {
                // A missing styleType reads as 0, so items without it are parsed as regular
                // videos.
                styleType = data.optInt("styleType")
                when (styleType) {
                    0 -> {
                        id = data.optInt("id")
                        name = data.optString("name")
                        duration = data.optString("duration")
                        userId = data.optString("userId")
                        up = data.optString("up")
                        vCommentCount = data.optString("vcomm_count")
                        mediaPlayCount = data.optString("media_play_count")
                        createTime = data.optString("create_time")
                        // Both flags read false when their keys are absent.
                        isCollected = data.optBoolean("is_favorite")
                        isThumbsUp = data.optBoolean("is_like")
                        // Falls back through the picture sizes in order; a missing "pic" object yields ""
                        data.optJSONObject("pic").let {
                            var picUrl = ""
                            // A type other than 0 or 1 leaves pic at its default.
                            when (type) {
                                0 -> {
                                    // Tries 960*540, then 640*320, then 400*300. For example, ""
                                    // then "b.jpg" gives "b.jpg".
                                    picUrl = it?.optString("960*540") ?: ""
                                    if (picUrl == null || picUrl.trim().isEmpty()) {
                                        picUrl = it?.optString("640*320") ?: ""
                                    }
                                    if (picUrl == null || picUrl.trim().isEmpty()) {
                                        picUrl = it?.optString("400*300") ?: ""
                                    }
                                    pic = picUrl
                                }
                                1 -> {
                                    // Albums try 400*300, 400*225, 320*200 and then 300*400,
                                    // keeping the first non-blank value.
                                    picUrl = it?.optString("400*300") ?: ""
                                    if (picUrl == null || picUrl.trim().isEmpty()) {
                                        picUrl = it?.optString("400*225") ?: ""
                                    }
                                    if (picUrl == null || picUrl.trim().isEmpty()) {
                                        picUrl = it?.optString("320*200") ?: ""
                                    }
                                    if (picUrl == null || picUrl.trim().isEmpty()) {
                                        picUrl = it?.optString("300*400") ?: ""
                                    }
                                    pic = picUrl
                                }
                            }
                        }

                    }
                    1 -> {
                        // An ad item carries only adposid; its name, pic and the other video
                        // fields stay at their defaults.
                        adposid = data.optInt("adposid")
                    }
                }
            }
        }
    }
}
