/*
 * Holds one entry of a video list, with fields for a played video and for an ad shown in the same
 * list. The multi-item list adapter takes its view type from styleType.
 */
package com.dorteto.shortvideo.upper.bean

import android.view.View

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.letv.android.client.tools.util.PoKo
import com.letv.core.bean.LetvBaseBean

@PoKo
data class UpperVideo(
        var id: Int = 0,
        var pic: String? = null,
        var name: String? = null,
        var duration: String? = null,
        var userId: String? = null,
        var up: String? = null,
        var vCommentCount: String? = null,
        var mediaPlayCount: String? = null,
        var createTime: String? = null,
        var isThumbsUp: Boolean = false,
        var isCollected: Boolean = false,

        //广告 begin
        var styleType: Int = 0,
        var adposid: Int = 0,
        var adHasExposed: Int = 0,
        var adView: View? = null,
        var isAdClick: Int = 0 //1 广告点击 0 广告未点击
) : LetvBaseBean, MultiItemEntity {
        /**
         * Returns styleType, so a video and an ad entry in one list differ in layout only by this
         * value; it is 0 unless set.
         */
        override val itemType: Int
                get() = styleType
}
