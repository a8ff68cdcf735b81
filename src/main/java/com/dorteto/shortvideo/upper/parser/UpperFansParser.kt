/*
 * Turns a fans-list JSON response into an UpperFansList by walking the "list" array inside the
 * "data" object and appending one UpperFans per element to fansList, in array order.
 */
package com.dorteto.shortvideo.upper.parser

import com.dorteto.shortvideo.upper.bean.UpperFans
import com.dorteto.shortvideo.upper.bean.UpperFansList
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.parser.LetvMobileParser

import org.json.JSONObject

class UpperFansParser : LetvMobileParser<UpperFansList>() {

    private val TAG = LogUtil.createTag(UpperFansParser::class.java)
    /**
     * If data, its "data" object or the "list" array is absent, the result is an empty
     * UpperFansList rather than null; missing keys inside an element become "" or 0 through the
     * opt getters.
     */
    override fun parse(data: JSONObject?): UpperFansList {
        return UpperFansList().apply {
            data?.optJSONObject("data")?.let {
                it.optJSONArray("list")?.let { jsonArray ->
                    val maxLoop = jsonArray.length() ?: 0


                    if (maxLoop > 0) {
                        // Runs over indices 0 to maxLoop - 1, so a 3-element array yields three
                        // UpperFans in the same order.
                        for (i in 0..(maxLoop - 1)) {
                            val obj = jsonArray.optJSONObject(i)
                            UpperFans().apply {
                                followId = obj.optString("follow_id")
                                headImg = obj.optString("headimg")
                                nickName = obj.optString("nickname")
                                // The follow count is read as an int, so a missing or non-numeric
                                // value becomes 0.
                                followNum = obj.optInt("follow_num")
                                uid = obj.optString("uid")
                                picture = obj.optString("picture")
                            }.let {
                                fansList.add(it)

                            }
                        }
                    }
                }
            }
        }
    }
}
