/*
 * Shows a non-cancelable dialog with a round service avatar, a fixed name and a button that saves
 * a bundled QR image to storage. One shared instance comes from getInstance, and callers display
 * it through the overridden show. When the view is created, onViewCreated calls initView, which
 * wires the close and save buttons and sends the exposure report. Each save tap sends a click
 * report, decodes the image, saves it and shows a toast.
 */
package com.jaldavan.home

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jaldavan.base.utils.ToastUtil
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.util.PicUtil

class TaskUnlockSuccessDialogFragment : DialogFragment() {
    companion object {
        /**
         * Created on the first getInstance call and then reused, so every caller gets the same
         * fragment object.
         */
        private var sInstance: TaskUnlockSuccessDialogFragment? = null

        @JvmStatic
        fun getInstance(): TaskUnlockSuccessDialogFragment? {
            // The outer check skips locking once the instance exists; the inner check stops two
            // threads that both passed the outer check from creating two instances.
            if (sInstance == null) {
                synchronized(TaskUnlockSuccessDialogFragment::class.java) {
                    if (sInstance == null) {
                        sInstance =
                            TaskUnlockSuccessDialogFragment()
                    }
                }
            }
            return sInstance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //设置透明背景
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both flags off, back presses and outside taps do nothing, so the close icon is the
        // only way to dismiss.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        return inflater.inflate(R.layout.home_task_unlock_success_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view?.findViewById<ImageView>(R.id.tuls_close)?.setOnClickListener {
            dismiss()
        }
        // requireView is safe to call here because initView runs from onViewCreated, after the
        // view exists.
        Glide.with(this).load(R.mipmap.leview_service_icon)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(requireView().findViewById(R.id.tuls_header))
        view?.findViewById<TextView>(R.id.tuls_name)?.text = "VIP 客服小姐姐"
        // The exposure report is sent each time the view is created, not once per app run.
        ReportManager.umengReport("神秘任务【二维码弹窗】曝光", "lesee_task_index_mystery_qr_exposure")
        view?.findViewById<Button>(R.id.tuls_save)?.setOnClickListener {
            ReportManager.umengReport("神秘任务【二维码弹窗】按钮点击", "lesee_task_index_mystery_qr_click")
            // The QR resource is decoded again on each tap; the toast follows saveBitmap without
            // checking any result from it.
            val bitmap =
                BitmapFactory.decodeResource(resources, R.mipmap.leview_service_qrcode, null)
            PicUtil.saveBitmap(bitmap, "leview_vip")
            ToastUtil.show(context, "保存成功")
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The shared instance may already be added, so it is removed before showing again; any
            // exception from either step is printed instead of thrown.
            manager.beginTransaction().remove(this)?.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
