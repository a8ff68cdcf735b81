/*
 * Builds a FeedListBean from a feed response: the "total" count plus one FeedBean per entry of
 * "videoList", kept in array order. parse reads the list-level values and passes each entry to
 * parseItem. parseItem records the entry's "styleType" and "type", then fills a different set of
 * fields depending on the style. Video styles also get a FeedExtraBean built from the entry's
 * nested "extra" object. A null response, a missing array or a null entry gives empty or
 * default-filled beans rather than failures.
 */
package com.dorteto.shortvideo.video.parser

import com.dorteto.shortvideo.video.bean.FeedBean
import com.dorteto.shortvideo.video.bean.FeedExtraBean
import com.dorteto.shortvideo.video.bean.FeedListBean
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.parser.LetvMobileParser
import org.json.JSONObject

class HotFeedParser : LetvMobileParser<FeedListBean>() {
    private val TAG = LogUtil.createTag(HotFeedParser::class.java)

    /**
     * "total" defaults to 0 when absent. It is read before the array, so a response with a count
     * but no "videoList" still reports that count with an empty feedList.
     */
    override fun parse(data: JSONObject?): FeedListBean {
        val feedListBean = FeedListBean()
        data?.let {
            val feedList = it.optJSONArray("videoList")
            val area= it.optString("area")
            feedListBean.total=it.optInt("total")
             feedList?.let {
                LogUtil.d(TAG, "开始解析 feed 数据..." + feedList.length())
                for (i in 0 until feedList.length()) {
                    val itemAd = feedList.optJSONObject(i)
                    val feed = parseItem(itemAd, area)
                    feedListBean.feedList.add(feed)
                }
                return@let
            }

        }
        return feedListBean
    }

    /**
     * With dataObject null, the FeedBean is returned untouched and keeps its own default values.
     */
    private fun parseItem(dataObject: JSONObject?, area: String): FeedBean {
        val feed = FeedBean()
        dataObject?.let {
            // The local feedType holds "styleType", which chooses the branch below; the bean's
            // feedType field instead gets the separate "type" key.
            val feedType = it.optInt("styleType", 0)
            feed.styleType = feedType
            feed.feedType = it.optInt("type")
            // Any style other than 21, 11–13, 32–34, 41 or 51 leaves every field except styleType
            // and feedType at its default; a missing "styleType" reads as 0 and lands here too.
            when (feedType) {
                21 -> {
                    // Ad-style entries keep only the ad position id; no video or author fields are
                    // read.
                    feed.feedAdposid = it.optString("adposid")
                }
                // These six styles and style 41 read the same keys in the same way, but the two
                // branches are separate copies, so a change to one must be made in the other as
                // well.
                32, 33, 34, 11, 12, 13 -> {
                    val extra = FeedExtraBean()
                    feed.recId = it.optString("recId")
                    feed.expvarid = it.optString("expVarId")
                    feed.recsource = it.optString("recSources")
                    feed.globalId = it.optString("globalId")
                    feed.feedVid = it.optLong("vid", 0)
                    feed.aid = it.optLong("aid")
                    feed.cid = it.optLong("cid")
                    feed.feedName = it.optString("name")
                    feed.feedSubName = it.optString("subName")
                    feed.feedDuration = it.optInt("durationSecond")
                    feed.feedCoverUrl = it.optJSONObject("images")?.optString("pic169")
                    feed.commentCount = it.optInt("commentCount")
                    feed.upCount = it.optInt("upCount")
                    feed.authorId = it.optString("authorId")
                    feed.authorName = it.optString("authorName")
                    feed.authorIcon = it.optString("authorIcon")
                    feed.isFollow = it.optInt("isFollow")
                    feed.isThumbsUp = it.optInt("isLike")
                    // feedExtra is always replaced with a new FeedExtraBean, even when "extra" is
                    // absent; in that case the bean keeps its own defaults.
                    val extraJo = it.optJSONObject("extra")
                    extra.apply {
                        // Inside this let, it is the nested "extra" object, so "aid", "vid",
                        // "name" and the other keys come from that object, not from the feed
                        // entry.
                        extraJo?.let {
                            extraType = it.optInt("type", 0)
                            extraAid = it.optLong("aid", 0)
                            extraVid = it.optLong("vid", 0)
                            extraH5Url = it.optString("h5")
                            extraName = it.optString("name")
                            extraSubName = it.optString("subName")
                            val imageUrlObj = extraJo.optJSONObject("images")
                            // The "pic169" image is preferred, and if it is empty or absent the
                            // "pic34" image is used: {"pic169":"","pic34":"x"} gives "x". With no
                            // "images" object, both paths give "".
                            extraImageUrl = imageUrlObj?.optString("pic169") ?: ""
                            if (extraImageUrl.isNullOrBlank()) {
                                extraImageUrl = imageUrlObj?.optString("pic34")?:""
                            }
                            extraIconUrl = imageUrlObj?.optString("pic11")?:""
                            tagUrl = extraJo.optString("tagUrl")
                            extraArea = extraJo.optString("area")
                            category = extraJo.optString("category")
                            starring=extraJo.optString("starring")
                        }
                    }
                    feed.feedExtra = extra

                }
                41 -> {
                    feed.recId = it.optString("recId")
                    feed.expvarid = it.optString("expVarId")
                    feed.recsource = it.optString("recSources")
                    feed.globalId = it.optString("globalId")
                    feed.feedVid = it.optLong("vid", 0)
                    feed.aid = it.optLong("aid")
                    feed.cid = it.optLong("cid")
                    feed.feedName = it.optString("name")
                    feed.feedSubName = it.optString("subName")
                    feed.feedDuration = it.optInt("durationSecond")
                    feed.feedCoverUrl = it.optJSONObject("images")?.optString("pic169")
                    feed.commentCount = it.optInt("commentCount")
                    feed.upCount = it.optInt("upCount")
                    feed.authorId = it.optString("authorId")
                    feed.authorName = it.optString("authorName")
                    feed.authorIcon = it.optString("authorIcon")
                    feed.isFollow = it.optInt("isFollow")
                    feed.isThumbsUp = it.optInt("isLike")
                    val extraJo = it.optJSONObject("extra")
                    val extra = FeedExtraBean()
                    extra.apply {
                        extraJo?.let {
                            extraType = it.optInt("type", 0)
                            extraAid = it.optLong("aid", 0)
                            extraVid = it.optLong("vid", 0)
                            extraH5Url = it.optString("h5")
                            extraName = it.optString("name")
                            extraSubName = it.optString("subName")
                            val imageUrlObj = extraJo.optJSONObject("images")
                            extraImageUrl = imageUrlObj?.optString("pic169") ?: ""
                            if (extraImageUrl.isNullOrBlank()) {
                                extraImageUrl = imageUrlObj?.optString("pic34")?:""
                            }
                            extraIconUrl = imageUrlObj?.optString("pic11")?:""
                            tagUrl = extraJo.optString("tagUrl")
                            extraArea = extraJo.optString("area")
                            category = extraJo.optString("category")
                            starring=extraJo.optString("starring")
                        }
                    }
                    feed.feedExtra = extra
                }
                // User-style entries carry profile data instead of video data; "type" is stored
                // again here as a string in feed.type, alongside the integer already put in
                // feed.feedType.
                51 -> {
                    feed.uid = it.optString("uid")
                    feed.userNickName = it.optString("userNickName")
                    feed.description = it.optString("desc")
                    feed.picture = it.optString("picture")
                    feed.type = it.optString("type")
                    feed.fansNum = it.optInt("fansNum")
                    feed.videoNum = it.optInt("videoNum")
                }

            }

        }
        return feed
    }
}
