/*
 * Binds UpperFans items into rows of a list adapter. getView passes each position to
 * getUpperFansView, which fills the avatar, nickname and follower count in
 * shortvideo_upper_fans_item. Data arrives through setData, which replaces or appends to the
 * inherited mList. The constructor's type decides whether tapping a name opens that user's
 * UpperActivity.
 */
package com.dorteto.shortvideo.upper.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.activity.UpperActivity
import com.dorteto.shortvideo.upper.bean.UpperFans
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter
import com.letv.android.client.commonlib.adapter.ViewHolder
import com.letv.android.client.commonlib.view.RoundedImageView
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.core.download.image.ImageDownloader

import java.util.ArrayList

class UpperFansAdapter public constructor(context: Context, val type: Int): LetvBaseAdapter<UpperFans>(context) {
    private val TAG = LogUtil.createTag(UpperFansAdapter::class.java)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        LogUtil.d(TAG, "getView...$position")
        return getUpperFansView(convertView, position)
    }

    /**
     * A null fans list leaves the data untouched. mList is created on first use. Nothing is
     * notified here, so the caller must refresh the adapter after the call.
     */
    fun setData(type: Int, fans: ArrayList<UpperFans>?) {
        LogUtil.d(TAG, "setData...${fans?.size}")
        if (fans != null) {
            if (mList == null) {
                mList = ArrayList()
            }
            // This type is the parameter, which hides the constructor property. 1 replaces the
            // list and any other value appends, for example for paging.
            if (type == 1) {
                mList.clear()
                mList.addAll(fans)
            } else {
                mList.addAll(fans)
            }
        }
    }

    private fun getUpperFansView(convertView: View?, position: Int): View {
        // The cast requires every item in mList to be an UpperFans.
        val fans = getItem(position) as UpperFans
        val holder = getViewHolder(convertView, R.layout.shortvideo_upper_fans_item)
        val ivPic: RoundedImageView = holder.getView(R.id.upper_fans_header)
        ImageDownloader.getInstance().download(ivPic, fans.headImg, R.drawable.bg_head_default, ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))
        // Consume avatar clicks without any action
        ivPic.setOnClickListener {  }
        val tvName: TextView = holder.getView(R.id.upper_fans_name)
        tvName.text = fans.nickName
        tvName.setOnClickListener {
            // Here type is the constructor property. A null followId is sent as an empty string.
            if (type == 1) {
                UpperActivity.launch(mContext, fans.followId ?: "", 0, 3)
            }
        }
        val tvNumber: TextView = holder.getView(R.id.upper_fans_number)
        // Zero or negative counts leave the text blank, so a reused row doesn't keep the previous
        // fan's number.
        if (fans.followNum > 0) {
            tvNumber.text = "${NumberUtil.formatCount(fans.followNum)}个粉丝"
        } else {
            tvNumber.text = ""
        }

        return holder.convertView
    }

    private fun getViewHolder(convertView: View?, layoutId: Int): ViewHolder {
        return ViewHolder.get(mContext, convertView, layoutId)
    }
}
