/*
 * Wraps a mutable list of FeedChannelBean channels, which is empty by default.
 */
package com.dorteto.shortvideo.video.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class FeedChannelListBean(
        var feedList: ArrayList<FeedChannelBean> = arrayListOf()
) : LetvBaseBean
