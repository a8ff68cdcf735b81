/*
 * Supplies a RecyclerView with four share pages, one for each background drawable in mPagerViews.
 * Binding uses the position only to pick the page background. Every page then gets the same user
 * content read from PreferencesManager: a circle-cropped avatar, a QR code built from the stored
 * user id, the nickname and an invitation line.
 */
package com.jaldavan.user.invite.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jaldavan.common.utils.ImageUtils
import com.jaldavan.user.R
import com.letv.core.BaseApplication
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.UIsUtils
import com.letv.datastatistics.util.LetvBase64

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class SharePagerAdapter(val mContext: Activity) : RecyclerView.Adapter<ShareViewHolder>() {

    /**
     * The item count and the page order both follow the order of this list.
     */
    private val mPagerViews = arrayListOf(
        R.mipmap.share_pic1,
        R.mipmap.share_pic2,
        R.mipmap.share_pic3,
        R.mipmap.share_pic4
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        return ShareViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user_share_pic_item, parent, false))
    }

    override fun getItemCount(): Int {
        return mPagerViews.size
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val item = mPagerViews[position]
        holder.mShareLayout?.setBackgroundResource(item)

        //头像
        var iconUrl = PreferencesManager.getInstance().userHeadImage
        holder.mUserIcon?.let {
            // Glide is given the application instance rather than the activity, so the load is
            // tied to the application's lifecycle.
            Glide.with(BaseApplication.instance).load(iconUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(it)
        }

        //设置二维码
        val userId = PreferencesManager.getInstance().userId
        // The QR payload is the fixed prefix, then the Base64 of the user id's UTF-8 bytes, then a
        // trailing slash.
        val base64Data: String = try {
            "http://share.example/d/" + LetvBase64.encode(userId.toByteArray(Charset.forName("UTF-8"))) + "/"
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }

        //二维码的小图标
        val bmRound: Bitmap =
            ImageUtils.toRoundCorner(ImageUtils.zoomImg(BitmapFactory.decodeResource(BaseApplication.getInstance().resources, R.drawable.app_icon, null), UIsUtils.dipToPx(22f), UIsUtils.dipToPx(22f)), UIsUtils.dipToPx(3f), false, false, false, false)
        // The code is drawn as a 48dp square, with the app_icon bitmap (scaled to 22dp and rounded
        // by 3dp) passed in alongside the payload. A null result makes setImageBitmap clear the
        // view.
        val qRCode: Bitmap? =
            QRCodeUtils.createImage(base64Data, UIsUtils.dipToPx(48f), UIsUtils.dipToPx(48f), bmRound)
        holder.mUserQRCode?.setImageBitmap(qRCode)

        var nickName = PreferencesManager.getInstance().userName
        // A null or empty name is replaced by a fixed default nickname, which the invitation line
        // below reuses.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "乐见用户"
        }
        holder.mUserNickName?.text = nickName

        val message = "我是$nickName,快来乐见极速版和我一起刷视频拿现金吧！"
        holder.mUserMark?.text = message
    }

}
