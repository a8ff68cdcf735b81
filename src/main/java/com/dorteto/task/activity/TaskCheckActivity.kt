/*
 * Shows a submitted task's review state. On creation it reads the task id, record id and status
 * from the intent and places five fragments into their containers. It then fetches the submission
 * detail and the task overview with EasyHttp and hands each parsed result to the fragments. The
 * detail response also drives updateView, which styles the action button for the status and starts
 * a per-second countdown on it. A screen-status listener reloads both requests when the screen
 * turns on, which rebuilds the countdown, and the button opens the appeal dialog only when the
 * status is neither "2" nor "7".
 */
package com.dorteto.task.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.dorteto.task.R
import com.dorteto.task.bean.TaskOverview
import com.dorteto.task.bean.TaskSubmitDetail
import com.dorteto.task.fragment.TaskAppealFragment
import com.dorteto.task.fragment.TaskCheckStatusFragment
import com.dorteto.task.fragment.TaskDetailFragment
import com.dorteto.task.fragment.TaskMarqueeFragment
import com.dorteto.task.fragment.TaskShareDialog
import com.dorteto.task.fragment.TaskStepsFragment
import com.dorteto.task.fragment.TaskSubmitContentFragment
import com.dorteto.task.util.ScreenStatusController
import com.dorteto.task.util.ScreenStatusListener
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.tools.moku.MokuManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.view.LeTouchImageView
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult

/**
 * @description 审核
 */
class TaskCheckActivity : LetvBaseActivity() {

    private val TAG: String = LogUtil.createTag(TaskCheckActivity::class.java)

    /**
     * Sent as task_id to the completetask request and handed to the appeal dialog.
     */
    private var mTaskId = ""

    /**
     * Sent as the task_id parameter of the overview request only, not of the detail request.
     */
    private var mId: String = ""

    /**
     * Starts as "2", but initView replaces it with the intent extra or "". With "" no branch in
     * updateView or in the timer matches, so the button keeps its layout styling and text.
     */
    var mTaskStatus = "2"

    private var mTaskDetailFragment: TaskDetailFragment? =null

    private var mTaskStepsFragment: TaskStepsFragment? = null

    private var mTaskMarqueeFragment: TaskMarqueeFragment? = null

    private var mTaskCheckStatusFragment: TaskCheckStatusFragment? = null

    private var mTaskSubmitContentFragment: TaskSubmitContentFragment? = null

    /**
     * Assigned in registerMessages during onCreate and unregistered in onDestroy; reading it
     * before registerMessages runs throws.
     */
    private lateinit var controller: ScreenStatusController
    /**
     * At most one countdown is kept here, because updateView cancels the previous timer before
     * creating a new one.
     */
    private var mTimer: CountDownTimer? = null

    /**
     * Both amounts stay "0.0" until a detail response arrives, then hold the reward divided by 100
     * with two decimals; they are forwarded to the appeal dialog.
     */
    private var mVipCount = "0.0"

    private var mUserCount = "0.0"

    companion object {
        const val INTENT_TASK_ID = "task_id"

        const val INTENT_TASK_STATUS = "task_status"

        const val INTENT_ID = "id"

        @JvmStatic
        fun launch(context: Context, taskId: String?, id: String?, status: String?) {
            var intent: Intent = Intent(context, TaskCheckActivity::class.java)
            intent.putExtra(INTENT_TASK_ID, taskId)
            intent.putExtra(INTENT_ID, id)
            intent.putExtra(INTENT_TASK_STATUS, status)
            // Lets launch start the activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_check_activity)
        initView()
        loadData()
        // Registering after loadData means the first load comes from onCreate and later ones from
        // screen-on events.
        registerMessages()
    }

    private fun initView() {
        // Missing extras become "", so the requests send an empty task_id rather than null.
        mTaskId = intent?.getStringExtra(INTENT_TASK_ID) ?: ""
        mTaskStatus = intent?.getStringExtra(INTENT_TASK_STATUS) ?: ""
        mId = intent?.getStringExtra(INTENT_ID) ?: ""
        LogUtil.d(TAG,"mTaskId:$mTaskId,mTaskStatus:$mTaskStatus,mId:$mId")

        initFragment()

        findViewById<LeTouchImageView>(R.id.task_check_back)?.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.task_check_bt)?.setOnClickListener {
            if (!TaskUtils.isFastClick()) {
                appeal()
            }
        }
        MokuManager.showTaskList(findViewById<ImageView>(R.id.task_list))
        findViewById<ImageView>(R.id.task_share)?.setOnClickListener {
            if (!TaskUtils.isFastClick()) {
                LogUtil.d(TAG, "share...")
                share()
            }
        }
        findViewById<TextView>(R.id.task_check_open_close)?.setOnClickListener {
            // The toggle state lives only in the label text: the close label means the container
            // is open, so this branch collapses it and switches to the expand label and down
            // arrow, and the else branch does the reverse.
            if (findViewById<TextView>(R.id.task_check_open_close)?.text == getString(R.string.task_submit_close)) {
                findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility = View.GONE
                findViewById<TextView>(R.id.task_check_open_close)?.text = getString(R.string.task_submit_expand)
                var drawable = resources?.getDrawable(R.drawable.task_expand_down)
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first; a top of 1 shifts the icon down one pixel.
                drawable?.setBounds(0, 1, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.task_check_open_close)?.setCompoundDrawables(null, null, drawable, null)
            } else {
                findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.task_check_open_close)?.text = getString(R.string.task_submit_close)
                var drawable = resources?.getDrawable(R.drawable.task_expand_up)
                drawable?.setBounds(0, 1, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.task_check_open_close)?.setCompoundDrawables(null, null, drawable, null)
            }
        }
    }

    private fun initFragment() {
        mTaskDetailFragment = TaskDetailFragment.newInstance(2)
        mTaskStepsFragment = TaskStepsFragment()
        mTaskMarqueeFragment = TaskMarqueeFragment()
        mTaskCheckStatusFragment = TaskCheckStatusFragment()
        mTaskSubmitContentFragment = TaskSubmitContentFragment()

        // References are kept in fields so the network callbacks can push data into these
        // fragments after the transactions run.
        supportFragmentManager.beginTransaction().replace(R.id.task_check_detail_fragment, mTaskDetailFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().replace(R.id.task_check_steps_fragment, mTaskStepsFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().replace(R.id.task_check_marquee_fragment, mTaskMarqueeFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().replace(R.id.task_check_status_fragment, mTaskCheckStatusFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().replace(R.id.task_check_content_fragment, mTaskSubmitContentFragment!!).commitAllowingStateLoss()
    }

    private fun loadData() {
        // The two requests run independently and may finish in either order, since each feeds
        // different fragment methods. onError is empty, so a failed call leaves the views as they
        // were.
        EasyHttp.get("/v1/wz/completetask")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .params("task_id", "${mTaskId}")
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        var type = object : TypeToken<LetvApiResult<TaskSubmitDetail>>() {}.type
                        var result: LetvApiResult<TaskSubmitDetail> = GsonUtils.fromJson(t?.trim(), type)
                        mTaskDetailFragment?.initTaskDetail(result.data?.ore_task_info)
                        mTaskStepsFragment?.initTaskSteps(result.data?.ore_task_info)
                        // The status is assigned before initView so the fragment builds its view
                        // against the current status.
                        mTaskCheckStatusFragment?.mTaskStatus = mTaskStatus
                        mTaskCheckStatusFragment?.initView(result.data)
                        mTaskSubmitContentFragment?.upadteView(result.data)
                        updateView(result.data)
                    }

                    override fun onError(e: ApiException?) {

                    }
                })
        EasyHttp.get("/v1/wz/zxzq/taskoverview")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .params("task_id", "${mId}")
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        var type = object : TypeToken<LetvApiResult<TaskOverview>>() {}.type
                        var result: LetvApiResult<TaskOverview> = GsonUtils.fromJson(t?.trim(), type)
                        mTaskDetailFragment?.initTaskOverview(result.data)
                    }

                    override fun onError(e: ApiException?) {

                    }
                })
    }

    private fun updateView(data: TaskSubmitDetail?) {
        var taskDetail = data?.ore_task_info
        // The rewards arrive in hundredths: ord_ore 1234 becomes "12.34", and missing task info
        // gives "0.00".
        mUserCount = "${String.format("%.2f", (taskDetail?.ord_ore ?: 0) / 100.0)}"
        mVipCount = "${String.format("%.2f", (taskDetail?.vip_ore ?: 0) / 100.0)}"

        var limitTime = 0
        // Each branch picks which server limit seeds the countdown. Only "6" gets the yellow
        // background and a clickable button; "2" and "7" are grey and not clickable.
        when (mTaskStatus) {
            "2" -> {
                limitTime = data?.check_limit ?: 0
                // activity resolves to getActivity(), which returns this activity.
                findViewById<Button>(R.id.task_check_bt)?.background = activity.getDrawable(R.drawable.task_status_grey_bg)
                findViewById<Button>(R.id.task_check_bt)?.setClickable(false)
            }
            "6" -> {
                limitTime = data?.appeal_limit ?: 0
                findViewById<Button>(R.id.task_check_bt)?.background = activity.getDrawable(R.drawable.task_status_yellow_bg)
                findViewById<Button>(R.id.task_check_bt)?.setClickable(true)
            }
            "7" -> {
                limitTime = data?.appeal_result_limit ?: 0
                findViewById<Button>(R.id.task_check_bt)?.background = activity.getDrawable(R.drawable.task_status_grey_bg)
                findViewById<Button>(R.id.task_check_bt)?.setClickable(false)
            }
        }

        mTimer?.cancel()
        mTimer = createTimer(limitTime)
        mTimer?.start()
    }

    private fun createTimer(limitTime: Int): CountDownTimer {
        var LIMIT_TIME = limitTime
        // A negative limit is clamped to 0, so the button still shows one zero label before the
        // timer stops.
        if (LIMIT_TIME < 0) {
            LIMIT_TIME = 0
        }
        LogUtil.d(TAG,"mLimitTime:${LIMIT_TIME}")
        // Ticks every second and shows the remaining seconds on the button
        return object : CountDownTimer(Int.MAX_VALUE.toLong(), 1000) {

            // The timer is set to run for Int.MAX_VALUE milliseconds, so in practice it stops only
            // through cancel, and the captured LIMIT_TIME holds the real remaining seconds. With a
            // limit of 2, ticks show 2, 1 and 0 in formatted form, then LIMIT_TIME reaches -1 and
            // the next tick cancels. CountDownTimer fires the first tick at start, so the label
            // appears at once.
            override fun onTick(millisUntilFinished: Long) {
                if (LIMIT_TIME < 0) {
                    cancel()
                    return
                }
                var time = TaskUtils.formatTime(LIMIT_TIME)
                LIMIT_TIME--
                when(mTaskStatus) {
                    "2", "7" -> {
                        findViewById<Button>(R.id.task_check_bt)?.text = "审核中 (剩余$time)"
                    }
                    "6" -> {
                        findViewById<Button>(R.id.task_check_bt)?.text = "任务被拒，发起申诉（剩余$time）"
                    }
                }
            }

            override fun onFinish() {

            }

        }
    }

    private fun registerMessages() {
        controller = ScreenStatusController(this, object : ScreenStatusListener {
            override fun onScreenOff() {
                LogUtil.d(TAG, "锁屏...")
            }

            override fun onScreenOn() {
                LogUtil.d(TAG, "开屏...")
                // Reloading refreshes the status data and restarts the countdown from the server's
                // limits, because onStop may have cancelled the local timer.
                loadData()
            }
        })
        controller.register()
    }

    private fun share() {
        TaskShareDialog.getInstance()?.show(supportFragmentManager, "task_share")
    }

    private fun appeal() {
        // For "2" and "7" the button is also set unclickable in updateView; this check covers taps
        // made before the detail response arrives.
        if (mTaskStatus == "2" || mTaskStatus == "7") {
            LogUtil.d(TAG, "审核中,直接返回...")
            return
        }
        // The task id and amounts are assigned on the dialog instance right after show() is
        // called, and the dialog reads them from its own fields.
        var fragment: TaskAppealFragment? = TaskAppealFragment.getInstance()
        fragment?.show(supportFragmentManager, "task_appeal")
        fragment?.mTaskId = mTaskId
        fragment?.mUserCount = mUserCount
        fragment?.mVipCount = mVipCount
    }

    override fun onStop() {
        super.onStop()
        // Nothing restarts the countdown on return until another updateView runs, for example
        // after a screen-on reload.
        mTimer?.cancel()
        mTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with controller.register() in onCreate, so screen events stop
        // calling loadData after destruction.
        controller.unRegister()
        mTimer?.cancel()
        mTimer = null
    }

    override fun getAllFragmentTags(): Array<String> {
        return arrayOf("")
    }

    override fun getActivityName(): String {
        return TaskCheckActivity::class.java.simpleName
    }

    /**
     * Backs the activity property used in updateView to load button drawables.
     */
    override fun getActivity(): Activity {
        return this
    }

}
