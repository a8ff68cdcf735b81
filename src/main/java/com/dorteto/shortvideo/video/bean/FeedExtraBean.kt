package com.dorteto.shortvideo.video.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

/**
 * Feed 补充位的数据
 *
 */
@PoKo
data class FeedExtraBean(
        // 补充内容的类型
        var extraType: Int = 0,
        var extraAid: Long = 0,
        var extraVid: Long = 0,
        var extraH5Url: String? = null,
        // 名字/标题
        var extraName: String? = null,
        // 副标题
        var extraSubName: String? = null,
        // 封面图片
        var extraImageUrl: String? = null,
        // 头像类的Icon
        var extraIconUrl: String? = null,
        // tag图片
        var tagUrl: String? = null,
        var extraArea: String? = null,
        var category: String? = null,
        var starring: String? = null) : LetvBaseBean
