/*
 * Shows one uploader's videos as a vertical feed that plays one row at a time, with a single
 * player view moved from row to row. launch packs the uploader, a first page of videos and a page
 * number into the intent; initView shows them, and the footer's load-more fetches further pages
 * through a tagged network request that ends in refreshView. DarkAdapter reports row actions and
 * play requests back through IAdapterItemCallBack: createPlayerView builds a fresh player and
 * playVideoView attaches it to a row and starts it. Touch release, play completion and ad events
 * post MSG_AUTO_PLAY, MSG_PLAY_AD or MSG_PLAY_NEXT to one main-looper handler, which picks the row
 * to play and treats rows with styleType 1 as ad rows. Lifecycle callbacks release and rebuild the
 * player, and isDisplayed stops completion and ad-close events from advancing the feed while the
 * screen is paused.
 */
package com.dorteto.shortvideo.upper.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.le.HotFeedFollowHelper
import com.le.IFollowListener
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.adapter.DarkAdapter
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.upper.bean.UpperVideoData
import com.dorteto.shortvideo.upper.parser.UpperVideosParser
import com.dorteto.shortvideo.utils.FeedCollectHelper
import com.dorteto.shortvideo.utils.StatisticsUtil
import com.dorteto.shortvideo.view.FeedLinearLayoutManager
import com.dorteto.shortvideo.view.FeedRecyclerView
import com.dorteto.shortvideo.view.LeViewRefreshFooter
import com.dorteto.shortvideo.view.OnInterceptTouchListener
import com.dorteto.shortvideo.view.TopSmoothScroller
import com.letv.android.client.album.flow.AlbumPlayBaseFlow
import com.letv.android.client.album.player.AlbumPlayer
import com.letv.android.client.album.player.AlbumPlayerView
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.commonlib.messagemodel.ShareConfig
import com.letv.android.client.commonlib.messagemodel.ShareWindowProtocol
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.tools.feed.helper.HotFeedThumbsUpHelper
import com.letv.android.client.tools.messages.UpperCollectMessage
import com.letv.android.client.tools.messages.UpperFollowMessage
import com.letv.android.client.tools.messages.UpperThumbsUpMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.MediaAssetApi
import com.letv.core.bean.DataHull
import com.letv.core.bean.VideoBean
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.messagebus.message.LeSubject
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.listener.OnEntryResponse
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.letv.core.utils.UIsUtils
import com.letv.core.view.LeTouchImageView
import com.letv.datastatistics.constant.PageIdConstant
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList

class DarkActivity : LetvBaseActivity() {
    /**
     * Also the prefix of requestTag in loadData, so cancelling by that tag only drops this
     * screen's list request.
     */
    private val TAG = LogUtil.createTag(DarkActivity::class.java)

    /**
     * Page wrapper used as the content view, as the parent for inflating the player view, as the
     * share anchor, and to show the error state when the first list is empty.
     */
    var mRootView: PublicLoadLayout? = null

    var mListAdapter: DarkAdapter? = null
    private var mFollowHelper: HotFeedFollowHelper? = null
    private var mThumbsUpHelper: HotFeedThumbsUpHelper? = null
    private var mCollectHelper: FeedCollectHelper? = null
    private var mShareWindowProtocol: ShareWindowProtocol? = null

    private var mUpdateFollowSubject: LeSubject? = null
    private var mUpdateThumbsUpSubject: LeSubject? = null
    private var mUpdateCollectSubject: LeSubject? = null

    /**
     * Set by createPlayerView and cleared to null by releasePlayer; mPlayerView is not cleared
     * there, so the same view can be re-attached later.
     */
    private var mPlayer: AlbumPlayer? = null
    private var mPlayerView: AlbumPlayerView? = null
    /**
     * distanceY is downY minus the current y, so a positive value means the finger moved up the
     * screen (towards later rows) and zero or less means it moved down.
     */
    private var downY = 0
    private var distanceY = 0
    /** 自动播放视频的位置 */
    private var autoPlayPos: Int = 0
    /**
     * Filled from the launch list in initView, or from the adapter's playing bean in onStart when
     * still null.
     */
    private var mUpperVideo: UpperVideo? = null

    /** 存放图标的相对布局 */
    private var letvCoinTimerLayout: RelativeLayout? = null

    /**
     * Row container that currently hosts the player view; fullOrHalf(false) puts the player back
     * into it after full screen.
     */
    private var mItemPlayerContainer: ViewGroup? = null
    /**
     * Null until loadData first runs; onDestroy cancels by this tag.
     */
    private var requestTag: String? = null
    /**
     * Last page asked for; seeded from the intent, raised before each request and lowered again on
     * a failed one, so after a failure it points at the last page that loaded.
     */
    private var page = 0
    /**
     * -1 until startPlay records the player's position.
     */
    private var mSeek = -1L
    private var mCurSeek = 0L
    /**
     * True from a play completion until the post-roll is skipped, closed or jumped out of.
     */
    private var mIsCompleted = false
    /** 用来标识是否是点击播放视频 */
    private var mIsClickToPlay = false
    /**
     * Set by onAdJump when an ad opens another page; onStart consumes it to play the next row
     * instead of resuming.
     */
    private var mIsAdJumpOut = false
    /**
     * Uploader id from the launch bundle; follow overwrites it, and loadData builds the page URL
     * from it.
     */
    private var mFollowId: String? = null
    /**
     * True between onResume and onPause; completion, ad-close and ad-complete events are ignored
     * while false.
     */
    private var isDisplayed = false
    private var mIsPlayNext = true

    /**
     * Subscriptions made in registerMessages and kept so unRegisterMessages can drop each one.
     */
    private var mPlayCompleteSubject: LeSubject? = null
    private var mCloseAdSubject: LeSubject? = null
    private var mAdJumpSubject: LeSubject? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content extend into the display cutout on API 28+, where that window attribute
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        mRootView = PublicLoadLayout.createPage(mContext, R.layout.shortvideo_activity_new_feed_dark, true, 0)
        setContentView(mRootView)
        initView()
        // The home-key receiver registered here is what onStart and onStop query through
        // isHomeClicked.
        registerHomeKeyEventReceiver()

        LogUtil.d(TAG, "onCreate...")

        /* 统计点击和曝光 */
        StatisticsUtil.statisticsClickAndExposure(false, "165", "", -1, "19", "", "", null)

        MobclickAgent.onEvent(mContext, "lesee_splpage_goldcointimer")
    }

    override fun onStart() {
        super.onStart()
        LogUtil.d(TAG, "onStart...")
        // initView sets this when the launch list is non-empty; otherwise the adapter's current
        // bean is taken.
        if (null == mUpperVideo) {
            mUpperVideo = mListAdapter?.mPlayingVideoBean
        }
        mPlayer?.statisticHomeKeyIn()
        // Play statistics are resumed only when not returning from the home key, which onStop
        // reports on its own path.
        if (LetvBaseActivity.mHomeKeyEventReceiver?.isHomeClicked() == false) {
            mPlayer?.flow?.updatePlayDataStatistics("resume", -1)
        }

        // Coming back from an ad's external page skips the interrupted row and advances instead of
        // resuming it.
        if (mIsAdJumpOut) {
            LogUtil.d(TAG, "外跳广告回来..")
            mIsAdJumpOut = false
            mHandler.sendEmptyMessage(MSG_PLAY_NEXT)
        } else {
            LogUtil.d(TAG, "续播...")
            // Resumes the adapter's playing position, defaulting to 0, without the click-to-play
            // flag.
            val playPos = mListAdapter?.playingVideoPosition ?: 0
            val videoBean = mListAdapter?.getList()?.get(playPos)
            mListAdapter?.play(videoBean, playPos, false)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume...")

        LogUtil.d(TAG, "广告 view,广告 SDK_ONRESUME...")
        LeMessageManager.getInstance().sendMessageByRx(3402)

        // isDisplayed is turned on here and off in onPause, so queued completion events only
        // advance the feed while visible.
        mIsPlayNext = true
        isDisplayed = true

        // Re-attaches the coin timer to its layout on each resume, before resuming the timer
        // itself.
        letvCoinTimerLayout?.let { LetvCoinTimerUtils.getInstance().setCoinTimerLayout(it, this, 1, true) }
        LetvCoinTimerUtils.getInstance().onResume()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "onPause...")
        mIsPlayNext = false
        isDisplayed = false
        // Leaving for an ad page while in full screen first restores the portrait layout and moves
        // the player back into its row.
        if (mIsAdJumpOut) {
            fullOrHalf(false)
        }
        // The player is torn down on every pause, and onStart plays the row again, so a paused
        // screen holds no player.
        releasePlayer("onPause")
        mListAdapter?.updatePlayingVideoStatusInPos("onPause", STATUS_INIT)
        // If still landscape, the player view is detached and the list shown again so the activity
        // comes back in portrait.
        if (UIsUtils.isLandscape()) {
            LogUtil.d(TAG, "切换为竖屏模式@pause")
            switchScreenHalf()
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d(TAG, "onStop...")
        // Pauses playback, then reports differently for a home-key exit and any other stop.
        mPlayer?.controller?.pause(false)
        if (LetvBaseActivity.mHomeKeyEventReceiver?.isHomeClicked() == true) {
            LogUtil.d(TAG, "Home key out report...")
            // On a home-key exit the player's stop handling runs and mGlsbNum is incremented; a
            // missing count starts from 0, and with no play info the write is skipped.
            mPlayer?.mPlayingHandler?.onStopBack(false)
            val glsbNum = (mPlayer?.flow?.mPlayInfo?.mGlsbNum ?: 0) + 1
            mPlayer?.flow?.mPlayInfo?.mGlsbNum = glsbNum
        } else {
            mPlayer?.flow?.updatePlayDataStatistics("pa", -1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy...")
        // Pending auto-play and play-next messages are dropped first so none of them runs against
        // the torn-down adapter and player.
        mHandler.removeCallbacksAndMessages(null)
        mListAdapter?.onDestroy()
        releasePlayer("onDestroy")
        // Cancels any list request still in flight so its callback cannot reach refreshView after
        // destruction.
        Volley.getQueue().cancelWithTag(requestTag)
        mFollowHelper?.onDestroy()
        mThumbsUpHelper?.onDestroy()
        mCollectHelper?.onDestroy()
        page = 0
        unRegisterMessages()
        unRegisterHomeKeyEventReceiver()
    }

    /**
     * Wires the back button, the load-more footer and the list, creates the follow, thumbs-up and
     * collect helpers, shows the launch data and finally subscribes to bus messages.
     */
    private fun initView() {
        letvCoinTimerLayout = findViewById(R.id.letv_coin_timer_layout)
        findViewById<LeTouchImageView>(R.id.dark_back)?.setOnClickListener { finish() }

        (findViewById<SmartRefreshLayout>(R.id.dark_refreshLayout))?.setEnableRefresh(false)
        (findViewById<SmartRefreshLayout>(R.id.dark_refreshLayout))?.setRefreshFooter(LeViewRefreshFooter(this))
        (findViewById<SmartRefreshLayout>(R.id.dark_refreshLayout))?.setOnLoadMoreListener { refreshLayout ->
            loadData(2)
            // The footer stops its animation after 1000 ms whether or not the request has
            // returned.
            refreshLayout.finishLoadMore(1000)
        }

        // The adapter drives playback by calling back into mAdapterCallBack.
        mListAdapter = DarkAdapter(mContext, mAdapterCallBack)
        val manager = FeedLinearLayoutManager(this)
        manager.isSmoothScrollbarEnabled = true
        manager.isAutoMeasureEnabled = true
        findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.layoutManager = manager
        findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.adapter = mListAdapter
        findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.listener = mOnInterceptListener
        // Nested scrolling is off and the touch listener below measures the drag used to choose
        // the next row to play.
        findViewById<RecyclerView>(R.id.dark_recyclerview)?.isNestedScrollingEnabled = false
        findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.setOnTouchListener(mOnListViewTouchListener)
        (findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false

        // On a follow result the helper is called again with the current mFollowId and false.
        mFollowHelper = HotFeedFollowHelper(object : IFollowListener {
            override fun onFollow(isSuccess: Boolean) {
                mFollowHelper?.follow(mContext, mFollowId, false)
            }
        })
        mThumbsUpHelper = HotFeedThumbsUpHelper()
        mCollectHelper = FeedCollectHelper()

        // Nothing is shown or played when the activity starts without the launch bundle.
        val bundle = intent.getBundleExtra(INTENT_BUNDLE)
        if (null != bundle) {
            val upperInfo = bundle.getSerializable(INTENT_UPPER_INFO) as UpperInfo?
            val videosList = bundle.getSerializable(INTENT_UPPER_VIDEOS) as ArrayList<UpperVideo>?
            page = bundle.getInt(INTENT_VIDEOS_REQUEST_PAGE)

            // The uploader id drives later page requests and follow actions.
            mFollowId = upperInfo?.userId
            LogUtil.d(TAG, "dark,upper name:${upperInfo?.userNickName},videos size:${videosList?.size}")
            // Type 0 makes an empty launch list show the error page instead of the no-more-data
            // footer.
            refreshView(0, videosList)
            mListAdapter?.upperInfo = upperInfo
            // The follow flag is 1 for followed and anything else for not followed.
            mListAdapter?.isFollowed = upperInfo?.isFollowed == 1 //1关注，0未关注
            // The first video is played directly here; refreshView has also queued an auto-play
            // 1500 ms later for the row the list sits on.
            if ((videosList?.size ?: 0) > 0) {
                mUpperVideo = videosList?.get(0)
                mListAdapter?.play(videosList?.get(0), 0, false)
            }
        }

        // Subscribed only after the initial data is in place.
        registerMessages()
    }

    /**
     * loadType is passed through to refreshView; type 0 skips the network check, and 2 is used for
     * load-more.
     */
    private fun loadData(loadType: Int) {
        LogUtil.d(TAG, "加载数据:$loadType")
        // Without a network a toast is shown and page is left unchanged.
        if (loadType != 0 && !NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
            return
        }
        // page is raised before the request; the error callback lowers it, so a failed load-more
        // retries the same page.
        page++
        requestTag = "${TAG}_list"
        // Any previous list request with this tag is cancelled so only the newest page can arrive.
        Volley.getQueue().cancelWithTag(requestTag)
        // Page size and ordering are decided by MediaAssetApi; only the uploader id and page
        // number are passed.
        val url = MediaAssetApi.getInstance().getUpperInfoVideoUrl(mFollowId, page, true)
        LogUtil.d(TAG, "请求up主发布视频 url:$url")
        LetvRequest<UpperVideoData>().setUrl(url)
                .setParser(UpperVideosParser())
                .setTag(requestTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(object : OnEntryResponse<UpperVideoData>() {
                    // A result with no video list is ignored: page stays raised and no footer
                    // state changes.
                    override fun onNetworResponse(result: UpperVideoData?, dataHull: DataHull?) {
                        // A missing result is ignored.
                        val upperVideoList = result?.videoList
                        // The whole list from the response is handed to refreshView, which passes
                        // it to setData.
                        upperVideoList?.let {
                            LogUtil.d(TAG, "请求up主视频 list size:${upperVideoList.size}")
                            refreshView(loadType, upperVideoList)
                        }
                    }

                    override fun callbackError(dataHull: DataHull?, result: Any?, exception: Throwable?, headers: MutableMap<String, String>?) {
                        // Undoes the increment made before the request.
                        page--
                    }
                }).add()
    }

    /**
     * Empty-list handling depends on type: load-more (2) marks the footer as having no more data,
     * anything else shows the error page. Only a non-null empty list counts as empty; a null list
     * takes the else branch.
     */
    internal fun refreshView(type: Int, list: ArrayList<UpperVideo>?) {
        if (list?.size == 0) {
            if (type == 2) {
                (findViewById<SmartRefreshLayout>(R.id.dark_refreshLayout))?.setNoMoreData(true)
            } else {
                mRootView?.dataError(false)
            }
        } else {
            // The playing row is reset to STATUS_INIT before new data replaces the list.
            mListAdapter?.updatePlayingVideoStatusInPos("refreshView", STATUS_INIT)
            mListAdapter?.setData(list)

            // Only one pending auto-play is kept, and it fires 1500 ms later to give the rows time
            // to lay out.
            mHandler.removeMessages(MSG_AUTO_PLAY)
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, 1500)
        }
    }

    /**
     * Adapter-facing callbacks: the adapter asks for a player, reports ad completion and forwards
     * row buttons here.
     */
    private val mAdapterCallBack: IAdapterItemCallBack = object : IAdapterItemCallBack {

        // Attaches the shared player view at index 0 of the given row container and starts
        // playback there; a container that already has it as its first child is left alone.
        override fun playVideoView(playerParentView: ViewGroup?) {
            playerParentView?.run {
                if (getChildAt(0) is AlbumPlayerView) {//已经存在，不需要重复 add
                    LogUtil.d(TAG, "playerview已经存在，不需要重复 add...")
                    return
                } else {
                    // Only the player view leaves the old parent; that row keeps its cover.
                    if (null != mPlayerView?.parent) {
                        LogUtil.d(TAG, "playerview has another parent...")
                        (mPlayerView?.parent as ViewGroup).removeView(mPlayerView)
                    }
                    // addView runs only once createPlayerView has inflated a player view;
                    // startPlay still runs either way.
                    if (mPlayerView != null) {
                        addView(mPlayerView, 0, getLP())
                    }
                    // Remembered so full-screen switching and releasePlayer know which row holds
                    // the player.
                    mItemPlayerContainer = playerParentView
                    LogUtil.d(TAG, "playerview 添加成功，开始播放流程...")
                    startPlay()
                }
            }
        }

        // Smooth-scrolls the list so the given adapter position comes into view.
        override fun setSelection(position: Int) {
            LogUtil.d(TAG, "setSelection:$position")
            findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.smoothScrollToPosition(position)
        }

        // Queues the next row 500 ms after an ad finishes, only while the screen is displayed.
        override fun videoAdComplete() {
            if (isDisplayed) {
                LogUtil.d(TAG, "沉浸式收到消息 MSG_AD_THIRD_SDK_COMPLETE...")
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 500)
            }
        }

        // False when no player exists yet.
        override fun isVideoPlaying(): Boolean {
            return mPlayer?.mAlbumPlayFragment?.isPlaying ?: false
        }

        override fun pauseOrResumePlay(pause: Boolean) {

        }

        // mFollowId is updated first so the helper's result callback follows the same uploader.
        override fun follow(followId: String?, isFollowed: Boolean) {
            mFollowId = followId
            mFollowHelper?.follow(mContext, followId, isFollowed)
        }

        // The share window is fetched through the message bus on each share; its share call gets a
        // VideoBean holding the video's id, name and picture.
        override fun share(data: UpperVideo?) {
            data?.let {
                val protocol = LeMessageManager.getInstance().dispatchMessage(mContext, LeMessage(103)) as LeResponseMessage
                // mShareWindowProtocol keeps the previous value when the response is not a valid
                // ShareWindowProtocol.
                if (LeResponseMessage.checkResponseMessageValidity(protocol, ShareWindowProtocol::class.java)) {
                    mShareWindowProtocol = protocol.data as ShareWindowProtocol
                }

                val bean = VideoBean()
                bean.vid = it.id.toLong()
                bean.nameCn = it.name
                bean.pic320_200 = it.pic
                val statisticsParams = ShareConfig.HotShareParam(18, bean, 0)
                mShareWindowProtocol?.share(mRootView, statisticsParams)
            } ?: ToastUtils.showToast(R.string.share_notice_no_data)
        }

        // Opens the play page for this video at the player's current position; with no data the
        // vid is -1, with no player the time is 0.
        override fun comment(data: UpperVideo?) {
            val time = mPlayer?.mAlbumPlayFragment?.currentPosition ?: 0L
            val vid = data?.id?.toLong() ?: -1L
            LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageManager.MSG_START_ACTIVITY, AlbumPlayActivityConfig(mContext).create(-1L, vid, 33, time)))
        }

        // The helper receives the video's current isThumbsUp flag; with no data it gets id 0 and
        // false.
        override fun thumbsup(data: UpperVideo?) {
            if (data?.isThumbsUp == true) {
                mThumbsUpHelper?.thumbsUp(mContext, data.id.toLong(), true)
            } else {
                mThumbsUpHelper?.thumbsUp(mContext, data?.id?.toLong() ?: 0, false)
            }
        }

        // The helper gets the video first, then the current collected flag, so it acts on the
        // right item.
        override fun collect(data: UpperVideo?) {
            mCollectHelper?.setData(data)
            if (data?.isCollected == true) {
                mCollectHelper?.collect(true)
            } else {
                mCollectHelper?.collect(false)
            }
        }

        // Builds a new player for a row: any old player is released, a fresh one is created and
        // configured with the uploader's details, started with this video's intent and marked
        // click-to-play. Full-screen and back buttons on the player view switch screen modes, and
        // the seek bar gets DarkSeekBarProgressListener.
        override fun createPlayerView(data: UpperVideo?) {
            LogUtil.d(TAG, "创建播放器view...")
            releasePlayer("createPlayerView")
            LogUtil.d(TAG, "初始化播放器...")
            // initInstance must run before getInstanceSafe, which returns the player just created
            // for this activity.
            AlbumPlayer.initInstance(activity as LetvBaseActivity)
            mPlayer = AlbumPlayer.getInstanceSafe(mContext)
            mPlayer?.mPlayerType = AlbumPlayer.PlayerType.Home_Hot
            // mRootView is given only for layout parameters; the view is not attached here but
            // later by playVideoView.
            mPlayerView = LayoutInflater.from(mContext).inflate(R.layout.album_player_view, mRootView, false) as AlbumPlayerView?
            mPlayerView?.setPlayer(mPlayer)
            // Cover and uploader fields are set before onCreate so the player sees them when it
            // starts.
            mPlayer?.mFeedCoverUrl = data?.pic
            mPlayer?.mUpperImgUrl = mListAdapter?.upperInfo?.userpicture
            mPlayer?.mUpperName = mListAdapter?.upperInfo?.userNickName
            mPlayer?.mUpperId = mListAdapter?.upperInfo?.userId
            mPlayer?.mUpperIsFollow = mListAdapter?.upperInfo?.isFollowed ?: 0
            mPlayer?.onCreate(getIntent(data?.id ?: 0))
            mPlayer?.setIsClickToPlay(true)
            mPlayer?.onResume()
            // The adapter marks the row as playing as soon as the player exists.
            mListAdapter?.updatePlayingVideoStatusInPos("createPlayerView", STATUS_PLAYING)
            // Toggles by current orientation: landscape returns to the row, portrait goes full
            // screen.
            mPlayerView?.findViewById<View>(R.id.media_controller_full)?.setOnClickListener {
                if (UIsUtils.isLandscape()) {
                    fullOrHalf(false)
                } else {
                    fullOrHalf(true)
                }
            }
            // Back on the player view only acts in landscape, returning to the row.
            mPlayerView?.findViewById<View>(R.id.media_controller_back)?.setOnClickListener {
                if (UIsUtils.isLandscape()) {
                    fullOrHalf(false)
                }
            }

            // Any exception reaching the seek bar through the media controller chain is printed
            // and ignored, leaving the default seek behavior.
            if (mPlayer != null) {
                try {
                    (mPlayer!!.mediaController.bottomController)?.letvSeekBar?.setILetvSeekBraProgressListener(DarkSeekBarProgressListener())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Moves the single player view between its row container and dark_full_container and switches
     * orientation to match. Position and pause state are read first so the paused look can be
     * restored after the move.
     */
    private fun fullOrHalf(isFull: Boolean) {
        // Stored as mCurSeek; 0 when there is no player or play info.
        mCurSeek = mPlayer?.flow?.mPlayInfo?.currTime ?: 0L
        LogUtil.d(TAG, "${TAG}seek...$mCurSeek")
        val isPause = mPlayer?.mAlbumPlayFragment?.isPaused ?: false
        LogUtil.d(TAG, "当前播放器是否暂停:$isPause")
        // Full screen: landscape, hidden system bars, player moved into the full container over a
        // black background, translucent status and navigation bars.
        if (isFull) {
            UIsUtils.setScreenLandscape(activity)
            UIsUtils.fullScreen(activity)
            mItemPlayerContainer?.removeView(mPlayerView)
            findViewById<FrameLayout>(R.id.dark_full_container)?.visibility = View.VISIBLE
            // The container is emptied before adding so it never holds two player views.
            findViewById<FrameLayout>(R.id.dark_full_container)?.removeAllViews()
            findViewById<FrameLayout>(R.id.dark_full_container)?.addView(mPlayerView, getLP())
            mPlayerView?.findViewById<View>(R.id.album_player_view)?.setBackgroundColor(Color.parseColor("#FF000000"))
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            UIsUtils.setScreenPortrait(activity)
            UIsUtils.cancelFullScreen(activity)
            findViewById<FrameLayout>(R.id.dark_full_container)?.removeAllViews()
            findViewById<FrameLayout>(R.id.dark_full_container)?.visibility = View.GONE
            // The view is removed from the row first so addView cannot fail on an existing parent;
            // index 0 places it behind the row's other children.
            mItemPlayerContainer?.removeView(mPlayerView)
            mItemPlayerContainer?.addView(mPlayerView, 0)
            // Closes the orientation sensor and hides tips after returning to the row.
            mPlayer?.controller?.closeSensor()
            mPlayer?.mediaController?.mTipController?.hide()
            mPlayer?.mediaController?.onStreamSwitchFinish(3)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // Re-applies the paused controls after the move, since a paused player would otherwise
        // show play-state controls.
        if (isPause) {
            mPlayer?.mediaController?.mHotFeedController?.setVisibility(false)
            mPlayer?.mediaController?.mHotFeedController?.setPlayBtnPause()
        }
    }

    /** 横屏切换为半屏 */
    private fun switchScreenHalf() {

        // Returns to portrait but, unlike fullOrHalf(false), only detaches the player view from
        // both containers and does not re-add it; the list is shown and the full container hidden.
        UIsUtils.setScreenPortrait(activity)
        UIsUtils.cancelFullScreen(activity)
        mPlayerView?.let {
            findViewById<FrameLayout>(R.id.dark_full_container)?.removeView(mPlayerView)
            mItemPlayerContainer?.removeView(mPlayerView)
        }
        findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.dark_full_container)?.visibility = View.GONE
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    /** 释放包含播放器的item */
    internal fun releasePlayer(tag: String?) {
        // Detaches the player from its row and destroys it when it was initialised and not marked
        // to be released after a configuration change; that case is left to initWindow. mPlayer is
        // cleared in every case.
        LogUtil.d(TAG, "释放包含播放器的 item...$tag")
        // The adapter drops its reference to the row in playing state before the view is removed.
        mListAdapter?.removePlayStateConvertView()
        mPlayerView?.run {
            mItemPlayerContainer?.removeView(mPlayerView)
        }
        mPlayer?.let {
            if (!it.mReleaseAfterConfig && it.mIsInited) {
                LogUtil.d(TAG, "销毁播放器...$tag")
                AlbumPlayer.destory(mContext)
            }
        }
        // Cleared even when destory was skipped, so later calls start from createPlayerView.
        mPlayer = null

    }

    /**
     * Back in landscape leaves full screen and consumes the key; back in portrait finishes the
     * activity. All other keys and paths return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.d(TAG, "BackKeyPressed...")
            if (UIsUtils.isLandscape()) {
                // With no player, landscape back is not consumed.
                if (mPlayer == null) return false
                fullOrHalf(false)
                return true
            } else {
                finish()
            }
        }
        return false
    }

    /**
     * Sets a transparent foreground on the row being dragged: the first visible child, or the
     * second when the drag goes up and two or more children are on screen. View.foreground needs
     * API 23, hence the check.
     */
    private fun playAnimation() {
        val childCount = findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.childCount ?: 0
        if (childCount == 0) {
            LogUtil.d(TAG, "playAnimation:childCount=0...")
            return
        }
        var curView = findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.getChildAt(0)
        if (distanceY > 0) {
            if (childCount >= 2) {
                curView = findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.getChildAt(1)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && curView != null) {
            curView?.foreground = mContext.resources.getDrawable(R.color.transparent)
        }
    }

    /** 自动播放,实现逻辑：不管是不是广告视频都播放，并有item的高度来区分是否展示了广告item，如果展示了就更新播放的设置 */
    private fun autoPlay() {
        // Plays the row at autoPlayPos once the list settles. A plain video row is played unless
        // it is already playing; an ad row stops any current playback and starts the ad only if
        // its view has height, else the row after it is played.
        LogUtil.d(TAG, "autoplay:autoPlayPos...$autoPlayPos")

        val itemCount = mListAdapter?.getList()?.size ?: 0
        // Out-of-range positions do nothing, e.g. autoPlayPos 5 with 5 items.
        if (autoPlayPos in 0..(itemCount - 1)) {//autoPlayPos是要自动播放的video的位置
            if (mListAdapter?.getList()?.get(autoPlayPos)?.styleType == 1) {//获取要播放的 item 的类型是不是广告
                // The player is released when it is playing, or when not playing but a front ad is
                // running, so the ad row does not play over a video.
                if (mPlayer?.mAlbumPlayFragment?.isPlaying != true) {
                    if (mPlayer?.flow?.isFrontAdPlaying == true) {
                        releasePlayer("playad")
                        updatePlayingVideoStatus()
                    }
                } else {//如果当前正在播放
                    releasePlayer("playad")
                    updatePlayingVideoStatus()
                }

                // Dragging down (distanceY below 0) checks the first child on screen; a positive
                // height starts the ad 1000 ms later through MSG_PLAY_AD with the position in
                // arg1.
                if (distanceY < 0) {
                    val curView = findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.getChildAt(0)
                    val top = curView?.top ?: 0
                    val bottom = curView?.bottom ?: 0
                    LogUtil.d(TAG, "autoplay video child...$top,$bottom")
                    if (bottom - top > 0) {//下划时广告 item 有显示
                        LogUtil.d(TAG, "autoplay 下划广告正常显示...")
                        // The playing position moves to the ad row before the ad starts, so a
                        // later playNext begins after it.
                        mListAdapter?.playingVideoPosition = autoPlayPos
                        mHandler.removeMessages(MSG_PLAY_AD)
                        val msg = mHandler.obtainMessage()
                        msg.arg1 = autoPlayPos
                        msg.what = MSG_PLAY_AD
                        mHandler.sendMessageDelayed(msg, 1000)
                    }
                } else {//上划时根据广告 item 的高度判断是否显示
                    // Dragging up looks up the ad row's own view by adapter position, which is
                    // null when it is not laid out.
                    val childView = (findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.layoutManager as LinearLayoutManager?)?.findViewByPosition(autoPlayPos) as ViewGroup?
                    LogUtil.d(TAG, "autoplay child tag...${childView?.tag},child count:${childView?.childCount},child visibility:${childView?.visibility}" + "child height:${childView?.height},${childView?.measuredHeight}" + "child is null:${childView == null}")

                    // A laid-out ad row with height starts its ad at once.
                    if (childView != null && childView.height > 0) { //正常显示
                        LogUtil.d(TAG, "autoplay 上划广告正常显示...")

                        mListAdapter?.playingVideoPosition = autoPlayPos
                        val msg = mHandler.obtainMessage()
                        msg.arg1 = autoPlayPos
                        msg.what = MSG_PLAY_AD
                        mHandler.sendMessage(msg)
                    } else {//广告没显示
                        LogUtil.d(TAG, "autoplay 上划广告没有显示...")

                        // When the ad row has no height, the playing position is set to it and the
                        // row after it is played, e.g. ad at 3 plays 4 if the list holds at least
                        // 5 items.
                        mListAdapter?.playingVideoPosition = autoPlayPos
                        val playPos = autoPlayPos + 1
                        if (playPos in 0..((mListAdapter?.getList()?.size ?: 0) - 1)) {
                            val video = mListAdapter?.getList()?.get(playPos)
                            StatisticsUtils.setActionProperty("d01", playPos + 1, "165")
                            mListAdapter?.play(video, playPos, false)
                        }
                    }
                }
            } else if (mListAdapter?.getList()?.get(autoPlayPos)?.id == mListAdapter?.mPlayingVideoBean?.id && mPlayer?.mAlbumPlayFragment?.isPlaying == true) {//当前大 item 位置内的视频正在播放
                return
            } else {
                // Report positions are 1-based, so row 2 is reported as 3.
                StatisticsUtils.setActionProperty("d01", autoPlayPos + 1, "165")
                mListAdapter?.play(mListAdapter?.getList()?.get(autoPlayPos), autoPlayPos, false)
            }
        }
    }

    /**
     * Tracks the drag on the list to choose the row to play, then snaps the list to that row and
     * queues auto-play.
     */
    private val mOnListViewTouchListener = View.OnTouchListener { view, event ->
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // The start point can also be set by mOnInterceptListener; the latest down
                // position is used.
                downY = event.y.toInt()
                LogUtil.d(TAG, "autoplay:ACTION_DOWN:$downY")
            }
            MotionEvent.ACTION_MOVE -> {
                // Each move updates the direction so playAnimation picks the right child.
                distanceY = downY - event.y.toInt()
                playAnimation()
            }
            MotionEvent.ACTION_UP -> {
                distanceY = downY - event.y.toInt()
                LogUtil.d(TAG, "autoplay:ACTION_UP,distance:$distanceY")
                // Lets click handling still run for the list, as the listener does not consume the
                // event.
                view?.performClick()
                val manager = findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.layoutManager as LinearLayoutManager?
                val firstPos = manager?.findFirstVisibleItemPosition() ?: 0
                val completeFirstPos = manager?.findFirstCompletelyVisibleItemPosition() ?: 0
                val lastPos = manager?.findLastVisibleItemPosition() ?: 0
                val completeLastPos = manager?.findLastCompletelyVisibleItemPosition() ?: 0
                val direction = if (distanceY <= 0) "下划" else "上划"
                LogUtil.d(TAG, "autoplay:$direction,firstPos:$firstPos,$completeFirstPos,lastPos:$lastPos,$completeLastPos")
                // A downward or zero drag targets the first visible row;
                // findFirstVisibleItemPosition gives -1 when nothing is shown, which this guard
                // skips.
                if (distanceY <= 0 && firstPos >= 0) {// 如果是下划
                    autoPlayPos = firstPos
                    val time = event.eventTime - event.downTime
                    LogUtil.d(TAG, "time:$time,action:${event.action}")
                    // Touches held longer than 200 ms snap with scrollToPositionWithOffset after
                    // 500 ms; shorter flicks smooth-scroll at once.
                    if (time > 200) {
                        mHandler.postDelayed({
                            manager?.scrollToPositionWithOffset(autoPlayPos, 0)
                        }, 500)
                    } else {
                        findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.smoothScrollToPosition(autoPlayPos)
                    }
                }
                // An upward drag targets the row after the first visible one, e.g. down at y=800
                // and up at y=300 gives distanceY 500, and with first visible 3, autoPlayPos
                // becomes 4.
                if (distanceY > 0) {//如果是上划,要播放下一个视频
                    autoPlayPos = firstPos + 1
                    val time = event.eventTime - event.downTime
                    LogUtil.d(TAG, "time:$time,action:${event.action}")
                    if (time > 200) {
                        mHandler.postDelayed({
                            manager?.scrollToPositionWithOffset(autoPlayPos, 0)
                        }, 500)
                    } else {
                        val recyclerView = findViewById<FeedRecyclerView>(R.id.dark_recyclerview)
                        // TopSmoothScroller is given the target position and started on the list's
                        // layout manager.
                        val scroller = TopSmoothScroller(recyclerView!!.context)
                        scroller.targetPosition = autoPlayPos
                        manager?.startSmoothScroll(scroller)
                    }
                }
                // Auto-play is queued 500 ms after release, replacing any pending one, for
                // whichever row was targeted.
                mHandler.removeMessages(MSG_AUTO_PLAY)
                mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, 500)
            }
        }
        // Returning false leaves scrolling and flinging to the list itself.
        return@OnTouchListener false
    }

    /**
     * Records downY from the list's intercept callback, the same field the touch listener measures
     * from.
     */
    private val mOnInterceptListener = object : OnInterceptTouchListener {
        override fun actionDown(ev: MotionEvent?) {
            downY = ev?.y?.toInt() ?: 0
            LogUtil.d(TAG, "onTouch...ACTION_DOWN:$downY")
        }
    }

    /**
     * Returns the playing row to STATUS_INIT unless it has finished, then clears the adapter's
     * playing flag; a missing playing bean is looked up by id -1.
     */
    private fun updatePlayingVideoStatus() {
        val status = mListAdapter?.getStatus(mListAdapter?.mPlayingVideoBean?.id ?: -1)
        if (status != STATUS_FINISH) {
            mListAdapter?.updatePlayingVideoStatusInPos("onPause", STATUS_INIT)
        }
        mListAdapter?.resetPlayingFlag()
    }

    /**
     * Advances from the adapter's playing position to the next row, scrolling to it; with no next
     * row the player is released. An ad row with height starts its ad; without height the row
     * after it is played.
     */
    private fun playNext() {
        // Playback of the next row always starts in portrait.
        if (UIsUtils.isLandscape()) {
            LogUtil.d(TAG, "全屏播放，恢复到半屏...")
            switchScreenHalf()
        }
        val playPos = mListAdapter?.playingVideoPosition ?: 0
        val nextPlayPos = playPos + 1
        LogUtil.d(TAG, "playnext:nextPlayPos...$nextPlayPos,playPos:$playPos")
        // With the last row playing, e.g. position 4 of 5 items, there is no next row, so the
        // player is released and the row reset.
        if (nextPlayPos !in 0..((mListAdapter?.getList()?.size ?: 0) - 1)) {
            LogUtil.d(TAG, "playnext:nextPlayPos not in list...")
            releasePlayer("playNext")
            mListAdapter?.updatePlayingVideoStatusInPos("playNext", STATUS_INIT)
            return
        }
        findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.smoothScrollToPosition(nextPlayPos)
        val nextPlayItem = mListAdapter?.getList()?.get(nextPlayPos)
        // The second visible child is checked below, so the row after the first visible one must
        // exist in the list.
        val firstPos = (findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: 0
        val childPos = firstPos + 1
        LogUtil.d(TAG, "playnext:childPos...$childPos")
        if (childPos !in 0..((mListAdapter?.getList()?.size ?: 0) - 1)) {
            LogUtil.d(TAG, "playnext:childPos not in list...")
            return
        }
        // An ad row is judged by the second child on screen, the one expected to come into view
        // after the scroll.
        if (nextPlayItem?.styleType == 1) {
            LogUtil.d(TAG, "playnext:nextPlayPos is ad...")
            val curView = findViewById<FeedRecyclerView>(R.id.dark_recyclerview)?.getChildAt(1)
            val top = curView?.top ?: 0
            val bottom = curView?.bottom ?: 0
            LogUtil.d(TAG, "playnext:play video1 child...$top,$bottom")
            // A visible ad starts at nextPlayPos, the video player is released, and the playing
            // position moves to the ad row.
            if (bottom - top > 0) {
                LogUtil.d(TAG, "playnext:广告正常显示...")
                mListAdapter?.onVideoAdStart(nextPlayPos) // 以nextPlayPos 为准，因为发生播放下个视频的时候 playPos 还 没有发生变化
                releasePlayer("playad")
                mListAdapter?.updatePlayingVideoStatusInPos("onPause", STATUS_INIT)
                mListAdapter?.playingVideoPosition = nextPlayPos
            } else {
                LogUtil.d(TAG, "playnext:广告没有显示...")
                mListAdapter?.playingVideoPosition = nextPlayPos
                // Skips over an ad row that has no height, e.g. ad at 3 plays 4, when that row
                // exists.
                val afterAdPos = nextPlayPos + 1
                if (afterAdPos in 0..((mListAdapter?.getList()?.size ?: 0) - 1)) {
                    val nextVideo = mListAdapter?.getList()?.get(afterAdPos)
                    StatisticsUtils.setActionProperty("d01", afterAdPos + 1, "165")
                    mListAdapter?.play(nextVideo, afterAdPos, false)
                }
            }
        } else if (nextPlayItem?.styleType == 0) {
            LogUtil.d(TAG, "playnext:nextPlayPos is video...")
            StatisticsUtils.setActionProperty("d01", nextPlayPos + 1, "165")

            mListAdapter?.play(nextPlayItem, nextPlayPos, false)
        }
    }

    /**
     * Main-looper handler that serialises ad start, auto-play and play-next; onDestroy removes all
     * of its messages.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // MSG_PLAY_AD carries the adapter position in arg1.
            when (msg.what) {
                MSG_PLAY_AD -> {
                    LogUtil.d(TAG, "广告 view,沉浸式延迟发送消息 SDK_ONSTART...")
                    mListAdapter?.onVideoAdStart(msg.arg1)
                }
            }
            when (msg.what) {
                MSG_AUTO_PLAY -> {
                    LogUtil.d(TAG, "autoplay:收到消息...")
                    autoPlay()
                }
                MSG_PLAY_NEXT -> {
                    LogUtil.d(TAG, "playnext:收到消息...")
                    playNext()
                }
            }
        }
    }

    /**
     * Builds the player intent for a video id with the fixed values used by this screen's player.
     */
    private fun getIntent(vid: Int): Intent {
        return AlbumPlayActivityConfig(mContext).create(0L, vid.toLong(), 0, 0L).intent
    }

    /** 视频播放完毕以后，要播放一个后贴片广告 */
    private fun showPostAd() {
        // Reports play time, then either requests a post-roll ad or queues the next row.
        statisticsPlayTime()
        val endDarkAdPosid = PreferencesManager.getInstance().endDarkAdPosid
        LogUtil.d(TAG, "后贴片广告posId:$endDarkAdPosid")
        // An ad is requested only with a non-empty position id, no ad view already on the player
        // and third-party ads enabled; otherwise the next row plays after 500 ms.
        if (!TextUtils.isEmpty(endDarkAdPosid) && !isEndAdShowing() && PreferencesManager.getInstance().getThirdAdEnable()) {
            LogUtil.d(TAG, "显示后贴片广告...")
            getPostAd(endDarkAdPosid)
        } else {
            LogUtil.d(TAG, "没有后贴片广告,播放下一个视频...")
            mIsCompleted = false
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 500)
        }
    }

    private fun statisticsPlayTime() {
        mPlayer?.run {
            val info = flow?.mPlayInfo
            info?.let {
                // Nothing is reported when play statistics are off for this play.
                if (!it.mIsStatisticsPlay) {
                    return
                }
                // Seconds since the last report, one less when above 1, e.g. elapsed 30 and last
                // 10 give 20, reported as 19.
                var time = it.timeElapsed - it.lastTimeElapsed
                if (time > 1) {
                    time -= 1
                }
                // The mark moves forward so the next report covers only new time.
                it.lastTimeElapsed = it.timeElapsed

                // The last argument tells the report whether the stream was switched with the
                // double-player type.
                flow?.updatePlayDataStatistics("time", time, null, flow?.switchStreamType === AlbumPlayBaseFlow.SwitchStreamType.DoublePlayer)

            }
        }
    }

    /**
     * Detects the post-roll by the tag getPostAd puts on its view.
     */
    private fun isEndAdShowing() = mPlayerView?.findViewWithTag<View>("end_ad") != null

    /**
     * Gets an ad view from the message bus, asks it to load the ad for posId, and lays it over the
     * player view tagged end_ad.
     */
    private fun getPostAd(posId: String?) {
        val params = Bundle()

        // The page id follows the current orientation, the full-play page in landscape.
        params.putString("statistic_pageid", if (UIsUtils.isLandscape(mContext)) PageIdConstant.fullPlayPage else "165")

        params.putString("statistic_fl", "h49")
        params.putInt("statistic_wz", 2)
        val adProtocol = LeMessageManager.getInstance().dispatchMessage(mContext, LeMessage(3400, params)).data as LetvAdThirdProtocol
        val adView = adProtocol.getRootView()
        adProtocol.getThirdAd(posId)
        // In landscape with a visible navigation bar, the ad gets a right margin equal to the
        // bar's height so it is not covered.
        if (UIsUtils.isLandscape() && UIsUtils.isNavigationBarShow(mContext)) {
            val adLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            adLayoutParams.setMargins(0, 0, UIsUtils.getNavigationBarHeight(mContext), 0)
            adView.layoutParams = adLayoutParams
        }
        mPlayerView?.addView(adView)
        adView.tag = "end_ad"
    }

    /**
     * New match-parent params each time, used when adding the player view to a container.
     */
    private fun getLP(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Lets the player react to the new orientation, then moves the coin timer: in landscape 175 dp
     * from the bottom and 20 dp from the right, or 15 dp plus the navigation bar height when one
     * exists; in portrait 250 dp and 10 dp, and the timer is shown.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.d(TAG, "onConfigurationChanged...")
        initWindow()
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Missing layout params throw NullPointerException rather than being skipped.
            val lp = (letvCoinTimerLayout?.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams")) as RelativeLayout.LayoutParams
            lp.bottomMargin = UIsUtils.dipToPx(175f)
            if (UIsUtils.hasNavigationBar(this)) {
                lp.rightMargin = UIsUtils.dipToPx(15f) + UIsUtils.getNavigationBarHeight(this)
            } else {
                lp.rightMargin = UIsUtils.dipToPx(20f)
            }
            letvCoinTimerLayout?.layoutParams = lp
        } else {
            val lp = (letvCoinTimerLayout?.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams")) as RelativeLayout.LayoutParams
            lp.bottomMargin = UIsUtils.dipToPx(250f)
            lp.rightMargin = UIsUtils.dipToPx(10f)
            letvCoinTimerLayout?.layoutParams = lp
            LetvCoinTimerUtils.getInstance().setCoinTimerShow(true)
        }
    }

    /**
     * For a player created from the hot feed, reports the new orientation and destroys it when
     * marked to release after configuration, the case releasePlayer leaves alone.
     */
    private fun initWindow() {
        AlbumPlayer.getInstanceSafe(this)?.run {
            if (isFromHot) {
                onScreenChange(UIsUtils.isLandscape())
                if (mReleaseAfterConfig) {
                    AlbumPlayer.destory(this@DarkActivity)
                }
            }
        }
    }

    /**
     * Starts the current adapter video in the attached row container, doing nothing when the
     * player is already playing.
     */
    private fun startPlay() {
        if (mPlayer?.mAlbumPlayFragment?.isPlaying == true) {
            LogUtil.d(TAG, "播放器正在播放,return...")
            return
        }
        // -1 when there is no player.
        mSeek = mPlayer?.mAlbumPlayFragment?.currentPosition ?: -1
        LogUtil.d(TAG, "播放器seek: $mSeek 开始播放...")
        // The player is bound to the row container before its flow starts.
        mPlayer?.initWithHomeHotVideo(mItemPlayerContainer)
        mPlayer?.startFlow(getIntent(mListAdapter?.mPlayingVideoBean?.id ?: 0), false)

        LogUtil.d(TAG, "沉浸式发送消息 SDK_ONSTOP...")
        // The adapter is told to stop any running ad once a video starts.
        mListAdapter?.onVideoAdStop()
    }

    /**
     * Each bus id is handled on the main thread and its subject kept for unRegisterMessages.
     */
    private fun registerMessages() {
        mPlayCompleteSubject = LeMessageManager.getInstance().registerRxOnMainThread(252).subscribe { message -> onPlayComplete(message) }
        mCloseAdSubject = LeMessageManager.getInstance().registerRxOnMainThread(21005).subscribe { message -> onCloseAd(message) }
        mAdJumpSubject = LeMessageManager.getInstance().registerRxOnMainThread(21006).subscribe { message -> onAdJump(message) }
        mUpdateFollowSubject = LeMessageManager.getInstance().registerRxOnMainThread(255).subscribe { message -> onUpdateFollow(message) }
        mUpdateThumbsUpSubject = LeMessageManager.getInstance().registerRxOnMainThread(256).subscribe { message -> onUpdateThumbsUp(message) }
        mUpdateCollectSubject = LeMessageManager.getInstance().registerRxOnMainThread(257).subscribe { message -> onUpdateCollect(message) }
    }

    /**
     * Only while displayed: clears the click flag, marks completion and goes to the post-roll
     * step.
     */
    private fun onPlayComplete(message: LeResponseMessage) {
        if (isDisplayed) {
            LogUtil.d(TAG, "播放完毕,开始播放下一个视频...")
            mIsClickToPlay = false
            mIsCompleted = true
            showPostAd()
        }
    }

    /**
     * Queues the next row 500 ms after the message, only while displayed.
     */
    private fun onCloseAd(message: LeResponseMessage) {
        if (isDisplayed) {
            LogUtil.d(TAG, "沉浸式收到消息 MSG_SHORT_VIDEO_FINISH...")
            mIsCompleted = false
            mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 500)
        }
    }

    /**
     * Not gated by isDisplayed; the flag is read in onPause and onStart.
     */
    private fun onAdJump(message: LeResponseMessage) {
        LogUtil.d(TAG, "沉浸式收到消息 MSG_SHORT_VIDEO_AD_JUMP_DETAIL...")
        mIsCompleted = false
        mIsAdJumpOut = true
    }

    /**
     * The follow state is one flag for the whole list, so every row is rebound.
     */
    private fun onUpdateFollow(message: LeResponseMessage) {
        with(message.data as UpperFollowMessage) {
            LogUtil.d(TAG, "更新关注状态@FeedDarkActivity,message:$userId,$isFollowed")
            mListAdapter?.isFollowed = isFollowed
            mListAdapter?.notifyItemRangeChanged(0, mListAdapter?.getList()?.size
                    ?: 0)
        }
    }

    /**
     * The adapter updates the row whose video id matches.
     */
    private fun onUpdateThumbsUp(message: LeResponseMessage) {
        with(message.data as UpperThumbsUpMessage) {
            LogUtil.d(TAG, "更新点赞状态@FeedDarkActivity,message:$vid,$isThumbsUp")
            mListAdapter?.updateThumbsUpStatus(vid, isThumbsUp)
        }
    }

    /**
     * The adapter updates the row whose video id matches.
     */
    private fun onUpdateCollect(message: LeResponseMessage) {
        with(message.data as UpperCollectMessage) {
            LogUtil.d(TAG, "更新收藏状态@FeedDarkActivity,message:$vid,$isCollected")
            mListAdapter?.updateCollectStatus(vid, isCollected)
        }
    }

    /**
     * Called from onDestroy to drop all six subscriptions.
     */
    private fun unRegisterMessages() {
        LeMessageManager.getInstance().unregisterRx(mPlayCompleteSubject)
        LeMessageManager.getInstance().unregisterRx(mCloseAdSubject)
        LeMessageManager.getInstance().unregisterRx(mAdJumpSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateThumbsUpSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateCollectSubject)
    }

    override fun getActivityName(): String {
        return DarkActivity::class.java.simpleName
    }

    /**
     * This activity reports no fragment tags.
     */
    override fun getAllFragmentTags(): Array<String?>? {
        return null
    }

    /**
     * Returns itself; createPlayerView casts this to LetvBaseActivity for player init.
     */
    override fun getActivity(): Activity? {
        return this
    }

    /**
     * Implemented by mAdapterCallBack; DarkAdapter calls it to request players, report ads and
     * forward row buttons.
     */
    interface IAdapterItemCallBack {
        fun playVideoView(playerParentView: ViewGroup?)
        fun isVideoPlaying(): Boolean
        fun pauseOrResumePlay(pause: Boolean)
        fun follow(followId: String?, isFollowed: Boolean)
        fun share(data: UpperVideo?)
        fun comment(data: UpperVideo?)
        fun thumbsup(data: UpperVideo?)
        fun collect(data: UpperVideo?)
        fun createPlayerView(data: UpperVideo?)
        fun videoAdComplete()
        fun setSelection(position: Int)
    }

    companion object {
        /**
         * Row play states kept by the adapter per position.
         */
        const val STATUS_INIT = 0
        const val STATUS_PLAYING = 1
        const val STATUS_PAUSE = 2
        const val STATUS_FINISH = 3
        const val STATUS_ERROR = 4
        /**
         * Handler message codes; MSG_PLAY_AD passes a position in arg1.
         */
        const val MSG_AUTO_PLAY = 1000
        const val MSG_PLAY_NEXT = 1001
        const val MSG_PLAY_AD = 1002
        /**
         * Keys of the bundle built by launch and read by initView.
         */
        const val INTENT_BUNDLE = "dark_bundle"
        const val INTENT_UPPER_INFO = "dark_upper_info"
        const val INTENT_UPPER_VIDEOS = "dark_upper_videos"
        const val INTENT_VIDEOS_REQUEST_PAGE = "dark_videos_request_page"
        /**
         * A 16:9 frame of the shorter screen side plus 106 dp, e.g. a 1080 px short side gives
         * about 607 px plus 106 dp.
         */
        val ITEM_HEIGHT = UIsUtils.dipToPx(106f) + UIsUtils.getMinScreen() * 9 / 16
        /**
         * Opens the screen with the uploader, the first videos and the page they came from, all in
         * one bundle under INTENT_BUNDLE.
         */
        @JvmStatic
        fun launch(context: Context, upperInfo: UpperInfo?, videoList: ArrayList<UpperVideo>?, page: Int) {
            val intent = Intent(context, DarkActivity::class.java)
            intent.putExtra(INTENT_BUNDLE, Bundle().apply {
                putSerializable(INTENT_UPPER_INFO, upperInfo)
                putSerializable(INTENT_UPPER_VIDEOS, videoList)
                putSerializable(INTENT_VIDEOS_REQUEST_PAGE, page)
            })
            context.startActivity(intent)
        }
    }
}
