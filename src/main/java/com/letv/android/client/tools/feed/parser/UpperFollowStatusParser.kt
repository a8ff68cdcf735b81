/*
 * Copies a follow-status reply's code and data fields, both read as strings, into an
 * UpperFollowStatusBean; null input returns the bean unfilled.
 */
package com.letv.android.client.tools.feed.parser

import com.letv.android.client.tools.feed.bean.UpperFollowStatusBean
import com.letv.core.parser.LetvMobileParser

import org.json.JSONObject

class UpperFollowStatusParser : LetvMobileParser<UpperFollowStatusBean>() {
    override fun parse(data: JSONObject?): UpperFollowStatusBean {
        val bean = UpperFollowStatusBean()
        data?.let {
            bean.responseCode = it.optString("code")
            bean.responseData = it.optString("data")
        }
        return bean
    }
}
