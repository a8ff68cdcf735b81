/*
 * Shows the result of claiming a task in a modal dialog. Callers get the shared instance from
 * getInstance, show it, and pass a TaskOrderResponse to updateView. updateView stores the response
 * and posts a message to a main-looper handler, whose initTaskInfo fills the status and tip views.
 * initTaskInfo records success in mGetTaskSuccess, and the close button reads that flag. On
 * success it also finishes the host activity and routes to the task detail page with mTaskId,
 * which the caller sets beforehand. onCreate replaces the static instance, and onDestroy clears it
 * only while it still points to this dialog.
 */
package com.dorteto.task.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.dorteto.task.R
import com.dorteto.task.bean.TaskOrderResponse
import com.letv.android.client.tools.ReportCallback
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.bean.ReportBean
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.SpannableStringUtil

import kotlin.jvm.JvmStatic

class TaskGetStatusDialog() : DialogFragment(){
    private val TAG = LogUtil.createTag(TaskGetStatusDialog::class.java)
    companion object{
        private var sInstance: TaskGetStatusDialog? = null
        // The outer null test skips the lock once an instance exists. The inner test stops two
        // threads that both passed the first check from each creating a dialog.
        @JvmStatic
        fun getInstance(): TaskGetStatusDialog {
            if(sInstance == null){
                synchronized(TaskGetStatusDialog::class.java){
                    if(sInstance == null){
                        sInstance =
                            TaskGetStatusDialog()
                    }
                }
            }
            return sInstance!!
        }

        //消息
        const val MSG_UPDATE_VIEW = 100
    }

    /**
     * Sent as "task_id" to the detail page when the dialog is closed after a success. It stays 0
     * unless the caller sets it.
     */
    var mTaskId = 0
    private var mData: TaskOrderResponse? = null//用于更新UI
    private var mGetTaskSuccess = false

    /**
     * Messages run on the main looper, so updateView may be called from any thread while views are
     * still touched only on the UI thread.
     */
    private val mHandler = object: Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                MSG_UPDATE_VIEW -> {
                    // Reads mData when the message is handled, so two quick updateView calls both
                    // render the latest response.
                    initTaskInfo(mData)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Points the shared instance at the fragment the system actually created, such as one
        // restored after recreation, so getInstance returns it.
        sInstance = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With both cancel flags off, back presses and outside taps do not close the dialog,
        // leaving its buttons as the only way out.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)

        val view = inflater.inflate(R.layout.task_get_status_layout, container, false)
        LogUtil.d(TAG, "onCreateView...")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated...")
        initView()

    }


    /**
     * 初始化controller
     */
    private fun initView() {
        view?.findViewById<Button>(R.id.task_open_vip)?.run {
            setOnClickListener {
                ReportManager.umengReport("领取任务成功弹窗-立即开通按钮", "lesee_jobdetail_confirmsuccess_click")
                dismiss()
                ARouter.getInstance().build("/home/HomeMemberActivity").navigation(this@TaskGetStatusDialog.context)
            }
        }
        view?.findViewById<ImageView>(R.id.task_status_close)?.run {
            setOnClickListener {
                // This flag is also false before any response arrives, so closing early only
                // dismisses.
                if (!mGetTaskSuccess) {
                    dismiss()
                    return@setOnClickListener
                } else {
                    dismiss()
                    // The activity finish is wrapped so that a failure there still lets
                    // stepInSubmitPage run.
                    try {
                        activity?.finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    stepInSubmitPage()
                }
            }
        }
        view?.findViewById<TextView>(R.id.tv_tip2)?.run{
            text = SpannableStringUtil.getTaskStatusTips()
        }
    }

    fun updateView(taskOrderResposne: TaskOrderResponse?){
        mData = taskOrderResposne
        mHandler.sendEmptyMessage(MSG_UPDATE_VIEW)
    }

    private fun initTaskInfo(data : TaskOrderResponse?) {
        LogUtil.d(TAG, "initTaskInfo...")
        // A null response gives a null code, which falls to the else branch and shows
        // data?.message, also null.
        when (data?.code) {
            0 -> {
                mGetTaskSuccess = true
                view?.findViewById<TextView>(R.id.tv_status)?.text = "领取成功"

                // Missing counts default to 0, and the smaller remaining count is shown. Day 3 and
                // month 2 show the monthly text with 2. Day 3 and month 5, or equal counts, show
                // the daily text with 3.
                val count = data?.data?.yu_day_count ?: 0
                val monthCount = data?.data?.yu_month_count ?: 0
                if (monthCount < count) {
                    view?.findViewById<TextView>(R.id.tv_tip1)?.text = "本月领取次数剩余${monthCount}次，"
                } else {
                    view?.findViewById<TextView>(R.id.tv_tip1)?.text = "今日领取次数剩余${count}次，"
                }

                umReport()
            }

            // Each known failure code shows a fixed tip and clears the flag, so an earlier success
            // does not carry over.
            30005 -> {
                mGetTaskSuccess = false
                view?.findViewById<TextView>(R.id.tv_status)?.text = "领取失败"

                view?.findViewById<TextView>(R.id.tv_tip1)?.text = "本月次数用完"
            }

            30006 -> {
                mGetTaskSuccess = false
                view?.findViewById<TextView>(R.id.tv_status)?.text = "领取失败"

                view?.findViewById<TextView>(R.id.tv_tip1)?.text = "今日次数用完"
            }

            30007 -> {
                mGetTaskSuccess = false
                view?.findViewById<TextView>(R.id.tv_status)?.text = "领取失败"

                view?.findViewById<TextView>(R.id.tv_tip1)?.text = "同时可领任务达上限"
            }

            else -> {
                mGetTaskSuccess = false
                view?.findViewById<TextView>(R.id.tv_status)?.text = "领取失败"

                view?.findViewById<TextView>(R.id.tv_tip1)?.text = data?.message
            }
        }
    }

    private fun umReport() {
        // The check decides the event id. Type "1" reports under the "_new" id, while any other
        // type or null data uses the older id.
        ReportManager.checkIsReported("lesee_jobdetail_getsuccess_exposure_new", object : ReportCallback {
            override fun checkReport(data: ReportBean?) {
                if (data?.type == "1") {
                    ReportManager.umengReport("领取任务成功弹窗", "lesee_jobdetail_getsuccess_exposure_new")
                } else {
                    ReportManager.umengReport("领取任务成功弹窗", "lesee_jobdetail_getsuccess_exposure")
                }
            }
        })
    }

    private fun stepInSubmitPage() {
        // Called with no context, and the host activity has just been finished, so the NEW_TASK
        // flag lets the detail page start outside an activity context.
        ARouter.getInstance().build("/onlinetask/TaskDetail")
            .withInt("task_id", mTaskId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    override fun show(manager: FragmentManager, tag: String?) {

        //show的时候先把fragment remove掉，才能避免java.lang.IllegalStateException: Fragment already added异常
        try {
            // Both steps share one try block, so an exception from either is printed and the
            // dialog is simply not shown.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d(TAG, "onDismiss...")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance, already installed by onCreate, from being
        // cleared when an older one is destroyed.
        if (sInstance === this) {
            sInstance = null
        }
    }
}
