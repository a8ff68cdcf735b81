package com.dorteto.shortvideo.video.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

import java.util.ArrayList

/**
 * Feed 列表的数据
 */
@PoKo
data class FeedListBean(var feedList: ArrayList<FeedBean> = ArrayList(),
                        var total: Int = 0) : LetvBaseBean
