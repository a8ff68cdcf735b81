/*
 * Shows a task's user-agreement link and its numbered list of steps. When the view is created,
 * initView sets the agreement text and makes a tap open an in-app web page at mTaskAgreeUrl
 * through ARouter. Later, the host calls initTaskSteps with a TaskDetail. It fills the tips text,
 * wires the screenshot button, parses the JSON step list, titles each step by its position and
 * binds the list to a vertical RecyclerView. Every view lookup goes through the nullable view, so
 * calls made before onCreateView or after the view is destroyed do nothing.
 */
package com.dorteto.task.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorteto.task.R
import com.dorteto.task.adapter.TaskStepAdapter
import com.dorteto.task.bean.TaskDetail
import com.dorteto.task.bean.TaskStep
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.SpannableStringUtil
import com.letv.core.config.LeViewConfig

class TaskStepsFragment : LetvBaseFragment() {
    private val TAG = LogUtil.createTag(TaskStepsFragment::class.java)
    /**
     * Built once, when the fragment is constructed, from the configured H5 base URL plus a fixed
     * path.
     */
    private val mTaskAgreeUrl =  LeViewConfig.getH5BaseUrl() + "/lesee/wzUserAgree"
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.task_steps_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerMessages()
    }

    private fun initView(){
        val argment = view?.findViewById<TextView>(R.id.task_argeement)
        argment?.let {
            it.text = SpannableStringUtil.getTaskUserAgreement()
        }
        val tagAgrement = view?.findViewById<TextView>(R.id.task_argeement)
        tagAgrement?.let {
            it.setOnClickListener{
                LogUtil.d(TAG, "用户协议:$mTaskAgreeUrl")
                // Routes to the shared web view page, passing the type flag and the agreement URL.
                // The current context is used for navigation.
                ARouter.getInstance().build("/tools/leview_webview")
                        .withInt("type_key", 1)
                        .withString("type_load_url", mTaskAgreeUrl).navigation(mContext)
            }
        }
    }

    fun initTaskSteps(taskDetail: TaskDetail?) {
        val tips = view?.findViewById<TextView>(R.id.task_money_tips)
        tips?.text = taskDetail?.desc

        // The screenshot button is only wired up when a fragment manager is available
        activity?.supportFragmentManager?.let { fm ->
            view?.findViewById<TextView>(R.id.tv_screenshot)?.setOnClickListener {
                TaskScreenshotDialog.getInstance()?.show(fm, "screen_shot")
            }
        }

        // The steps arrive as a JSON string inside TaskDetail.task_steps, so they are parsed here
        // with an explicit list type token.
        val listStep: List<TaskStep> = GsonUtils.fromJson(taskDetail?.task_steps,
                object : TypeToken<List<TaskStep>>() {}.type)
        // Titles come from position, not from the JSON. The first step (index 0) gets
        // formatNumber(1), the second gets formatNumber(2), and so on.
        listStep.forEachIndexed { index, taskStep ->
            taskStep.task_step_title = TaskUtils.formatNumber(index + 1)
        }
        // A new adapter is made on every call, so calling initTaskSteps again replaces the whole
        // list rather than appending to it.
        val mAdapter = TaskStepAdapter(activity)
        mAdapter.updateData(listStep)
        view?.findViewById<RecyclerView>(R.id.task_money_steps)?.layoutManager = LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.task_money_steps)?.adapter = mAdapter
    }

    override fun getTagName(): String {
        return TaskStepsFragment::class.java.simpleName
    }

    private fun registerMessages(){

    }

    override fun getContainerId(): Int {
        return 0
    }
}
