/*
 * Bottom-sheet dialog that shares a personal download link to WeChat, either to the timeline or to
 * a chat. A click on either share row is ignored when TaskUtils reports a fast repeat click;
 * otherwise it closes the dialog and calls share with the matching scene. share checks that WeChat
 * is installed, builds a link from the Base64 of the stored user id, attaches a scaled app icon as
 * a PNG thumbnail and sends the request. A single dialog instance is handed out by the companion,
 * and show removes that instance from the manager before showing it again.
 */
package com.dorteto.task.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.jaldavan.base.base.BaseApplication
import com.jaldavan.common.CommonModuleInit
import com.jaldavan.common.global.GlobalKey
import com.dorteto.task.R
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.ToastUtils
import com.letv.datastatistics.util.LetvBase64
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import android.content.DialogInterface

import kotlin.jvm.JvmStatic

/**
 *  @说明:    分享弹窗
 */

class TaskShareDialog : DialogFragment() {

    private val TAG = LogUtil.createTag(TaskShareDialog::class.java)

    companion object {
        // Shared instance, created lazily by getInstance and reused for every later call.
        private var sInstance: TaskShareDialog? = null

        @JvmStatic
        fun getInstance(): TaskShareDialog {
            // Checked once outside the lock and again inside it, so threads racing on the first
            // call still create only one instance.
            if (sInstance == null) {
                synchronized(TaskShareDialog::class.java) {
                    if (sInstance == null) {
                        sInstance = TaskShareDialog()
                    }
                }
            }
            return sInstance as TaskShareDialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.task_share_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent background, full width, content height and bottom gravity let the layout
        // appear as a sheet along the bottom of the screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val params = dialog?.window?.attributes
        params?.gravity = Gravity.BOTTOM
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view?.findViewById<RelativeLayout?>(R.id.task_share_circle)
            ?.setOnClickListener {
                // Dismissing first closes the sheet before control passes to WeChat.
                if (!TaskUtils.isFastClick()) {
                    dismiss()
                    share(SendMessageToWX.Req.WXSceneTimeline)
                }
            }
        view?.findViewById<RelativeLayout?>(R.id.task_share_friends)
            ?.setOnClickListener {
                if (!TaskUtils.isFastClick()) {
                    dismiss()
                    share(SendMessageToWX.Req.WXSceneSession)
                }
            }
        view?.findViewById<TextView?>(R.id.task_share_cancel)
            ?.setOnClickListener {
                dismiss()
            }
    }

    /**
     * Removing this instance first lets an instance that was shown before be added again; any
     * exception from the transaction or from show is printed and the dialog is then not shown.
     */
    override fun show ( manager: FragmentManager, tag: String? ){
        try {
            val ft = manager.beginTransaction()
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (ex: Exception ){
            ex.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d(TAG, "onDismiss...")
    }

    private fun share(scene: Int) {
        ( CommonModuleInit.getWXInstancce( BaseApplication.getInstance())?.let{
            if (!it.isWXAppInstalled) {
                ToastUtils.showToast("您还未安装微信客户端")
                return
            }
        })
        val userId = PreferencesManager.getInstance().userId
        // The user id is encoded as UTF-8 bytes and then Base64 before going into the path; only
        // an UnsupportedEncodingException switches to the generic download link.
        val shareUrl: String = try {
            "http://share.example/d/" + com.letv.datastatistics.util.LetvBase64.encode(userId.toByteArray(charset("UTF-8"))) + "/"
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            "http://share.example/app/download"
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage()
        msg.mediaObject = webpage
        msg.title = "做任务赚现金"
        msg.description = "只需花费5分钟，就可以拿到这个任务的佣金，快来赚钱吧~"
        val bmp = BitmapFactory.decodeResource(
            com.letv.core.BaseApplication.getInstance().resources,
            R.drawable.task_app_icon
        )
        // Scales to four fifths with integer division, e.g. a 100 by 90 icon becomes 80 by 72.
        val thumbBmp = Bitmap.createScaledBitmap(
            bmp,
            bmp.width * 4 / 5,
            bmp.height * 4 / 5, true
        )
        // The scaled copy is recycled after compression, so it must not be used past this line.
        msg.thumbData = bmpToOriginByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        // A prefix plus the current millisecond time, so each request gets a distinct transaction
        // tag.
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = scene
        val api =
            WXAPIFactory.createWXAPI(
                com.letv.core.BaseApplication.getInstance(),
                GlobalKey.WX_APPID,
                false
            )
        api.sendReq(req)
    }

    /**
     * With a null type the tag is just the millisecond time; otherwise the type is prefixed.
     */
    private fun buildTransaction(type: String?): String? {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    private fun bmpToOriginByteArray(
        bmp: Bitmap,
        needRecycle: Boolean
    ): ByteArray? {
        // The bytes are copied out before the stream is closed, and a failed close is only
        // printed, so the result is still returned.
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result: ByteArray = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
