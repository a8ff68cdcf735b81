/*
 * Shows a vertical feed of short videos with pull-to-refresh and load-more, fetching pages with
 * Volley and handing them to FeedAdapter. Playback uses one shared AlbumPlayer at a time. The
 * adapter asks for a player through IAdapterItemCallBack (createPlayerView, then playVideoView and
 * startPlay), and the player view moves between the list item's container and a full-screen
 * container. Lifecycle changes, hiding and scrolling the playing item out of view all release that
 * player. Message-bus subscriptions drive the post-roll ad and the return to half screen, and they
 * update follow and thumbs-up state; the short-lived ones are registered in onStart and dropped in
 * onStop. The follow channel gets extra handling that can show a one-key-follow panel and section
 * headers.
 */
package com.dorteto.shortvideo.video.fragment

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.jaldavan.common.services.IMainPageService
import com.jaldavan.common.views.LeViewFeedHeader
import com.jeremyliao.liveeventbus.LiveEventBus
import com.le.HotFeedFollowHelper
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.video.adapter.FeedAdapter
import com.dorteto.shortvideo.video.bean.FeedBean
import com.dorteto.shortvideo.video.bean.FeedListBean
import com.dorteto.shortvideo.video.parser.HotFeedParser
import com.dorteto.shortvideo.view.LeViewRefreshFooter
import com.letv.android.client.album.flow.AlbumPlayBaseFlow
import com.letv.android.client.album.player.AlbumPlayer
import com.letv.android.client.album.player.AlbumPlayerView
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.commonlib.messagemodel.ShareConfig
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.feed.helper.HotFeedThumbsUpHelper
import com.letv.android.client.tools.messages.UpperFollowMessage
import com.letv.android.client.tools.messages.UpperThumbsUpMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.LetvUrlMaker
import com.letv.core.bean.VideoBean
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.messagebus.message.LeSubject
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyError
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.listener.OnEntryResponse
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.letv.core.utils.UIsUtils
import com.letv.datastatistics.constant.PageIdConstant
import com.letv.datastatistics.util.DataUtils
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FeedFragment : LetvBaseFragment() {
    /**
     * Used as the log tag and as the prefix of the Volley request tag, so a new or destroyed view
     * can cancel this fragment's request for its channel.
     */
    private val TAG = LogUtil.createTag(FeedFragment::class.java)
    //协程域
    private val mainScope = MainScope()

    /**
     * Main-thread handler the scroll listener uses to defer adapter status updates; onDestroyView
     * clears its pending callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Read from the arguments in initView and falls back to 1 when there are no arguments.
     */
    private var mPageType: Int = 1
    /**
     * Filled from the arguments in both setUserVisibleHint and initView, because either can run
     * first. It goes into the request tag and the feed URL and is compared with CHANNEL_FOLLOW to
     * choose the follow-channel handling.
     */
    var mChannelId: String? = null
    /**
     * Only read as the scid value of the refresh statistics; nothing in this class assigns it.
     */
    var mPageTypeId: String? = null

    /**
     * Mirrors the last setUserVisibleHint value. It gates the first load, orientation handling,
     * the ad and playback message handlers, auto refresh and the coin-timer calls.
     */
    var mIsVisibleToUser: Boolean = false

    /**
     * Page number sent with every feed request. Load-more adds one and rolls back on failure or no
     * network. Pull-down resets it to 1 on the follow channel but adds one on other channels, so
     * each pull fetches the next page.
     */
    var page = 1
    /**
     * One-shot guard: onResume clears it the first time it starts a load, and nothing here sets it
     * back.
     */
    var mCanLoadData: Boolean = true
    /**
     * True while the follow channel lists recommended uploaders with the one-key-follow panel.
     * While it is true, a follow-status message reloads the whole list instead of patching one
     * item.
     */
    var mShowFollower: Boolean = false
    /**
     * Set when a login-with-source message already triggered oneKeyFollow, so the following
     * msg_login with value 1 does not reload the list a second time.
     */
    private var isHandleLogin: Boolean = false

    /**
     * Set by the skip button. It is passed into the feed URL and adds a header to a follow list
     * that has no uploader items. A msg_login value of 0 clears it.
     */
    private var isFromSkip: Boolean = false

    companion object {
        const val INTENT_PAGE_TYPE = "page_type"
        const val INTENT_FEED_CHANNEL = "feed_channel"
        const val CHANNEL_FOLLOW = "follow"

        /**
         * Playback states passed to FeedAdapter for the item at the playing position; STATUS_INIT
         * resets an item to its non-playing look.
         */
        const val STATUS_INIT = 0
        const val STATUS_PLAYING = 1
        const val STATUS_PAUSE = 2
        const val STATUS_FINISH = 3
        const val STATUS_ERROR = 4

        /**
         * Builds the fragment with the page type and channel in its arguments bundle; initView and
         * setUserVisibleHint read them back from there.
         */
        @JvmStatic
        fun newInstance(pageType: Int, channel: String): FeedFragment {
            val args = Bundle()
            args.putInt(INTENT_PAGE_TYPE, pageType)
            args.putString(INTENT_FEED_CHANNEL, channel)
            val fragment = FeedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Root layout that also provides the loading, error and finished states used by loadData and
     * refreshView.
     */
    var mRootView: PublicLoadLayout? = null
    /**
     * These getters look the view up on each access through view, so they return null before
     * onCreateView and after onDestroyView; every use is null-safe for that reason.
     */
    private val feed_recyclerview: RecyclerView? get() = view?.findViewById(R.id.feed_recyclerview)
    private val feed_refreshLayout: SmartRefreshLayout? get() = view?.findViewById(R.id.feed_refreshLayout)
    private val onekey_follow: View? get() = view?.findViewById(R.id.onekey_follow)
    private val onekey_follow_container: View? get() = view?.findViewById(R.id.onekey_follow_container)
    private val skip_follow: View? get() = view?.findViewById(R.id.skip_follow)
    var mRefreshHeader: LeViewFeedHeader? = null
    var mListAdapter: FeedAdapter? = null
    /**
     * Tag of the latest feed request. A new request with the same tag cancels the older one, and
     * onDestroyView cancels it by tag.
     */
    private var requsetTag: String? = null
    /**
     * True from play completion until the post-roll ad is closed or clicked through; while it is
     * set, fullOrHalf only swaps the layout and skips the seek and pause restore.
     */
    private var mIsCompleted = false
    /**
     * Captured in onPause when a front ad was playing, so onResume can restart the item that the
     * release in onPause stopped.
     */
    private var mIsFontAdOut = false

    private var mPlayer: AlbumPlayer? = null
    private var mPlayerView: AlbumPlayerView? = null
    /**
     * List-item container that holds the player view in half screen; playVideoView sets it and
     * releasePlayer detaches the view from it.
     */
    private var mItemPlayerContainer: ViewGroup? = null
    /**
     * Full-screen host, taken in initView as child 0 of the layout the main-page service provides;
     * it stays null when that service is absent.
     */
    private var mFullPlayerContainer: ViewGroup? = null
    private var mFullPlayerContainerLayout: ViewGroup? = null
    /**
     * Start position put into the play intent; it stays -1 until startPlay copies the player's
     * current position into it.
     */
    private var mSeek: Long = -1
    /**
     * Subscriptions for play-complete, ad-close and ad-jump messages; they live only between
     * onStart and onStop.
     */
    private var mPlayCompleteSubject: LeSubject? = null
    private var mCloseAdSubject: LeSubject? = null
    private var mAdJumpSubject: LeSubject? = null
    /**
     * Subscriptions for follow and thumbs-up updates; they are replaced when the view is recreated
     * and dropped in onDestroy.
     */
    private var mUpdateFollowSubject: LeSubject? = null
    private var mUpdateThumbsUpSubject: LeSubject? = null

    /**
     * Fetched lazily through the message manager on the first share and then cached.
     */
    private var mShareWindowProtocol: ShareWindowProtocol? = null
    private var mFollowId: String? = null
    private var mIsPlayNext = true

    /**
     * Last non-zero play time, kept across rotations so fullOrHalf can seek the player back after
     * moving its view.
     */
    private var mCurSeek = 0L

    private var mFollowHelper:HotFeedFollowHelper?=null
    private var mThumbsUpHelper:HotFeedThumbsUpHelper?=null


    /**
     * feed列表列表
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The page layout is wrapped in a PublicLoadLayout, which becomes the fragment's root view
        // and offers loading, error and retry handling.
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.shortvideo_feed_layout, true)
        return mRootView as PublicLoadLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The LiveEventBus observers are tied to this view's lifecycle, and the two
        // LeMessageManager subjects are replaced for a new view and unregistered in onDestroy.
        registerLongLifecycleMessages()
    }

    /**
     * 在show和hidden操作时方法会调用. 对于fragment的使用add,show,hide三种方法,是不会触发setUserVisibleHint这个函数的
     * @param hidden
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d("jdoe_feed", "onHiddenChanged:" + hidden + ",isAdded:" + isAdded + ",isHidden:" + isHidden + ",isVisible:" + isVisible)
        LogUtil.d(TAG, "onHiddenChanged..." + hidden + ",mIsVisibleToUser:" + mIsVisibleToUser)
        // Hiding releases the player and resets the adapter's playing item; showing the fragment
        // again does not restart playback here.
        if (hidden) {
            releasePlayer("onHiddenChanged")
            mListAdapter?.updatePlayingVideoStatusInPos("onHiddenChanged", STATUS_INIT)
            mListAdapter?.resetPlayingFlag()
        }
    }

    /**
     * 设置当前页面是否对用户可见, 对用户可见且没有数据时加载数据, 不可见时释放播放器
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Arguments are re-read here because this callback can arrive before initView has run.
        mChannelId = arguments?.getString(INTENT_FEED_CHANNEL)
        mIsVisibleToUser = isVisibleToUser
        LogUtil.d(TAG, "setUserVisibleHint..." + mIsVisibleToUser + ",channelId:" + mChannelId)

        if (isVisibleToUser) {
            LogUtil.d(TAG, "@setUserVisibleHint()开始 loadData1..." + mListAdapter?.getCount())
            // Before initView the adapter is null, so the comparison is false, nothing loads, and
            // the load falls to onResume instead; once items exist, becoming visible only rebinds
            // them.
            if (mListAdapter?.getCount() == 0) {
                LogUtil.d(TAG, "@setUserVisibleHint()开始 loadData2...")
                loadData(0, 0)
            } else {
                mListAdapter?.notifyDataSetChanged()
            }
        } else {
            releasePlayer("setUserVisibleHint")
            mListAdapter?.updatePlayingVideoStatusInPos("setUserVisibleHint", STATUS_INIT)
            mListAdapter?.resetPlayingFlag()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.d(TAG, "onConfigurationChanged:" + newConfig.orientation + ",isVisible:" + mIsVisibleToUser)
        // Only the visible feed reacts to rotation. Going back to portrait returns the player view
        // to its list item; landscape is entered through onSwitchPressed instead.
        if (!mIsVisibleToUser) {
            return
        }
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                LogUtil.d(TAG, "切换为竖屏模式@onConfigurationChanged")
                fullOrHalf(false)
            }
            else -> {
            }
        }
        // Runs after the layout switch so the hot-feed player learns the new orientation.
        initWindow()
    }

    override fun onStart() {
        super.onStart()
        registerShortLifecycleMessages()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume...mIsFontAdOut:" + mIsFontAdOut)
        LeMessageManager.getInstance().sendMessageByRx(3402)
        // Every resume forces portrait and detaches the player view; the player itself was already
        // released in onPause.
        switchScreenHalf()
        // A front ad was playing when the fragment paused, so the item at the adapter's playing
        // position is started again.
        if (mIsFontAdOut) {
            LogUtil.d(TAG, "前贴归来...")
            mIsFontAdOut = false
            val pos = mListAdapter?.getPlayingVideoPosition() ?: 0
            val feed = mListAdapter?.getList()?.get(pos)
            mListAdapter?.play(feed, pos, false)
        }


        // First load when the fragment is visible with an empty list; clearing mCanLoadData first
        // lets this happen only once.
        if(mCanLoadData && mIsVisibleToUser && mListAdapter?.getCount() == 0 && mCanLoadData){
            mCanLoadData = false
            LogUtil.d(TAG, "onResume loaddata:hashCode:" + hashCode())
            loadData(0, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause...$this")
        mIsPlayNext = false
        mIsCompleted = false
        // Must run before releasePlayer: after the release mPlayer is null, and isFontAdShowing
        // would always return false.
        mIsFontAdOut = isFontAdShowing()
        releasePlayer("onPause")
        mListAdapter?.updatePlayingVideoStatusInPos("onPause", STATUS_INIT)
        // Leaving the fragment in landscape restores portrait and detaches the player view.
        if (UIsUtils.isLandscape()) {
            LogUtil.d(TAG, "切换为竖屏模式@pause")
            switchScreenHalf()
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG, "onStop...$this")
        // Pairs with registerShortLifecycleMessages in onStart, so a stopped fragment ignores
        // play-complete and ad messages.
        unRegisterShortLifecycleMessages()
        releasePlayer("onStop")
    }

    override fun onDestroyView() {
        LogUtil.d(TAG, "onDestroyView...$this")
        super.onDestroyView()
        // Drops any adapter status update the scroll listener has posted but not yet run, since
        // the view is gone.
        mHandler.removeCallbacksAndMessages(null)
        mListAdapter?.onDestroy()
        releasePlayer("onDestroy")
        Volley.getQueue().cancelWithTag(requsetTag)
        // Resets paging so a recreated view starts again from page 1.
        page = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy...$this")
        // Cancelling the scope stops any one-key follow still running; the long-lived subjects and
        // helpers are torn down after it.
        mainScope.cancel()
        unRegisterLongLifecycleMessages()
        mFollowHelper?.onDestroy()
        mThumbsUpHelper?.onDestroy()
    }

    private fun initView() {
        mChannelId = arguments?.getString(INTENT_FEED_CHANNEL)
        mPageType = arguments?.getInt(INTENT_PAGE_TYPE) ?: 1
        // The full-screen containers come from the main page through this routed service; if the
        // service or its container is missing, both stay null and fullOrHalf's view moves do
        // nothing.
        val mainPageService: IMainPageService? = ARouter.getInstance().build("/main/feed").navigation() as IMainPageService?
        mFullPlayerContainerLayout = mainPageService?.getFullContainer() as ViewGroup?
        mFullPlayerContainer = mFullPlayerContainerLayout?.getChildAt(0) as ViewGroup?
        mListAdapter = FeedAdapter(mContext, mAdapterCallBack)

        mRootView?.run {
            // Retry on the load layout's error page runs the initial load type again.
            setRefreshData { loadData(0, 0) }
        }

        // Change animations are turned off so that status updates rebind items without the
        // crossfade on changed items.
        feed_recyclerview?.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mListAdapter
            addOnScrollListener(mOnScrollListener)
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        }

        feed_refreshLayout?.run {
            setOnRefreshListener { refreshlayout ->
                LogUtil.d(TAG, "下拉刷新...")
                // finishRefresh(1000) closes the header after a fixed delay whatever the response;
                // a failure later calls finishRefresh(false) as well.
                if (mChannelId == CHANNEL_FOLLOW) {
                    page = 1
                } else {
                    page++
                }
                loadData(1, 0)
                refreshlayout.finishRefresh(1000)
            }
        }

        feed_refreshLayout?.run {
            // Load-more always asks for the next page; loadData rolls the page back on no network
            // or a failed request. Example: page 2 becomes 3, fails, and returns to 2.
            setOnLoadMoreListener { refreshlayout ->
                LogUtil.d(TAG, "加载更多...")
                page += 1
                loadData(2, 0)
                refreshlayout.finishLoadMore(1000)
            }
        }

        val header = LeViewFeedHeader(mContext)
        mRefreshHeader = header
        feed_refreshLayout?.run {
            setRefreshHeader(header)
            setRefreshFooter(LeViewRefreshFooter(mContext))
            setHeaderTriggerRate(0.1f)
        }
        // The one-key-follow and skip buttons are the two choices the follow channel offers when
        // it shows recommended uploaders.
        onekey_follow?.setOnClickListener { initViewClickOneKey() }
        skip_follow?.setOnClickListener { initViewClickSkip() }

        mFollowHelper = HotFeedFollowHelper()
        mThumbsUpHelper = HotFeedThumbsUpHelper()
    }

    private fun initViewClickOneKey() {
        ReportManager.umengReport("首页_关注列表_一键关注_按钮点击", "lesee_homepage_following_click")
        oneKeyFollow()
    }

    /**
     * Skipping clears the list, marks the request as from-skip and hides the panel. autoRefresh
     * then fires the refresh listener, which on the follow channel reloads page 1 as a pull-down
     * with isFromSkip set.
     */
    private fun initViewClickSkip() {
        LogUtil.d(TAG, "随便看看...")
        ReportManager.umengReport("首页_关注列表_随便看看_按钮点击", "lesee_homepage_followingcancel_click")
        mListAdapter?.clear()
        isFromSkip = true
        onekey_follow_container?.visibility = View.GONE
        showFollower(false)
        enableLoadMore(true)
        feed_refreshLayout?.autoRefresh()
    }

    /**
     * type 0 is the first or a full load and shows the loading page, 1 is pull-down and 2 is
     * load-more. Only types 1 and 2 check the network, so an offline first load still goes out and
     * ends in onFailure.
     */
    private fun loadData(type: Int, vid: Long) {
        if (type != 0 && !NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
            if (type == 2) page -= 1
            return
        }
        if (type == 0) {
            mRootView?.loading(false)
        }

        // The tag depends on a stored preference and the channel; cancelling any earlier request
        // with that tag means only the latest request's response is handled.
        requsetTag = if (PreferencesManager.getInstance().lejwelfareEnable()) {
            TAG + "_list_" + mChannelId
        } else {
            TAG + "_check_list_" + mChannelId
        }
        Volley.getQueue().cancelWithTag(requsetTag)

        // The URL carries the vid, the channel, the current page and the skip flag, so page must
        // already be updated before this call.
        val url = LetvUrlMaker.getLetvFeed(vid, mChannelId, page, isFromSkip)
        LogUtil.d(TAG, "请求 Feed url:$url")
        ReportManager.umengReport("请求feed接口", "lesee_homepage", "request")

        LetvRequest<FeedListBean>().setUrl(url).setParser(HotFeedParser()).setTag(requsetTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(object : OnEntryResponse<FeedListBean>() {
            // Any failure shows the retryable error page. Pull-down also closes its header as
            // failed, and load-more rolls page back and re-enables further loading.
            override fun onFailure(volleyError: VolleyError?, s: String?) {
                mRootView?.dataError(true)
                if (type == 1) {
                    feed_refreshLayout?.finishRefresh(false)
                } else if (type == 2) {
                    page -= 1
                    feed_refreshLayout?.finishLoadMore(false)
                    feed_refreshLayout?.setNoMoreData(false)
                }
            }

            // The follow channel needs its own handling of uploader items, while every other
            // channel goes straight to refreshView.
            override fun onSuccess(feedListBean: FeedListBean?, s: String?) {
                mRootView?.finish()
                if (mChannelId == CHANNEL_FOLLOW) {
                    handleFollowChannel(type, feedListBean)
                } else {
                    refreshView(type, feedListBean)
                }
            }

        }).add()
    }

    /**
     * A null bean or null list compares as not equal to 0, so it still reaches setData with null.
     * An empty list either marks the end for load-more or shows the non-retry error page.
     */
    internal fun refreshView(type: Int, listBean: FeedListBean?) {
        if (listBean?.feedList?.size != 0) {
            mListAdapter?.updatePlayingVideoStatusInPos("refreshView", STATUS_INIT)
            mListAdapter?.setData(type, listBean?.feedList)
            if (type != 0) {
                // Pull-down is reported as pt=down and load-more as pt=up, together with the scid
                // value.
                statisticsOther("34", "pulldown", (if (type == 1) "pt=down" else "pt=up") + "&scid=" + DataUtils.getUnEmptyData(mPageTypeId))
            }
        } else {
            if (type == 2) {
                feed_refreshLayout?.setNoMoreData(true)
            } else {
                mRootView?.dataError(false)
            }
        }
    }

    /**
     * 页面可见且播放器来自热点时，通知播放器屏幕方向变化
     */
    private fun initWindow() {
        // Only acts when the visible fragment's player came from the hot feed. A player flagged
        // mReleaseAfterConfig is destroyed right after it has been told about the new orientation.
        var player = AlbumPlayer.getInstanceSafe(mContext)
        if(mIsVisibleToUser && player != null && player.isFromHot){
            player?.onScreenChange(UIsUtils.isLandscape())
            if(player.mReleaseAfterConfig){
                AlbumPlayer.destory(mContext)
            }
        }
    }

    /**
     * Unlike fullOrHalf(false), this detaches the player view from both containers and adds it
     * nowhere, so the list item shows no player afterwards.
     */
    private fun switchScreenHalf() {
        UIsUtils.setScreenPortrait(activity)
        UIsUtils.cancelFullScreen(activity)
        mPlayerView?.let {
            mItemPlayerContainer?.removeView(it)
            mFullPlayerContainer?.removeView(it)
        }
        mFullPlayerContainer?.visibility = View.GONE
        mFullPlayerContainerLayout?.visibility = View.GONE
    }

    /**
     * 切屏那块
     * true全屏 false半屏
     */
    private fun fullOrHalf(full: Boolean) {
        // A current time of 0 keeps the remembered value; otherwise the current time replaces it.
        // Example: playing at 12000 stores 12000, and a later call that reads 0 keeps 12000 for
        // the seek below.
        mCurSeek = if (mPlayer?.flow?.mPlayInfo?.currTime == 0L) mCurSeek else mPlayer?.flow?.mPlayInfo?.currTime ?: 0L
        LogUtil.d(TAG, "seek..." + mCurSeek)
        // The pause state is read before the view moves so it can be restored at the end.
        val isPause = mPlayer?.mAlbumPlayFragment?.isPaused
        LogUtil.d(TAG, "当前播放器是否暂停:" + isPause)
        if (full) {
            UIsUtils.setScreenLandscape(activity)
            UIsUtils.fullScreen(activity)
            // The view is removed from the full container before it is added again, which makes a
            // repeated full-screen call safe from adding the same child twice; a black background
            // and translucent system bars then fill the landscape screen.
            mPlayerView?.let {
                mItemPlayerContainer?.removeView(it)
                mFullPlayerContainer?.run {
                    visibility = View.VISIBLE
                }
                mFullPlayerContainerLayout?.visibility = View.VISIBLE
                mFullPlayerContainer?.removeView(it)
                mFullPlayerContainer?.addView(it, getLP())
                mPlayerView?.findViewById<View>(R.id.album_player_view)?.setBackgroundColor(Color.parseColor("#FF000000"))

                activity?.window?.addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
                activity?.window?.addFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        } else {
            UIsUtils.setScreenPortrait(activity)
            UIsUtils.cancelFullScreen(activity)
            mFullPlayerContainer?.visibility = View.GONE
            mFullPlayerContainerLayout?.visibility = View.GONE

            // The view goes back at index 0 of the item container, so the item's other children
            // stay drawn above it.
            mPlayerView?.let {
                mFullPlayerContainer?.removeView(it)
                mItemPlayerContainer?.removeView(it)
                mItemPlayerContainer?.addView(it, 0)
            }
            mPlayer?.controller?.closeSensor()
            mPlayer?.mediaController?.mTipController?.hide()
            mPlayer?.mediaController?.onStreamSwitchFinish(3)
            activity?.window?.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity?.window?.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        // During the post-roll ad only the layout changes; seeking or restoring the pause controls
        // is skipped.
        if (mIsCompleted) {
            LogUtil.d(TAG, "广告没结束，旋转屏幕...")
            return
        }

        // No seek for an item in the error state or when no time has been recorded.
        if (mListAdapter?.getCurrentSelectVideoStatus() != STATUS_ERROR && mCurSeek > 0) {
            mPlayer?.mAlbumPlayFragment?.seekTo(mCurSeek, false)
        }

        // Restores the paused look, which the move would otherwise lose.
        if (isPause == true) {
            mPlayer?.mediaController?.mHotFeedController?.setVisibility(false)
            mPlayer?.mediaController?.mHotFeedController?.setPlayBtnPause()
        }
    }

    /**
     * 一键关注
     */
    private fun oneKeyFollow() {
        // uids holds the adapter's followed list and stays empty when the adapter is null.
        var uids = ""
        mListAdapter?.getFollowedList()?.let {
            uids = it
        }
        LogUtil.d(TAG, "一键关注:" + uids)
        mainScope.launch {
            val followed = mFollowHelper?.followByCoroutine(uids, false, CHANNEL_FOLLOW, true)
            // Only a successful follow reloads page 1 as a full load and hides the follower panel
            // state; on failure the list stays as it was.
            if (followed == true) {
                page = 1
                mListAdapter?.clear()
                loadData(0, 0)
                mShowFollower = false
            }
        }
    }

    /**
     * Sets the data first, then scans for the first item with a non-blank uid, meaning an uploader
     * entry. No such item gives a normal feed. Index 0 means the list is only recommended
     * uploaders, so the follow panel shows. A larger index means followed videos come first.
     */
    internal fun handleFollowChannel(type: Int, result: FeedListBean?) {
        mListAdapter?.setData(type, result?.feedList)
        if (type != 0) {
            statisticsOther("34", "pulldown", (if (type == 1) "pt=down" else "pt=up") + "&scid=" + DataUtils.getUnEmptyData(mPageTypeId))
        }

        var index = -1
        val feedList = mListAdapter?.getData()
        if (feedList != null) {
            for (i in feedList.indices) {
                if (!feedList[i].uid.isBlank()) {
                    index = i
                    break
                }
            }
        }

        if (index != -1) {
            if (index != 0) {
                mShowFollower = false// 是否显示关注弹框
                if (mIsVisibleToUser && mChannelId == CHANNEL_FOLLOW) {
                    LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(true)
                }

                // 如果该条视频不是值得关注的人，头部添加标题
                val size = feedList?.size ?: 0
                // Example: items [video, video, uploader] give index 2; item 1 is not a header
                // (styleType 0), so a header is inserted at 2, giving [video, video, header,
                // uploader].
                if (index - 1 >= 0 && index - 1 < size) {
                    val feedBean = feedList?.get(index - 1)
                    if (feedBean?.styleType != 0) {
                        val hearder = FeedBean()
                        hearder.styleType = 0
                        hearder.headerTips = "值得关注的人"
                        feedList?.add(index, hearder)
                    }
                }
                // Every item, including a header just inserted, is marked with the follower style.
                feedList?.forEach {
                    it.followerStyle = 1
                }
                onekey_follow_container?.visibility = View.GONE
                showFollower(false)
                // Load-more is turned off in both uploader cases, since the follow list here is
                // one page.
                enableLoadMore(false)
                mListAdapter?.updatePlayingVideoStatusInPos("refreshView", STATUS_INIT)
            } else {
                ReportManager.umengReport("首页_关注列表_一键关注_按钮曝光", "lesee_homepage_following")
                ReportManager.umengReport("首页_关注列表_随便看看_按钮曝光", "lesee_homepage_followingcancel")
                mShowFollower = true// 是否显示关注弹框
                if (mIsVisibleToUser && mChannelId == CHANNEL_FOLLOW) {
                    LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(false)
                }
                onekey_follow_container?.visibility = View.VISIBLE
                showFollower(true)
                enableLoadMore(false)
            }
        } else {
            mShowFollower = false
            if (mIsVisibleToUser && mChannelId == CHANNEL_FOLLOW) {
                LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(true)
            }
            onekey_follow_container?.visibility = View.GONE
            showFollower(false)
            // After skipping, a recommendation header is put at the top unless one is already
            // there. An empty list also gets it, because firstOrNull is null and null differs from
            // 0.
            if (isFromSkip) {
                if (feedList?.firstOrNull()?.styleType != 0) {
                    val hearder = FeedBean()
                    hearder.styleType = 0
                    hearder.headerTips = "推荐一些好看的视频"
                    feedList?.add(0, hearder)
                }
            }
            enableLoadMore(true)
            mListAdapter?.updatePlayingVideoStatusInPos("refreshView", STATUS_INIT)
        }
    }

    /**
     * A 44dp bottom margin on the refresh layout leaves room for the one-key-follow panel; 0 gives
     * the list the full height back.
     */
    private fun showFollower(show: Boolean) {
        if (show) {
            (feed_refreshLayout?.layoutParams as RelativeLayout.LayoutParams?)?.run {
                bottomMargin = UIsUtils.dipToPx(44f)
            }
        } else {
            (feed_refreshLayout?.layoutParams as RelativeLayout.LayoutParams?)?.run {
                bottomMargin = UIsUtils.dipToPx(0f)
            }
        }
    }

    /**
     * Disabling only marks no more data and leaves load-more enabled; enabling clears that mark.
     */
    private fun enableLoadMore(enable: Boolean) {
        if (enable) {
            feed_refreshLayout?.run {
                setNoMoreData(false)
                setEnableLoadMore(true)
            }
        } else {
            feed_refreshLayout?.run {
                setNoMoreData(true)
            }
        }
    }

    private fun statisticsOther(acode: String, name: String, extra: String) {
        StatisticsUtils.statisticsActionInfo(mContext, "132", acode, null, name, -1, extra)
    }

    /**
     * The player view stays in mPlayerView for reuse, while mPlayer is always cleared. The shared
     * player is destroyed only once it is initialised and not flagged mReleaseAfterConfig.
     */
    fun releasePlayer(tag: String) {
        mPlayerView?.let { mItemPlayerContainer?.removeView(it) }
        if (mPlayer?.mReleaseAfterConfig == false && mPlayer?.mIsInited == true) {
            LogUtil.d(TAG, "销毁播放器..." + tag)
            AlbumPlayer.destory(mContext)
        }
        mPlayer = null
    }

    /**
     * Reached from msg_back_key and from the player's back button; it only acts in landscape,
     * where it returns to half screen.
     */
    private fun onBackPressed() {
        LogUtil.d(TAG, "onBackPressed")
        if (UIsUtils.isLandscape()) {
            fullOrHalf(false)
            StatisticsUtils.statisticsActionInfo(mContext,
                    "132", "0", "c65", "0005", 1, "", null, null, "", null, null)
        }
    }

    /**
     * Toggles by the current orientation and records a statistics action for each press, plus an
     * extra one when going full screen.
     */
    private fun onSwitchPressed() {
        StatisticsUtils.statisticsActionInfo(mContext,
            "132", "0", "c67", "1016", 3, "", null, null, "", null, null)
        if (UIsUtils.isLandscape()) {
            fullOrHalf(false)//切竖屏
        } else {
            StatisticsUtils.statisticsActionInfo(mContext,
                    "032", "19", "", "", 3, "", null, null, "", null, null)
            fullOrHalf(true)//切全屏
        }
    }

    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        // Missing layout info counts as positions 0. Example: playing at 3 while 5 to 9 are
        // visible releases the player. Landscape is excluded because the full-screen player is no
        // longer in the list.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val last = layoutManager?.findLastVisibleItemPosition() ?: 0
            val pos = mListAdapter?.mPlayingVideoPosition ?: 0
            // 播放视频不在当前所展示的范围内，则释放播放器
            if((pos < first || pos > last) && !UIsUtils.isLandscape()){
                releasePlayer("onScrolled")
                // Posting runs the adapter status reset after the current scroll callback has
                // returned.
                mHandler.post {
                    mListAdapter?.updatePlayingVideoStatusInPos("loadData", STATUS_INIT, pos)
                    mListAdapter?.resetPlayingFlag()
                }
            }
        }
    }

    /**
     * Triggered by the home-tab message; it only acts when visible, scrolling to the top first so
     * the refresh header can show.
     */
    private fun autoRefrech() {
        if (!mIsVisibleToUser) {
            return
        }
        feed_recyclerview?.scrollToPosition(0)
        feed_refreshLayout?.autoRefresh()
    }

    private fun getLP(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
    }

    override fun getTagName(): String {
        return TAG
    }

    override fun getContainerId(): Int {
        return 0
    }

    /**
     * Each subscription is stored so unRegisterShortLifecycleMessages can drop it in onStop.
     */
    private fun registerShortLifecycleMessages() {
        mPlayCompleteSubject = LeMessageManager.getInstance().registerRxOnMainThread(252)
                .subscribe { responseMessage -> onPlayCompleteMessage(responseMessage) }
        mCloseAdSubject = LeMessageManager.getInstance().registerRxOnMainThread(21005)
                .subscribe { responseMessage -> onCloseAdMessage(responseMessage) }
        mAdJumpSubject = LeMessageManager.getInstance().registerRxOnMainThread(21006)
                .subscribe { responseMessage -> onAdJumpMessage(responseMessage) }
    }

    /**
     * Marks the completed state and tries the post-roll ad; showPostAd finishes playback directly
     * when no ad is shown.
     */
    private fun onPlayCompleteMessage(message: LeResponseMessage) {
        if (mIsVisibleToUser) {
            LogUtil.d(TAG, "播放完毕,开始展示后贴广告...")
            mIsCompleted = true
            showPostAd()
        }
    }

    /**
     * Closing the ad ends the completed state and finishes playback.
     */
    private fun onCloseAdMessage(message: LeResponseMessage) {
        if (mIsVisibleToUser) {
            LogUtil.d(TAG, "关闭广告,播放下一个视频...")
            mIsCompleted = false
            handlePlayComplete()
        }
    }

    /**
     * Clicking through the ad is handled the same way as closing it.
     */
    private fun onAdJumpMessage(message: LeResponseMessage) {
        if (mIsVisibleToUser) {
            LogUtil.d(TAG, "广告外跳...")
            mIsCompleted = false
            handlePlayComplete()
        }
    }

    private fun registerLongLifecycleMessages() {
        LiveEventBus.get("msg_login_with_from", String::class.java).observe(
                viewLifecycleOwner, Observer {
            //登录
            LogUtil.d(TAG, "收到登录消息@FeedFragment1..." + it)
            // On the follow channel, a login that came from the follow screen completes the
            // pending follow and sets isHandleLogin. Any other source reloads page 1.
            if (it == CHANNEL_FOLLOW && mChannelId == CHANNEL_FOLLOW) {
                oneKeyFollow()
                isHandleLogin = true
            } else {
                page = 1
                mListAdapter?.clear()
                loadData(0, 0)
                isHandleLogin = false
            }
        })
        LiveEventBus.get("msg_login", Int::class.java).observe(
                viewLifecycleOwner, Observer {
            //登录
            LogUtil.d(TAG, "收到登录消息@FeedFragment2..." + it + ",isHandleLogin:" + isHandleLogin)
            // Follow channel: value 0 clears the skip flag and reloads, and value 1 reloads only
            // when login-with-source did not already handle it. On other channels, value 0 loads
            // the next page as a fresh list.
            if (mChannelId == CHANNEL_FOLLOW) {
                if (it == 0) {
                    isFromSkip = false
                    page = 1
                    mListAdapter?.clear()
                    loadData(0, 0)
                    isHandleLogin = false
                }
                if (it == 1 && !isHandleLogin) {
                    page = 1
                    mListAdapter?.clear()
                    loadData(0, 0)
                }
            } else {
                if (it == 0) {
                    page += 1
                    mListAdapter?.clear()
                    loadData(0, 0)
                }
            }
        })
        LiveEventBus.get<Any>("msg_back_key").observe(
                viewLifecycleOwner, Observer {
            onBackPressed()
        })
        LiveEventBus.get<Any>("msg_home_tab").observe(
                viewLifecycleOwner, Observer {
            LogUtil.d(TAG, "收到点击首页消息...")
            autoRefrech()
        })
        // Non-null subjects mean an earlier view registered them, so they are dropped before new
        // ones are created.
        if (mUpdateFollowSubject != null) {
            unRegisterLongLifecycleMessages()
        }
        mUpdateFollowSubject = LeMessageManager.getInstance()
                .registerRxOnMainThread(255)
                .subscribe { responseMessage ->
                    val message = responseMessage.data as UpperFollowMessage?
                    LogUtil.d(TAG, "更新关注状态@FeedFragment,message:" + message?.userId + "," + message?.isFollowed)
                    // While the recommended-uploader panel shows, a follow change reloads page 1
                    // so the follow list is rebuilt; otherwise only matching items change, with a
                    // null message giving an empty id and not followed.
                    if (mChannelId == CHANNEL_FOLLOW && mShowFollower) {//关注列表
                        page = 1
                        mListAdapter?.clear()
                        loadData(0, 0)
                    } else {
                        mListAdapter?.updateFollowStatus(message?.userId ?: "", message?.isFollowed ?: false)
                    }
                }
        mUpdateThumbsUpSubject = LeMessageManager.getInstance()
                .registerRxOnMainThread(256)
                .subscribe { responseMessage ->
                    val message = responseMessage.data as UpperThumbsUpMessage?
                    LogUtil.d(TAG, "更新点赞状态@" + this + ",message:" + message?.vid + "," + message?.isThumbsUp)
                    // Maps the message to 1 or 0 for the adapter; a null message gives vid 0 with
                    // state 0.
                    if (message?.isThumbsUp == true) {
                        mListAdapter?.updateThumbsUpStatus(message?.vid ?: 0L, 1)
                    } else {
                        mListAdapter?.updateThumbsUpStatus(message?.vid ?: 0L, 0)
                    }
                }
    }

    private fun unRegisterShortLifecycleMessages() {
        LeMessageManager.getInstance().unregisterRx(mPlayCompleteSubject)
        LeMessageManager.getInstance().unregisterRx(mCloseAdSubject)
        LeMessageManager.getInstance().unregisterRx(mAdJumpSubject)
    }

    private fun unRegisterLongLifecycleMessages() {
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateThumbsUpSubject)
    }

    /**
     * The play intent carries the vid and mSeek, so startPlay sets mSeek before building it.
     */
    private fun getIntent(vid: Long): Intent {
        return AlbumPlayActivityConfig(mContext).create(0L, vid, 0, mSeek).intent
    }

    /**
     * Called from playVideoView once the view is attached. It does nothing while the player is
     * already playing, and otherwise starts the flow for the adapter's playing item, with vid 0
     * when there is none.
     */
    private fun startPlay() {
        if(mPlayer?.mAlbumPlayFragment?.isPlaying == true){
            LogUtil.d(TAG, "播放器正在播放,return...")
            return
        }
        mSeek = mPlayer?.mAlbumPlayFragment?.currentPosition ?: 0
        LogUtil.d(TAG, "播放器seek:$mSeek 开始播放...")
        mPlayer?.initWithHomeHotVideo(mItemPlayerContainer)
        mPlayer?.startFlow(getIntent(mListAdapter?.mPlayingVideoBean?.feedVid ?: 0), false)
    }

    /**
     * Adapter-facing callbacks; they work on the same player fields as the fragment's own
     * lifecycle code.
     */
    private val mAdapterCallBack = object :IAdapterItemCallBack{

        override fun follow(followId: String?, isFollowed: Boolean) {
            mFollowId = followId
            mFollowHelper?.follow(mContext, followId, isFollowed)
        }

        // Without feed data a toast is shown. If no share protocol can be obtained through the
        // message manager, the call returns silently. Otherwise the vid, name and cover are copied
        // into a VideoBean for the share window.
        override fun share(data: FeedBean?) {
            if (data == null) {
                ToastUtils.showToast(R.string.share_notice_no_data)
                return
            }

            if (mShareWindowProtocol == null) {
                val responseMessage = LeMessageManager.getInstance().dispatchMessage(mContext, LeMessage(103))
                if (LeResponseMessage.checkResponseMessageValidity(responseMessage, ShareWindowProtocol::class.java)) {
                    mShareWindowProtocol = responseMessage.data as ShareWindowProtocol
                }
            }
            if (mShareWindowProtocol == null) {
                return
            }
            val videoBean = VideoBean()
            videoBean.vid = data.feedVid
            videoBean.nameCn = data.feedName
            videoBean.pic320_200 = data.feedCoverUrl
            val param: ShareConfig.HotShareParam = ShareConfig.HotShareParam(16, videoBean, 0)
            mShareWindowProtocol?.share(mRootView, param)
        }

        override fun thumbsUp(data: FeedBean?) {
            data?.run {
                // The helper gets true when the item's isThumbsUp is 1 and false otherwise.
                if (data.isThumbsUp == 1) {
                    mThumbsUpHelper?.thumbsUp(mContext, data.feedVid, true)
                } else {
                    mThumbsUpHelper?.thumbsUp(mContext, data.feedVid, false)
                }
            }
        }


        // Releases any previous player first so that one player is active at a time, then creates
        // the shared instance from the host activity and inflates a new player view. The uploader
        // details are copied before onCreate, and the adapter's playing item is marked as playing.
        override fun createPlayerView(data: FeedBean?) {
            LogUtil.d(TAG, "创建播放器view...")
            releasePlayer("createPlayerView")
            LogUtil.d(TAG, "初始化播放器...")
            AlbumPlayer.initInstance(activity as LetvBaseActivity?)
            mPlayer = AlbumPlayer.getInstanceSafe(mContext)
            mPlayer?.mPlayerType = AlbumPlayer.PlayerType.Home_Hot

            mPlayerView = LayoutInflater
                    .from(mContext.applicationContext)
                    .inflate(R.layout.album_player_view, mRootView, false) as AlbumPlayerView
            mPlayerView?.setPlayer(mPlayer)

            mPlayer?.mFeedCoverUrl = data?.feedCoverUrl
            mPlayer?.mUpperImgUrl = data?.authorIcon
            mPlayer?.mUpperName  = data?.authorName
            mPlayer?.mUpperId = data?.authorId
            mPlayer?.mUpperIsFollow = data?.isFollow ?: 0

            // Items of styleType 13 mark the player as album playback.
            if(data?.styleType == 13){
                mPlayer?.mIsAlbum = true
            }

            mPlayer?.onCreate(getIntent(data?.feedVid?:0))
            mPlayer?.setIsClickToPlay(true)
            mPlayer?.onResume()

            mListAdapter?.updatePlayingVideoStatusInPos("createPlayerView", STATUS_PLAYING)

            mPlayerView?.findViewById<View>(R.id.media_controller_full)?.setOnClickListener { onSwitchPressed() }
            mPlayerView?.findViewById<View>(R.id.media_controller_back)?.setOnClickListener { onBackPressed() }

            // The seek-bar listener is set up inside a try because any link of this controller
            // chain can fail; an exception is only printed and the player keeps working.
            if (mPlayer != null) {
                try {
                    mPlayer!!.mediaController.getBottomController().getLetvSeekBar().setILetvSeekBraProgressListener(FeedSeekBarListener())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun setSelection(playVid: Long) {
        }

        override fun notifyDataSetChanged(position: Int) {
        }

        override fun isVideoPlaying(): Boolean {
            return mPlayer?.mAlbumPlayFragment?.isPlaying ?: false
        }

        // Clears the click-to-play flag before pausing or starting the player through its
        // controller.
        override fun pauseOrResumePlay(pause: Boolean) {
            LogUtil.d(TAG, "pauseOrResumePlay, isPause:$pause")
            mPlayer?.setIsClickToPlay(false)
            if (pause) {
                mPlayer?.controller?.pause(false)
            } else {
                mPlayer?.controller?.start()
            }
        }

        // Needs createPlayerView to have set mPlayerView and mPlayer. If the item already holds a
        // player view nothing happens. If the view sits in another parent, every child of that
        // parent is removed, not only the player view.
        override fun playVideoView(playerParentView: ViewGroup?) {
            if (playerParentView?.getChildAt(0) is AlbumPlayerView) {
                LogUtil.d(TAG, "playerview已经存在，不需要重复 add...")
                return
            }
            if (mPlayerView?.parent != null) {
                LogUtil.d(TAG, "playerview has another parent...")
                (mPlayerView?.parent as ViewGroup).removeAllViews()
            }
            playerParentView?.addView(mPlayerView, 0, getLP())
            mItemPlayerContainer = playerParentView
            LogUtil.d(TAG, "playerview 添加成功，开始播放流程...")
            startPlay()
        }

    }

    /**
     * Contract through which FeedAdapter reaches the fragment: the player is created with
     * createPlayerView and attached and started with playVideoView, in that order.
     */
    interface IAdapterItemCallBack {
        fun follow(followId: String?, isFollowed: Boolean)

        fun share(data: FeedBean?)

        fun thumbsUp(data: FeedBean?)

        fun createPlayerView(data: FeedBean?)

        fun setSelection(playVid: Long)

        fun notifyDataSetChanged(position: Int)

        fun isVideoPlaying(): Boolean

        fun pauseOrResumePlay(pause: Boolean)

        fun playVideoView(playerParentView: ViewGroup?)
    }




    /**
     * Leaves full screen first if needed, then releases the player and lets the adapter set the
     * finished item's status.
     */
    private fun handlePlayComplete() {
        if (UIsUtils.isLandscape()) {//全屏播放，恢复到半屏
            LogUtil.d(TAG, "全屏播放，恢复到半屏...")
            switchScreenHalf()
        }
        releasePlayer("onPlayComplete")
        mListAdapter?.setLastPlayVideoStatus()
    }


    /**
     * Play time is reported before the ad decision. The ad is requested only when an ad position
     * id is set and not blank, no end ad is already shown and third-party ads are enabled; a null
     * id falls through to finishing playback.
     */
    private fun showPostAd() {
        statisticsPlayTime()
        val adPosid = PreferencesManager.getInstance().endFeedAdPosid
        if (adPosid?.isBlank() == false && !isEndAdShowing && PreferencesManager.getInstance().thirdAdEnable) {
            getPostAd(adPosid)
        } else {
            handlePlayComplete()
        }
    }

    /**
     * The ad view comes from the protocol returned for the message and is added to the player view
     * with tag end_ad, which isEndAdShowing then finds.
     */
    private fun getPostAd(posId: String) {
        val bundle = Bundle()
        bundle.putString("statistic_pageid", if (UIsUtils.isLandscape(mContext)) PageIdConstant.fullPlayPage else PageIdConstant.byFunPage)
        bundle.putString("statistic_fl", "h49")
        bundle.putInt("statistic_wz", 2)
        val letvAdThirdProtocol = LeMessageManager.getInstance().dispatchMessage(context, LeMessage(3400, bundle)).data as LetvAdThirdProtocol
        val view = letvAdThirdProtocol.rootView
        letvAdThirdProtocol.getThirdAd(posId)
        mPlayerView?.addView(view)
        view.setTag("end_ad")
    }

    /**
     * A null player makes the check false, so reporting goes on with zero times.
     */
    private fun statisticsPlayTime() {
        if (mPlayer?.flow?.mPlayInfo?.mIsStatisticsPlay == false) {
            return
        }
        // Only the time elapsed since the last report counts.
        val time = (mPlayer?.flow?.mPlayInfo?.timeElapsed ?: 0) - (mPlayer?.flow?.mPlayInfo?.lastTimeElapsed ?: 0)
        // Example: elapsed 30 and last 10 give time 20 and report 19. A time of 1 or less is
        // reported unchanged. lastTimeElapsed is then advanced so the next report starts from
        // here.
        val seconds = if (time > 1) time - 1 else time
        mPlayer?.flow?.mPlayInfo?.lastTimeElapsed = mPlayer?.flow?.mPlayInfo?.timeElapsed ?: 0
        mPlayer?.flow?.updatePlayDataStatistics("time", seconds.toLong(), null, mPlayer?.flow?.switchStreamType == AlbumPlayBaseFlow.SwitchStreamType.DoublePlayer)
    }

    /**
     * True while a view tagged end_ad is inside the player view.
     */
    private val isEndAdShowing: Boolean
        private get() = mPlayerView?.findViewWithTag<View>("end_ad") != null

    /**
     * False when there is no player or flow.
     */
    private fun isFontAdShowing(): Boolean {
        return mPlayer?.flow?.isFrontAdPlaying == true
    }
}
