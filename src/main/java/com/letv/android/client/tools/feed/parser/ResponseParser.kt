/*
 * Maps a JSON reply onto a ResponseBean, taking the top-level code and the code and message of a
 * nested content object.
 */
package com.letv.android.client.tools.feed.parser

import com.letv.android.client.tools.feed.bean.ResponseBean
import com.letv.android.client.tools.feed.bean.ResponseContent
import com.letv.core.parser.LetvMobileParser

import org.json.JSONObject

class ResponseParser : LetvMobileParser<ResponseBean>() {
    override fun parse(data: JSONObject?): ResponseBean {
        var responseBean = ResponseBean()
        // Null data returns a freshly built bean without reading any field.
        if (data == null) {
            return responseBean
        }
        responseBean.code = data.optInt("code")
        val responseContent = ResponseContent()
        data.optJSONObject("content")?.let {
            responseContent.code = it.optInt("code")
            responseContent.message = it.optString("message")
        }
        // Content is assigned even when the JSON has no content object, so callers then get a
        // ResponseContent left at its defaults.
        responseBean.content = responseContent
        return responseBean
    }
}
