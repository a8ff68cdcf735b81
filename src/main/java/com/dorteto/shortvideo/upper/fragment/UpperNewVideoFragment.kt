/*
 * Shows an uploader's videos or albums in a RecyclerView with pull-to-refresh and load-more,
 * starting from a list carried in the fragment arguments. initView reads the type, list and
 * uploader info from the arguments, wires up item clicks and the refresh listeners, then draws the
 * first list as event 0. loadData requests a page, and on success refreshView passes the same
 * event code to the adapter's updateData. Message-bus subscriptions made after the view is created
 * keep follow, collect and thumbs-up state current; onDestroy releases them and cancels any
 * pending request tagged with requestTag.
 */
package com.dorteto.shortvideo.upper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.activity.DarkActivity
import com.dorteto.shortvideo.upper.adapter.UpperVideoAdapter
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.upper.bean.UpperVideoData
import com.dorteto.shortvideo.upper.parser.UpperVideosParser
import com.dorteto.shortvideo.utils.StatisticsUtil
import com.dorteto.shortvideo.view.LeViewRefreshFooter
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.tools.messages.UpperCollectMessage
import com.letv.android.client.tools.messages.UpperFollowMessage
import com.letv.android.client.tools.messages.UpperThumbsUpMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.MediaAssetApi
import com.letv.core.bean.DataHull
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeSubject
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

class UpperNewVideoFragment : LetvBaseFragment() {
    /**
     * Last page number shown. It starts at 1, so the first load-more asks for page 2. It also goes
     * to DarkActivity on a video click.
     */
    private var page = 1

    private var upperinfo: UpperInfo? = null
    /**
     * Seeded from upperinfo.isFollowed == 1, updated by follow messages, and written back into
     * upperinfo before DarkActivity is launched.
     */
    private var isFollowed: Boolean = false
    private var list: ArrayList<UpperVideo>? = null
    private var mAdapter: UpperVideoAdapter? = null
    private val TAG = LogUtil.createTag(UpperNewVideoFragment::class.java)
    private var mType: String? = null //视频 | 合集
    /**
     * Built in loadData and null before the first request; onDestroy cancels with whatever value
     * it holds.
     */
    private var requestTag: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.shortvideo_upper_video_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerMessages()
    }

    /**
     * If TYPE is absent from the arguments, nothing is read: list and upperinfo stay null,
     * isFollowed is false, and the adapter starts from a null list.
     */
    private fun initView() {
        mType = arguments?.getString(TYPE)
        // mType decides which argument key holds the list; any value other than the upper_video
        // string reads the album key.
        mType?.let { it ->
            if (it == getString(R.string.upper_video)) {
                list = arguments?.getSerializable("upper_video_list") as ArrayList<UpperVideo>?
            } else {
                list = arguments?.getSerializable("upper_album_list") as ArrayList<UpperVideo>?
            }
            upperinfo = arguments?.getSerializable("upper_info") as UpperInfo?
        }
        isFollowed = upperinfo?.isFollowed == 1
        mAdapter = UpperVideoAdapter()
        view?.findViewById<RecyclerView>(R.id.upper_video_recyclerview)?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.upper_video_recyclerview)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            LogUtil.d(TAG, "click1 position:$position")
            // Only the album branch uses this item; the video branch works from the adapter data
            // directly.
            val upperVideo = mAdapter?.data?.get(position)
            if (mType == mContext.getString(R.string.upper_video)) {
                StatisticsUtils.setActionProperty("", -1, "166")
                mAdapter?.data?.let { data ->
                    val dataClickList = ArrayList<UpperVideo>().apply {
                        // With 5 items and position 2, dataClickList holds items 2 to 4, so the
                        // tapped video comes first. An out-of-range position passes the whole
                        // list.
                        addAll(if (position >= 0 && position < data.size) data.slice(position until data.size) else data)
                    }
                    // upperinfo may still hold the follow flag from the arguments, so the latest
                    // state from follow messages is written back before handing it on.
                    upperinfo?.isFollowed = if (isFollowed) 1 else 0
                    DarkActivity.launch(mContext,upperinfo,dataClickList,page)
                }
                StatisticsUtil.statisticsClickAndExposure(
                    true,
                    "166",
                    "拌饭-up主页视频",
                    position+1,
                    "0",
                    "",
                    "d42",
                    null
                )
            } else {
                // Starts album playback through the message bus; an item without an id is sent as
                // -1.
                LeMessageManager.getInstance()
                    .dispatchMessage(LeMessage(LeMessageManager.MSG_START_ACTIVITY, AlbumPlayActivityConfig(mContext).create(upperVideo?.id?.toLong()
                        ?: -1L, -1L, 33, false, "", false, false)))
                StatisticsUtil.statisticsClickAndExposure(
                    true,
                    "166",
                    "拌饭-up主页合集",
                    position+1,
                    "0",
                    "",
                    "d43",
                    null
                )
            }
        }
        view?.findViewById<SmartRefreshLayout>(R.id.upper_video_refreshLayout)?.apply {
            //下拉刷新
            setOnRefreshListener {
                LogUtil.d(TAG, "下拉刷新...")
                // The header animation ends after 2 seconds whether or not the request has
                // finished; loadData(1) then asks for page 1.
                it.finishRefresh(2 * 1000)
                loadData(1)
            }
        }
        view?.findViewById<SmartRefreshLayout>(R.id.upper_video_refreshLayout)?.apply {
            //上拉刷新
            setOnLoadMoreListener {
                LogUtil.d(TAG, "上拉刷新...")
                // The footer closes after 1 second no matter what the response is; loadData(2)
                // asks for the page after page.
                it.finishLoadMore(1000)
                loadData(2)
            }
        }
        view?.findViewById<SmartRefreshLayout>(R.id.upper_video_refreshLayout)?.setRefreshHeader(ClassicsHeader(mContext))
        view?.findViewById<SmartRefreshLayout>(R.id.upper_video_refreshLayout)?.setRefreshFooter(LeViewRefreshFooter(mContext))
        // The first render uses the argument list with event 0 and makes no network request.
        refreshView(0, list)
    }

    private var mUpdateFollowSubject: LeSubject? = null
    private var mUpdateCollectSubject: LeSubject? = null
    private var mUpdateThumbsUpSubject: LeSubject? = null
    //注册消息
    private fun registerMessages() {
        // Called again after an earlier registration, this drops the old subjects first so no
        // subscription is doubled.
        if (mUpdateFollowSubject != null) unRegisterMessages()
        // 用户关注状态更新
        mUpdateFollowSubject = LeMessageManager.getInstance()
            .registerRxOnMainThread(255)
            .subscribe { message ->
                val data = message.data as UpperFollowMessage
                // Only stored here; it takes effect at the next video click.
                isFollowed = data.isFollowed
                LogUtil.d(
                    "upper_debug",
                    "收到更新关注状态@UpperVideoFragment,message:${data.userId},${data.isFollowed}"
                )
            }
        mUpdateCollectSubject = LeMessageManager.getInstance()
            .registerRxOnMainThread(257)
            .subscribe { message ->
                val data = message.data as UpperCollectMessage
                LogUtil.d(
                    "upper_debug",
                    "更新收藏状态@UpperVideoFragment,message:${data.vid},${data.isCollected}"
                )
                // The adapter matches the item by vid and updates its collect flag.
                mAdapter?.updateCollectStatus(data.vid, data.isCollected)
            }
        mUpdateThumbsUpSubject = LeMessageManager.getInstance()
            .registerRxOnMainThread(256)
            .subscribe { message ->
                val data = message.data as UpperThumbsUpMessage
                LogUtil.d(
                    "upper_debug",
                    "更新点赞状态@UpperVideoFragment,message:${data.vid},${data.isThumbsUp}"
                )
                // Same vid lookup, this time for the thumbs-up flag.
                mAdapter?.updateThumbsUpStatus(data.vid, data.isThumbsUp)
            }
    }
    //取消注册消息
    private fun unRegisterMessages() {
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateCollectSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateThumbsUpSubject)
    }

    // event: 0 = initial data, 1 = pull-to-refresh, 2 = load more
    private fun loadData(event: Int) {
        LogUtil.d(TAG,"加载数据:$event")
        // Event 0 skips the network check. Refresh and load-more stop offline and show the tip for
        // code 1201, falling back to the load_data_no_net string.
        if (0 != event && !NetworkUtils.isNetworkAvailable()) {
            val code = "1201"
            ToastUtils.showToast(TipUtils.getTipMessage(code,
                R.string.load_data_no_net))
            return
        }
        // The tag joins TAG and mType, so a new request cancels any request still in flight for
        // the same list; a refresh and a load-more never both deliver.
        requestTag = this.TAG + "_list" + this.mType
        Volley.getQueue().cancelWithTag(requestTag)

        val url = when(event){
            // Load more asks for the page after page; page holds the last page shown and moves on
            // only when a response succeeds. Refresh asks for page 1 and sets page back to 1 on success.
            2 -> MediaAssetApi.getInstance().getUpperInfoVideoUrl(upperinfo?.userId, page + 1, true)
            else -> MediaAssetApi.getInstance().getUpperInfoVideoUrl(upperinfo?.userId,  1, true)
        }
        LogUtil.d(TAG,"请求up主发布视频 url:$url")
        LetvRequest<UpperVideoData>()
            .setUrl(url)
            .setParser(UpperVideosParser())
            .setTag(requestTag)
            .setPriority(VolleyRequest.RequestPriority.HIGH)
            .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
            .setCallback(object : SimpleResponse<UpperVideoData>() {
                override fun onNetworkResponse(
                    request: VolleyRequest<UpperVideoData>?,
                    result: UpperVideoData?,
                    hull: DataHull?,
                    state: VolleyResponse.NetworkResponseState?
                ) {
                    if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                        // Example: with page 3, a successful load-more sets page to 4 and a
                        // successful refresh sets it to 1. Any other state leaves page unchanged
                        // and draws nothing.
                        page = if (event == 2) page + 1 else 1
                        when(mType){
                            // mType is compared with the string resource; any other value takes
                            // the album list from the result.
                            mContext.getString(R.string.upper_video) -> {
                                refreshView(event, result?.videoList)
                            }
                            else -> {
                                refreshView(event, result?.albumList)
                            }
                        }
                    }
                }
            })
            .add()
    }

    /**
     * The adapter uses the event code to decide how the new list joins its data; the whole list is
     * then redrawn.
     */
    private fun refreshView(event: Int, videoList: ArrayList<UpperVideo>?) {
        mAdapter?.updateData(event, videoList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun getContainerId(): Int {
        // Returns 0 as this fragment's container id.
        return 0
    }

    override fun getTagName(): String {
        return FRAGMENT_UPPER_VIDEO
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling by tag stops a late response from reaching a destroyed fragment. It runs
        // before the subscriptions are released.
        Volley.getQueue().cancelWithTag(requestTag)
        //取消注册消息
        unRegisterMessages()
        // Empties the list read from the arguments at teardown.
        list?.clear()
    }

    companion object {
        const val FRAGMENT_UPPER_VIDEO: String = "UpperVideoFragment"
        private const val TYPE = "upper_video_type"

        @JvmStatic
        fun newInstance(): UpperNewVideoFragment {
            val bundle = Bundle()
            return UpperNewVideoFragment().apply {
                arguments = bundle
            }
        }
    }
}
