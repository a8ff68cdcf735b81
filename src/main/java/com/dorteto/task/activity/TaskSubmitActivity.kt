/*
 * Runs the screen where a user completes a task by entering text, picking images, or both, and
 * then posting them before a countdown runs out. onCreate builds the views and three fragments,
 * then loadData fires two independent GET requests. The detail response sets the reward text, the
 * submission type (mSubType), the hint texts and the countdown (mTimer), and it feeds the detail
 * and steps fragments. Pressing submit uploads any chosen images through TaskUtils and hands the
 * resulting list to submit, which builds a multipart form according to mSubType. A screen-on event
 * runs loadData again, which rebuilds the countdown from fresh data.
 */
package com.dorteto.task.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorteto.task.R
import com.dorteto.task.bean.TaskCheckContent
import com.dorteto.task.bean.TaskOverview
import com.dorteto.task.bean.TaskSubmitDetail
import com.dorteto.task.fragment.TaskDetailFragment
import com.dorteto.task.fragment.TaskMarqueeFragment
import com.dorteto.task.fragment.TaskShareDialog
import com.dorteto.task.fragment.TaskStepsFragment
import com.dorteto.task.fragment.TaskSubmitSuccessDialog
import com.dorteto.task.picselector.FullyGridLayoutManager
import com.dorteto.task.picselector.GlideEngine
import com.dorteto.task.picselector.GridImageAdapter
import com.dorteto.task.util.ScreenStatusController
import com.dorteto.task.util.ScreenStatusListener
import com.dorteto.task.util.TaskUtils
import com.dorteto.task.util.TextUtils
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.tools.moku.MokuManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NetUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.UIsUtils
import com.letv.core.view.LeTouchImageView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorUIStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody

class TaskSubmitActivity : LetvBaseActivity() {
    // 开一个主线程的协程作用域
    private val mainScope = MainScope()

    companion object {
        const val INTENT_TASK_ID: String = "task_id"

        const val INTENT_ID: String = "id"

        val MEDIA_TYPE_PNG: MediaType? = MediaType.parse("image/png")

        // Starts the screen with both identifiers as extras; either may be null, and initView then
        // turns a missing value into an empty string.
        @JvmStatic
        fun launch(context: Context, taskId: String?, id: String?) {
            val intent: Intent = Intent(context, TaskSubmitActivity::class.java)
            intent.putExtra(INTENT_TASK_ID, taskId)
            intent.putExtra(INTENT_ID, id)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context
            // such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in registerMessages, which onCreate calls, so onDestroy can unregister it
     * without a null check.
     */
    private lateinit var controller: ScreenStatusController

    /**
     * Set by updateView on every detail response and cancelled and cleared in onStop, so after
     * onStop it stays null until the next loadData succeeds.
     */
    private var mTimer: CountDownTimer? = null
    val TAG = LogUtil.createTag(TaskSubmitActivity::class.java)

    /**
     * Shared by the grid adapter's add limit and the picker's maxSelectNum, so both stop at the
     * same nine images.
     */
    private val maxSelectNum: Int = 9

    /**
     * mTaskId keys the detail request and the final POST, while mId is sent as the task_id
     * parameter of the overview request only.
     */
    private var mTaskId: String = ""
    private var mId: String = ""

    // 用户分成
    private var mUserCount: String = "0.0"
    // vip用户分成
    private var mVipCount: String = "0.0"

    // 展示的奖励金额
    var money = "0.0"

    // 最大输入文字长度
    private val maxTextLength: Int = 70

    private var mTaskDetailFragment: TaskDetailFragment? = null
    private var mTaskStepsFragment: TaskStepsFragment? = null
    private var mTaskMarqueeFragment: TaskMarqueeFragment? = null

    // mSubType 图文互斥
    // 1:图文   2:文 3:图
    private var mSubType = 1

    /**
     * Holds the images currently selected; the picker callback replaces its list, and the submit
     * button reads it to decide whether to upload.
     */
    var mAdapter: GridImageAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_submit_activity)
        // Note:初始化view
        initView()
        // Note:加载数据
        loadData()
        // Note:注册屏幕状态监听
        registerMessages()


        // Restores a previously saved selection under the key "selectorList"; the adapter already
        // exists here because initView ran above.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList<LocalMedia>("selectorList") != null) {
            mAdapter?.setList(savedInstanceState.getParcelableArrayList<LocalMedia>("selectorList"))
        }
    }

    private fun initView() {
        // Note: 解析参数
        mTaskId = intent?.getStringExtra(INTENT_TASK_ID) ?: ""
        // A missing extra or missing intent becomes an empty string, so the requests still run,
        // with an empty id.
        mId = intent?.getStringExtra(INTENT_ID) ?: ""

        // Note: 初始化fragment
        initFragment()

        // Note:返回
        findViewById<LeTouchImageView>(R.id.task_submit_back)?.setOnClickListener {
            onBack()
        }
        // Note:到任务列表
        MokuManager.showTaskList(findViewById<ImageView>(R.id.task_list))
        // Note:分享
        findViewById<ImageView>(R.id.task_share)?.setOnClickListener {
            share()
        }
        val taskSubmitContentEt = findViewById<EditText>(R.id.task_submit_content_et)
        // The watcher caps input at maxTextLength as measured by TextUtils.calcTextLength, by
        // deleting surplus characters from the range that was just inserted.
        taskSubmitContentEt?.addTextChangedListener(object : TextWatcher {
            private var destCount = 0
            private var dStart = 0
            private var dEnd = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /**
                 * 计算当前输入的长度
                 */
                destCount = TextUtils.calcTextLength(s)
                /** 删除时，光标开始的位置  */
                dStart = start
                // start + after is the end of the text about to be inserted, so dStart..dEnd
                // bounds the newly typed or pasted characters.
                dEnd = start + after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The counter label shows the raw character count, while the trimming below measures
            // with TextUtils.calcTextLength, so the two numbers can differ.
            override fun afterTextChanged(editable: Editable?) {
                val realLength: Int = editable?.length ?: 0
                findViewById<TextView>(R.id.id_editor_detail_font_count)
                        ?.text = "${realLength}/${maxTextLength}"
                /**
                 * 计算输入的长度
                 */
                val calcTextLength = TextUtils.calcTextLength(editable)

                // Example: if pasting makes calcTextLength 73, the excess is 73 - 70 = 3, and
                // getDeleteIndex picks where inside the inserted range the cut starts.
                if (calcTextLength > maxTextLength) {
                    /** 超出的长度  */
                    val inputTextLength = calcTextLength - maxTextLength
                    /** 删除的位置  */
                    var deleteIndex = TextUtils.getDeleteIndex(editable, dStart, dEnd, inputTextLength)
                    // Deletes only when the computed index falls before dEnd, so the text typed
                    // before this change is never removed.
                    if (deleteIndex < dEnd) {
                        editable?.delete(deleteIndex, dEnd)
                    }
                }
            }
        })
        // Five-column grid with 4dp spacing; the same span count goes to both the layout manager
        // and the decoration so the gaps line up.
        val mWindowsManager = FullyGridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.task_submit_rv)?.layoutManager = mWindowsManager
        findViewById<RecyclerView>(R.id.task_submit_rv)?.addItemDecoration(GridSpacingItemDecoration(5, UIsUtils.dipToPx(4f), false))
        // onAddPicClickListener is a property initialised at construction, so it is already set
        // when onCreate reaches this line.
        mAdapter = GridImageAdapter(this, onAddPicClickListener)
        mAdapter?.setSelectMax(maxSelectNum)
        findViewById<RecyclerView>(R.id.task_submit_rv)?.adapter = mAdapter
        // Tapping an image opens a full-screen preview at the tapped position over the whole
        // current selection, with long-press download turned off.
        mAdapter?.setOnItemClickListener { v, position ->
            val selectList: MutableList<LocalMedia>? = mAdapter?.getData()
            if (selectList != null && selectList.size > 0) {
                // 预览图片
                PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕旋转方向
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionData(mAdapter?.getData())
                        .openExternalPreview(position, selectList)
            }
        }


        // Note:点击展开关闭
        findViewById<TextView>(R.id.task_submit_open_close)?.setOnClickListener {
            // The open/closed state is read back from the label text: if it currently shows the
            // close string, the section is collapsed; otherwise it is expanded.
            if (findViewById<TextView>(R.id.task_submit_open_close)?.text == getString(R.string.task_submit_close)) {
                findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility = View.GONE
                findViewById<TextView>(R.id.task_submit_open_close)?.setText(getString(R.string.task_submit_expand))
                val drawable = resources.getDrawable(R.drawable.task_expand_down);
                drawable?.setBounds(0, 1, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                findViewById<TextView>(R.id.task_submit_open_close)?.setCompoundDrawables(null, null, drawable, null);
            } else {
                findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.task_submit_open_close)?.setText(getString(R.string.task_submit_close))
                val drawable = resources.getDrawable(R.drawable.task_expand_up);
                drawable?.setBounds(0, 1, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                findViewById<TextView>(R.id.task_submit_open_close)?.setCompoundDrawables(null, null, drawable, null);
            }
        }

        // Note:提交赚钱
        findViewById<Button>(R.id.task_submit_bt)?.setOnClickListener {
            // isFastClick drops rapid repeat taps so one press does not start two uploads and two
            // POSTs.
            if (TaskUtils.isFastClick()) return@setOnClickListener
            // Runs on the main-thread scope, so the views and the toasts in submit are touched on
            // the UI thread after the upload returns.
            mainScope.launch {
                //如果mAdapter的data为空，那么直接提交部分为null的图片列表
                if (mAdapter?.getData().isNullOrEmpty()) {
                    LogUtil.d(TAG, "提交任务,没有选择图片...")
                    // With no images, submit still runs; for mSubType 2 this posts the text alone,
                    // while for types 1 and 3 submit stops with the "images empty" toast.
                    submit(null);
                    return@launch
                }
                // 上传图片
                val uploadImgs = TaskUtils.uploadImgs(mAdapter?.data)
                // The uploaded list, which may be null, is passed to submit, and submit joins its
                // entries into one comma-separated "image" field.
                LogUtil.d(TAG, "上传图片成功数量:${uploadImgs?.size}")
                // 提交图片结果
                submit(uploadImgs);
            }
        }
    }

    /**
     * The fragments are created before loadData runs, so the response callbacks already have
     * instances to fill.
     */
    private fun initFragment() {
        mTaskDetailFragment = TaskDetailFragment.newInstance(2)
        mTaskStepsFragment = TaskStepsFragment()
        mTaskMarqueeFragment = TaskMarqueeFragment()
        // Each fragment goes in its own transaction; commitAllowingStateLoss does not throw if
        // state has already been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.task_submit_detail_fragment, mTaskDetailFragment!!)
                .commitAllowingStateLoss()

        supportFragmentManager.beginTransaction()
                .replace(R.id.task_submit_steps_fragment, mTaskStepsFragment!!)
                .commitAllowingStateLoss()

        supportFragmentManager.beginTransaction()
                .replace(R.id.task_submit_marquee_fragment, mTaskMarqueeFragment!!)
                .commitAllowingStateLoss()
    }


    /**
     * 加载数据
     */
    private fun loadData() {
        // 请求提交详情数据
        EasyHttp.get("/v1/wz/completetask")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .params("task_id", mTaskId)
                .execute(object : SimpleCallBack<String>() {
                    // Network errors on the detail request are ignored, so the reward, hints and
                    // countdown keep their defaults or their previous values.
                    override fun onError(e: ApiException?) {
                    }

                    // The body is parsed as a LetvApiResult wrapper, and its data, which may be
                    // null, drives both updateView and the two fragments.
                    override fun onSuccess(t: String?) {
                        val type = object : TypeToken<LetvApiResult<TaskSubmitDetail>>() {}.type
                        // The raw string is trimmed before parsing, so leading or trailing
                        // whitespace in the response does not reach Gson.
                        val data = GsonUtils.fromJson<LetvApiResult<TaskSubmitDetail>>(t?.trim()?.toString(), type).data
                        updateView(data)
                        mTaskDetailFragment?.initTaskDetail(data?.ore_task_info)
                        mTaskStepsFragment?.initTaskSteps(data?.ore_task_info)
                    }

                })
        // Note:请求任务概览
        EasyHttp.get("/v1/wz/zxzq/taskoverview")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .params("task_id", mId)
                .execute(object : SimpleCallBack<String>() {
                    // Overview errors are ignored as well; the two requests do not depend on each
                    // other and may finish in either order.
                    override fun onError(e: ApiException?) {

                    }

                    override fun onSuccess(t: String?) {
                        val type = object : TypeToken<LetvApiResult<TaskOverview>>() {}.type
                        val result = GsonUtils.fromJson<LetvApiResult<TaskOverview>>(t?.trim()?.toString(), type)
                        // Passes the overview data straight to the detail fragment, which is the
                        // same fragment the detail response fills.
                        mTaskDetailFragment?.initTaskOverview(result.data)

                    }

                })
    }


    /**
     * Derives everything task-specific from the detail response; it runs again on every successful
     * loadData, including after the screen turns back on.
     */
    private fun updateView(data: TaskSubmitDetail?) {
        val taskInfo = data?.ore_task_info
        // The reward counts are divided by 100 and shown with two decimals: ord_ore 1234 becomes
        // "12.34", and a missing value becomes "0.00".
        mUserCount = String.format("%.2f", (taskInfo?.ord_ore ?: 0) / 100.0)
        mVipCount = String.format("%.2f", (taskInfo?.vip_ore ?: 0) / 100.0)
        //Note:利用缓存判断是否是vip
        money = if (PreferencesManager.getInstance().getDorteToVip()) {
            mVipCount
        } else {
            mUserCount
        }
        // 底部提交按钮
        findViewById<Button>(R.id.task_submit_bt)?.text = "提交赚\u00A5$money"
        // check_need_contents is itself a JSON string inside the response, parsed here into a
        // TaskCheckContent that holds the hint texts and the sub type.
        val taskCheckContent = GsonUtils.fromJson<TaskCheckContent>(taskInfo?.check_need_contents, object : TypeToken<TaskCheckContent>() {}.type);
        // A missing or unparsed sub_type falls back to 1, which asks for both text and images.
        mSubType = taskCheckContent?.sub_type ?: 1

        findViewById<TextView>(R.id.task_title_desc)?.text = taskCheckContent?.sub_text
        findViewById<TextView>(R.id.task_pic_desc)?.text = taskCheckContent?.image_text

        // Negative or missing limits become a zero-length countdown, which finishes at once and
        // closes the task.
        mTimer = createTimer(data?.submit_limit ?: 0)
        mTimer?.start()

        // Type 2 hides the image section and type 3 hides the text section; type 1 and any other
        // value keep both visible.
        if (mSubType == 2) {
            hideSubmitImg()
        } else if (mSubType == 3) {
            hideSubmitText();
        }

    }


    /**
     * 注册屏幕状态监听，开屏时刷新页面数据
     */
    private fun registerMessages() {
        // Listens for screen on and off; only screen-on does work, by reloading all data.
        controller = ScreenStatusController(this, object : ScreenStatusListener {
            override fun onScreenOn() {
                LogUtil.d(TAG, "开屏...")
                // Reloading also rebuilds and restarts the countdown through updateView, because
                // onStop may have cancelled the previous one.
                loadData()
            }

            override fun onScreenOff() {
                LogUtil.d(TAG, "锁屏...")
            }
        })
        controller.register()
    }

    /**
     * Hides the title, hint and input for text, leaving only the image picker for type 3.
     */
    private fun hideSubmitText() {
        findViewById<TextView>(R.id.tv_content_title)?.visibility = View.GONE
        findViewById<TextView>(R.id.task_title_desc)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.task_submit_content)?.visibility = View.GONE
    }

    /**
     * Hides the image title, hint and grid, leaving only the text input for type 2.
     */
    private fun hideSubmitImg() {
        findViewById<TextView>(R.id.task_pic_title)?.visibility = View.GONE
        findViewById<TextView>(R.id.task_pic_desc)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.task_submit_rv)?.visibility = View.GONE
    }

    /**
     * 创建计时器工具
     */
    private fun createTimer(limitTime: Int): CountDownTimer {

        // mLimitTime is captured by the timer below and counted down once per tick, separately
        // from millisUntilFinished.
        var mLimitTime = limitTime
        if (mLimitTime < 0) {
            mLimitTime = 0
        }
        LogUtil.d(TAG, "mLimitTime:$mLimitTime")
        // Seconds become milliseconds for CountDownTimer: a limit of 3600 gives a 3,600,000 ms
        // timer that ticks every 1000 ms.
        val time: Long = mLimitTime * 1000L
        return object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // Formatting before decrementing means the first tick shows the full limit, e.g.
                // 3600, and the next one shows 3599.
                val timeString = TaskUtils.formatTime(mLimitTime)
                mLimitTime -= 1;
                // The hour, minute and second views take parts 0, 1 and 2 of the colon-split
                // string, so formatTime must return three parts.
                timeString?.split(":")?.apply {
                    findViewById<TextView>(R.id.task_submit_time_hour)?.text = this[0]
                    findViewById<TextView>(R.id.task_submit_time_minute)?.text = this[1]
                    findViewById<TextView>(R.id.task_submit_time_second)?.text = this[2]
                    // Note:提交赚
                    findViewById<Button>(R.id.task_submit_bt)?.text = "提交赚\u00A5$money" + " ($timeString)"
                }

            }

            /**
             * When time runs out, the button is disabled and greyed with the closed label, and all
             * three time fields are reset to 00.
             */
            override fun onFinish() {
                LogUtil.d(TAG, "onFinish @$TAG")
                // Only isClickable is cleared, so the button's click listener is no longer reached
                // by taps.
                findViewById<Button>(R.id.task_submit_bt)?.isClickable = false
                // Note:提交赚
                findViewById<Button>(R.id.task_submit_bt)?.text = "任务已关闭"
                findViewById<Button>(R.id.task_submit_bt)?.background = getDrawable(R.drawable.task_status_grey_bg)
                findViewById<TextView>(R.id.task_submit_time_hour)?.text = "00"
                findViewById<TextView>(R.id.task_submit_time_minute)?.text = "00"
                findViewById<TextView>(R.id.task_submit_time_second)?.text = "00"
            }
        }
    }

    /**
     * 分享弹窗
     */
    private fun share() {
        // Debounced like the submit button, so a double tap does not request two share dialogs.
        if (TaskUtils.isFastClick()) return
        TaskShareDialog.getInstance()?.show(supportFragmentManager, "task_share")
    }

    /**
     * 提交按钮
     */
    fun submit(mImageList: List<String>?) {
        // Checks connectivity before any validation, so offline users see the network toast even
        // when fields are empty.
        if (!NetUtil.isNetworkAvailable) {
            ToastUtils.showShort("网络异常，请检查网络!")
            return
        }
        val submitContentEt = findViewById<EditText>(R.id.task_submit_content_et)
        //获取文字内容
        val text = submitContentEt?.getText()
        //将List<String>中的每个String连接在一起，并用逗号分隔
        val imgString = mImageList?.joinToString(separator = ",")

        LogUtil.d(TAG, "文字内容:$text,图片内容:${imgString}")

        // FORM multipart encoding carries the text and the comma-joined image string as ordinary
        // form fields, with no file parts.
        val requestBodyBuilder = MultipartBody.Builder()
        requestBodyBuilder.setType(MultipartBody.FORM)


        // Validation follows mSubType: 2 needs non-blank text, 3 needs at least one uploaded
        // image, and any other value needs both; a failed check shows a toast and returns without
        // sending.
        when (mSubType) {
            2 -> {
                //只提交文字
                if (text.isNullOrBlank()) {
                    ToastUtils.showShort("文本内容不能为空")
                    return
                } else {
                    requestBodyBuilder.addFormDataPart("complete_text", text.toString())
                }
            }
            3 -> {
                //只提交图片
                if (mImageList.isNullOrEmpty()) {
                    ToastUtils.showShort("图片内容不能为空")
                    return
                } else {
                    // imgString is non-null here because the empty-list case returned above.
                    requestBodyBuilder.addFormDataPart("image", imgString)
                }
            }
            else -> {
                //提交文字和图片
                if (text.isNullOrBlank()) {
                    ToastUtils.showShort("文本内容不能为空")
                    return
                } else if (mImageList.isNullOrEmpty()) {
                    ToastUtils.showShort("图片内容不能为空")
                    return
                } else {
                    requestBodyBuilder.addFormDataPart("complete_text", text.toString())
                        .addFormDataPart("image", imgString)
                }
            }
        }


        // The form is only built after validation, so each request carries only the fields its
        // type allows.
        val requestBody = requestBodyBuilder.build()

        // task_id goes in the query string rather than the form; TaskUtils.getPostUrl produces the
        // final URL.
        EasyHttp.post(TaskUtils.getPostUrl("/v1/wz/completetask?task_id=$mTaskId"))
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .requestBody(requestBody)
                .execute(object : SimpleCallBack<String>() {
                    // Failures are only logged, and the user sees no toast for transport errors.
                    override fun onError(e: ApiException?) {
                        LogUtil.d(TAG, "提交失败,${e?.message}")
                    }

                    // A response is a success only when code is 0; any other code shows the
                    // server's msg in a toast.
                    override fun onSuccess(t: String?) {
                        val type = object : TypeToken<LetvApiResult<String>>() {}.type
                        val result = GsonUtils.fromJson<LetvApiResult<String>>(t?.trim()?.toString(), type)

                        if (result.code == 0) {
                            LogUtil.d(TAG, "提交成功..")
                            // 发送提交成功消息
                            LiveEventBus.get<String>("msg_task_post_start").post("待提交")
                            // Posts on the "msg_task_post_start" bus channel, then opens the
                            // success dialog and hands it the reward counts and the task id.
                            val instance = TaskSubmitSuccessDialog.getInstance()
                            supportFragmentManager?.also {
                                instance?.show(it, "submit_success")
                                // These fields are set on the instance right after show() is
                                // requested, so the dialog can read them once it is displayed.
                                instance?.mVipCount = mVipCount
                                instance?.mUserCount = mUserCount
                                instance?.mTaskId = mTaskId
                            }
                        } else {
                            LogUtil.d(TAG, "提交失败,${result.msg}")
                            ToastUtils.showShort("提交失败,${result.msg}")
                        }
                    }
                })
    }

    /**
     * Back goes through onBack, which only finishes; every other key returns false without
     * reaching the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                onBack()
                return true
            }
        }

        return false
    }

    private fun onBack() {
        finish()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG, "onStop...")
        // Cancelling here stops ticks while the screen is hidden; the countdown restarts only when
        // a new detail response runs updateView.
        mTimer?.cancel()
        mTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy...")
        // Unregisters the screen listener that registerMessages attached during onCreate.
        controller.unRegister()

    }

    override fun getAllFragmentTags(): Array<out String> {
        return arrayOf("")
    }

    override fun getActivityName() = TaskSubmitActivity::class.java.simpleName

    override fun getActivity(): Activity = this

    /**
     * 选择图片回调
     */
    inner class MyResultCallback(adapter: GridImageAdapter?) : OnResultCallbackListener<LocalMedia> {
        /**
         * Holds the adapter weakly, so a pending picker result does not keep the grid alive on its
         * own.
         */
        private val mAdapterWeakReference = WeakReference(adapter)


        /**
         * The picker was seeded with the current selection, so the result is the full new
         * selection, and setList replaces rather than appends.
         */
        override fun onResult(result: MutableList<LocalMedia>?) {
            LogUtil.d(TAG, "选择图片数量:${result?.size}")
            var size: Int? = null
            if (mAdapterWeakReference.get() != null) {
                size = mAdapterWeakReference.get()?.getData()?.size
                // A null result is passed through to setList unchanged; the log line compares the
                // size before the change with the item count after it.
                mAdapterWeakReference.get()?.setList(result)
                mAdapterWeakReference.get()?.notifyDataSetChanged()
                val afterMegeSize = mAdapterWeakReference.get()?.getItemCount()
                LogUtil.d(TAG, "mAdapter size:$size ,合并之后的 size:$afterMegeSize")
            }
        }

        override fun onCancel() {
        }

    }

    /**
     * Opens the image-only gallery with compression (quality 80, skipped under 100 KB), GIFs
     * shown, and at least 1 and at most maxSelectNum images.
     */
    private val onAddPicClickListener = GridImageAdapter.onAddPicClickListener {
        val picSelector = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(true)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕方向
                .isCompress(true)// 是否压缩
                .isGif(true)// 是否显示gif图片
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .minimumCompressSize(100)// 小于100kb的图片不压缩


        // Seeds the picker with the current images so they show as already checked, and routes the
        // result to MyResultCallback for this adapter.
        picSelector.selectionData(mAdapter?.data)
                ?.forResult(MyResultCallback(mAdapter))
    }


}
