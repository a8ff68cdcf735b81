/*
 * Shows a full-screen dialog with a task's review status, a countdown and an appeal button. When
 * its view is created it places five child fragments in their containers, then sends two GET
 * requests keyed by mTaskId. The task-detail reply goes to the child fragments and to updateView.
 * updateView uses mTaskStatus to pick a time limit and button style, then starts mTimer, which
 * rewrites the button label every second. mTaskId and mTaskStatus are read in onViewCreated, so
 * callers set them before the dialog is shown. The back icon and the back key both finish the host
 * activity.
 */
package com.dorteto.task.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorteto.task.R
import com.dorteto.task.bean.TaskOverview
import com.dorteto.task.bean.TaskSubmitDetail
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.view.LeTouchImageView
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult
import android.content.DialogInterface
import kotlin.ReplaceWith

/*任务审核，展示任务的审核情况*/

@Deprecated(message = "deprecated", replaceWith = ReplaceWith("TaskCheckActivity"))
class TaskCheckDialog : DialogFragment(), DialogInterface.OnKeyListener {
    private val TAG = LogUtil.createTag(TaskCheckDialog::class.java)

    private var mTaskDetailFragment: TaskDetailFragment? = null

    private var mTaskStepsFragment: TaskStepsFragment? = null

    private var mTaskMarqueeFragment: TaskMarqueeFragment? = null

    private var mTaskCheckStatusFragment: TaskCheckStatusFragment? = null

    private var mTaskSubmitContentFragment: TaskSubmitContentFragment? = null

    /**
     * Only "2", "6" and "7" are handled: they choose the countdown source, the button style and
     * label, and whether appeal() opens the appeal fragment. Any other value leaves the button
     * unstyled and its text unchanged.
     */
    var mTaskStatus: String = "2"

    /**
     * Sent as task_id on both requests and handed on to the appeal fragment.
     */
    var mTaskId: String = ""

    /**
     * Amounts are kept as two-decimal strings for the appeal fragment; they stay "0.0" until
     * updateView runs.
     */
    private var mVipCount: String = "0.0"

    private var mUserCount: String = "0.0"

    /**
     * Counted down by one on each one-second tick of mTimer and shown through
     * TaskUtils.formatTime.
     */
    private var mLimitTime: Int = 0

    companion object {
        private var sInstance: TaskCheckDialog? = null

        @JvmStatic
        fun getInstance(): TaskCheckDialog? {
            // Double-checked locking: the second null check inside the lock stops two threads that
            // both passed the first check from each creating an instance.
            if (sInstance == null) {
                synchronized(TaskCheckDialog::class.java) {
                    if (sInstance == null) {
                        sInstance = TaskCheckDialog()
                    }
                }
            }
            return sInstance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View? = null
        view = inflater.inflate(R.layout.task_check_activity, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog exists by this point, so its window can be given a white background.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // MATCH_PARENT for both width and height makes the dialog fill the window.
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Key events go to onKey, which finishes the host activity on back.
        this.dialog?.setOnKeyListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the child fragment fields are set before the request callbacks
        // use them.
        initView()
        loadData()
    }

    private fun initView() {
        initFragment()

        view?.findViewById<LeTouchImageView>(R.id.task_check_back)?.setOnClickListener {
            activity?.finish()
        }
        view?.findViewById<Button>(R.id.task_check_bt)?.setOnClickListener {
            // isFastClick drops repeated taps.
            if (TaskUtils.isFastClick()) return@setOnClickListener
            appeal()
        }
        view?.findViewById<ImageView>(R.id.task_share)?.setOnClickListener {
            if (TaskUtils.isFastClick()) return@setOnClickListener
            LogUtil.d(TAG, "share...")
            share()
        }
        view?.findViewById<TextView>(R.id.task_check_open_close)?.setOnClickListener {
            // The current label decides the direction. If it reads the close text, the container
            // is collapsed and the label becomes expand with a down arrow; otherwise the container
            // is expanded and the label becomes close with an up arrow.
            if (view?.findViewById<TextView>(R.id.task_check_open_close)?.text == getString(R.string.task_submit_close)) {
                view?.findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.task_check_open_close)?.text = getString(R.string.task_submit_expand)

                val arrowIcon: Drawable? = context?.getResources()?.getDrawable(R.drawable.task_expand_down)
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // from its minimum size, offset one pixel down.
                arrowIcon?.setBounds(0, 1, arrowIcon.getMinimumWidth(), arrowIcon.getMinimumHeight())
                view?.findViewById<TextView>(R.id.task_check_open_close)?.setCompoundDrawables(null, null, arrowIcon, null)
            } else {
                view?.findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.task_check_open_close)?.text = getString(R.string.task_submit_close)

                val arrowIcon: Drawable? = context?.getResources()?.getDrawable(R.drawable.task_expand_up)
                arrowIcon?.setBounds(0, 1, arrowIcon.getMinimumWidth(), arrowIcon.getMinimumHeight())
                view?.findViewById<TextView>(R.id.task_check_open_close)?.setCompoundDrawables(null, null, arrowIcon, null)
            }
        }
    }

    private fun initFragment() {
        mTaskDetailFragment = TaskDetailFragment.newInstance(2)
        mTaskStepsFragment = TaskStepsFragment()
        mTaskMarqueeFragment = TaskMarqueeFragment()
        mTaskCheckStatusFragment = TaskCheckStatusFragment()
        mTaskSubmitContentFragment = TaskSubmitContentFragment()
        // Each child fragment goes into its own container. commitAllowingStateLoss lets the commit
        // go through even if the host state was already saved.
        childFragmentManager.beginTransaction().replace(R.id.task_check_detail_fragment, mTaskDetailFragment!!)
                .commitAllowingStateLoss()
        childFragmentManager.beginTransaction().replace(R.id.task_check_steps_fragment, mTaskStepsFragment!!)
                .commitAllowingStateLoss()
        childFragmentManager.beginTransaction().replace(R.id.task_check_marquee_fragment, mTaskMarqueeFragment!!)
                .commitAllowingStateLoss()
        childFragmentManager.beginTransaction().replace(R.id.task_check_status_fragment, mTaskCheckStatusFragment!!)
                .commitAllowingStateLoss()
        childFragmentManager.beginTransaction().replace(R.id.task_check_content_fragment, mTaskSubmitContentFragment!!)
                .commitAllowingStateLoss()
    }

    private fun loadData() {
        // The two requests run on their own, and their callbacks may arrive in either order. Both
        // send the SSO token header and use NO_CACHE, so each load fetches fresh data.
        EasyHttp.get("/v1/wz/completetask").cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("task_id", mTaskId.toString())
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        val type = object : TypeToken<LetvApiResult<TaskSubmitDetail>>() {}.type
                        // The trimmed body is parsed into the LetvApiResult wrapper. When data is
                        // missing, every consumer below receives null.
                        val result: LetvApiResult<TaskSubmitDetail> = GsonUtils.fromJson(t?.trim(), type)
                        mTaskDetailFragment?.initTaskDetail(result.data?.ore_task_info)
                        mTaskStepsFragment?.initTaskSteps(result.data?.ore_task_info)
                        // The status fragment needs the status before initView reads the result.
                        mTaskCheckStatusFragment?.mTaskStatus = mTaskStatus
                        mTaskCheckStatusFragment?.initView(result.data)
                        mTaskSubmitContentFragment?.upadteView(result.data)
                        updateView(result.data)
                    }

                    // Errors are ignored, so the children keep their empty state and the timer
                    // never starts.
                    override fun onError(e: ApiException?) {
                    }
                })
        EasyHttp.get("/v1/wz/zxzq/taskoverview").cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
                .params("task_id", mTaskId.toString())
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        val type = object : TypeToken<LetvApiResult<TaskOverview>>() {}.type
                        val result: LetvApiResult<TaskOverview> = GsonUtils.fromJson(t?.trim(), type)
                        mTaskDetailFragment?.initTaskOverview(result.data)
                    }

                    override fun onError(e: ApiException?) {
                    }
                })
    }

    private fun updateView(data: TaskSubmitDetail?) {
        // Raw amounts are divided by 100 and shown with two decimals: for example, an ord_ore of
        // 1234 gives "12.34", and a missing value gives "0.00".
        mUserCount = String.format("%.2f", (data?.ore_task_info?.ord_ore ?: 0) / 100.0)
        mVipCount = String.format("%.2f", (data?.ore_task_info?.vip_ore ?: 0) / 100.0)
        // Status "2" counts down check_limit and "7" counts down appeal_result_limit; both use a
        // grey, non-clickable button. Status "6" counts down appeal_limit with a yellow, clickable
        // button.
        when (mTaskStatus) {
            "2" -> {
                mLimitTime = data?.check_limit ?: 0
                view?.findViewById<Button>(R.id.task_check_bt)
                        ?.setBackground(activity?.getDrawable(R.drawable.task_status_grey_bg))
                view?.findViewById<Button>(R.id.task_check_bt)?.setClickable(false)
            }
            "6" -> {
                mLimitTime = data?.appeal_limit ?: 0
                view?.findViewById<Button>(R.id.task_check_bt)
                        ?.setBackground(activity?.getDrawable(R.drawable.task_status_yellow_bg))
                view?.findViewById<Button>(R.id.task_check_bt)?.setClickable(true)
            }
            "7" -> {
                mLimitTime = data?.appeal_result_limit ?: 0
                view?.findViewById<Button>(R.id.task_check_bt)
                        ?.setBackground(activity?.getDrawable(R.drawable.task_status_grey_bg))
                view?.findViewById<Button>(R.id.task_check_bt)?.setClickable(false)
            }
        }
        mTimer.start()
    }

    /**
     * The duration is Int.MAX_VALUE milliseconds, about 24.8 days, with a 1000 ms interval. The
     * timer in effect runs until onDestroy cancels it.
     */
    private val mTimer = object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The value is formatted before it is decremented, so the first tick shows the full
            // limit: for example, a limit of 60 shows formatTime(60), then formatTime(59) one
            // second later.
            var mContent = TaskUtils.formatTime(mLimitTime)
            mLimitTime--
            when (mTaskStatus) {
                "2" -> {
                    // Statuses "2" and "7" use the same in-review label. Status "6" uses the
                    // appeal prompt. Each label embeds the formatted remaining time.
                    view?.findViewById<Button>(R.id.task_check_bt)?.setText("审核中 (剩余${mContent})")
                }
                "6" -> {
                    view?.findViewById<Button>(R.id.task_check_bt)?.setText("任务被拒，发起申诉（剩余${mContent}）")
                }
                "7" -> {
                    view?.findViewById<Button>(R.id.task_check_bt)?.setText("审核中 (剩余${mContent})")
                }
            }
        }

        override fun onFinish() {

        }
    }

    private fun share() {
        val shareDialog = TaskShareDialog.getInstance()
        // The share dialog is shown on the activity's fragment manager, not on this dialog's child
        // manager.
        activity?.supportFragmentManager?.apply {
            shareDialog?.show(this, "task_share")
        }
    }

    private fun appeal() {
        // Statuses "2" and "7" are still under review, so the tap only logs. Any other status goes
        // on to the appeal fragment.
        if (mTaskStatus == "2" || mTaskStatus == "7") {
            LogUtil.d(TAG, "审核中,直接返回...")
            return
        }
        val appealFragment = TaskAppealFragment.getInstance()
        // The shared appeal instance gets the task id and both formatted amounts from this dialog.
        appealFragment?.show(childFragmentManager, "task_appeal")
        appealFragment?.mTaskId = mTaskId
        appealFragment?.mUserCount = mUserCount
        appealFragment?.mVipCount = mVipCount
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity?.finish()
            // Returning true consumes the back key so the dialog does not also handle it.
            return true
        }
        return false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Removing this fragment first lets the shared instance be shown again through the
            // same manager. Any exception from the transactions is printed and swallowed.
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to the button after the dialog is destroyed.
        mTimer?.cancel()
    }
}
