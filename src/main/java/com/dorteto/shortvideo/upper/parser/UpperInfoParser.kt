/*
 * Builds an UpperData from a user-profile response: an UpperInfo filled from the "user" object and
 * a CmsInfo filled from the "operPosition" object. When data is non-null, both beans are created
 * and assigned even if their source object is missing, so callers get empty beans rather than
 * null. When data itself is null, neither field is set on the result. The nested "picList" and
 * "ext" objects add CmsInfo fields only when they are present.
 */
package com.dorteto.shortvideo.upper.parser

import com.dorteto.shortvideo.upper.bean.CmsInfo
import com.dorteto.shortvideo.upper.bean.UpperData
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.parser.LetvMobileParser

import org.json.JSONObject

class UpperInfoParser : LetvMobileParser<UpperData>() {

    private val TAG = LogUtil.createTag(UpperInfoParser::class.java)
    /**
     * Inside the let blocks, "it" is first the whole response and is then shadowed by each nested
     * object, so each field is read from the object whose let block encloses it.
     */
    override fun parse(data: JSONObject?): UpperData {
        return UpperData().apply {
            data?.let {
                UpperInfo().let { upperInfo ->
                    it.optJSONObject("user")?.let { user ->
                        upperInfo.userId = user.optString("userId")
                        upperInfo.userNickName = user.optString("userNickName")
                        upperInfo.userpicture = user.optString("userpicture")
                        upperInfo.description = user.optString("description")
                        // Fan and follow counts are kept as strings here, unlike the int
                        // follow_num read by the fans parser.
                        upperInfo.fansnumber = user.optString("fansnumber")
                        upperInfo.follownumber = user.optString("follownumber")
                        upperInfo.upNums = user.optString("up_nums")

                    }
                    // This assignment sits outside the "user" block, so a response without "user"
                    // still yields an UpperInfo whose fields keep their defaults.
                    this.upperInfo = upperInfo
                }

                CmsInfo().let { cmsInfo ->
                    it.optJSONObject("operPosition")?.let {
                        cmsInfo.cmsid = it.optString("cmsid")
                        cmsInfo.webViewUrl = it.optString("webViewUrl")
                        cmsInfo.nameCn = it.optString("nameCn")
                        cmsInfo.subTitle = it.optString("subTitle")
                        cmsInfo.shorDesc = it.optString("shorDesc")
                        cmsInfo.at = it.optString("at")
                        cmsInfo.mobilePic = it.optString("mobilePic")
                        cmsInfo.padPic = it.optString("padPic")
                        cmsInfo.interval = it.optString("interval")
                        cmsInfo.remark = it.optString("remark")
                        cmsInfo.mobChannel = it.optString("mobChannel")
                        // A missing "is_rec" key gives false.
                        cmsInfo.is_rec = it.optBoolean("is_rec")
                        // Takes the first non-blank value among pic169, 400x250 and 400x225. For
                        // example, pic169 "  " and 400x250 "a.jpg" give "a.jpg". If all three are
                        // blank, pic ends up holding the last value read.
                        it.optJSONObject("picList")?.let {
                            var picUrl = it.optString("pic169")
                            if (picUrl == null || picUrl.trim().isEmpty()) {
                                picUrl = it.optString("400x250")
                            }
                            if (picUrl == null || picUrl.trim().isEmpty()) {
                                picUrl = it.optString("400x225")
                            }
                            cmsInfo.pic = picUrl

                        }
                        // The picList block has closed by this point, so style and source come
                        // from the operPosition object again.
                        cmsInfo.style = it.optString("style")
                        cmsInfo.source = it.optString("source")
                        // These ext fields are copied only when "ext" exists; otherwise they keep
                        // their CmsInfo defaults.
                        it.optJSONObject("ext")?.let {
                            cmsInfo.extSkipType = it.optString("skipType")
                            cmsInfo.extCityLevel = it.optString("cityLevel")
                            cmsInfo.extStartTime = it.optString("startTime")
                            cmsInfo.extEndTime = it.optString("endTime")
                            cmsInfo.extendCid = it.optString("extendCid")
                            cmsInfo.extendPid = it.optString("extendPid")
                            cmsInfo.extendZid = it.optString("extendZid")
                            cmsInfo.extendRange = it.optString("extendRange")
                        }
                    }
                    // Assigned even when "operPosition" is missing, leaving an empty CmsInfo.
                    this.cmsInfo = cmsInfo
                }
            }
        }
    }
}
