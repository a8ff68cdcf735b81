/*
 * Fills a list-style adapter with UpperVideo items. It is marked deprecated in favour of
 * UpperVideoAdapter. getView picks a row by styleType and builds the video row in
 * getUpperVideoView from the inherited mList. setData replaces or appends that list. The collect
 * and thumbs-up updates change matching items in place and then redraw the whole list. getList and
 * getVideoItem read the same mList that the rows are drawn from.
 */
package com.dorteto.shortvideo.upper.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.utils.DateUtil
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter
import com.letv.android.client.commonlib.adapter.ViewHolder
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.android.client.tools.util.dropSpace
import com.letv.core.bean.LetvBaseBean
import com.letv.core.download.image.ImageDownloader

import java.util.ArrayList

@Deprecated("deprecated", ReplaceWith("UpperVideoAdapter"))
class UpperVideoListAdapter constructor(context: Context, val type: String): LetvBaseAdapter<LetvBaseBean>(context) {
    private val TAG = LogUtil.createTag(UpperVideoListAdapter::class.java)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val video = getVideoItem(position)

        // styleType 1 gets an empty View with no content. 0, null or any other value gets the
        // normal video row.
        return when (video?.styleType?.toInt()) {
            0 -> getUpperVideoView(convertView, position)
            1 -> View(mContext)
            else -> getUpperVideoView(convertView, position)
        }
    }

    /**
     * type 2 appends and anything else clears first, which is the opposite of UpperFansAdapter,
     * where 1 means replace. Null videos leave the list as is, and nothing is notified.
     */
    fun setData(type: Int, videos: ArrayList<UpperVideo>?) {
        if (videos != null) {
            if (mList == null) {
                mList = ArrayList()
            }
            if (type == 2) {
                mList.addAll(videos)
            } else {
                mList.clear()
                mList.addAll(videos)
            }
        }
    }

    private fun getUpperVideoView(convertView: View?, position: Int): View {
        // The list is typed LetvBaseBean, so this cast only holds when every item rendered here is
        // an UpperVideo.
        val video = getItem(position) as UpperVideo
        val holder = getViewHolder(convertView, R.layout.shortvideo_upper_video_item)
        val tvTitle: TextView = holder.getView(R.id.upper_video_title)
        tvTitle.text = video.name

        val tvDuration: TextView = holder.getView(R.id.upper_video_duration)
        tvDuration.text = video.duration

        val tvPlayCount: TextView = holder.getView(R.id.upper_video_play_count)
        // Null or unparsable mediaPlayCount falls back to 0 play counts instead of failing the
        // row.
        val count = try {
            video.mediaPlayCount?.toLong() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
        tvPlayCount.text = NumberUtil.formatCount(count) + "次播放"

        val tvUploadTime: TextView = holder.getView(R.id.upper_video_upload_time)
        tvUploadTime.text = DateUtil.formatDate(video.createTime?.dropSpace())

        val ivCover: ImageView = holder.getView(R.id.upper_video_cover)
        ImageDownloader.getInstance().download(ivCover, video.pic, R.drawable.placeholder_corner, ImageView.ScaleType.CENTER_CROP, true, false)

        return holder.convertView
    }

    fun updateCollectStatus(vid: Long?, isCollected: Boolean) {
        // count is the adapter's item count. notifyDataSetChanged below runs even when the list is
        // empty or nothing matched.
        val size = count
        if (size > 0) {
            for (i in 0..(size - 1)) {
                val video = getVideoItem(i)
                if (video?.id?.toLong() == vid) {
                    video?.isCollected = isCollected
                }
            }
        }
        notifyDataSetChanged()
    }

    fun updateThumbsUpStatus(vid: Long, isThumbsUp: Boolean) {
        val size = count
        if (size > 0) {
            for (i in 0..(size - 1)) {
                val video = getVideoItem(i)
                if (video?.id?.toLong() == vid) {
                    video?.isThumbsUp = isThumbsUp
                    // A non-numeric or null up is treated as 0. For example, "9" becomes "10" on a
                    // like and "8" on an unlike.
                    var number = (video?.up?.toIntOrNull() ?: 0)
                    if (isThumbsUp) {
                        number++
                    } else {
                        number--
                    }
                    video?.up = number.toString()
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The cast returns the adapter's own list, not a copy, so changes to it change what the rows
     * show.
     */
    fun getList(): ArrayList<UpperVideo>? {
        return mList as ArrayList<UpperVideo>?
    }

    fun getVideoItem(position: Int): UpperVideo? {
        // The safe cast returns null for items that aren't UpperVideo, which the callers handle
        // with null-safe access.
        return getItem(position) as? UpperVideo
    }

    private fun getViewHolder(convertView: View?, layoutId: Int): ViewHolder {
        return ViewHolder.get(mContext, convertView, layoutId)
    }
}
