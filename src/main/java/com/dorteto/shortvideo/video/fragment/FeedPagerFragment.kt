/*
 * Hosts a ViewPager of feed channel pages under a tab indicator, built from a channel list fetched
 * over the network. onCreateView builds the root layout once and calls initView, which registers
 * for push messages, finds the views and creates the adapter. refreshChannel runs from the retry
 * action, from initView when the pager is empty and visible, or from setUserVisibleHint.
 * startRequest's callback passes the result to initViewPager, which binds adapter, tabs and a page
 * listener, then selects the tab for mChannelId. mChannelId tracks the selected channel and
 * decides which child FeedFragment is told it is visible, and onDestroy cancels the request and
 * drops the message subscription.
 */
package com.dorteto.shortvideo.video.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.utils.UpgcTypesHelper
import com.dorteto.shortvideo.video.activity.FeedChannelsActivity
import com.dorteto.shortvideo.video.adapter.FeedPagerAdapter
import com.dorteto.shortvideo.video.bean.FeedChannelListBean
import com.dorteto.shortvideo.video.bean.UpgcTypeListBean
import com.dorteto.shortvideo.video.parser.FeedChannelParser
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.commonlib.view.magicindicator.LetvCommonTabAdapter
import com.letv.android.client.commonlib.view.magicindicator.MagicIndicator
import com.letv.android.client.commonlib.view.magicindicator.ViewPagerHelper
import com.letv.android.client.commonlib.view.magicindicator.buildins.commonnavigator.CommonNavigator
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.LetvUrlMaker
import com.letv.core.bean.DataHull
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeSubject
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.utils.BaseTypeUtils
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.UIsUtils
import com.letv.lejian.client.cointimer.LetvCoinTimerUtils
import com.umeng.analytics.MobclickAgent

import java.io.Serializable

import rx.subscriptions.CompositeSubscription

@Route(path = "/shortvideo/ShortVideoPage")
open class FeedPagerFragment : LetvBaseFragment() {

    /**
     * Every coin timer branch runs only when TAG equals a fixed string, so a subclass that
     * overrides TAG skips all of them.
     */
    protected open val TAG = LogUtil.createTag(FeedPagerFragment::class.java)
    val REQUEST_CODE = 1003

    protected var requestTag: String? = null
    /**
     * Starts at 1, so the first load selects the second tab; initViewPager sets mChannelId to
     * list[1] to match when more than two channels arrive.
     */
    protected var mCurrentIndex = 1
    /**
     * Written only by setUserVisibleHint; it gates the first load in initView and the statistics
     * event in onViewCreated.
     */
    protected var mIsVisible = false
    protected var mRootView: PublicLoadLayout? = null
    protected var mContainerId: Int = 0
    protected var mPagerAdapter: FeedPagerAdapter? = null
    protected var mTabPagerIndicator: MagicIndicator? = null
    protected var mTabAdapter: LetvCommonTabAdapter? = null
    protected var mTabNavigator: CommonNavigator? = null
    protected var mViewPager: ViewPager? = null
    /**
     * The pageid of the selected channel, updated by onPageSelected; setUserVisibleHint compares
     * it with each child's mChannelId.
     */
    protected var mChannelId: String? = null
    protected val mHandler: Handler
    protected var mFeedIvChannel: ImageView? = null
    protected var mCheckTitle: TextView? = null
    protected var letvCoinTimerLayout: RelativeLayout? = null
    protected var mFeedChannelContainer: RelativeLayout? = null
    protected var mTypeListBean: UpgcTypeListBean? = null
    protected var mFromPushSubject: LeSubject? = null
    protected var mSubscription: CompositeSubscription? = null

    @JvmField
    var mCid: String? = ""

    @JvmField
    var mVid: Long = 0

    override fun getContainerId(): Int  = mContainerId


    init {
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun getTagName(): String  = "FindFragment"

    override fun getDisappearFlag(): Int = 0

    override  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The root is kept across view recreation, so initView, registerMessages and the adapter
        // setup run once per fragment instance, and later calls return the same view.
        val isRootViewNull = mRootView == null
        LogUtil.d(TAG, "onCreateView...$mIsVisible,mRootview is null?$isRootViewNull")
        if (mRootView == null) {
            mRootView = PublicLoadLayout.createPage(mContext, R.layout.shortvideo_fragment_pager_feed_layout)
            initView()
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated...$mIsVisible")
        MobclickAgent.onEvent(mContext, "lesee_homepage_goldcointimer")
        if (mIsVisible)
            StatisticsUtils.statisticsActionInfo(
                    mContext,
                    "132",
                    "19",
                    "d09",
                    "",
                    0,
                    "",
                    null,
                    null,
                    "",
                    null,
                    null
            )
    }

    override fun onResume() {
        super.onResume()
        // Same call as in initView and setUserVisibleHint except that the last argument is true
        // here.
        if (letvCoinTimerLayout != null && TAG == "Le_FeedPagerFragment") {
            LetvCoinTimerUtils.getInstance().setCoinTimerLayout(letvCoinTimerLayout, getActivity(), 0, true)
        }
    }

    protected fun initView() {
        // Registration is tied to the one-time root creation and is undone only in onDestroy, not
        // in onDestroyView.
        registerMessages()
        mTabPagerIndicator = mRootView?.findViewById(R.id.feed_pager_indicator)
        mViewPager = mRootView?.findViewById(R.id.feed_view_pager)
        mFeedIvChannel = mRootView?.findViewById(R.id.feed_iv_channel)
        mFeedChannelContainer = mRootView?.findViewById(R.id.feed_channel_container)
        mCheckTitle = mRootView?.findViewById(R.id.feed_check_title)
        mFeedIvChannel?.visibility = View.GONE
        mPagerAdapter = FeedPagerAdapter(childFragmentManager, mContext)

        letvCoinTimerLayout = mRootView?.findViewById(R.id.letv_coin_timer_layout)
        letvCoinTimerLayout?.visibility = View.GONE
        if (letvCoinTimerLayout != null && TAG == "Le_FeedPagerFragment") {
            LetvCoinTimerUtils.getInstance().setCoinTimerLayout(letvCoinTimerLayout, activity, 0, false)
        }
        // The load layout's retry action goes through refreshChannel, so the network check applies
        // to retries too.
        mRootView?.setRefreshData {
            refreshChannel()
        }
        // The adapter was just created, so count is 0; the first load starts here only if the
        // fragment is already visible, otherwise it waits for setUserVisibleHint(true).
        val count = mPagerAdapter?.count
        if (count == 0 && mIsVisible) {
            refreshChannel()
        }

        // The channel wall opens only when mTypeListBean, set by doChannelInfoParser, has items;
        // the report below fires on every click either way.
        mFeedIvChannel?.setOnClickListener {
            if (mTypeListBean != null) {
                if (!BaseTypeUtils.isListEmpty(mTypeListBean?.mList)) {
                    val intent = Intent(activity, FeedChannelsActivity::class.java)
                    intent.putExtra("data", mTypeListBean as Serializable)
                    startActivityForResult(intent, REQUEST_CODE)
                    requireActivity().overridePendingTransition(R.anim.in_from_right_short, R.anim.out_to_left)
                }
            }
            ReportManager.umengReport("频道墙入口点击", "lesee_homepage_channel_click")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.d(TAG, "onHiddenChanged:$hidden")
        // Forwards the hidden state to every child fragment, not just FeedFragment instances.
        childFragmentManager.fragments.forEach {
            it.onHiddenChanged(hidden)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.d(TAG, "setUserVisibleHint:$isVisibleToUser," +
                "mCurrentIndex:$mCurrentIndex,isAdded:$isAdded,isResumed:$isResumed")
        // Children are updated only while attached to an activity; on show, only the FeedFragment
        // whose mChannelId equals this fragment's gets true, and on hide all of them get false.
        mIsVisible = isVisibleToUser
        activity?.let { it ->
            childFragmentManager.fragments.forEach {
                if (it is FeedFragment) {
                    LogUtil.d("jdoe_feed_p", "mChannelId:$mChannelId,child:${it.mChannelId}")
                    if (isVisibleToUser) {
                        it.setUserVisibleHint(mChannelId == it.mChannelId)
                    } else {
                        it.setUserVisibleHint(isVisibleToUser)
                    }
                }
            }
        }
        if (isVisibleToUser) {
            ReportManager.umengReport("【底导-视频赚】曝光", "lesee_homepage_index_exposure")

            // Lazy first load: a visible pager that still has no channels requests them.
            val count = mPagerAdapter?.count
            if (count == 0) {
                refreshChannel()
            }
            if (letvCoinTimerLayout != null && TAG == "Le_FeedPagerFragment") {
                LetvCoinTimerUtils.getInstance().setCoinTimerLayout(letvCoinTimerLayout, activity, 0, false)
            }
        }
    }

    protected fun refreshChannel() {
        // Offline, the error page is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            mRootView?.netError(true)
            return
        }
        startRequest()
    }

    open fun startRequest() {
        // A fixed tag, so any pending channel request is cancelled before a new one is queued and
        // onDestroy can cancel the one in flight.
        requestTag = "feed_type_list"
        Volley.getQueue().cancelWithTag(requestTag)
        val url = LetvUrlMaker.getLetvFeedChannel()
        LogUtil.d(TAG, "请求 Feed 频道 url:$url")

        val feedRequest = LetvRequest<FeedChannelListBean>()
                .setUrl(url)
                .setParser(FeedChannelParser())
                .setTag(requestTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(object : SimpleResponse<FeedChannelListBean>() {
                    override fun onNetworkResponse(request: VolleyRequest<FeedChannelListBean>?, result: FeedChannelListBean?, hull: DataHull?, state: VolleyResponse.NetworkResponseState?) {
                        // The loading state ends for every outcome; network failures show
                        // netError(false), SUCCESS builds the pager, and any other state shows
                        // dataError(true).
                        mRootView?.finish()
                        when (state) {
                            VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE, VolleyResponse.NetworkResponseState.NETWORK_ERROR -> mRootView?.netError(false)
                            VolleyResponse.NetworkResponseState.SUCCESS -> {
                                initViewPager(result)
                                // The coin timer layout is shown after a successful load only when
                                // the preference enables it.
                                if (!PreferencesManager.getInstance().lejwelfareEnable()) {
                                    letvCoinTimerLayout?.visibility = View.GONE
                                } else {
                                    letvCoinTimerLayout?.visibility = View.VISIBLE
                                }
                            }
                            else -> mRootView?.dataError(true)
                        }
                    }
                })

        feedRequest.add()
    }

    /**
     * Attaches the adapter even when the list is null, leaving an empty pager; with five channels
     * mChannelId becomes list[1].pageid, the tab mCurrentIndex 1 points to.
     */
    fun initViewPager(channelList: FeedChannelListBean?) {

        val list = channelList?.feedList

        mViewPager?.adapter = mPagerAdapter

        if (list != null) {
            if (list.size > 2) {
                mChannelId = list[1].pageid
            }
            mPagerAdapter?.setData(list)
        }
        // Tabs are laid out across the full screen width.
        mTabAdapter = object : LetvCommonTabAdapter() {
            override fun getNavigatorWidth(): Int {
                return UIsUtils.getScreenWidth()
            }
        }
        mTabAdapter?.setTitleMode(true)
        mTabAdapter?.setViewPager(mViewPager)
        mTabNavigator = CommonNavigator(mContext)
        mTabNavigator?.setTitleMode(true)
        mTabNavigator?.setSkimOver(false)
        mTabNavigator?.setFollowTouch(false)
        mTabNavigator?.setAdapter(mTabAdapter)
        mTabPagerIndicator?.setNavigator(mTabNavigator)
        // Binds indicator and pager so that paging moves the tab indicator.
        ViewPagerHelper.bind(mTabPagerIndicator, mViewPager)
        mViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                mCurrentIndex = position
                if (TAG == "Le_FeedPagerFragment") {
                    // Assumes the item at position 0 is a FeedFragment; the coin timer is shown
                    // there only when that page's mShowFollower is false, and on every other page
                    // it is shown.
                    if (mCurrentIndex == 0) {
                        val fragment = mPagerAdapter?.getItem(mCurrentIndex) as FeedFragment
                        LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(!fragment.mShowFollower)
                        LogUtil.d(TAG, "position:$position ,mShowFollower:${fragment.mShowFollower}")
                    } else {
                        LetvCoinTimerUtils.getInstance().setMainPageCoinTimerShow(true)
                    }
                }

                // mChannelId changes only when the position is inside the adapter's item list;
                // otherwise it keeps its previous value.
                mPagerAdapter?.mTypeItemList?.let { list ->
                    if (position in list.indices) {
                        val item = list[position]
                        mChannelId = item.pageid
                        LogUtil.d(TAG, "position:$position ,channelId:$mChannelId")
                    }
                }
            }
        })
        // Selects mCurrentIndex with animation, then setTabs jumps without animation to
        // mChannelId's index if the adapter finds it.
        mViewPager?.setCurrentItem(mCurrentIndex, true)

        setTabs(mChannelId)
    }

    protected fun registerMessages() {
        // The message data must be a String channel id; any other type throws inside the try, is
        // printed, and leaves the tab unchanged.
        mFromPushSubject = LeMessageManager.getInstance().registerRxOnMainThread(250).subscribe {
            LogUtil.d(TAG, "收到消息...")
            try {
                val channelId = it.getData() as String
                LogUtil.d(TAG, "推送跳转频道:$channelId")
                setTabs(channelId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    protected fun unRegisterMessages() {
        LeMessageManager.getInstance().unregisterRx(mFromPushSubject)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d(TAG, "onDestroyView...$mIsVisible")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown happens here rather than in onDestroyView because the root view and adapter
        // outlive view recreation.
        mPagerAdapter?.destory()

        Volley.getQueue().cancelWithTag(requestTag)
        unRegisterMessages()
    }

    protected fun unRegisterRxBus() {
        // Does nothing when there is no subscription; otherwise unsubscribes if it holds any and
        // clears the field.
        mSubscription?: return
        if (mSubscription?.hasSubscriptions()!!) {
            mSubscription?.unsubscribe()
        }
        mSubscription = null
    }

    protected fun setTabs(channelId: String?) {
        LogUtil.d(TAG, "channelId:$channelId @setTabs")
        var index = -1
        // A null channel id does nothing; if the adapter is null the inner index falls back to -1
        // and only the not-found log is written.
        channelId?.let {
            val index = mPagerAdapter?.getIndex(channelId) ?: index
            if (index >= 0) {
                mViewPager?.setCurrentItem(index, false)
                LogUtil.d(TAG, "index:$index")
            } else {
                LogUtil.d(TAG, "index:$index not found...")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the coin timer layout and shows it only on return to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && letvCoinTimerLayout != null && TAG == "Le_FeedPagerFragment") {
            LetvCoinTimerUtils.getInstance().setCoinTimerLayout(letvCoinTimerLayout, activity, 0, false)
            LetvCoinTimerUtils.getInstance().setCoinTimerShow(true)
        }
    }

    /**
     * Merges the server channel list with the locally stored list: without a stored list the
     * server order is used; otherwise stored entries missing from the server are dropped and new
     * server entries appended. Example: stored [A,B,C], server [A,C,D] gives [A,C], then 3 > 2
     * appends D for [A,C,D]. The merged list is sorted, saved, and its top == 0 items become the
     * result; any exception returns data unchanged.
     */
    fun doChannelInfoParser(data: FeedChannelListBean): FeedChannelListBean {
        return try {
            var onServer = false
            var alreadySaved = false
            val channelListBean = FeedChannelListBean()
            val mergedTyeListBean = UpgcTypesHelper.getInstance().getMergedTyeListBean()

            if (mergedTyeListBean?.mList == null || mergedTyeListBean.mList.size == 0) {
                val tempTypeListBean = UpgcTypeListBean()
                for (channelBean in data.feedList) {
                    val item = UpgcTypeListBean.UpgcTypeItemBean()
                    item.mTitle = channelBean.name
                    item.mTypeId = channelBean.pageid
                    item.hotFeedChannelBean = channelBean
                    tempTypeListBean.mList.add(item)
                }
                mTypeListBean = tempTypeListBean
            } else {
                // Pass one drops stored entries whose type id no longer appears on the server.
                val iterator1 = mergedTyeListBean.mList.iterator()
                while (iterator1.hasNext()) {
                    val typeListItem = iterator1.next()
                    onServer = false
                    for (channelBean in data.feedList) {
                        if (typeListItem.mTypeId == channelBean.pageid) {
                            onServer = true
                            break
                        }
                    }
                    if (!onServer) {
                        iterator1.remove()
                    }
                }
                // After pass one every stored entry is on the server, so a larger server list
                // means some server channels are not yet stored.
                if (data.feedList.size > mergedTyeListBean.mList.size) {
                    for (fc in data.feedList) {
                        alreadySaved = false
                        val iterator2 = mergedTyeListBean.mList.iterator()
                        while (iterator2.hasNext()) {
                            val typeListItem = iterator2.next()
                            if (fc.pageid == typeListItem.mTypeId) {
                                alreadySaved = true
                                break
                            }
                        }
                        if (!alreadySaved) {
                            val item = UpgcTypeListBean.UpgcTypeItemBean()
                            item.mTitle = fc.name
                            item.mTypeId = fc.pageid
                            item.hotFeedChannelBean = fc
                            mergedTyeListBean.mList.add(item)
                        }
                    }
                }
                mTypeListBean = mergedTyeListBean
            }

            if (mTypeListBean?.mList != null) {
                if (mTypeListBean!!.mList.size > 0) {
                    // Sorting uses the items' own natural order; the sorted list is saved before
                    // the result is built.
                    mTypeListBean!!.mList.sort()
                    UpgcTypesHelper.getInstance().setTypeListBean(mTypeListBean)
                    UpgcTypesHelper.getInstance().saveToLocal()
                    mTypeListBean?.mList?.
                    forEach {
                        if (it.top == 0) {
                            channelListBean.feedList.add(it.hotFeedChannelBean)
                        }
                    }
                }
            }

            // When no item has top == 0, the unmerged server list is returned.
            if (channelListBean.feedList.size > 0) {
                channelListBean
            } else data
        } catch (e: Exception) {
            e.printStackTrace()
            data
        }

    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Needs mTypeListBean and mViewPager non-null; the match is the first item with top == 0 and
     * this typeId, and its index counts all items in the full list. Without a match mCurrentIndex
     * is kept and reselected.
     */
    protected fun setReturnItem(typeId: String, isSelect: Boolean) {
        val size = mTypeListBean!!.mList.size
        var index = -1
        for (i in 0 until size) {
            val item = mTypeListBean!!.mList[i]
            if (item != null && item.top == 0) {
                val isTypeIdEqual = TextUtils.equals(item.mTypeId, typeId)
                if (isTypeIdEqual) {
                    index = i
                    break
                }
            }
        }
        if (index != -1) {
            mCurrentIndex = index
        }
        mViewPager!!.setCurrentItem(mCurrentIndex, false)
    }

    /**
     * Keeps only items with top == 0 and clamps mCurrentIndex to the last of them: with 3 such
     * items, index 5 becomes 2, and with none it becomes -1.
     */
    protected fun getTopUpgcTypeListBean(upgcTypeListBean: UpgcTypeListBean): UpgcTypeListBean {

        val topBean = UpgcTypeListBean()

        val size = upgcTypeListBean.mList.size
        if (size > 0) {
            for (i in 0 until size) {
                if (upgcTypeListBean.mList[i] != null) {
                    if (upgcTypeListBean.mList[i].top == 0) {
                        topBean.mList.add(upgcTypeListBean.mList[i])
                    }
                }
            }
        }
        if (mCurrentIndex + 1 > topBean.mList.size) {
            mCurrentIndex = topBean.mList.size - 1
        }
        return topBean
    }
}
