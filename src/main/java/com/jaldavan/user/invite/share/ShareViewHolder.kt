/*
 * Looks up the five views of one share page by id once, when the holder is created. Each field is
 * nullable, so an id missing from the layout leaves it null and the adapter's safe calls skip it.
 */
package com.jaldavan.user.invite.share

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaldavan.user.R

class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mShareLayout: RelativeLayout? = itemView.findViewById(R.id.sharepic_layout) as RelativeLayout?
    var mUserIcon: ImageView? = itemView.findViewById(R.id.user_icon) as ImageView?
    var mUserQRCode: ImageView? = itemView.findViewById(R.id.user_qrcode) as ImageView?
    var mUserNickName: TextView? = itemView.findViewById(R.id.user_nickname) as TextView?
    var mUserMark: TextView? = itemView.findViewById(R.id.user_mark) as TextView?
}
