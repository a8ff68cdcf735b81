/*
 * Holds one feed channel as string fields that all default to empty. pageid identifies the channel
 * for FeedPagerAdapter lookups and fragment creation, and name supplies the page title.
 */
package com.dorteto.shortvideo.video.bean

import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class FeedChannelBean(
        var name: String = "",
        var mzcid: String = "",
        var cid: String = "",
        var type: String = "",
        var pic: String = "",
        var lock: String = "",
        var url: String = "",
        var pageid: String = "",
        var flag: String = "",
        var remark: String = "",
        var pic1: String = "",
        var pic2: String = "",
        var configId: String = "") : LetvBaseBean
