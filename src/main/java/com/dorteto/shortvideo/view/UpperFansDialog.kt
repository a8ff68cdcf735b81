/*
 * Shows a cancelable dialog with an UpperInfo's nickname and a single count. The count is either
 * the number of uploaded videos or the number of likes, depending on type. The constructor
 * inflates the layout first and then fills the views. The acknowledge button closes the dialog.
 */
package com.dorteto.shortvideo.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.letv.core.utils.UIsUtils

class UpperFansDialog(context: Context, upperInfo: UpperInfo?, type: Int) : Dialog(context) {
    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_LIKE = 2
    }

    init {
        setCancelable(true)
        // The layout must be set before initView, because the findViewById calls there look up
        // views in this content.
        setContentView(R.layout.shortvideo_dialog_upper_fans)
        initView(upperInfo, type)
    }

    private fun initView(upperInfo: UpperInfo?, type: Int) {
        val dialogName = findViewById<TextView>(R.id.upper_dialog_name)
        val dialogFansNumber = findViewById<TextView>(R.id.upper_dialog_fans_number)
        val dialogBg = findViewById<ImageView>(R.id.upper_dialog_bg)
        findViewById<TextView>(R.id.upper_bt_know).setOnClickListener {
            dismiss()
        }
        // When upperInfo is null, the name is cleared and the number is interpolated into the HTML
        // as the text null.
        dialogName.text = upperInfo?.userNickName
        UIsUtils.dipToPx(20f)
        // A type other than TYPE_VIDEO or TYPE_LIKE leaves the background and the count text as
        // they are in the layout.
        when (type) {
            TYPE_VIDEO -> {
                dialogBg.setBackgroundResource(R.drawable.upper_upload_icon)
                var htmlChina = "共上传<font color= \"#f54436\"><big><b>${upperInfo?.videoNums}</b></big></font>个视频"
                // From API 24 the flags overload is used; older versions only have the
                // single-argument Html.fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dialogFansNumber.text = Html.fromHtml(htmlChina, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    dialogFansNumber.text = Html.fromHtml(htmlChina)
                }
            }
            TYPE_LIKE -> {
                dialogBg.setBackgroundResource(R.drawable.upper_like_icon)
                // Unlike the video case, the count is not bold, and the single-argument fromHtml
                // is used on every version.
                var htmlChina: String = "共获得<font color= \"#f54436\"><big>${upperInfo?.upNums}</big></font>个赞"
                dialogFansNumber.text = Html.fromHtml(htmlChina)
            }
        }
    }
}
