/*
 * Turns a JSON response into a FeedChannelListBean that holds one FeedChannelBean per entry of its
 * "channel" array. parse walks the array in order and hands each object to parseItem, which copies
 * thirteen string keys into a new bean, so the list keeps the array's order. A null response or a
 * missing array yields an empty list rather than an error.
 */
package com.dorteto.shortvideo.video.parser

import com.dorteto.shortvideo.video.bean.FeedChannelBean
import com.dorteto.shortvideo.video.bean.FeedChannelListBean
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.parser.LetvMobileParser
import org.json.JSONObject

class FeedChannelParser : LetvMobileParser<FeedChannelListBean>() {
    private val TAG = LogUtil.createTag(FeedChannelParser::class.java)

    /**
     * The bean is built before the null check, so callers always get a non-null result. With data
     * null, or with no "channel" array, it comes back with an empty feedList, and only the
     * missing-array case logs the failure message.
     */
    override fun parse(data: JSONObject?): FeedChannelListBean {
        LogUtil.d(TAG, " feed channel :$data")
        val listBean = FeedChannelListBean()
        data?.let {
            val jsonChannels = it.optJSONArray("channel")
            jsonChannels?.let {
                LogUtil.d(TAG, "开始解析 feed channel 数据..." + jsonChannels.length())
                for (i in 0 until jsonChannels.length()) {
                    val itemAd = jsonChannels.optJSONObject(i)
                    val feedChannel = parseItem(itemAd)
                    listBean.feedList.add(feedChannel)
                }
                return@let
            } ?: LogUtil.d(TAG, "解析 feed channel failed,channel is empty...")
            return@let
        }
        return listBean
    }

    private fun parseItem(dataObject: JSONObject): FeedChannelBean {
        val channel = FeedChannelBean()
        channel.name = dataObject.optString("name")
        channel.mzcid = dataObject.optString("mzcid")
        channel.cid = dataObject.optString("cid")
        channel.type = dataObject.optString("type")
        channel.pic = dataObject.optString("pic")
        channel.lock = dataObject.optString("lock")
        channel.url = dataObject.optString("url")
        channel.pageid = dataObject.optString("pageid")
        channel.flag = dataObject.optString("flag")
        channel.remark = dataObject.optString("remark")
        channel.pic1 = dataObject.optString("pic1")
        channel.pic2 = dataObject.optString("pic2")
        channel.configId = dataObject.optString("configId")
        return channel
    }
}
