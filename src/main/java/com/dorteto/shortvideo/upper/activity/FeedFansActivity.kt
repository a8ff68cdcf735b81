/*
 * Shows a paged list of the accounts that one user follows, or of that user's fans, chosen by the
 * type and id passed to launch. onCreate builds the page and initView wires the list, adapter,
 * pull-to-refresh, scroll listener and footer, then starts the first load. Every load goes through
 * loadData, which sets the shared page counter and the mCanLoadData flag and sends a network
 * request. Its callback passes data to refreshView or picks an error view. onDestroy cancels
 * requests by their tag.
 */
package com.dorteto.shortvideo.upper.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.TextView
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.adapter.UpperFansAdapter
import com.dorteto.shortvideo.upper.bean.UpperFansList
import com.dorteto.shortvideo.upper.parser.UpperFansParser
import com.dorteto.shortvideo.view.HomeHotListView
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.commonlib.utils.FootViewUtil
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.commonlib.view.refresh.PullToRefreshListView
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.LetvUrlMaker
import com.letv.core.bean.DataHull
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.letv.core.view.LeTouchImageView

class FeedFansActivity : LetvBaseActivity() {

    /**
     * Used both as the log tag and as the prefix of requestTag.
     */
    private val TAG = LogUtil.createTag(FeedFansActivity::class.java)
    companion object {

        const val INTENT_REQUEST_TYPE = "upper_request_type"
        const val INTENT_REQUEST_FOLLOWID= "upper_request_followid"
        const val TYPE_FOLLOW = 1 //关注列表
        const val TYPE_FAN = 2 //粉丝列表
        @JvmStatic
        fun launch(context: Context, type:Int,followId:String?) {
            val intent = Intent(context, FeedFansActivity::class.java)
            intent.putExtra(INTENT_REQUEST_TYPE,type)
            intent.putExtra(INTENT_REQUEST_FOLLOWID,followId)
            context.startActivity(intent)
        }
    }

    var mRootView:PublicLoadLayout? = null
    private var mPageTitle:TextView? = null
    private var mEmptyMessage: TextView? = null//列表为空时，显示提示文字：TA 还没有关注哦~ 或者  TA 还没有粉丝哦~
    var mPullListView: HomeHotListView? = null
    /**
     * Replaced in initView by the intent extra; it selects the request URL, the page title and the
     * empty-list text.
     */
    private var mType: Int = 1
    private var mFollowId:String? = null
    var mListAdapter:UpperFansAdapter? = null
    var mFootViewUtil: FootViewUtil? = null
    private var mLastSavedFirstVisibleItem: Int = 0
    private var isScrollMoreView: Boolean = false
    private var requestTag:String? = null
    /**
     * Zero-based page index: first load and refresh reset it to 0, and a next-page load increments
     * it before sending. After two successful next-page loads it is 2; if the third fails it goes
     * 3 back to 2.
     */
    private var page = 0
    /**
     * Set false while a request is in flight so the scroll listener cannot start another next-page
     * load; the callback sets it true again on every outcome.
     */
    var mCanLoadData: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView = PublicLoadLayout.createPage(mContext,R.layout.shortvideo_activity_upper_fans,true,0)
        setContentView(mRootView)
        initView()
    }

    private fun initView() {
        val backBtn = findViewById<LeTouchImageView>(R.id.upper_back_btn)
        backBtn.setOnClickListener { finish() }
        mEmptyMessage = findViewById(R.id.fans_empty_tips)
        mPageTitle = findViewById(R.id.upper_page_title)
        mPageTitle?.visibility = View.VISIBLE
        mPullListView = findViewById(R.id.upper_fans_list)
        // mOnScrollListener and mOnItemClickListener are property initializers, so they already
        // exist when onCreate calls this method.
        mType = intent.getIntExtra(INTENT_REQUEST_TYPE, TYPE_FOLLOW)
        mFollowId = intent.getStringExtra(INTENT_REQUEST_FOLLOWID)
        mListAdapter = UpperFansAdapter(mContext,mType)
        mPullListView?.adapter = mListAdapter
        mPullListView?.setOnItemClickListener(mOnItemClickListener)
        // The root layout's refresh hook reloads as a first load (type 0), so the full-page
        // loading view is shown again.
        mRootView?.setRefreshData { loadData(0) }
        mPullListView?.setOnScrollListener(mOnScrollListener)
        mPullListView?.setOnRefreshListener(object : PullToRefreshListView.SimpleOnRefreshListener() {
            override fun onRefresh() {
                loadData(1)
            }
        })
        when(mType){
            // Any other type value leaves the title from the layout unchanged.
            TYPE_FOLLOW->mPageTitle?.text = "TA的关注"
            TYPE_FAN->mPageTitle?.text = "TA的粉丝"
        }
        mFootViewUtil = FootViewUtil(mPullListView)
        mFootViewUtil?.channelListFootView?.setOnClickListener {
            loadData(2)}
        // Starts the first load only when the new adapter has no rows.
        if (mListAdapter?.count == 0){
            loadData(0)
        }
    }

    // type: 0 首次加载, 1 下拉刷新, 2 加载下一页
    private fun loadData(type: Int) {
        LogUtil.d(TAG,"加载数据:$type")
        // A first load skips this check and lets the request fail into the error page. Refresh and
        // next-page loads stop here with a toast and end the pull indicator, leaving page and
        // mCanLoadData untouched.
        if (type != 0 && !NetworkUtils.isNetworkAvailable()) {
            mPullListView?.onRefreshComplete()
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
            return
        }
        if (type == 0) {
            mRootView?.loading(false)
        }
        mCanLoadData = false
        if (type == 2) {
            page++
        } else {
            page = 0
        }
        // A fixed tag, so onDestroy can cancel whichever request this screen still has pending.
        requestTag = TAG + "_upper_fans"
        val url = if (mType==TYPE_FOLLOW){
            LetvUrlMaker.getUpperFollows(page,mFollowId)
        }else{
            LetvUrlMaker.getUpperFans(page,mFollowId)
        }

        val tip = if (mType==TYPE_FOLLOW){
            "TA的关注接口:"
        }else{
            "TA的粉丝接口:"
        }
        LogUtil.d(TAG,tip+url)
        LetvRequest<UpperFansList>()
                .setUrl(url)
                .setParser(UpperFansParser())
                .setTag(requestTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(object : SimpleResponse<UpperFansList>() {
                    override fun onNetworkResponse(request: VolleyRequest<UpperFansList>?, from: UpperFansList?, headData: DataHull?, responseState: VolleyResponse.NetworkResponseState?) {
                        // Next-page loads use the footer instead of the full-page loader and the
                        // pull indicator, so only first loads and refreshes close those here.
                        if (type != 2) {
                            mRootView?.finish()
                            mPullListView?.onRefreshComplete(true)
                        }
                        when (responseState) {
                            NetworkResponseState.SUCCESS -> {
                                mCanLoadData = true
                                // The load type goes to the adapter together with the new rows,
                                // and the empty-message state is then worked out again.
                                refreshView(type, from)
                                if (type == 2) {
                                    mFootViewUtil?.removeFootView()
                                }
                            }
                            else -> {
                                // With no rows shown, a RESULT_ERROR state shows the data error
                                // page and any other failure shows the network error page; every
                                // branch turns loading back on.
                                when (mPullListView?.adapter?.count) {
                                    0 -> {
                                        mCanLoadData = true
                                        if (responseState == NetworkResponseState.RESULT_ERROR) mRootView?.dataError(false) else mRootView?.netError(false)
                                    }
                                    else -> mCanLoadData = true
                                }
                                if (type == 2) {
                                    // Undoes the increment made before the request, so the next
                                    // attempt asks for the same page again.
                                    page--
                                    showFootError()
                                } else when (type) {
                                    // For a first load, the empty-list error page is chosen again
                                    // from the state; states not listed only turn loading back on.
                                    0 -> when (responseState) {
                                        NetworkResponseState.RESULT_ERROR -> when (true) {
                                            (mListAdapter?.count == 0) -> mRootView?.dataError(false)
                                            else -> {
                                            }
                                        }
                                        NetworkResponseState.NETWORK_NOT_AVAILABLE, NetworkResponseState.NETWORK_ERROR -> {
                                            when (mListAdapter?.count) {
                                                0 -> {
                                                    mRootView?.netError(false)
                                                }
                                                else -> {
                                                }
                                            }
                                        }
                                        else -> mCanLoadData = true
                                    }
                                }
                            }
                        }
                    }
                }).add()
    }

    /**
     * Shows the empty-list text for the current type when the adapter ends up with no rows, and
     * hides it otherwise.
     */
    internal fun refreshView(type: Int, upperFollowList: UpperFansList?) {
        mListAdapter?.setData(type, upperFollowList?.fansList)
        mListAdapter?.notifyDataSetChanged()
        when (mListAdapter?.count) {
            0 -> {
                var title = when(mType){
                    TYPE_FOLLOW->"TA 还没有关注哦~"
                    TYPE_FAN->"TA 还没有粉丝哦~"
                    else -> ""
                }
                mEmptyMessage?.text = title
                mEmptyMessage?.visibility = View.VISIBLE
            }
            else -> mEmptyMessage?.visibility = View.GONE
        }
    }


    /**
     * Called only after a next-page request fails and page has been rolled back; it switches the
     * footer to its error view, and clicking the footer retries through loadData(2).
     */
    internal fun showFootError() {
        mLastSavedFirstVisibleItem = -1
        mFootViewUtil?.showFootError()
        if (!isScrollMoreView) {
            isScrollMoreView = true
        }
    }

    private val mOnScrollListener = object : AbsListView.OnScrollListener {

        // Set in onScroll when the last item is visible and cleared only after it triggers a load.
        private var isLastRow: Boolean = false

        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            (view as HomeHotListView).mHelper?.onScrollStateChanged(scrollState)
            // A next page loads only when the list was scrolled to the end, no request is running,
            // and scrolling has stopped; clearing isLastRow keeps later idle events from loading
            // again.
            if (isLastRow && mCanLoadData && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mFootViewUtil?.showLoadingView()
                loadData(2)
                isLastRow = false
            }
        }

        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            // Example: firstVisibleItem 10 plus visibleItemCount 5 equals totalItemCount 15, so
            // the last row is on screen; an empty list (total 0) never counts.
            if (visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount > 0) {
                isLastRow = true
            }
            (view as HomeHotListView).mHelper.onScroll(firstVisibleItem)
        }
    }

    override fun getAllFragmentTags(): Array<String>? {
        // This screen hosts no fragments, so it reports no fragment tags to the base activity.
        return null
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getActivityName(): String {
        return FeedFansActivity::class.java.simpleName
    }

    private val mOnItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling by tag stops a pending response from updating this screen's views after it is
        // destroyed.
        Volley.getQueue().cancelWithTag(requestTag)
        page = 0
    }
}
