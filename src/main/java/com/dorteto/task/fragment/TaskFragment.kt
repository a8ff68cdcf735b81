/*
 * Shows one paged list of tasks for the type passed in its arguments, fetched from the task-list
 * endpoint into a RecyclerView inside a pull-to-refresh layout. Loads start from several places:
 * the visibility hint, resume for the submit and appeal types, pull-down, load-more, error retry
 * and bus messages. Each of these calls loadData with a load type that initData hands on to the
 * adapter's updateData: 0 for first show, retry or resume, 1 for pull-down and bus messages, and 2
 * for load-more. The field page is shared state; loadData resets it except for load-more, and a
 * failed load-more rolls it back.
 */
package com.dorteto.task.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorteto.task.R
import com.dorteto.task.adapter.TaskAdapter
import com.dorteto.task.bean.TaskBean
import com.dorteto.task.bean.TaskListBean
import com.dorteto.task.util.TaskUtils
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NetUtil
import com.letv.core.db.PreferencesManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.LetvApiResult
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TaskFragment : LetvBaseFragment() {

    companion object {
        private const val INTENT_TASK_TYPE = "type"

        @JvmStatic
        fun newInstance(type: String?): TaskFragment{
            val args = Bundle()
            args.putString(INTENT_TASK_TYPE, type)
            val fragment = TaskFragment()
            fragment.arguments = args
            return fragment
        }
    }


    private val TAG = LogUtil.createTag(TaskFragment::class.java)

    private var mListAdapter: TaskAdapter? = null
    private var mRootView: PublicLoadLayout? = null
    private var page = 1
    private var mIsVisibleToUser: Boolean = false

    /**
     * This stays null until initView or setUserVisibleHint reads the arguments, and a null type
     * matches none of the resource-string comparisons below.
     */
    var mType: String? = null

    /**
     * These extension properties look the view up by id on every access and yield null when it is
     * absent.
     */
    private val View.task_recyclerview: RecyclerView? get() = findViewById(R.id.task_recyclerview)
    private val View.task_refreshLayout: SmartRefreshLayout? get() = findViewById(R.id.task_refreshLayout)
    private val View.task_empty_page: View? get() = findViewById(R.id.task_empty_page)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.d(TAG, "onCreateView...,mType:$mType")

        mRootView = PublicLoadLayout.createPage(mContext, R.layout.task_fragment, true)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated...,mType:$mType")

        initView()
        registerMessages()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d(TAG, "onHiddenChanged:$hidden,mType:$mType")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The type is read here as well because this can run before initView. In that case
        // mListAdapter is still null, so a load starts and initData's adapter calls are skipped.
        mType = arguments?.getString(INTENT_TASK_TYPE)
        LogUtil.d(TAG, "setUserVisibleHint:$isVisibleToUser,mType:$mType")

        mIsVisibleToUser = isVisibleToUser
        if (isVisibleToUser){
            // A request goes out only when there is no adapter or it holds no items; otherwise the
            // existing rows are just redrawn.
            if (mListAdapter == null || mListAdapter?.itemCount == 0){
                loadData(0)
            }else{
                mListAdapter?:return
                mListAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume:mIsVisibleToUser:$mIsVisibleToUser,mType:$mType")

        // The submit and appeal lists reload on every resume, so the counts that initData posts
        // are refreshed each time the fragment returns to the foreground.
        if ((mType == context?.getString(R.string.task_submit)) || (mType == context?.getString(R.string.task_appeal))){
            loadData(0)
        }

    }

    private fun initView() {
        mType = arguments?.getString(INTENT_TASK_TYPE)
        LogUtil.d(TAG, "initView,mType:$mType")

        // The adapter gets the type and the click callback, and stays null if the fragment has no
        // context.
        mListAdapter = context?.let { TaskAdapter(it, mType,mAdapterCallBack) }
        getView()?.task_recyclerview?.layoutManager = LinearLayoutManager(mContext)
        getView()?.task_recyclerview?.adapter = mListAdapter

        getView()?.task_refreshLayout?.setOnRefreshListener {
            LogUtil.d(TAG, "下拉刷新...")
            page = 1
            // Only the check type clears its items before a pull-down reload.
            if (mType == context?.getString(R.string.task_check)){
                mListAdapter?.datas?.clear()
            }
            loadData(1)
            // The header closes after one second whatever the request's outcome.
            it.finishRefresh(1000)
        }

        getView()?.task_refreshLayout?.setOnLoadMoreListener {
            LogUtil.d(TAG, "加载更多...")
            // page is raised before the request, and onError lowers it again if the request fails.
            page ++
            loadData(2)
            it.finishLoadMore(1000)
        }

        getView()?.task_refreshLayout?.setRefreshHeader(ClassicsHeader(mContext))
        getView()?.task_refreshLayout?.setRefreshFooter(ClassicsFooter(mContext))

        // Retry from the error or empty state reloads with load type 0 from page 1.
        mRootView?.setRefreshData { loadData(0) }
    }

    private fun loadData(loadType: Int) {
        // Every load type except 2 restarts at page 1. For example, at page 3 a failed load-more
        // goes back to page 2, while any refresh requests page 1.
        if (loadType != 2) page = 1
        mRootView?.loading(false)
        LogUtil.d(TAG, "loadData:$loadType,mType:$mType")

        val request = EasyHttp.get("/v1/wz/tasklist")
                .cacheMode(CacheMode.NO_CACHE)
                .headers("SSOTK", PreferencesManager.getInstance().sso_tk)
        // The status number comes from TaskUtils.parseType2Num(mType), and pages hold 10 items.
        request.params("status", TaskUtils.parseType2Num(mType))
                .params("page", page.toString())
                .params("page_size", "10")
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String?) {
                        mRootView?.finish()
                        val type = object : TypeToken<LetvApiResult<TaskListBean>>() {}.type
                        // The body is trimmed before parsing, and initData is left to cope with a
                        // null bean.data.
                        val bean: LetvApiResult<TaskListBean> = GsonUtils.fromJson(t?.trim(), type)
                        initData(loadType, bean.data)
                    }

                    override fun onError(e: ApiException?) {
                        LogUtil.d(TAG, "loadData error:${e?.message}")
                        e?.printStackTrace()
                        if (loadType == 2) page --
                        mRootView?.dataError(false)
                    }
                })
    }

    private fun initData(loadType: Int, data: TaskListBean?) {
        LogUtil.d(TAG, "initData:${data?.list?.size},mType:$mType")
        mListAdapter?.updateData(loadType, data?.list)
        mListAdapter?.notifyDataSetChanged()

        // The empty view follows the adapter's items after the update, not the size of the page
        // just fetched.
        if (mListAdapter?.datas?.isEmpty() == true){
            getView()?.task_empty_page?.visibility = View.VISIBLE
        }else{
            getView()?.task_empty_page?.visibility = View.GONE
        }

        // 发送待提交、待申诉任务数量消息
        if (mType == context?.getString(R.string.task_submit)){
            // A null response posts 0, so the observers of the count messages receive zero.
            val total = data?.total ?: 0
            LogUtil.d(TAG, "发送待提交消息..."+ total)
            LiveEventBus.get<Int>("msg_update_submit_task_count").post(total)
        }else if (mType == context?.getString(R.string.task_appeal)){
            val total = data?.total ?: 0
            LogUtil.d(TAG, "发送待申诉消息..."+ total)
            LiveEventBus.get<Int>("msg_update_appeal_task_count").post(total)
        }

        // The last page is reached when page is at least total_page, and a missing total_page
        // compares page with itself, so it counts as the last page. For example, page 2 of 2 adds
        // the footer and turns load-more off, while page 1 of 3 keeps load-more on.
        if (page >= (data?.total_page ?: page)){
            // 分页结束，显示尾部
            val lastItem = mListAdapter?.datas?.takeLast(1)
            // On an empty list this returns early, so the no-more-data and load-more settings from
            // the earlier load stay as they were.
            if (lastItem.isNullOrEmpty()) return
            val item = lastItem[0]
            // A footer item of styleType 2 is inserted at index itemCount only when the last item
            // has styleType 0, so a list that already ends in a footer does not get a second one.
            if (item.styleType == 0){
                val footBean = TaskBean()
                footBean.styleType = 2
                mListAdapter?.datas?.add(mListAdapter?.itemCount ?: 0, footBean)
                mListAdapter?.notifyDataSetChanged()
            }

            getView()?.task_refreshLayout?.setNoMoreData(true)
            getView()?.task_refreshLayout?.setEnableLoadMore(false)

        }else{
            getView()?.task_refreshLayout?.setNoMoreData(false)
            getView()?.task_refreshLayout?.setEnableLoadMore(true)
        }
    }

    private fun registerMessages() {
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        // Each timer tick lowers period on every loaded item by one and redraws the list.
        LiveEventBus.get("msg_update_timer", Int::class.java).observe(viewLifecycleOwner, Observer {
            mListAdapter?.datas?.let {
                for (task in it) {
                    task.period --
                }
                mListAdapter?.notifyDataSetChanged()
            }
        })
        
        LiveEventBus.get("msg_task_post_start", String::class.java).observe(viewLifecycleOwner, Observer{
            LogUtil.d(TAG, "收到提交任务成功消息..."+ it)
            // The items are cleared before the reload, so the page-1 result replaces them.
            mListAdapter?.datas?.clear()
            page = 1
            loadData(1)
        })
        
        LiveEventBus.get("msg_login", Int::class.java).observe(viewLifecycleOwner, Observer{
            // Only a value of 1 reloads the list; other login values are ignored.
            if (it == 1){
                mListAdapter?.datas?.clear()
                page = 1
                loadData(1)
            }
        })
    }

    private val mAdapterCallBack = object : IAdapterItemCallBack{
        override fun onItemClick(task: TaskBean?) {
            // A null task or a missing task_id is sent to the detail route as 0.
            val taskId = task?.task_id ?: 0
            LogUtil.d(TAG, "onItemClick...pageType:$mType,taskId:$taskId")
            // Without a network connection the click does nothing and gives the user no message.
            if (NetUtil.isNetworkAvailable){
                ARouter.getInstance()
                        .build("/onlinetask/TaskDetail")
                        .withInt("task_id", taskId)
                        .navigation(mContext)
            }
        }

    }

    /**
     * TaskAdapter receives this interface at construction to report item clicks back to the
     * fragment.
     */
    interface IAdapterItemCallBack{
        fun onItemClick(task: TaskBean?)
    }

    override fun getTagName(): String = TaskFragment::class.java.simpleName

    override fun getContainerId(): Int = 0

}
