/*
 * Binds UpperVideo items for a RecyclerView through BaseMultiItemQuickAdapter, which shares the
 * videos list passed to its constructor. updateData fills or extends that same list. convert draws
 * each row, and the two update methods change one video's collect or thumbs-up state in place and
 * redraw only the matching positions.
 */
package com.dorteto.shortvideo.upper.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.utils.DateUtil
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.android.client.tools.util.dropSpace
import com.letv.core.download.image.ImageDownloader

import java.util.ArrayList

class UpperVideoAdapter constructor(val videos: ArrayList<UpperVideo> = ArrayList()): BaseMultiItemQuickAdapter<UpperVideo, BaseViewHolder>(videos) {

    private val TAG = LogUtil.createTag(UpperVideoAdapter::class.java)

    /**
     * Item type 0 uses the normal video layout and 1 uses the ad layout. The adapter picks a
     * layout from each item's type, and convert binds views only for styleType 0.
     */
    init {
        addItemType(0, R.layout.shortvideo_upper_video_item)
        addItemType(1, R.layout.shortvideo_upper_video_ad_item)
    }

    /**
     * loadDataType 2 appends and any other value replaces the list. A null list changes nothing.
     * No notify call is made, so the caller refreshes the view.
     */
    fun updateData(loadDataType: Int, data: ArrayList<UpperVideo>?) {
        if (data != null) {
            if (loadDataType == 2) {
                videos?.addAll(data)
            } else {
                videos?.clear()
                videos?.addAll(data)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: UpperVideo) {
        item?.let {
            // Rows with any styleType other than 0 are left as inflated, with nothing bound.
            when (item.styleType) {
                0 -> {
                    helper.setText(R.id.upper_video_title, it.name)

                    helper.setText(R.id.upper_video_duration, it.duration)

                    // mediaPlayCount is text. Null or text that won't parse gives 0, so "1500"
                    // shows as formatCount(1500) and "abc" shows as formatCount(0).
                    val count = try {
                        it.mediaPlayCount?.toLong() ?: 0L
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0L
                    }

                    helper.setText(R.id.upper_video_play_count, NumberUtil.formatCount(count) + "次播放")

                    // createTime goes through dropSpace before DateUtil.formatDate. A null
                    // createTime passes null through.
                    helper.setText(R.id.upper_video_upload_time, DateUtil.formatDate(it.createTime?.dropSpace()))

                    helper.getView<ImageView>(R.id.upper_video_cover).apply {
                        ImageDownloader.getInstance().download(this, it.pic, R.drawable.placeholder_corner, ImageView.ScaleType.CENTER_CROP, true, false)
                    }
                }
            }
        }
    }

    /**
     * Every item whose id matches is updated, not just the first. A null vid matches items whose
     * id is null, because both sides compare as null.
     */
    fun updateCollectStatus(vid: Long?, isCollected: Boolean) {
        var i = 0
        val size = videos.size
        if (size > 0) {
            // The size check is needed because a do-while runs its body once even for an empty
            // list.
            do {
                val video = videos[i]
                if (video?.id?.toLong() == vid) {
                    video?.isCollected = isCollected
                    notifyItemChanged(i)
                }
                i++
            } while (i < size)
        }
    }

    fun updateThumbsUpStatus(vid: Long, isThumbsUp: Boolean) {
        var i = 0
        val size = videos.size
        if (size > 0) {
            do {
                val video = videos[i]
                if (video?.id?.toLong() == vid) {
                    video?.isThumbsUp = isThumbsUp
                    // up is stored as text, and null or unparsable text counts as 0. For example,
                    // "5" becomes "6" when liked and "4" when unliked.
                    var number = (video?.up?.toIntOrNull() ?: 0)
                    if (isThumbsUp) {
                        number++
                    } else {
                        number--
                    }
                    video?.up = number.toString()

                    notifyItemChanged(i)
                }
                i++
            } while (i < size)
        }
    }
}
