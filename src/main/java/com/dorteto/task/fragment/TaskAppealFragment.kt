/*
 * Shows a full-screen dialog where the user writes an explanation and attaches up to five images,
 * then submits an appeal for the task in mTaskId. The submit button starts a coroutine on
 * mainScope, which uploads the selected images through TaskUtils.uploadImgs and passes the
 * returned strings to startAppeal. startAppeal posts the text and the comma-joined image list as a
 * multipart form. On success it broadcasts a bus event, dismisses itself and shows
 * TaskSubmitSuccessDialog with the three public fields. Images are picked and previewed with
 * PictureSelector, whose result replaces the adapter list, and getInstance hands out one shared
 * fragment.
 */
package com.dorteto.task.fragment

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorteto.task.R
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
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class TaskAppealFragment : DialogFragment() {
    /**
     * Tag used by every LogUtil call in this class except the one in MyResultCallback, which
     * passes a literal.
     */
    internal val TAG = LogUtil.createTag(TaskAppealFragment::class.java)
    /**
     * Its data is the current selection: it is uploaded on submit, handed to the picker as
     * selectionData and used for preview.
     */
    internal var mAdapter: GridImageAdapter? = null
    /**
     * The same cap goes to both the adapter and the picker, so neither can hold more than five
     * images.
     */
    private val maxSelectNum = 5
    /**
     * The limit is enforced on TextUtils.calcTextLength, while the counter label shows the raw
     * editable.length.
     */
    private val maxTextLength = 50 // 50个字符
    /**
     * 第1次提交任务个人所获得的虚拟币数量
     */
    var mVipCount = "0.0"
        set
    /**
     * 成为vip之前累积,自己已有金币数量
     */
    var mUserCount = "0.0"
        set
    /**
     * 任务id
     */
    var mTaskId = ""
        /**
         * mTaskId goes into the request URL as the task_id query parameter and, with mVipCount and
         * mUserCount, is copied onto the success dialog.
         */
        set

    /**
     * attachToRoot is false because the DialogFragment places the view in its own dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_appeal_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A transparent window background and a MATCH_PARENT layout make the dialog fill the
        // screen with the layout drawing its own background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView finds views through `view`, which is only non-null once onCreateView has
        // returned.
        initView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        view?.findViewById<LeTouchImageView>(R.id.task_appeal_back)?.setOnClickListener { dismiss() }
        view?.findViewById<ImageView>(R.id.task_appeal_share)?.setOnClickListener { share() }
        view?.findViewById<Button>(R.id.task_appeal_bt)?.setOnClickListener {
            // isFastClick debounces the button so rapid taps do not start several uploads and
            // submissions.
            if (!TaskUtils.isFastClick()) {
                mainScope.launch {
                    // With a null or empty selection nothing is uploaded and the request carries
                    // no image part.
                    if (mAdapter?.data.isNullOrEmpty()) {
                        LogUtil.d(TAG, "申诉没有选择图片...")
                        startAppeal(null)
                    } else {
                        val imgList = TaskUtils.uploadImgs(mAdapter?.data)
                        // If onDestroyView cancelled the scope's children during the upload, this
                        // stops the coroutine before startAppeal touches the view.
                        ensureActive()
                        startAppeal(imgList)
                    }
                }
            }
        }
        view?.findViewById<EditText>(R.id.task_appeal_content_et)?.addTextChangedListener(object : TextWatcher {
            private var dStart = 0
            private var dEnd = 0
            private var destCount = 0

            // 输入前
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                // dStart..dEnd marks where the incoming text will sit: start plus `after` inserted
                // characters.
                this.destCount = TextUtils.calcTextLength(charSequence)
                this.dStart = start
                this.dEnd = start + after
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // 输入后
            override fun afterTextChanged(editable: Editable?) {
                val curTextLen = editable?.length ?: 0
                // Runs on every change, including the trimming delete below, so the label always
                // shows the final length.
                view?.findViewById<TextView>(R.id.id_editor_detail_font_count)?.text = "$curTextLen/$maxTextLength"
                val chkCount = TextUtils.calcTextLength(editable)
                // Example: with a limit of 50 and a measured length of 53, off is 3.
                // getDeleteIndex picks the point inside the inserted span from which to cut.
                // Deleting [dRealEnd, dEnd) removes only newly inserted text and never text that
                // was already there.
                if (chkCount > maxTextLength) {
                    val off = chkCount - maxTextLength
                    val dRealEnd = TextUtils.getDeleteIndex(editable, dStart, dEnd, off)
                    if (dRealEnd < dEnd && editable != null) {
                        editable.delete(dRealEnd, dEnd)
                    }
                }
            }
        })

        //设置适配器
        val manager = FullyGridLayoutManager(this.activity,
                5, GridLayoutManager.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.task_appeal_rv)?.layoutManager = manager
        // Five columns with 4dp spacing, matching the five-image cap.
        view?.findViewById<RecyclerView>(R.id.task_appeal_rv)?.addItemDecoration(GridSpacingItemDecoration(5, UIsUtils.dipToPx(4f), false))
        // onAddPicClickListener and mainScope are declared further down, but as property
        // initializers they run at construction, so both are set before initView.
        mAdapter = GridImageAdapter(activity, onAddPicClickListener)
        mAdapter?.setSelectMax(maxSelectNum)
        view?.findViewById<RecyclerView>(R.id.task_appeal_rv)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { v, position ->
            val selectList = mAdapter?.data
            //预览图片 可自定长按保存路径
            val size = selectList?.size ?: 0
            // The preview opens at the tapped position with downloading disabled, and only when
            // there is something to show.
            if (size > 0) {
                PictureSelector.create(this@TaskAppealFragment).themeStyle(R.style.picture_default_style).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine()).selectionData(mAdapter?.data).openExternalPreview(position, selectList)
            }
        }
    }

    /**
     * 申诉任务
     */
    internal fun startAppeal(mImageList: List<String>?) {
        // The network is checked first so no form is built and no request is sent while offline.
        if (!NetUtil.isNetworkAvailable) {
            ToastUtils.showShort("网络异常，请检查网络!")
            return
        }
        // 参数
        val content = view?.findViewById<EditText>(R.id.task_appeal_content_et)?.text
        // A blank explanation stops the submission. Images alone are not accepted.
        if (content.isNullOrBlank()) {
            ToastUtils.showShort("情况说明不能为空")
            return
        }
        // For example, ["a","b"] becomes "a,b". A null list gives a null string, so the image part
        // is skipped.
        val imgStr = mImageList?.joinToString(separator = ",", prefix = "", postfix = "")
        LogUtil.d(TAG, "文字内容:$content,图片内容:$imgStr")
        // 构建body
        val bodyBuilder = MultipartBody.Builder()
        bodyBuilder.setType(MultipartBody.FORM)
        if (content.isNotEmpty()) {
            bodyBuilder.addFormDataPart("appeal_text", content.toString())
        }
        if (!imgStr.isNullOrEmpty()) {
            bodyBuilder.addFormDataPart("image", imgStr)
        }
        val body: RequestBody = bodyBuilder.build()
        //开始联网进行申诉
        EasyHttp.post(TaskUtils.getPostUrl("/v1/wz/completetask?task_id=$mTaskId"))
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
                .requestBody(body)
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        // The trimmed body is parsed as LetvApiResult<String>. A code of 0 means
                        // accepted, and any other code shows the server's msg.
                        val result = GsonUtils.fromJson<LetvApiResult<String>>(t?.trim(), object : TypeToken<LetvApiResult<String>>() {}.type)
                        if (result.code == 0) { // 提交成功
                            ToastUtils.showShort("提交成功")
                            // Observers of "msg_task_post_start" receive "申诉中" so they can update
                            // their task state.
                            LiveEventBus.get<String>("msg_task_post_start").post("申诉中")
                            // 关闭当前界面
                            dismiss()
                            // 弹出提交成功界面
                            val successDialog = TaskSubmitSuccessDialog.getInstance()
                            // The success dialog is shown only while the fragment is still
                            // attached to an activity, and it receives the amounts and task id
                            // from this instance.
                            activity?.supportFragmentManager?.let { fragmentManager ->
                                successDialog?.show(fragmentManager, "submit_success")
                                // Set dialogFragment param...
                                successDialog?.mVipCount = mVipCount
                                successDialog?.mUserCount = mUserCount
                                successDialog?.mTaskId = mTaskId
                            }
                        } else {
                            ToastUtils.showShort("提交失败," + result.msg)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        // Transport or API failures are logged and shown with the exception
                        // message; the dialog stays open so the user can retry.
                        LogUtil.e(TAG, e)
                        ToastUtils.showShort("提交失败," + e?.message)
                    }
                })
    }

    private fun share() {
        // Navigates by ARouter path to the share-picture page.
        ARouter.getInstance().build("/user/sharePic").navigation()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes this same instance in its own transaction before super.show adds it again.
            // Any exception is printed and swallowed, so show never throws.
            val ft = manager.beginTransaction()
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtil.d(TAG, "onDismiss...")
    }

    override fun onDestroyView() {
        // Only the children are cancelled, so the scope stays active for the next time the shared
        // instance's view is created.
        mainScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    inner class MyResultCallback : OnResultCallbackListener<LocalMedia> {
        /**
         * A weak reference so a pending picker callback does not keep the adapter alive after the
         * view is gone.
         */
        private var mAdapterWeakReference: WeakReference<GridImageAdapter?>? = null

        constructor(adapter: GridImageAdapter?) {
            mAdapterWeakReference = WeakReference(adapter)
        }

        override fun onResult(result: List<LocalMedia>?) {
            LogUtil.d("TaskAppealFragment", "选择图片数量:" + result?.size)
            mAdapterWeakReference?.let {
                it.get()?.let { photoAdapter ->
                    // 替换为新的数据源
                    photoAdapter.setList(result)
                    photoAdapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Cancelling leaves the existing selection untouched.
         */
        override fun onCancel() {
        }

    }

    private val mainScope = MainScope()

    // 点击添加图片时打开图库
    private val onAddPicClickListener = GridImageAdapter.onAddPicClickListener {
        openGallery()
    }

    /**
     * 打开图库
     */
    private fun openGallery() {
        // The gallery shows images only, requires 1 to maxSelectNum picks and compresses files
        // above 100 KB at quality 80.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 只选图片
                .imageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle())
                .isWeChatStyle(true)
                .setRecyclerAnimationMode(-1) // 列表动画效果
                .maxSelectNum(maxSelectNum) // 最大图片选择数量 `int` .
                .minSelectNum(1) // 最小选择数量 `int` .
                .imageSpanCount(3) // 每行显示个数 `int` .
                .isReturnEmpty(false) // 未选择数据时点击按钮是否可以返回 Boolean 类型.
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 设置相册Activity方向 Int类型
                .isCompress(true) // 是否压缩
                .isGif(true) // 是否显示gif类型文件.
                .compressQuality(80) // 图片压缩后输出质量 0~ 100 int
                .minimumCompressSize(100) // 小于多少进行压缩 kb为单位.
                .selectionData(mAdapter?.data) // 当前已选中的图片 是 List<LocalMedia>
                .forResult(MyResultCallback(mAdapter))
    }

    companion object {
        /*image/png*/
        val MEDIA_TYPE_PNG: MediaType? = MediaType.parse("image/png")
        /**
         * There is one shared fragment, so fields such as mTaskId keep their last values until a
         * caller sets them again.
         */
        private var sInstance: TaskAppealFragment? = null
        @JvmStatic
        fun getInstance(): TaskAppealFragment? {
            if (sInstance == null) {
                synchronized(TaskAppealFragment::class.java) {
                    if (sInstance == null) {
                        sInstance = TaskAppealFragment()
                    }
                }
            }
            return sInstance
        }
    }
}
