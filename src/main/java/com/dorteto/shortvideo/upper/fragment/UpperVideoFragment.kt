/*
 * Shows a paged list of an uploader's videos or albums, seeded from fragment arguments and
 * extended by network requests. initView reads the arguments, wires the adapter, listeners and
 * footer, and renders the passed list; loadData builds a page URL from the uploader's user id,
 * sends a tagged request and routes the parsed result into refreshView. Shared state ties paging
 * together: page counts loaded pages, and mLastSavedFirstVisibleItem with the scroll listener
 * decides when the next page is fetched automatically. Message subscriptions keep follow, collect
 * and thumbs-up state in step with events from elsewhere, and are removed in onDestroy.
 */
package com.dorteto.shortvideo.upper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.activity.FeedDarkActivity
import com.dorteto.shortvideo.upper.adapter.UpperVideoListAdapter
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.upper.parser.UpperVideosParser
import com.dorteto.shortvideo.utils.StatisticsUtil
import com.dorteto.shortvideo.view.HomeHotListView
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.commonlib.utils.FootViewUtil
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.commonlib.view.refresh.PullToRefreshListView
import com.letv.android.client.tools.messages.UpperCollectMessage
import com.letv.android.client.tools.messages.UpperFollowMessage
import com.letv.android.client.tools.messages.UpperThumbsUpMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.MediaAssetApi
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeSubject
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.letv.core.bean.DataHull
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.dorteto.shortvideo.upper.bean.UpperVideoData
import java.util.ArrayList

@Deprecated("deprecated", ReplaceWith("UpperNewVideoFragment"))
class UpperVideoFragment : LetvBaseFragment() {

    private val TAG = LogUtil.createTag(UpperVideoFragment::class.java)

    internal var mRootView: PublicLoadLayout? = null
    internal var mPullListView: HomeHotListView? = null
    internal var mListAdapter: UpperVideoListAdapter? = null
    private var mFootViewUtil: FootViewUtil? = null
    /**
     * Index of the first visible row when the end of the list was last reached; -1 after a failed
     * next-page load, which blocks automatic paging until the next scroll begins.
     */
    private var mLastSavedFirstVisibleItem: Int = 0
    private var isScrollMoreView: Boolean = false
    private var requestTag: String? = null
    internal var mCanLoadData = true
    private var list: ArrayList<UpperVideo>? = null
    internal var mType: String? = null
    private var upperinfo: UpperInfo? = null
    private var mEmptyMessage: TextView? = null
    private var mUpdateFollowSubject: LeSubject? = null
    private var mUpdateCollectSubject: LeSubject? = null
    private var mUpdateThumbsUpSubject: LeSubject? = null
    private var isFollowed = false
    /**
     * Number of the last page loaded successfully; paging requests ask for page + 1.
     */
    private var page = 1

    override fun getContainerId(): Int {
        return 0
    }

    override fun getTagName(): String {
        return FRAGMENT_UPPER_VIDEO
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mRootView = PublicLoadLayout.createPage(activity, R.layout.shortvideo_fragment_upper_video_layout)
        LogUtil.d(TAG, "onCreateView...")
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerMessages()
        LogUtil.d(TAG, "onViewCreated...")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate...")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume...")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause...")
    }

    private fun initView() {
        mPullListView = mRootView?.findViewById(R.id.upper_video_list) as HomeHotListView?
        mEmptyMessage = mRootView?.findViewById(R.id.tv_empty_tips) as TextView?
        mType = when (arguments == null) {
            true -> {
                null
            }
            else -> {
                arguments?.getString("upper_video_type")
            }
        }
        if (mType != null) {
            // The type string picks which serialized list to read, so the bundle must hold the
            // list under the key that matches the type.
            list = when (mType == getString(R.string.upper_video)) {
                true -> {
                    (getArguments()?.getSerializable("upper_video_list") as ArrayList<UpperVideo>?)
                }
                else -> {
                    (getArguments()?.getSerializable("upper_album_list") as ArrayList<UpperVideo>?)
                }
            }
            upperinfo = getArguments()?.getSerializable("upper_info") as UpperInfo?
        }
        // Both a null upperinfo and any value other than 1 count as not followed.
        isFollowed = upperinfo?.isFollowed() == 1
        mListAdapter = UpperVideoListAdapter(mContext, mType)
        mPullListView?.setAdapter(mListAdapter)
        mPullListView?.setOnItemClickListener(mOnItemClickListener)
        // The page-level retry repeats a first load (type 0), which shows the full-page loading
        // state.
        mRootView?.setRefreshData {
            loadData(0)
        }
        mPullListView?.setOnScrollListener(mOnScrollListener)
        mPullListView?.setOnRefreshListener(object : PullToRefreshListView.SimpleOnRefreshListener() {
            override fun onRefresh() {
                loadData(1)
            }
        })
        mFootViewUtil = FootViewUtil(mPullListView as ListView?)
        mFootViewUtil?.getChannelListFootView()?.setOnClickListener { loadData(2) }
        // The first render uses only the list from the arguments; no request is made until a
        // retry, pull or scroll.
        refreshView(0, list)

    }

    // type: 0 first load, 1 pull to refresh, 2 load next page
    private fun loadData(type: Int) {
        LogUtil.d(TAG, "加载数据:$type")
        // A first load skips this check, so the request is still sent and its failure state sets
        // the full-page error layout instead of a toast.
        if (type != 0 && !NetworkUtils.isNetworkAvailable()) {
            mPullListView?.onRefreshComplete()
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
            return
        }
        if (type == 0) {
            mRootView?.loading(false)
        }
        // The tag is the same for every call of this fragment and type, so cancelling it drops any
        // request still in flight before the new one is queued and a late response can't overwrite
        // newer data.
        requestTag = TAG + "_list" + mType
        Volley.getQueue().cancelWithTag(requestTag)
        val url: String
        if (type == 2) {
            // Next-page loads ask for the page after the last loaded one, so 2, 3, and so on.
            // First load and pull-to-refresh always ask for page 1.
            url = MediaAssetApi.getInstance().getUpperInfoVideoUrl(upperinfo?.getUserId(), page + 1, true)
        } else {
            url = MediaAssetApi.getInstance().getUpperInfoVideoUrl(upperinfo?.getUserId(), 1, true)
        }
        LogUtil.d(TAG, "请求up主发布视频 url:$url")
        LetvRequest<UpperVideoData>().setUrl(url).setParser(UpperVideosParser()).setTag(requestTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setCallback(object : SimpleResponse<UpperVideoData>() {
            override fun onNetworkResponse(request: VolleyRequest<UpperVideoData>, result: UpperVideoData?, hull: DataHull?, state: VolleyResponse.NetworkResponseState?) {
                // Next-page loads leave the full-page layout and the pull header alone, since only
                // first loads and pulls start them.
                if (type != 2) {
                    mRootView?.finish()
                    mPullListView?.onRefreshComplete(true)
                }
                if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    // page moves only on success: with page 3, a next-page success makes it 4 and
                    // a refresh makes it 1, while a failed next-page load keeps 3 so the retry
                    // asks for page 4 again.
                    page = if (type == 2) page + 1 else 1
                    when (mType == mContext.getString(R.string.upper_video)) {
                        true -> refreshView(type, result?.getVideoList())
                        else -> refreshView(type, result?.getAlbumList())
                    }
                    return
                }
                // With no rows on screen, a failure replaces the page with the data-error layout
                // for RESULT_ERROR or the network-error layout for any other state.
                if (mPullListView?.getAdapter()?.getCount() != 0) {
                    mCanLoadData = true
                } else {
                    mCanLoadData = true
                    if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) mRootView?.dataError(false) else mRootView?.netError(false)
                }
                // A failed next-page load shows only the footer error and keeps the rows already
                // loaded.
                if (type == 2) {
                    showFootError()
                    return
                }
                when (type) {
                    0 -> when (state) {
                        VolleyResponse.NetworkResponseState.RESULT_ERROR -> if (mListAdapter?.getCount() == 0) {
                            mRootView?.dataError(false)
                        }
                        VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE -> if (mListAdapter?.getCount() == 0) {
                            mRootView?.netError(false)
                        }
                        VolleyResponse.NetworkResponseState.NETWORK_ERROR -> if (mListAdapter?.getCount() == 0) {
                            mRootView?.netError(false)
                        }
                        else -> mCanLoadData = true
                    }
                }
            }
        }).add()
    }

    /**
     * The load type is passed on to the adapter together with the list; the footer is removed
     * after every update, and the empty tip shows exactly when the adapter holds no rows.
     */
    internal fun refreshView(type: Int, videoList: ArrayList<UpperVideo>?) {
        mListAdapter?.setData(type, videoList)
        mListAdapter?.notifyDataSetChanged()
        mFootViewUtil?.removeFootView()

        if (mListAdapter?.getCount() == 0) {
            mEmptyMessage?.visibility = View.VISIBLE
        } else {
            mEmptyMessage?.visibility = View.GONE
        }
    }

    private val mOnItemClickListener = AdapterView.OnItemClickListener { parent, view, pos, id ->
        val position = pos - 1
        val video = mListAdapter?.getItem(position) as UpperVideo?
        if (mType == mContext.getString(R.string.upper_video)) {
            val listVideo = (mListAdapter?.getList())?.let {
                // An out-of-range position sends the whole list; otherwise only the tail from the
                // clicked item, so with 5 items and position 2 items 2 to 4 are sent.
                when (position < 0 || position >= it.size) {
                    true -> it
                    else -> {
                        it.slice(position until it.size)
                    }
                }
            }

            if (listVideo != null) {
                val scrollList = ArrayList<UpperVideo>()
                scrollList.addAll(listVideo)
                // The latest follow state from messages is copied into upperinfo, and page is
                // passed so the next screen can go on from the pages already loaded.
                upperinfo?.setFollowed(if (isFollowed) 1 else 0)
                FeedDarkActivity.launch(mContext, upperinfo, scrollList, page)
            }
            StatisticsUtil.statisticsClickAndExposure(true, "166", "拌饭-up主页视频", pos, "0", "", "d42", null)
        } else {
            // The album branch opens the player by dispatching a message and uses -1 when the item
            // or its id is null.
            val vid = video?.getId()?.toLong() ?: -1
            LeMessageManager.getInstance().dispatchMessage(LeMessage(1, (AlbumPlayActivityConfig(mContext)).create(vid, -1, 33, false, "", false, false)))
            StatisticsUtil.statisticsClickAndExposure(true, "166", "拌饭-up主页合集", pos, "0", "", "d43", null)
        }
    }

    /**
     * Paging takes two steps: onScroll marks that the last row became visible, and the next switch
     * to idle starts the load and clears the mark.
     */
    private val mOnScrollListener = object : AbsListView.OnScrollListener {

        private var isLastRow: Boolean = false

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mFootViewUtil?.showLoadingView()
                loadData(2)
                isLastRow = false
            }
            // A new scroll after a footer error resets the -1 marker to 0, which lets the
            // end-of-list check arm again.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastSavedFirstVisibleItem == -1) {
                mLastSavedFirstVisibleItem = 0
            }
        }

        override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                              visibleItemCount: Int, totalItemCount: Int) {
            // Example: first 10, visible 5, total 15 reaches the end; the saved index becomes 10,
            // so staying at first 10 does not mark the end again.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && firstVisibleItem != mLastSavedFirstVisibleItem &&
                    mLastSavedFirstVisibleItem != -1) {
                mLastSavedFirstVisibleItem = firstVisibleItem
                isLastRow = true
            }
        }
    }

    private fun registerMessages() {
        // Registering again first drops the old subscriptions, so each event is not handled twice.
        if (mUpdateFollowSubject != null) unRegisterMessages()
        // Each subscription casts the message data to the type its channel is expected to carry;
        // follow updates only change the flag used when launching the feed.
        mUpdateFollowSubject = LeMessageManager.getInstance().registerRxOnMainThread(255).subscribe { message ->
            val upperMessage = message.data as UpperFollowMessage
            isFollowed = upperMessage.isFollowed
            LogUtil.d("jdoe", "收到更新关注状态@UpperVideoFragment,message:${upperMessage.userId},${upperMessage.isFollowed}")
        }
        mUpdateCollectSubject = LeMessageManager.getInstance().registerRxOnMainThread(257).subscribe { message ->
            val upperMessage = message.data as UpperCollectMessage
            LogUtil.d("jdoe", "更新收藏状态@UpperVideoFragment,message:${upperMessage.vid},${upperMessage.isCollected}")
            // Collect and thumbs-up changes are applied to the matching row in the adapter by
            // video id.
            mListAdapter?.updateCollectStatus(upperMessage.vid, upperMessage.isCollected)
        }
        mUpdateThumbsUpSubject = LeMessageManager.getInstance().registerRxOnMainThread(256).subscribe { message ->
            val upperMessage = message.data as UpperThumbsUpMessage
            LogUtil.d("jdoe", "更新点赞状态@UpperVideoFragment,message:${upperMessage.vid},${upperMessage.isThumbsUp}")
            mListAdapter?.updateThumbsUpStatus(upperMessage.vid, upperMessage.isThumbsUp)

        }
    }

    private fun unRegisterMessages() {
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateCollectSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateThumbsUpSubject)
    }

    /**
     * Setting -1 stops onScroll from marking the end again until the user starts a new scroll.
     */
    internal fun showFootError() {
        mLastSavedFirstVisibleItem = -1
        mFootViewUtil?.showFootError()
        if (!isScrollMoreView) {
            isScrollMoreView = true
        }
    }

    /**
     * Any pending list request is cancelled and the subscriptions are removed, so no callback or
     * message reaches this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Volley.getQueue().cancelWithTag(requestTag)
        unRegisterMessages()
        list?.clear()
    }

    companion object {
        const val FRAGMENT_UPPER_VIDEO = "UpperVideoFragment"

        @JvmStatic
        fun newInstance(): UpperVideoFragment {
            val args = Bundle()
            val fragment = UpperVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
