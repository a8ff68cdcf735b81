/*
 * Shows the review state of a submitted task. initView switches the screen between an under-review
 * layout and a refused layout based on the detail's fail_info, picks a time limit and label by
 * mTaskStatus, then starts a one-second countdown. The countdown reads and decrements mLimitTime,
 * the field initView sets, so initView must run after the view exists or its text updates find no
 * views. onDestroy cancels the timer.
 */
package com.dorteto.task.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorteto.task.R
import com.dorteto.task.bean.TaskSubmitDetail
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil

class TaskCheckStatusFragment : LetvBaseFragment() {

    private val  TAG = LogUtil.createTag(TaskCheckStatusFragment::class.java)
    private var mLimitTime = 0
    /**
     * Read only in initView, so it must be set before that call; a value other than "2", "6" or
     * "7" leaves mLimitTime and the countdown label as they were, with mLimitTime starting at 0.
     */
    var mTaskStatus = "2"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_check_status_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun initView(data: TaskSubmitDetail?) {
        // Only a non-null, blank fail_info gives the under-review layout; null data or a null
        // fail_info compares false here and falls to the refused branch.
        if (data?.fail_info?.isBlank() == true) {
            // 状态图标
            view?.findViewById<ImageView>(R.id.task_check_tip_icon)?.setImageResource(R.drawable.task_check_clock)
            // 状态标题
            view?.findViewById<TextView>(R.id.task_check_tip)?.setText("任务审核中")
            // 被拒标题
            view?.findViewById<TextView>(R.id.task_refused_title)?.setVisibility(View.GONE)
            // 被拒原因
            view?.findViewById<TextView>(R.id.task_refused_contents)?.setVisibility(View.GONE)
        } else {
            // 被拒图标
            view?.findViewById<ImageView>(R.id.task_check_tip_icon)?.setImageResource(R.drawable.task_check_cancel)
            // 状态标题
            view?.findViewById<TextView>(R.id.task_check_tip)?.setText("任务被拒")
            // 被拒标题
            view?.findViewById<TextView>(R.id.task_refused_title)?.setVisibility(View.VISIBLE)
            // 被拒原因
            view?.findViewById<TextView>(R.id.task_refused_contents)?.setVisibility(View.VISIBLE)
            view?.findViewById<TextView>(R.id.task_refused_contents)?.setText(data?.fail_info)
        }
        when (mTaskStatus) {
            "2" -> {
                // A missing limit gives 0, so the countdown digits show zero.
                mLimitTime = data?.check_limit?:0
                view?.findViewById<TextView>(R.id.task_check_time)?.setText("审核倒计时")
            }
            "6" -> {
                mLimitTime = data?.appeal_limit?:0
                view?.findViewById<TextView>(R.id.task_check_time)?.setText("申诉倒计时")
            }
            "7" -> {
                mLimitTime = data?.appeal_result_limit?:0
                view?.findViewById<TextView>(R.id.task_check_time)?.setText("审核倒计时")
            }
        }
        // The timer counts mLimitTime in seconds, one decrement per tick, so a limit of 3 shows 3,
        // 2, 1, 0 in turn.
        mTimer.start()
    }

    // Ticks every second and shows the remaining mLimitTime as hour/minute/second
    private val mTimer = object :CountDownTimer(Int.MAX_VALUE.toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Once zero has been shown the ticks do nothing, leaving the last shown value, while
            // the timer keeps running for about Int.MAX_VALUE milliseconds.
            if (mLimitTime < 0) {
                return
            }
            // The post-decrement formats the current value before lowering it; the three indexes
            // below need formatTime to yield at least three colon-separated parts.
            val timeStr = TaskUtils.formatTime(mLimitTime--).split(":")
            view?.findViewById<TextView>(R.id.task_check_time_hour)?.setText(timeStr[0])
            view?.findViewById<TextView>(R.id.task_check_time_minute)?.setText(timeStr[1])
            view?.findViewById<TextView>(R.id.task_check_time_second)?.setText(timeStr[2])
        }

        override fun onFinish() {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks that would otherwise keep coming for the very long timer
        // duration after the fragment is destroyed.
        mTimer.cancel()
    }

    override fun getContainerId(): Int = 0

    override fun getTagName(): String = TaskCheckStatusFragment::class.java.simpleName
}
