/*
 * A task detail screen: it inflates its layout, reads the page type that newInstance stored in its
 * arguments, starts a flipping marquee, links the VIP tip to the member page and sets up a
 * collapse/expand toggle. The host fills in the data later through initTaskDetail and
 * initTaskOverview. Every view is looked up through view?.findViewById on each access, so those
 * calls do nothing before the view exists or after it is gone. Page type 1 hides the toggle, and
 * any other value shows it collapsed.
 */
package com.dorteto.task.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.dorteto.task.R
import com.dorteto.task.bean.TaskDetail
import com.dorteto.task.bean.TaskOverview
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.android.client.tools.util.SpannableStringUtil
import com.letv.core.utils.UIsUtils
import android.widget.TextView
import android.widget.ViewFlipper

class TaskDetailFragment : LetvBaseFragment() {

    private val TAG = LogUtil.createTag(TaskDetailFragment::class.java)

    private var animIn: Animation? = null
    private var animOut: Animation? = null

    /**
     * Starts as the detail type and is replaced in initView from the arguments.
     */
    private var mPageType = PAGE_TYPE_DETAIL //页面类型：1-任务详情，2-提交审核
    var mTaskId: Int = 0

    /**
     * Each getter runs findViewById again on every access and yields null when there is no view,
     * so `?.` setters on it are skipped silently.
     */
    private val task_marquee: ViewFlipper? get() = view?.findViewById(R.id.task_marquee)
    private val tv_register_vip: TextView? get() = view?.findViewById(R.id.tv_register_vip)
    private val task_expand1: TextView? get() = view?.findViewById(R.id.task_expand1)
    private val task_expand_container1: View? get() = view?.findViewById(R.id.task_expand_container1)
    private val task_name: TextView? get() = view?.findViewById(R.id.task_name)
    private val task_value: TextView? get() = view?.findViewById(R.id.task_value)
    private val task_vip_value: TextView? get() = view?.findViewById(R.id.task_vip_value)
    private val task_tip1: TextView? get() = view?.findViewById(R.id.task_tip1)
    private val task_tip2: TextView? get() = view?.findViewById(R.id.task_tip2)
    private val task_tip3: TextView? get() = view?.findViewById(R.id.task_tip3)
    private val tv_advance_salary: TextView? get() = view?.findViewById(R.id.tv_advance_salary)
    private val tv_average_time: TextView? get() = view?.findViewById(R.id.tv_average_time)
    private val tv_average_check: TextView? get() = view?.findViewById(R.id.tv_average_check)
    private val tv_residual_percent: TextView? get() = view?.findViewById(R.id.tv_residual_percent)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.task_detail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerMessages()
    }

    private fun initView() {
        // Only a null arguments bundle falls back to the detail type; a bundle without the key
        // makes getInt return 0, which takes the else branch below.
        mPageType = arguments?.getInt(INTENT_PAGE_TYPE) ?: PAGE_TYPE_DETAIL
        //初始化滚动动画
        animIn = AnimationUtils.loadAnimation(activity, R.anim.task_push_up_in)
        animOut = AnimationUtils.loadAnimation(activity, R.anim.task_push_up_out)
        // The animations are attached before startFlipping so every child swap slides in and out.
        task_marquee?.inAnimation = animIn
        task_marquee?.outAnimation = animOut
        //开始滚动
        task_marquee?.startFlipping()
        tv_register_vip?.text = SpannableStringUtil.getTaskVipTips()
        tv_register_vip?.setOnClickListener {
            // Taps that TaskUtils.isFastClick reports as too quick are ignored, so one burst of
            // taps opens the member page once.
            if (!TaskUtils.isFastClick()) {
                ARouter.getInstance().build("/home/HomeMemberActivity").navigation(mContext)
            }
        }

        //收起和展开
        if (mPageType == PAGE_TYPE_DETAIL) {
            // The detail page never shows the toggle, so the expanded container keeps its layout
            // visibility.
            task_expand1?.visibility = View.GONE
        } else {
            // Other page types start collapsed, using the same padding and margin as the collapse
            // branch of the click handler below.
            task_expand1?.visibility = View.VISIBLE
            task_expand_container1?.visibility = View.GONE
            task_expand1?.setPadding(0, 0, 0, UIsUtils.dipToPx(22f))
            // The non-null cast needs tv_register_vip to exist with RelativeLayout params;
            // otherwise it throws.
            val layoutParams = (tv_register_vip?.layoutParams as RelativeLayout.LayoutParams)
            layoutParams.setMargins(UIsUtils.dipToPx(10f), UIsUtils.dipToPx(0f), UIsUtils.dipToPx(10f), 0)
            tv_register_vip?.layoutParams = layoutParams
        }
        task_expand1?.setOnClickListener {
            // The toggle's state lives only in its label: showing the close string means it is
            // expanded now, so this branch collapses it.
            if (task_expand1?.text == getString(R.string.task_detail_close)) {
                task_expand1?.text = getString(R.string.task_detail_expand)
                task_expand_container1?.visibility = View.GONE
                // Collapsed: 22dp of bottom padding and a top margin of 0 on the VIP tip.
                task_expand1?.setPadding(0, 0, 0, UIsUtils.dipToPx(22f))
                val layoutParams = (tv_register_vip?.layoutParams as RelativeLayout.LayoutParams)
                layoutParams.setMargins(UIsUtils.dipToPx(10f), UIsUtils.dipToPx(0f), UIsUtils.dipToPx(10f), 0)
                tv_register_vip?.layoutParams = layoutParams
                val dwnImg = activity?.resources?.getDrawable(R.drawable.task_expand_right)
                // setCompoundDrawables draws nothing without bounds, so they are set from the
                // drawable's minimum size and shifted down by 1px.
                dwnImg?.setBounds(0, 1, dwnImg.minimumWidth, dwnImg.minimumHeight)
                task_expand1?.setCompoundDrawables(null, null, dwnImg, null)
            } else {
                task_expand1?.text = getString(R.string.task_detail_close)
                task_expand_container1?.visibility = View.VISIBLE
                // Expanded: the padding is removed and the VIP tip gets a -20dp top margin, which
                // pulls it up against the toggle.
                task_expand1?.setPadding(0, 0, 0, 0)
                val layoutParams = (tv_register_vip?.layoutParams as RelativeLayout.LayoutParams)
                layoutParams.setMargins(UIsUtils.dipToPx(10f), UIsUtils.dipToPx(-20f), UIsUtils.dipToPx(10f), 0)
                tv_register_vip?.layoutParams = layoutParams
                val rightImg = activity?.resources?.getDrawable(R.drawable.task_expand_down_black)
                rightImg?.setBounds(0, 1, rightImg.minimumWidth, rightImg.minimumHeight)
                task_expand1?.setCompoundDrawables(null, null, rightImg, null)
            }
        }
    }

    /**
     * With a null taskDetail the title becomes null and both prices are computed from 0.
     */
    fun initTaskDetail(taskDetail: TaskDetail?) {
        task_name?.text = taskDetail?.title
        // Amounts arrive in hundredths; for example ord_ore 1250 becomes 12.5 before formatting.
        val task_value_num = (taskDetail?.ord_ore?:0).toDouble() / 100
        task_value?.text = NumberUtil.formatCount(task_value_num)
        val task_vip_value_num = (taskDetail?.vip_ore?:0).toDouble() / 100
        task_vip_value?.text = "会员价${NumberUtil.formatCount(task_vip_value_num)}"
        //任务类型：1-易通过，2-超简单，其他-高价
        val task_type = when (taskDetail?.type) {
            1 -> "易通过"
            2 -> "超简单"
            else -> "高价"
        }
        task_tip1?.text = task_type
        //限定次数 1 每人一次; 其他, 不限次数
        val task_limit = when (taskDetail?.do_task_count_limit_type) {
            1 -> "每人一次"
            else -> "不限次数"
        }
        task_tip2?.text = task_limit
        task_tip3?.text = TaskUtils.getTaskDeadline(taskDetail?.end_time)
    }

    fun initTaskOverview(taskOverview: TaskOverview?) {
        // Long division drops the remainder before formatting, so an expect_ore of 1999 gives 19.
        tv_advance_salary?.text = formatSalary((taskOverview?.expect_ore ?: 0L) / 100)
        // The minutes value is converted to a string, and it becomes null when the overview or the
        // field is null.
        tv_average_time?.text = SpannableStringUtil.getBoldText(taskOverview?.pj_complete_time?.toString(), "分钟")
        tv_average_check?.text = SpannableStringUtil.getBoldText(taskOverview?.pj_check_take_up_time, "小时")
        // A percent sign is appended to the ratio; with a null overview or ratio the text is set
        // to null.
        tv_residual_percent?.text = taskOverview?.yu_count_ratio?.let { "$it%" }
    }

    private fun formatSalary(value: Long): SpannableStringBuilder {
        // formatCount3 may return a string containing the 万 unit, which is handled below.
        val salary = NumberUtil.formatCount3(value)
        //如果包含万字，不要把万字显示到加粗串里
        if (salary.contains("万")) {
            // Splits at the first 万, so "1.2万" passes "1.2" and the unit "万元" to getBoldText.
            val index = salary.indexOf("万")
            return SpannableStringUtil.getBoldText(salary.substring(0, index), "万元")
        }
        return SpannableStringUtil.getBoldText(salary, "元")
    }

    override fun getContainerId(): Int {
        return 0
    }

    override fun getTagName(): String {
        // The tag is the simple class name, so every instance reports the same tag.
        return TaskDetailFragment::class.java.simpleName
    }

    private fun registerMessages() {
    }

    companion object {
        @JvmStatic
        fun newInstance(pageType: Int): TaskDetailFragment {
            val args = Bundle()
            args.putInt(INTENT_PAGE_TYPE, pageType)
            val fragment = TaskDetailFragment()
            fragment.arguments = args
            return fragment
        }

        const val INTENT_PAGE_TYPE = "page_type"
        const val PAGE_TYPE_DETAIL = 1 //页面类型：1-任务详情
        const val PAGE_TYPE_SUBMIT = 2 //页面类型：2-提交审核
    }
}
