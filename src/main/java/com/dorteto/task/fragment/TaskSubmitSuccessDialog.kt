/*
 * A full-screen white dialog shown after a task is submitted: it shows a VIP count beside a
 * struck-through regular count, a three-column grid of VIP rights, a submission total, and a
 * ten-minute countdown on the open-VIP button. One shared instance comes from the companion's lazy
 * getter, and callers set the public count fields before showing it, because they are read only
 * when the view is built. The lifecycle runs in order: onCreateView inflates, onActivityCreated
 * sizes the window, and onViewCreated builds the view, starts the fetch and reports exposure. The
 * fetch's success fills the tip and the grid, and onDestroy stops the timer.
 */
package com.dorteto.task.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorteto.task.R
import com.dorteto.task.adapter.TaskVipRightAdapter
import com.dorteto.task.bean.TaskSubmitSuccessInfo
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.tools.ReportCallback
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.bean.ReportBean
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.core.db.PreferencesManager
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult

import kotlin.jvm.JvmStatic

class TaskSubmitSuccessDialog : DialogFragment(), DialogInterface.OnKeyListener {

    private val TAG = LogUtil.createTag(TaskSubmitSuccessDialog::class.java)

    private var mAdapter: TaskVipRightAdapter? = null

    /**
     * Read once in initView and copied into the text views, so a change after the view exists is
     * not shown until the view is rebuilt.
     */
    var mVipCount: String = "0.0"
    var mUserCount: String = "0.0"
    var mTaskId: String = ""
    /**
     * Created in initView on every view build, and cancelled and cleared in onDestroy.
     */
    private var mTimer: CountDownTimer? = null

    companion object {
        /**
         * Countdown length in seconds: 600, which createTimer turns into 600000 ms.
         */
        const val TIME: Int = 10 * 60
        const val INTENT_VIP_COUNT = "intent_vip_count"
        const val INTENT_USER_COUNT = "intent_user_count"
        const val INTENT_TASK_ID = "intent_task_id"

        /**
         * The getter does double-checked creation, and the assignment inside it goes through the
         * default setter, so `field` holds the new dialog when it is returned.
         */
        private var sInstance: TaskSubmitSuccessDialog? = null
            get() {
                if (field == null) {
                    synchronized(TaskSubmitSuccessDialog::class.java) {
                        if (field == null) {
                            sInstance = TaskSubmitSuccessDialog()
                        }
                    }
                }
                return field
            }

        /**
         * The getter never leaves the value null and nothing in this class resets it, so every
         * call returns the same dialog.
         */
        @JvmStatic
        fun getInstance(): TaskSubmitSuccessDialog {
            return sInstance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_submit_success_activity, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // White background with match-parent width and height makes the dialog cover the whole
        // screen.
        getDialog()?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        getDialog()?.setOnKeyListener(this)
    }

    /**
     * initView must run before loadData, because updateView fills the adapter that initView
     * creates and does nothing if that adapter is missing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadData()
        umReport()
    }

    private fun initView() {
        // Closes both the dialog and the activity that hosts it.
        view?.findViewById<TextView>(R.id.task_ss_finish)?.setOnClickListener {
            dismiss()
            activity?.finish()
        }
        // VIP users get the upsell container hidden; everyone else sees it.
        if (PreferencesManager.getInstance().dorteToVip) {
            view?.findViewById<RelativeLayout>(R.id.task_ss_container)?.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.task_ss_container)?.visibility = View.VISIBLE
            mTimer?.start()
        }
        val vipCount = mVipCount
        view?.findViewById<TextView>(R.id.task_ss_vip_count)?.text = vipCount + " "
        view?.findViewById<TextView>(R.id.task_ss_user_count)?.text = mUserCount
        // Strike through the regular user count
        val flags = view?.findViewById<TextView>(R.id.task_ss_user_count)!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        view?.findViewById<TextView>(R.id.task_ss_user_count)?.paintFlags = flags
        // The adapter and the three-column grid are set up only while the fragment is attached to
        // an activity.
        activity?.let { context ->
            mAdapter = TaskVipRightAdapter(context)
            view?.findViewById<RecyclerView>(R.id.task_ss_rv)?.adapter = mAdapter
            view?.findViewById<RecyclerView>(R.id.task_ss_rv)?.layoutManager = GridLayoutManager(context, 3)
        }
        view?.findViewById<Button>(R.id.task_open_vip1)?.setOnClickListener {
            ReportManager.umengReport("提交任务成功页-去开通按钮", "lesee_jobdetail_submitsuccess_click")
            stepInMemberCenter()
        }
        mTimer = createTimer()
        mTimer?.start()
    }

    private fun loadData() {
        // A GET with caching off and the SSO token as a header. onError is empty, so on failure
        // the tip and grid keep their layout defaults.
        EasyHttp.get("/v1/wz/task_commit_page")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .execute(object : SimpleCallBack<String>() {
                    override fun onError(e: ApiException?) {}

                    override fun onSuccess(t: String?) {
                        // A TypeToken keeps the generic parameter that erasure would drop, so Gson
                        // can build TaskSubmitSuccessInfo inside the result.
                        val type = object : TypeToken<LetvApiResult<TaskSubmitSuccessInfo>>() {}.type
                        val result: LetvApiResult<TaskSubmitSuccessInfo> = GsonUtils.fromJson(t?.trim(), type)
                        updateView(result.data)
                    }
                })
    }

    private fun umReport() {
        // If the callback reports type "1", the new exposure event id is sent; any other value,
        // including null data, sends the older id under the same label.
        ReportManager.checkIsReported("lesee_jobdetail_submitsuccess_exposure_new", object : ReportCallback {
            override fun checkReport(data: ReportBean?) {
                if (data?.type == "1") {
                    ReportManager.umengReport("提交成功弹窗", "lesee_jobdetail_submitsuccess_exposure_new")
                } else {
                    ReportManager.umengReport("提交成功弹窗", "lesee_jobdetail_submitsuccess_exposure")
                }
            }
        })
    }

    private fun updateView(info: TaskSubmitSuccessInfo?) {
        // A null info or commit_num counts as 0 before it is formatted.
        view?.findViewById<TextView>(R.id.task_submit_tip2)?.text = "累计提交" + NumberUtil.formatCount((info?.commit_num ?: 0).toLong()) + "次任务"
        mAdapter?.updateData(info?.vip_rights)
        mAdapter?.notifyDataSetChanged()
    }

    private fun createTimer(): CountDownTimer {
        LogUtil.d(TAG, "createTimer...")
        return object : CountDownTimer(TIME * 1000L, 1000L) {

            // Counts seconds on its own rather than using millisUntilFinished. The first tick
            // shows formatTime(600), the next formatTime(599), and so on.
            var mTime = TIME

            override fun onTick(millisUntilFinished: Long) {
                val msg = TaskUtils.formatTime(mTime)
                mTime--
                view?.findViewById<Button>(R.id.task_open_vip1)?.text = "去开通 $msg"
            }

            // When the countdown ends, the button goes back to its label with no time.
            override fun onFinish() {
                LogUtil.d(TAG, "onFinish...")
                view?.findViewById<Button>(R.id.task_open_vip1)?.text = "去开通"
            }

        }
    }

    private fun stepInMemberCenter() {
        // A failure to finish the activity is printed and ignored, so dismissal and navigation
        // still run.
        try {
            activity?.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismiss()
        ARouter.getInstance().build("/home/HomeMemberActivity").navigation(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy...")
        // Cancelling stops onTick from writing to views after the fragment is destroyed.
        mTimer?.cancel()
        mTimer = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Remove this instance first so the shared dialog can be shown again
            val ft = manager.beginTransaction()
            // Any exception from removing or showing is printed and swallowed, so a failed show
            // leaves the dialog hidden without telling the caller.
            ft.remove(this)?.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d(TAG, "onDismiss...")
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the host activity and returns true to consume the key. Any other key
        // returns false so the dialog handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity?.finish()
            return true
        }
        return false
    }

}
