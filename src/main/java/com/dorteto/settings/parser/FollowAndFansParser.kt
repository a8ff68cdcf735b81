/*
 * Turns a follow/fans list response into a ResponseBody. It reads the top-level code, then the
 * paging fields of the data object, then builds one FansBean per element of its list array,
 * appended in array order. Missing fields fall back to the org.json opt defaults: 0 for numbers
 * and an empty string for text.
 */
package com.dorteto.settings.parser

import com.dorteto.settings.bean.FansBean
import com.dorteto.settings.bean.ResponseBody
import com.dorteto.settings.bean.ResponseData
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.parser.LetvMobileParser
import org.json.JSONArray
import org.json.JSONObject

class FollowAndFansParser : LetvMobileParser<ResponseBody>() {
    private val TAG = LogUtil.createTag(FollowAndFansParser::class.java)
    /**
     * A null json returns a ResponseBody with data left as constructed. A non-null json always
     * gets a data object, which stays empty when "data" is absent.
     */
    override fun parse(json: JSONObject?): ResponseBody {
        var responseBody = ResponseBody()
        if (null != json) {
            responseBody.code = json.optInt("code")
            val dataJson = json.optJSONObject("data")
            var responseData = ResponseData()
            if (null != dataJson) {
                responseData.page = dataJson.optInt("page")
                responseData.count = dataJson.optInt("count")
                responseData.pagecount = dataJson.optInt("pagecount")

                val listJsonArray: JSONArray? = dataJson.optJSONArray("list")
                if (listJsonArray != null) {
                    val arrayCounts = listJsonArray.length()
                    if (arrayCounts > 0) {
                        // Each element becomes a new FansBean added to the end of
                        // responseData.list, so the list keeps server order. An absent or empty
                        // list adds nothing.
                        for (i in 0 until arrayCounts) {
                            val fansObj = listJsonArray.optJSONObject(i)
                            var fansBean = FansBean()
                            fansBean.follow_id = fansObj.optString("follow_id")
                            fansBean.time = fansObj.optLong("time")
                            fansBean.follow_num = fansObj.optInt("follow_num")
                            fansBean.nickname = fansObj.optString("nickname")
                            fansBean.headimg = fansObj.optString("headimg")
                            responseData.list.add(fansBean)
                        }
                    }
                }
            }
            responseBody.data = responseData
        }
        return responseBody
    }
}
