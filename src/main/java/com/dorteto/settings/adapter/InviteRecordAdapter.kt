/*
 * Binds each invitee (Pupil) to a list row: the avatar loads round with a default head image, and
 * the nickname, cash and time fill text views. The constructor list is the adapter's backing data,
 * so setData appends to it in place.
 */
package com.dorteto.settings.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorteto.settings.R
import com.dorteto.settings.bean.Pupil
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.download.image.ImageDownloader

class InviteRecordAdapter(val puils:ArrayList<Pupil> = ArrayList()) : BaseQuickAdapter<Pupil, BaseViewHolder>(R.layout.settings_ir_item, puils) {
    private val TAG = LogUtil.createTag(InviteRecordAdapter::class.java)

    /**
     * 追加被邀请人数据
     */
    fun setData(data: ArrayList<Pupil>?) {
        if (data != null) {
            // Null input is ignored, and no notify call is made here, so the caller must refresh
            // the list.
            puils.addAll(data)
        }
    }

    override fun convert(helper: BaseViewHolder, item: Pupil) {
        val icon = helper.getView<ImageView>(R.id.settings_ir_child_icon)
        ImageDownloader.getInstance().download(icon ,item?.avatar, R.drawable.settings_inviter_head_default, ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))
        helper.setText(R.id.settings_ir_child_name, item?.nickname)
        helper.setText(R.id.settings_ir_child_crash, item?.cash.toString())
       helper.setText(R.id.settings_ir_child_login_time, item?.time)
    }
}
