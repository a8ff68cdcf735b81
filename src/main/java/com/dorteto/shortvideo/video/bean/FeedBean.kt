package com.dorteto.shortvideo.video.bean

import android.view.View
import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. As a data
 * class, equals, hashCode and toString cover every field, including adView and the ad flags, so
 * changing any var changes equality. Flags are Ints holding 0 or 1. followerCheckStatus defaults
 * to 1, and the follow-user strings default to empty rather than null.
 */
@PoKo
data class FeedBean(
        var feedType: Int = 0,//1-->video 2-->channel列表的banner
        var styleType: Int = 0,//1-->视频
        var feedAdposid: String? = null,//广告位id
        var feedVid: Long = 0,// 视频id
        var feedName: String? = null,// 视频title
        var feedSubName: String? = null,
        var feedDuration: Int = 0,//视频时长
        var feedCoverUrl: String? = null,// 视频cover url
        var commentCount: Int = 0,// 评论数
        var globalId: String? = null,// 全球id
        var recId: String? = null,// 推荐id
        var recsource: String? = null,// 推荐信息
        var expvarid: String? = null,
        var aid: Long? = null,// 专辑id
        var cid: Long? = null,
        var area: String? = null,// 地域
        var upCount: Int = 0,
        var authorId: String? = null,//作者id
        var authorName: String? = null,//作者名字
        var authorIcon: String? = null,// 作者头像
        var isFollow: Int = 0,// 是否关注了作者  // 默认没有关注  1--->关注 0--->未关注
        var isThumbsUp: Int = 0,// 观看视频 喜欢这个 默认没有点赞 0--->未点赞 1--->点赞
        //followerstyle是5的时候需要传进来的
        var uid: String = "",//wtk用户的id
        var userNickName: String = "",//wtk用户的昵称
        var description: String = "",//简介
        var picture: String = "",//图片
        var type: String = "",//null--->userfollow(个人空间), woofam--->wooffollow(球场赛事资料卡)
        var fansNum: Int = 0,//粉丝数
        var videoNum: Int = 0,//发布的视频数
        var followerCheckStatus: Int = 1,//关注后是否审核   1----不审核 2----审核
        var followerStyle: Int = 0,//0---视频列表的关注按钮样式  5---媒体号的关注按钮样式
        var headerTips: String = "",
        var adHasExposed: Int = 0,//广告是否曝光过
        var adView: View? = null,//广告view
        var isAdClick: Int = 0,
        var feedExtra: FeedExtraBean? = null
) : LetvBaseBean
