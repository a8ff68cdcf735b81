/*
 * Shows a full-screen dialog that presents one task, collects text and up to nine pictures as
 * proof of completion, and posts them to the completion endpoint. onViewCreated builds the views,
 * the three child fragments and the picture grid, then loadData fetches the submit detail and the
 * overview. The detail response drives updateView, which sets the reward label, picks mSubType,
 * hides the unused input and starts the countdown. The submit button uploads any picked images
 * inside a coroutine and hands the URL list to submit, which checks the input against mSubType and
 * posts a multipart form. mTaskId must be set before the view is created, because both loads read
 * it at that point.
 */
package com.dorteto.task.fragment

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorteto.task.R
import com.dorteto.task.bean.TaskCheckContent
import com.dorteto.task.bean.TaskDetail
import com.dorteto.task.bean.TaskOverview
import com.dorteto.task.bean.TaskSubmitDetail
import com.dorteto.task.picselector.FullyGridLayoutManager
import com.dorteto.task.picselector.GlideEngine
import com.dorteto.task.picselector.GridImageAdapter
import com.dorteto.task.util.TaskUtils
import com.dorteto.task.util.TextUtils
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NetUtil
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.UIsUtils
import com.letv.core.view.LeTouchImageView
import com.luck.picture.lib.PictureSelector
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
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import kotlin.jvm.JvmStatic

/**
 * Implements DialogInterface.OnKeyListener so that onKey can route the hardware back key to the
 * hosting activity.
 */
@Deprecated(message = "deprecated", replaceWith = ReplaceWith(expression = "TaskSubmitActivity", imports = []))
public class TaskSubmitDialog : DialogFragment(),DialogInterface.OnKeyListener {

    /**
     * Log tag shared by every LogUtil.d call in this class.
     */
    internal val TAG : String = LogUtil.createTag(TaskSubmitDialog::class.java)


    /**
     * Child fragments are kept in fields so the loadData callbacks can push server data into them;
     * they stay null until initFragment runs.
     */
    private var mTaskDetailFragment : TaskDetailFragment?=null
    private var mTaskStepsFragment : TaskStepsFragment?=null
    private var mTaskMarqueeFragment : TaskMarqueeFragment?=null

    /**
     * Built in updateView from the server's submit_limit and cancelled in onDestroy.
     */
    private var mTimer: CountDownTimer? = null

    /**
     * Its data list backs thumbnail preview, the picker's preselection, the upload on submit and
     * the restore in onViewCreated.
     */
    internal var mAdapter: GridImageAdapter? = null
    /**
     * One cap shared by the adapter and the gallery picker, so both stop at the same count.
     */
    private val maxSelectNum : Int  = 9


    /**
     * Reward text shown on the button; stays "0.0" until the detail response arrives, and every
     * timer tick rebuilds the label from it.
     */
    internal var money : String  ="0.0"
    /**
     * Both formatted amounts are kept so the success dialog can be given the VIP and the ordinary
     * reward.
     */
    private var mVipCount : String ="0.0"
    private var mUserCount : String ="0.0"
    /**
     * Limit measured with TextUtils.calcTextLength; it is also the denominator of the on-screen
     * counter.
     */
    private  val maxTextLength = 70


    /**
     * 2 means text only and 3 means images only; 1 and any other value require both, in updateView
     * and submit alike.
     */
    private var mSubType  = 1   //默认为1

    /**
     * Scope on the main dispatcher; the submit button's upload-and-submit coroutine runs here.
     */
    private val mainScope = MainScope()

    /**
     * Sent as task_id by both GET requests and in the POST URL.
     */
    var mTaskId  =""

    /**
     * Inflates the layout without attaching it; the dialog window supplies the parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       return inflater.inflate(R.layout.task_submit_activity, container, false)
    }

    /**
     * Runs once the dialog exists: a white, full-screen window, plus this class as key listener so
     * onKey receives the back key.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.setOnKeyListener(this)
    }

    /**
     * initView must run before loadData so the child fragments and adapter already exist when the
     * network callbacks arrive; picked images saved under "selectorList" are then put back into
     * the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadData()

        //恢复  adapter内容
        savedInstanceState?.apply {
            if(getParcelableArrayList<LocalMedia>("selectorList") != null){
                mAdapter?.setList(getParcelableArrayList<LocalMedia>("selectorList"))
            }
        }

    }

    private fun initView() {
        //初始化子Fragment
        initFragment()

        // Finishes the whole hosting activity rather than only dismissing this dialog.
        view?.findViewById<LeTouchImageView>(R.id.task_submit_back)?.setOnClickListener {
            activity?.finish()
        }

        //分享按钮
        view?.findViewById<ImageView>(R.id.task_share)?.setOnClickListener { share() }



        //文本域
        val task_submit_content_et = view?.findViewById<EditText>(R.id.task_submit_content_et)
        // beforeTextChanged records where the coming edit will insert (dStart to dEnd), and
        // afterTextChanged trims only within that span. Example: with 60 chars typed, pasting 10
        // at index 60 gives dStart 60 and dEnd 70; if calcTextLength then reports 74, reduceBy is
        // 4, and if getDeleteIndex returns 66, chars 66..70 of the paste are removed.
        task_submit_content_et?.addTextChangedListener(object : TextWatcher {

            private var destCount = 0
            private var dStart = 0
            private var dEnd = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                destCount = TextUtils.calcTextLength(s)
                dStart = start
                dEnd = start + after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the raw char count s.length, while the limit check below uses
                // calcTextLength.
                val curCount: Int = s?.length ?: 0
                view?.findViewById<TextView>(R.id.id_editor_detail_font_count)?.text = "$curCount/$maxTextLength"
                // 限制中英混合的字符个数
                val destCount: Int = TextUtils.calcTextLength(s)
                if (destCount > maxTextLength) {
                    val reduceBy = destCount - maxTextLength
                    val deleteIndex = TextUtils.getDeleteIndex(s, dStart, dEnd, reduceBy)

                    // 要删除的部分不能影响用户当前正在添加的部分
                    if(deleteIndex < dEnd){
                        s?.delete(deleteIndex, dEnd)
                    }else{
                        return
                    }

                }
            }
        })

        // Five thumbnails per row with 4dp spacing; the same span count is passed to the
        // decoration so the gaps line up.
        val manager = FullyGridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.task_submit_rv)?.layoutManager=manager
        // 设置图片缩略图之间的间距
        view?.findViewById<RecyclerView>(R.id.task_submit_rv)?.addItemDecoration(GridSpacingItemDecoration(5, UIsUtils.dipToPx(4F), false))
        // onAddPicClickListener is declared further down, but property initializers run at
        // construction, well before onViewCreated, so it is already set here.
        mAdapter =  GridImageAdapter(context, onAddPicClickListener)
        mAdapter?.setSelectMax(maxSelectNum)
        view?.findViewById<RecyclerView>(R.id.task_submit_rv)?.adapter=mAdapter
        // Opens an external preview of the whole picked list at the tapped position; nothing
        // happens when the list is empty.
        mAdapter?.setOnItemClickListener { v, position ->

            //预览图片
            val list: List<LocalMedia?>? = mAdapter?.data
            if ((list?.size ?: 0) > 0) {
                PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(true) // 预览图片长按是否可以下载
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionData(mAdapter?.data)
                    .openExternalPreview(position, list)
            }
        }

        view?.findViewById<TextView>(R.id.task_submit_open_close)?.setOnClickListener {

            // The current label is the only record of state: the task_submit_close text means the
            // section is expanded, so a click collapses it, and any other text expands it.
            if(view?.findViewById<TextView>(R.id.task_submit_open_close)?.text == getString(R.string.task_submit_close)){
                //当前是展开，-》 划为收缩

                view?.findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility=View.GONE


                view?.findViewById<TextView>(R.id.task_submit_open_close)?.text=getString(R.string.task_submit_expand)

                // 设置Drawable文字的左边和上边, 其他默认居中
                val drawable = activity?.resources?.getDrawable(R.drawable.task_expand_down)
                // setCompoundDrawables draws using the drawable's bounds, so they must be set; the
                // top of 1 moves the arrow down one pixel.
                drawable?.setBounds(0, 1,drawable.minimumWidth, drawable.minimumHeight)
                view?.findViewById<TextView>(R.id.task_submit_open_close)?.setCompoundDrawables(null, null, drawable, null)
            }else{
                view?.findViewById<RelativeLayout>(R.id.task_expand_container2)?.visibility=View.VISIBLE

                view?.findViewById<TextView>(R.id.task_submit_open_close)?.text=getString(R.string.task_submit_close)

                // 设置Drawable文字的左边和上边, 其他默认居中
                val drawable = activity?.resources?.getDrawable(R.drawable.task_expand_up)
                drawable?.setBounds(0, 1, drawable.minimumWidth, drawable.minimumHeight)
                view?.findViewById<TextView>(R.id.task_submit_open_close)?.setCompoundDrawables(null, null, drawable, null)
            }
        }

        // A fast repeat click is ignored. With no pictures it goes straight to submit(null);
        // otherwise the images are uploaded inside the coroutine and the returned URL list is
        // submitted.
        view?.findViewById<Button>(R.id.task_submit_bt)?.setOnClickListener {

            //如果快速点击不做任务操作
            if(TaskUtils.isFastClick()){return@setOnClickListener}

            mainScope.launch {

                // An empty selection still reaches submit, which then rejects sub types 1 and 3
                // with a toast and accepts type 2.
                if(mAdapter?.getData()== null|| mAdapter?.getData()!!.isEmpty()){
                    LogUtil.d(TAG, "提交任务,没有选择图片...")
                    submit(null)
                    return@launch
                }

                val mImageList = TaskUtils.uploadImgs( mAdapter?.getData())
                LogUtil.d(TAG, "上传图片成功数量:"+mImageList?.size)
                submit(mImageList)
            }
        }
    }

    /**
     * replace rather than add, so running this again swaps fragments instead of stacking them;
     * commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
     */
    private fun initFragment() {

        mTaskDetailFragment = TaskDetailFragment.newInstance(2)
        mTaskStepsFragment = TaskStepsFragment()
        mTaskMarqueeFragment = TaskMarqueeFragment()

        //添加fragment
        childFragmentManager.beginTransaction().replace(R.id.task_submit_detail_fragment, mTaskDetailFragment!!).commitAllowingStateLoss()
        childFragmentManager.beginTransaction().replace(R.id.task_submit_steps_fragment, mTaskStepsFragment!!).commitAllowingStateLoss()
        childFragmentManager.beginTransaction().replace(R.id.task_submit_marquee_fragment, mTaskMarqueeFragment!!).commitAllowingStateLoss()

    }

    /**
     * Two independent GETs with caching off and the SSO token header; they may finish in either
     * order, since each writes to different views. Their error callbacks are empty, so a failure
     * leaves the defaults on screen.
     */
    private fun loadData() {

        EasyHttp.get("/v1/wz/completetask")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
            .params("task_id", mTaskId)
            .execute(object: SimpleCallBack<String?>() {
                override fun onSuccess(t: String?)  {
                    // TypeToken keeps the generic type LetvApiResult<TaskSubmitDetail> at runtime
                    // so Gson can build the nested data object.
                    val type = object : TypeToken<LetvApiResult<TaskSubmitDetail?>?>() {}.type
                    val resultTaskDetail : LetvApiResult<TaskSubmitDetail?> = GsonUtils.fromJson(t?.trim(), type)
                    // updateView reads the same data the two fragments receive next; a null data
                    // leaves the defaults and a zero timer.
                    updateView(resultTaskDetail.data)

                    mTaskDetailFragment?.initTaskDetail(resultTaskDetail.data?.ore_task_info)
                    mTaskStepsFragment?.initTaskSteps(resultTaskDetail.data?.ore_task_info)


                }

                override fun onError(e: ApiException?) {
                }



            })

        // Only the detail fragment receives the overview.
        EasyHttp.get("/v1/wz/zxzq/taskoverview")
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
            .params("task_id", mTaskId.toString())
            .execute(object: SimpleCallBack<String?>() {
                override fun onSuccess(t: String?) {
                    val type = object : TypeToken<LetvApiResult<TaskOverview?>?>() {}.type

                    val resultTaskOverviewDetail : LetvApiResult<TaskOverview?> = GsonUtils.fromJson(t?.trim(), type)

                    mTaskDetailFragment?.initTaskOverview(resultTaskOverviewDetail.data)
                }

                override fun onError(e: ApiException?) {
                }
            })
    }

    private fun updateView(data: TaskSubmitDetail?) {

        val taskDetail : TaskDetail? = data?.ore_task_info

        // Raw amounts are divided by 100 and given two decimals: ord_ore 150 becomes "1.50", and a
        // missing value becomes "0.00".
        mUserCount  = String.format("%.2f",(taskDetail?.ord_ore?:0)/100.0)
        mVipCount   = String.format("%.2f",(taskDetail?.vip_ore?:0)/100.0)


        // The VIP flag decides which amount the button shows; both are still kept for the success
        // dialog.
        money = if (PreferencesManager.getInstance().isDorteToVip)  mVipCount else mUserCount
        view?.findViewById<Button>(R.id.task_submit_bt)?.text = "提交赚¥"+money


        // check_need_contents is itself a JSON string inside the response, so it is parsed a
        // second time.
        val taskCheckContent : TaskCheckContent? = GsonUtils.fromJson(taskDetail?.check_need_contents, object : TypeToken<TaskCheckContent?>() {}.type)

        mSubType = taskCheckContent?.sub_type ?: 1

        view?.findViewById<TextView>(R.id.task_title_desc)?.text=taskCheckContent?.sub_text
        view?.findViewById<TextView>(R.id.task_pic_desc)?.text  =taskCheckContent?.image_text

        //使用服务器真实时间
        mTimer = createTimer(data?.submit_limit?:0)
        mTimer?.start()


        // Type 1 and unknown values keep both input sections visible.
        when (mSubType) {
            1->
            {//3部分 文本还是图片
            }
            2->
            {//文本
                hideSubmitImg()
            }
            3->
            {//图片
                hideSubmitText()
            }
        }
    }



    /**
     * Hides the text title, its description and the text box for image-only tasks.
     */
    private fun hideSubmitText(){
        //隐藏 文字
        view?.findViewById<TextView>(R.id.tv_content_title)?.visibility    = View.GONE
        view?.findViewById<TextView>(R.id.task_title_desc)?.visibility     = View.GONE
        view?.findViewById<RelativeLayout>(R.id.task_submit_content)?.visibility              = View.GONE
    }

    /**
     * Hides the picture title, its description and the grid for text-only tasks.
     */
    private fun hideSubmitImg(){
        //隐藏 图片
        view?.findViewById<TextView>(R.id.task_pic_title)?.visibility      = View.GONE
        view?.findViewById<TextView>(R.id.task_pic_desc)?.visibility       = View.GONE
        view?.findViewById<RecyclerView>(R.id.task_submit_rv)?.visibility  = View.GONE
    }




    /**
     * Grows the scroll view by the keyboard height, e.g. 1200 + 600 = 1800. post defers the read
     * until after layout, so height holds the measured size rather than 0; the cast needs the
     * scroll view's parent to be a RelativeLayout.
     */
    fun hideSubmitBtn(softKeyboardHeight: Int) {

        view?.findViewById<NestedScrollView>(R.id.task_scrollview)?.apply {
            post { // 需要放在此Runnable中
                val svh_height = view?.findViewById<NestedScrollView>(R.id.task_scrollview)?.height ?: 0
                val newHeight = svh_height + softKeyboardHeight

                val lay = view?.findViewById<NestedScrollView>(R.id.task_scrollview)?.getLayoutParams()
                (lay as RelativeLayout.LayoutParams).height =newHeight

                LogUtil.d(TAG, "hide:scrollview height:$svh_height"+",softboardHeight:$softKeyboardHeight,newHeight:$newHeight")

            }
        }

    }

    /**
     * Reverse of hideSubmitBtn: shrinks the scroll view by the keyboard height, e.g. 1800 - 600 =
     * 1200, with the same post and cast requirements.
     */
    fun showSubmitBtn(softKeyboardHeight: Int) {


        //设置scrollview的高度
        view?.findViewById<NestedScrollView>(R.id.task_scrollview)?.apply {
            post { // 需要放在此Runnable中
                val svh_height = view?.findViewById<NestedScrollView>(R.id.task_scrollview)?.height ?: 0
                val newHeight = svh_height - softKeyboardHeight

                val lay = view?.findViewById<NestedScrollView>(R.id.task_scrollview)?.getLayoutParams()
                (lay as RelativeLayout.LayoutParams).height =newHeight
                LogUtil.d(TAG, "show:scrollview height:$svh_height"+",softboardHeight:$softKeyboardHeight,newHeight:$newHeight")
            }
        }

    }




    /**
     * A negative limit is clamped to 0; a zero duration makes CountDownTimer call onFinish at
     * once, which closes the task. Ticks come once per second.
     */
    private fun createTimer(limitTime : Int): CountDownTimer{

        var mLimitTime = limitTime
        if (mLimitTime < 0) {
             mLimitTime = 0
        }

        LogUtil.d(TAG, "mLimitTime:"+mLimitTime)

        return object : CountDownTimer(mLimitTime * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // formatTime gets the current value before the decrement, so the first tick shows
                // the full limit. The split result is indexed 0 to 2, so it must have three
                // colon-separated fields.
                val time= TaskUtils.formatTime(mLimitTime--)
                val timeList = time.split(":")
                view?.findViewById<TextView>(R.id.task_submit_time_hour)?.text=timeList[0]
                view?.findViewById<TextView>(R.id.task_submit_time_minute)?.text=timeList[1]
                view?.findViewById<TextView>(R.id.task_submit_time_second)?.text=timeList[2]

                view?.findViewById<Button>(R.id.task_submit_bt)?.text= "提交赚¥"+money+" ("+time+")"

            }

            // Closes the task at the end of the countdown: the button stops taking clicks, turns
            // grey, and the three time fields read 00.
            override fun onFinish() {
                LogUtil.d(TAG, "onFinish @"+TAG)
                view?.findViewById<Button>(R.id.task_submit_bt)?.isClickable   = false
                view?.findViewById<Button>(R.id.task_submit_bt)?.text="任务已关闭"
                view?.findViewById<Button>(R.id.task_submit_bt)?.background    =
                    context?.getDrawable(R.drawable.task_status_grey_bg)

                // 更新成00：00：00
                view?.findViewById<TextView>(R.id.task_submit_time_hour)?.text="00"
                view?.findViewById<TextView>(R.id.task_submit_time_minute)?.text="00"
                view?.findViewById<TextView>(R.id.task_submit_time_second)?.text="00"
            }
        }
    }

    /**
     * Shows the shared TaskShareDialog in the activity's fragment manager unless the click came
     * too quickly after the last one.
     */
    private fun share(){
        if(!TaskUtils.isFastClick()){
           val taskShareDialog : TaskShareDialog? = TaskShareDialog.getInstance()
            activity?.supportFragmentManager?.let { taskShareDialog?.show(it, "task_share") }
        }
    }


    /**
     * Holds the adapter only weakly; once the adapter is collected, a late picker result is logged
     * and dropped. Otherwise the result goes to setList and the grid is redrawn.
     */
    inner class MyResultCallback(adapter: GridImageAdapter?) :
        OnResultCallbackListener<LocalMedia> {
        private val mAdapterWeakReference: WeakReference<GridImageAdapter?> =
            WeakReference<GridImageAdapter?>(adapter)
        override fun onResult(result: List<LocalMedia>?) {
            LogUtil.d(TAG, "选择图片数量:" + result?.size)
            val adapter: GridImageAdapter? = mAdapterWeakReference.get()
            if (adapter != null) {
                val sizeBefore = adapter.data?.size
                adapter.setList(result)
                adapter.notifyDataSetChanged()
                val sizeAfter = adapter.itemCount
                LogUtil.d(TAG, "mAdapter size:$sizeBefore ,合并之后的 size:$sizeAfter")
            }
        }

        override fun onCancel() {
        }

    }



    /**
     * Opens the gallery for images only, with between 1 and maxSelectNum picks and output
     * compressed at quality 80. selectionData passes the current picks so the picker opens with
     * them already checked.
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener = GridImageAdapter.onAddPicClickListener {
        PictureSelector.create(this@TaskSubmitDialog)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
            .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
            .isWeChatStyle(true) // 是否开启微信图片选择风格
            .setRecyclerAnimationMode(-1) // 列表动画效果
            .maxSelectNum(maxSelectNum) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .imageSpanCount(3) // 每行显示个数
            .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置竖屏或横屏
            .isCompress(true) // 图片压缩后输出
            .isGif(true)
            .compressQuality(80) // 图片压缩后输出质量 0~ 100
            .minimumCompressSize(100) // 小于多少kb的图片不压缩
            .selectionData(mAdapter?.data)
            .forResult(MyResultCallback(mAdapter))
    }


    /**
     * Does nothing but toast when offline. Image URLs are joined with commas, so ["a", "b"] is
     * sent as image=a,b. Only the parts mSubType requires are added, and text is trimmed for the
     * blank check only.
     */
    internal fun submit(mImageList: List<String>?) {

        if (!NetUtil.isNetworkAvailable) {
            ToastUtils.showShort("网络异常，请检查网络!")
            return
        }

        val taskSubmitContentEt = view?.findViewById<EditText>(R.id.task_submit_content_et)

        val title = taskSubmitContentEt?.text
        val jointUrl = mImageList?.joinToString (",")

        LogUtil.d(TAG, "文字内容:$title"+",图片内容:$jointUrl")

        val body: MultipartBody.Builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        // Type 2 sends text only and ignores any images; type 3 sends images only and ignores the
        // text.
        when (mSubType) {
            2->
            {//文本信息
                if(title==null || title.isBlank()){
                    ToastUtils.showShort("文本内容不能为空")
                    return
                }

                body.addFormDataPart("complete_text", title.toString())
            }
            3->
            {//图片
                if(null==mImageList ||mImageList!!.isEmpty()){
                    ToastUtils.showShort("图片内容不能为空")
                    return
                }

                body.addFormDataPart("image", jointUrl)
            }
            else->
            {//3部分 文本还是图片
                // Any type other than 2 or 3, including the default 1, needs both non-blank text
                // and at least one image.
                if(title==null || title.isBlank()){
                    ToastUtils.showShort("文本内容不能为空")
                    return
                }
                if(null==mImageList ||mImageList!!.isEmpty()){
                    ToastUtils.showShort("图片内容不能为空")
                    return
                }

                body.addFormDataPart("complete_text", title.toString())
                body.addFormDataPart("image", jointUrl)
            }
        }

        val build = body.build()


        // task_id travels in the query string, while the form body carries the proof. A code of 0
        // in the response counts as success.
        EasyHttp.post(TaskUtils.getPostUrl("/v1/wz/completetask?task_id="+mTaskId))
            .cacheMode(CacheMode.NO_CACHE)
            .headers("SSOTK", PreferencesManager.getInstance().getSso_tk())
            .requestBody(build)
            .execute(object : SimpleCallBack<String?>(){
                override fun onSuccess(t: String?) {

                    //开始 提交
                    val typeStart = object : TypeToken<LetvApiResult<String?>?>() {}.type

                    val resultStart : LetvApiResult<String?> = GsonUtils.fromJson(t?.trim(), typeStart)

                    if(resultStart.code==0){
                        LogUtil.d(TAG, "提交成功..")
                        // Posts "待提交" on the msg_task_post_start bus for listeners elsewhere; then
                        // the shared success dialog is shown and given the reward amounts and the
                        // task id.
                        LiveEventBus.get<String>("msg_task_post_start").post("待提交")
                        val successDialog = TaskSubmitSuccessDialog.getInstance()
                        activity?.supportFragmentManager?.let {

                            successDialog?.show(  it, "submit_success")
                            successDialog?.mVipCount = mVipCount
                            successDialog?.mUserCount = mUserCount
                            successDialog?.mTaskId = mTaskId
                        }



                    }else{
                        LogUtil.d(TAG, "提交失败,"+resultStart.msg)
                        ToastUtils.showShort("提交失败,"+resultStart.msg)
                    }
                }

                // Transport errors are only logged; the user gets no toast here, unlike a non-zero
                // response code.
                override fun onError(e: ApiException?) {
                    LogUtil.d(TAG, "提交失败,"+e?.message)

                }
            })

    }


    /**
     * Back is consumed and finishes the activity; other keys fall through to the default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {

        if(keyCode==KeyEvent.KEYCODE_BACK){
            activity?.finish()
            return true
        }
        return false
    }

    /**
     * First removes this instance from the manager in its own committed transaction, then shows
     * it. Any exception, such as commit after state is saved, is printed instead of thrown, and
     * the dialog then stays hidden.
     */
    override fun show(manager: FragmentManager, tag: String?) {

        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG, "onStop...")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy...")
        // Stops the countdown so no tick or finish runs against a destroyed view.
        mTimer?.cancel()
    }


    companion object {
        val MEDIA_TYPE_PNG: MediaType? = MediaType.parse("image/png")

        const val INTENT_TASK_ID = "task_id"

        private var sInstance: TaskSubmitDialog? = null

        /**
         * Creates one instance on the first call, under a class lock, and returns that same object
         * on later calls, so fields such as mTaskId and mAdapter carry over between shows.
         */
        @JvmStatic
        fun getInstance(): TaskSubmitDialog? {
            if (sInstance == null) {
                synchronized(TaskSubmitDialog::class.java) {
                    if (sInstance == null) {
                        sInstance =
                            TaskSubmitDialog()
                    }
                }
            }
            return sInstance
        }
    }


}
