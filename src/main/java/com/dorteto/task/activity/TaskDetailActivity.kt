/*
 * Shows one task's details and lets the user claim it. onCreate injects mTaskId, builds three
 * child fragments, then calls loadData, which sends two requests. The task list result goes to
 * updateView, which fills in the reward texts and then either sends an already-started task to the
 * submit or check screen or picks which start buttons to show. The overview result goes straight
 * to the detail fragment. The start buttons call getTask, and handleGetTaskStatus turns its
 * response into a reopened page, a dialog or the closed state. A pay-result event and a successful
 * claim (through mGetSuccess and onStart) both trigger a reload, and mainScope runs the coroutine
 * work until onDestroy cancels it.
 */
package com.dorteto.task.activity

import android.app.Activity
import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorteto.task.R
import com.dorteto.task.bean.TaskCheckContent
import com.dorteto.task.bean.TaskDetail
import com.dorteto.task.bean.TaskDetailList
import com.dorteto.task.bean.TaskOrderResponse
import com.dorteto.task.bean.TaskOverview
import com.dorteto.task.bean.TaskUser
import com.dorteto.task.fragment.TaskDetailFragment
import com.dorteto.task.fragment.TaskGetStatusDialog
import com.dorteto.task.fragment.TaskMarqueeFragment
import com.dorteto.task.fragment.TaskShareDialog
import com.dorteto.task.fragment.TaskStepsFragment
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.moku.MokuManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NetUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.view.LeTouchImageView
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@Route(path = "/onlinetask/TaskDetail")
class TaskDetailActivity : LetvBaseActivity() {
    val TAG = LogUtil.createTag(TaskDetailActivity::class.java)

    /**
     * Page wrapper that shows the loading, network-error and data-error states; its refresh action
     * reruns loadData.
     */
    private var mRootView: PublicLoadLayout? = null

    @JvmField
    var mTaskId: Int = 0

    private var mTaskDetailFragment: TaskDetailFragment? = null
    private var mTaskStepsFragment: TaskStepsFragment? = null
    private var mTaskMarqueeFragment: TaskMarqueeFragment? = null
    /**
     * Becomes true only after a claim returns code 0; onStart then reloads the task so the page
     * shows the claim when the user comes back to it.
     */
    private var mGetSuccess = false

    /**
     * Runs the reporting and pay-result coroutines on the main thread; cancelled in onDestroy so
     * pending work stops with the page.
     */
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate...")
        mRootView = PublicLoadLayout.createPage(this, R.layout.task_detail_activity)
        setContentView(mRootView)
        // Injection must come before initView and loadData, because initFragment copies mTaskId
        // into the detail fragment and both requests send it.
        ARouter.getInstance().inject(this)

        registerMessages()
        initView()
        loadData()
        umengReport()

    }

    override fun onStart() {
        super.onStart()
        LogUtil.d(TAG, "onStart...任务领取状态:$mGetSuccess")

        // Skipped on the first start, because onCreate has already loaded and mGetSuccess is still
        // false.
        if (mGetSuccess) {
            loadData()
        }
    }

    private fun initView() {
        mRootView?.setRefreshData { loadData() }
        initFragment()
        findViewById<LeTouchImageView>(R.id.task_detail_back)
            ?.setOnClickListener {
                finish()
            }
        //显示任务列表
        MokuManager.showTaskList(findViewById<ImageView>(R.id.task_list))

        findViewById<ImageView>(R.id.task_share)?.setOnClickListener {
            share()
        }

        // The VIP start button and the plain start button both claim through getTask, while
        // bt_vip_start opens the membership page instead; isFastClick guards each against repeated
        // taps.
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.setOnClickListener {
            ReportManager.umengReport("任务详情页-会员开始赚按钮", "lesee_jobdetail_memberconfirm_click")
            if (!TaskUtils.isFastClick()) getTask()
        }

        findViewById<RelativeLayout>(R.id.bt_vip_start)?.setOnClickListener {
            ReportManager.umengReport("任务详情页-购买会员导流位", "lesee_jobdetail_member_click")
            if (!TaskUtils.isFastClick()) ARouter.getInstance().build("/home/HomeMemberActivity").navigation(mContext)
        }

        findViewById<RelativeLayout>(R.id.bt_member_start)?.setOnClickListener {
            ReportManager.umengReport("任务详情页-开始赚按钮", "lesee_jobdetail_confirm_click")
            if (!TaskUtils.isFastClick()) getTask()
        }

    }


    /**
     * Works on the first entry of the task list. An empty list returns early and leaves the page
     * as it was; a null list gives a null detail, which falls through to the default button
     * branch.
     */
    private fun updateView(list: ArrayList<TaskDetail>?) {
        if (list?.isEmpty() == true) {
            LogUtil.d(TAG, "获取任务详情失败...")
            return
        }
        val detail = list?.get(0)
        // Rewards arrive as integers and are divided by 100 before formatting, so ord_ore 250
        // becomes 2.5; a missing value becomes 0.0.
        val ord_ore = (detail?.ord_ore ?: 0) / 100.0
        val vip_ore = (detail?.vip_ore ?: 0) / 100.0
        findViewById<TextView>(R.id.tv_member_diamond)?.text = NumberUtil.formatCount(ord_ore)
        findViewById<TextView>(R.id.tv_vip_diamond)?.text = NumberUtil.formatCount(vip_ore)
        findViewById<TextView>(R.id.tv_vip_diamond2).text = NumberUtil.formatCount(vip_ore)

        val isVip = PreferencesManager.getInstance().dorteToVip
        LogUtil.d(TAG, "isVip:$isVip,能做任务:${detail?.is_can_do}" + ",任务状态:${detail?.do_order_status}")

        // is_can_do false wins over any order status; a null value does not count as false.
        if (detail?.is_can_do == false) {
            showSoldOutBtn()
        } else {
            // Status 1 hands over to the submit screen, and 2, 6, 7 and 8 to the check screen,
            // both closing this one. Statuses 3 and 4 show the closed state. Anything else,
            // including null, shows the start buttons for the user's membership.
            when (detail?.do_order_status) {
                "1" -> {
                    TaskSubmitActivity.launch(this, detail?.do_order_id, detail?.id.toString())
                    finish()
                }

                "2", "6", "7", "8" -> {
                    TaskCheckActivity.launch(this, detail?.do_order_id, detail?.id.toString(), detail?.do_order_status)
                    finish()
                }

                "3", "4" -> {
                    showSoldOutBtn()
                }

                else -> {
                    if (isVip) {
                        showVipBtn()
                    } else {
                        showMemberBtn()
                    }
                }
            }
        }

        // These calls still run after a hand-over branch, since finish only ends the activity
        // later.
        mTaskDetailFragment?.initTaskDetail(detail)
        mTaskStepsFragment?.initTaskSteps(detail)
        initTaskSubmitTips(list)
    }

    /**
     * Each fragment is placed by its own transaction; commitAllowingStateLoss lets the commit go
     * through even after state has been saved.
     */
    private fun initFragment() {
        mTaskDetailFragment = TaskDetailFragment.newInstance(1)
        mTaskDetailFragment?.mTaskId = mTaskId
        mTaskStepsFragment = TaskStepsFragment()
        mTaskMarqueeFragment = TaskMarqueeFragment()
        supportFragmentManager.beginTransaction().replace(R.id.task_detail_fragment, mTaskDetailFragment!!)
            .commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().replace(R.id.task_steps_fragment, mTaskStepsFragment!!)
            .commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().replace(R.id.task_marquee_fragment, mTaskMarqueeFragment!!)
            .commitAllowingStateLoss()

    }

    /**
     * 友盟上报(type为1时上报lesee_jobdetail_exposure_new)
     */
    private fun umengReport() {
        // Sends the page exposure event once per creation. The new event name is used only when
        // the stored record for it has type "1"; otherwise, including when no record exists, the
        // older name is sent.
        mainScope.launch {
            val data = ReportManager.checkIsReported("lesee_jobdetail_exposure_new")
            if (null != data && "1" == data.type) {
                ReportManager.umengReport("任务详情页", "lesee_jobdetail_exposure_new")
            } else {
                ReportManager.umengReport("任务详情页", "lesee_jobdetail_exposure")
            }
        }
    }

    /**
     * Sends the two requests without either waiting on the other. Only the task list request
     * changes the load layout, so an overview failure is ignored and the page stays usable.
     */
    internal fun loadData() {
        // Without a network the error state is shown and neither request is sent.
        if (!NetUtil.isNetworkAvailable) {
            mRootView?.netError(false)
            return
        }
        mRootView?.loading(false)
        //任务列表
        EasyHttp.post(TaskUtils.getPostUrl("/v1/wz/zxzq/oretasklist?task_id=$mTaskId"))
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {
                    LogUtil.d(TAG, "loadData error:" + e?.message)
                    mRootView?.dataError(false)
                }

                override fun onSuccess(t: String?) {
                    mRootView?.finish()
                    // The TypeToken keeps the generic type so Gson can build
                    // LetvApiResult<TaskDetailList> rather than a raw result.
                    val type = object : TypeToken<LetvApiResult<TaskDetailList>>() {}.type
                    val result = GsonUtils.fromJson<LetvApiResult<TaskDetailList>>(t?.trim()?.toString(), type)
                    updateView(result.data?.list)
                }
            })

        //任务概览
        EasyHttp.get("/v1/wz/zxzq/taskoverview")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .params("task_id", mTaskId.toString())
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {
                }

                override fun onSuccess(t: String?) {
                    val type = object : TypeToken<LetvApiResult<TaskOverview>>() {}.type
                    val result = GsonUtils.fromJson<LetvApiResult<TaskOverview>>(t?.trim()?.toString(), type)
                    mTaskDetailFragment?.initTaskOverview(result.data)
                }
            })
    }


    /**
     * Claims the task. The VIP flag is read before sending, so handleGetTaskStatus works with the
     * status from the moment of the tap; a failed request is only logged.
     */
    private fun getTask() {
        if (!NetUtil.isNetworkAvailable) {
            mRootView?.netError(false)
            return
        }

        val isVip = PreferencesManager.getInstance().dorteToVip
        EasyHttp.get("/v1/wz/rwxq/receiveoretask")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .params("task_id", mTaskId.toString())
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {
                    LogUtil.d(TAG, "领取失败,${e?.message}")
                }

                override fun onSuccess(t: String?) {
                    val response = GsonUtils.fromJson(t, TaskOrderResponse::class.java)
                    handleGetTaskStatus(isVip, response)
                }
            })
    }

    /**
     * Code 0 is a successful claim. A VIP user gets this page reopened through the same route and
     * task id, so a fresh instance loads the new order state; others see the status dialog. 30009
     * switches to the closed button. Every other code, and a null response, shows the dialog with
     * that response.
     */
    private fun handleGetTaskStatus(isVip: Boolean, response: TaskOrderResponse?) {
        LogUtil.d(TAG, "领取任务状态:isVip:$isVip,状态码:${response?.code}")
        when (response?.code) {
            //可以领取(需要判断是vip还是非vip)
            0 -> {
                mGetSuccess = true
                if (isVip) {
                    try {
                        finish()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    ARouter.getInstance().build("/onlinetask/TaskDetail").withInt("task_id", mTaskId).navigation()
                    finish()
                } else {
                    stepTaskStatusDialog(response)
                }
            }
            30009 -> {
                showSoldOutBtn()
            }

            else -> {
                stepTaskStatusDialog(response)
            }
        }
    }


    /**
     * Shows the shared status dialog instance, then passes it the response and the task id.
     */
    private fun stepTaskStatusDialog(response: TaskOrderResponse?) {
        supportFragmentManager?.let {
            val instance = TaskGetStatusDialog.getInstance()
            instance?.show(it, "status_dialog")
            instance?.updateView(response)
            instance?.mTaskId = mTaskId
        }
    }

    /**
     * check_need_contents holds a JSON string, which is parsed into TaskCheckContent to fill the
     * text and image hint lines.
     */
    private fun initTaskSubmitTips(list: ArrayList<TaskDetail>?) {
        val detail = list?.get(0)
        val content = GsonUtils.fromJson<TaskCheckContent>(
            detail?.check_need_contents,
            object : TypeToken<TaskCheckContent?>() {}.type
        )
        findViewById<TextView>(R.id.task_ds_tv_content)?.text = content?.sub_text
        findViewById<TextView>(R.id.task_ds_img_content)?.text = content?.image_text
    }

    private fun share() {
        if (!TaskUtils.isFastClick())
            TaskShareDialog.getInstance()?.show(supportFragmentManager, "task_share")
    }

    /**
     * Turns the VIP button into a grey, non-clickable bar that reads as closed, centred and
     * without its icon, and hides the other button and the hint.
     */
    private fun showSoldOutBtn() {
        findViewById<RelativeLayout>(R.id.bt_vip_start)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.bt_member_start)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.background = getDrawable(R.drawable.task_status_grey_bg)
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.isClickable=false
        findViewById<TextView>(R.id.tv_vip_diamond2)?.text = "任务已关闭"
        (findViewById<TextView>(R.id.tv_vip_diamond2)?.layoutParams as RelativeLayout.LayoutParams?)?.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<TextView>(R.id.tv_vip_diamond2)?.setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.tv_vip_diamond2_tips)?.visibility = View.GONE
    }

    private fun showMemberBtn() {
        findViewById<RelativeLayout>(R.id.bt_vip_start)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.bt_member_start)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.visibility = View.GONE
    }

    /**
     * Restores the background and clickability that showSoldOutBtn removes.
     */
    private fun showVipBtn() {
        findViewById<RelativeLayout>(R.id.bt_vip_start)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.bt_member_start)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_vip_diamond2_tips)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.background = getDrawable(R.drawable.task_detail_vip_bg)
        findViewById<RelativeLayout>(R.id.bt_vip_start2)?.isClickable=true
    }

    private fun registerMessages() {
        // When a membership payment result arrives while the page is alive, the VIP flag is
        // rechecked from the wallet before reloading, so updateView picks the buttons for the new
        // status.
        LiveEventBus.get<Any>("msg_make_money_pay_result").observe(this@TaskDetailActivity, Observer {
            LogUtil.d(TAG, "收到开通会员成功消息...")
            mainScope.launch {
                PreferencesManager.getInstance().setIsDorteToVip(checkVip())
                // Stops here if the page was destroyed while the wallet request ran, so loadData
                // is not called on a finished page.
                ensureActive()
                loadData()
            }
        })
    }

    /**
     * Turns the callback request into a suspend call. Each path resumes once: with is_vip on an OK
     * result, otherwise with false, request errors included.
     */
    internal suspend fun checkVip(): Boolean = suspendCoroutine { continuation ->
        EasyHttp.get("/v1/wallet/detail")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException?) {
                    LogUtil.d(TAG, "查看会员状态,${e?.message}")
                    continuation.resume(false)
                }

                override fun onSuccess(t: String?) {
                    val type = object : TypeToken<LetvApiResult<TaskUser>>() {}.type
                    val result = GsonUtils.fromJson<LetvApiResult<TaskUser>>(t?.trim()?.toString(), type)
                    if (result.isOk) {
                        val user = result.data
                        continuation.resume(user.is_vip)
                    } else {
                        continuation.resume(false)
                    }

                }
            })
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG, "onStop...")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy...")
        mainScope.cancel()
    }

    override fun getAllFragmentTags(): Array<String> {
        return arrayOf("")
    }

    override fun getActivityName(): String {
        return TaskDetailActivity::class.java.simpleName
    }

    override fun getActivity(): Activity {
        return this
    }

    companion object {
        /**
         * Intent extra key read by the injector; handleGetTaskStatus uses the same key name when
         * it reopens the page.
         */
        const val INTENT_TASK_ID = "task_id"
    }

}
