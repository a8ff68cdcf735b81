/*
 * A non-cancellable dialog saying a task is still locked. It shows invite progress as
 * mInviterCount out of 1 and offers buttons to close it or open the invite screen through ARouter.
 * getInstance hands out one shared instance, and show removes that instance from the manager
 * before showing it again. Callers must set mInviterCount before show, because the text is written
 * only when the view is created.
 */
package com.jaldavan.home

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

import com.alibaba.android.arouter.launcher.ARouter

import android.content.DialogInterface
import kotlin.jvm.JvmStatic

class TaskUnlockFailedDialogFragment : DialogFragment() {
    private  val TAG = "TaskUnlockFailedDialogFragment"

    /**
     * Number of invited friends written into the tip as count/1; it is read only in initView, so
     * changes made after the view exists are not displayed.
     */
    var mInviterCount = 0;

    companion object {
        @JvmStatic
        private var sInstance: TaskUnlockFailedDialogFragment? = null

        /**
         * The first null check skips the lock once the instance exists; the second check inside
         * the lock stops a thread that waited from creating another instance.
         */
        @JvmStatic
        fun getInstance(): TaskUnlockFailedDialogFragment {
            if (sInstance == null) {
                synchronized(TaskUnlockFailedDialogFragment::class.java) {
                    if (sInstance == null)
                        sInstance = TaskUnlockFailedDialogFragment()
                }
            }
            return sInstance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background means only the inflated layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))// transparent background
        dialog?.setCanceledOnTouchOutside(false)
        // Together with the line above, this blocks dismissal by an outside touch or the back key,
        // so the close button is the only control here that dismisses the dialog.
        isCancelable = false
        return inflater.inflate(R.layout.home_task_unlock_fail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView(){

        view?.findViewById<TextView>(R.id.tulf_tip2)?.setText("当前进度:邀请好友（"+mInviterCount+"/1）")

        view?.findViewById<ImageView>(R.id.tulf_close)?.setOnClickListener {
            dismiss()
        }

        view?.findViewById<Button>(R.id.tulf_invite)?.setOnClickListener {
            // Opens the invite screen by its route path; the dialog itself stays open.
            ARouter.getInstance().build("/user/inviteMain").navigation()
        }

    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Because the same instance is reused, it is removed from the manager before being
            // shown again; any exception is printed and the show is skipped.
            ft.remove(this)?.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 消失的时候调用的方法
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
