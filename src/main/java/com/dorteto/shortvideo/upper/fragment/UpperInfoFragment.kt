/*
 * Shows an uploader's profile header: avatar, nickname, follow, fans, like and video counts, an
 * optional promo banner, and a follow button. The host creates it through newInstance, which
 * stores the follow id in the arguments. onViewCreated then runs initView, which sets up the
 * follow helper, paints the default button state and starts loadData; the network response feeds
 * initData, which fills the views. The follow state is shared by mIsFollowed, upperInfo, the
 * button and the host's OnUpdateUserInfoListener, and updates to it come from the helper callback,
 * a login event and follow messages on channel 255. Like-count changes arrive on channel 256, and
 * onDestroy releases the helper and both message subscriptions.
 */
package com.dorteto.shortvideo.upper.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.le.HotFeedFollowHelper
import com.le.IFollowListener
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.bean.UpperData
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.parser.UpperInfoParser
import com.dorteto.shortvideo.utils.StatisticsUtil
import com.dorteto.shortvideo.view.UpperFansDialog
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.commonlib.view.PublicLoadLayout
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.messages.UpperFollowMessage
import com.letv.android.client.tools.messages.UpperThumbsUpMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.android.client.tools.view.LoadingButton
import com.letv.core.api.LetvRequest
import com.letv.core.api.MediaAssetApi
import com.letv.core.bean.DataHull
import com.letv.core.db.PreferencesManager
import com.letv.core.download.image.ImageDownloader
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeSubject
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.view.LeTouchImageView

/**
 * Must be created with newInstance so that "follow_id" is present; the host sets
 * mUpdateUserInfoListener itself.
 */
class UpperInfoFragment : LetvBaseFragment() {
    private val TAG = LogUtil.createTag(UpperInfoFragment::class.java)
    /**
     * Created in initView and released in onDestroy.
     */
    internal var mFollowHelper: HotFeedFollowHelper? = null
    /**
     * Rebuilt on every load so that an earlier in-flight request for the same uploader can be
     * cancelled.
     */
    private var requestTag: String? = null
    /**
     * Stays null until a response arrives, so taps before then pass null or do nothing through the
     * safe calls.
     */
    private var upperInfo: UpperInfo? = null
    /**
     * Filled from the response's userId, not from the arguments, so it is null until initData
     * runs.
     */
    private var mFollowId: String? = null//关注id
    internal var mIsFollowed: Boolean = false//关注状态
    internal var mUpdateUserInfoListener: UpperInfoFragment.OnUpdateUserInfoListener? = null
    /**
     * Posting through this handler keeps view updates from the helper callback on the main thread,
     * whichever thread the callback runs on.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return PublicLoadLayout.createPage(activity, R.layout.shortvideo_fragment_upper_info_layout)

    }

    override fun getContainerId(): Int {
        return 0
    }

    override fun getTagName(): String {
        return FRAGMENT_UPPER_INFO
    }

    /**
     * initView looks views up through this.view, which only exists once onCreateView has returned,
     * so it cannot run earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated...")
        initView()
        registerMessages()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume..." + mFollowId)
    }

    private fun initView() {
        val followId = arguments?.getString("follow_id")
        mFollowHelper = HotFeedFollowHelper(object : IFollowListener {

            override fun onFollow(isFollowed: Boolean) {
                // Set on the calling thread before the post, so a following button tap already
                // sends the new state.
                mIsFollowed = isFollowed
                mHandler.post {
                    setFollowStatus(isFollowed)
                    // If the status check finishes before the profile loads, upperInfo is still
                    // null here; initData later copies mIsFollowed into the new info.
                    upperInfo?.isFollowed = if (isFollowed) 1 else 0
                    mUpdateUserInfoListener?.setHoverFollowStatus(isFollowed)
                }
            }
        })
        // Logged-out users keep the unfollowed look until a "msg_login" event triggers the check.
        if (PreferencesManager.getInstance().isLogin) {
            mFollowHelper?.checkFollowStatus(mContext, followId)
        }
        var ivBack = this.view?.findViewById<LeTouchImageView>(R.id.upper_back_btn)
        ivBack?.setOnClickListener {
            activity?.finish()
        }
        // Paints the button from the default false state before any data arrives.
        setFollowStatus(mIsFollowed)
        loadData(followId)
    }

    private fun loadData(followId: String?) {
        // For example, follow id "42" gives TAG followed by "_upper_info42"; a null id yields the
        // text "null".
        requestTag = "$TAG" + "_upper_info" + followId
        Volley.getQueue().cancelWithTag(requestTag)
        val url = MediaAssetApi.getInstance().getUpperInfoVideoUrl(followId, 1, false)
        LogUtil.d(TAG, "请求up主info:$url")
        LetvRequest<UpperData>()
                .setUrl(url)
                .setParser(UpperInfoParser())
                .setTag(requestTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(object : SimpleResponse<UpperData>() {
                    override fun onNetworkResponse(request: VolleyRequest<UpperData>?, result: UpperData?, hull: DataHull?, state: VolleyResponse.NetworkResponseState?) {
                        // Runs whatever the response state is; a null result leads to a null
                        // upperInfo, a hidden banner and follow container, and formatted zeros for
                        // fans and likes.
                        initData(result)
                    }
                }).add()
    }

    private fun initData(data: UpperData?) {
        upperInfo = data?.upperInfo
        var info = data?.cmsInfo
        this.mFollowId = upperInfo?.userId
        // Overwrites the response's follow flag with the locally known state, which the helper and
        // messages keep current.
        upperInfo?.isFollowed = if (mIsFollowed) 1 else 0
        mUpdateUserInfoListener?.updateUserInfo(upperInfo)
        ImageDownloader.getInstance().download(view?.findViewById<View>(R.id.upper_header), upperInfo?.userpicture, R.drawable.bg_head_default,
                ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))
        view?.findViewById<TextView>(R.id.upper_info_name)?.setText(upperInfo?.userNickName)

        //运营位仅在有跳转链接和图片时显示
        if (!info?.webViewUrl.isNullOrEmpty() && !info?.pic.isNullOrEmpty()) {
            ReportManager.umengReport("up主运营位曝光","lesee_blogger_homepage")
            view?.findViewById<RelativeLayout>(R.id.up_ad_container)?.setVisibility(View.VISIBLE)
            ImageDownloader.getInstance().download(view?.findViewById<View>(R.id.upper_ad),
                    info?.pic, R.drawable.placeholder_corner
                    , ImageView.ScaleType.CENTER_CROP,true,false)
            view?.findViewById<ImageView>(R.id.upper_ad)?.setOnClickListener {
                ReportManager.umengReport("up主运营位点击","lesee_blogger_homepage_click")
                ARouter.getInstance()
                        .build("/tools/leview_webview")
                        .withInt("type_key", 1)
                        .withString("type_load_url", info?.webViewUrl)
                        .navigation(mContext)
            }
        } else if (info == null || info.webViewUrl.isNullOrEmpty() || info.pic.isNullOrEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.up_ad_container)?.setVisibility(View.GONE)
        }

        var parseLong = 0L
        var count = 0L
        var fansCount = 0L
        // The values are parsed in order inside one try, so a throw leaves that count and every
        // later one at 0, while earlier ones keep their values.
        try {
            count = upperInfo?.follownumber?.toLong() ?: 0L
            fansCount = upperInfo?.fansnumber?.toLong() ?: 0L
            parseLong = upperInfo?.upNums?.toLong() ?: 0L
        } catch (e: Exception) {
            parseLong = 0L
            e.printStackTrace()
        }
        // A zero follow count hides the whole container instead of showing 0.
        if (count == 0L) {
            view?.findViewById<RelativeLayout>(R.id.upper_attention_container)?.setVisibility(View.GONE)
        } else {
            view?.findViewById<RelativeLayout>(R.id.upper_attention_container)?.setVisibility(View.VISIBLE)
            view?.findViewById<TextView>(R.id.tv_follow_count)?.setText(NumberUtil.formatCount(count))
        }

        view?.findViewById<TextView>(R.id.tv_fans_count)?.setText(NumberUtil.formatCount(fansCount))
        view?.findViewById<TextView>(R.id.tv_like_count)?.setText(NumberUtil.formatCount(parseLong))

        view?.findViewById<TextView>(R.id.tv_follow_count)?.setOnClickListener {
        }
        view?.findViewById<TextView>(R.id.tv_fans_count)?.setOnClickListener {
        }
        // Opens the same dialog as the video-count tap in updateVideoNumber, differing only in the
        // third argument (2 here, 1 there).
        view?.findViewById<TextView>(R.id.tv_like_count)?.setOnClickListener {
            UpperFansDialog(mContext, upperInfo, 2).show()
            StatisticsUtil.statisticsClickAndExposure(true, "166", "拌饭-up主页-up主信息区", 4, "0", "", "d40", null)
        }

        view?.findViewById<LoadingButton>(R.id.bt_follow)?.setOnClickListener {
            // The spinner is only stopped by the channel-255 handler when a message for this
            // uploader arrives.
            view?.findViewById<LoadingButton>(R.id.bt_follow)?.startAnim()
            // Passes the current state, not the wanted one; before the profile loads the user id
            // is null.
            mFollowHelper?.follow(mContext, upperInfo?.userId, mIsFollowed)
            StatisticsUtil.statisticsClickAndExposure(true, "166", "拌饭-up主页-up主信息区", 5, "0", "", "d40", null)
        }
    }


    /**
     * Called by the host; if the profile has not loaded yet, only the label changes because
     * upperInfo is null. The tap handler for the video count is attached only here.
     */
    fun updateVideoNumber(videoNumber: Int) {
        upperInfo?.videoNums = videoNumber.toLong()
        view?.findViewById<TextView>(R.id.tv_video_count)?.setText(NumberUtil.formatCount(videoNumber))
        view?.findViewById<TextView>(R.id.tv_video_count)?.setOnClickListener {
            UpperFansDialog(mContext, upperInfo, 1).show()
            StatisticsUtil.statisticsClickAndExposure(true, "166", "拌饭-up主页-up主信息区", 1, "0", "", "d40", null)
        }
    }

    private fun setFollowStatus(isFollowed: Boolean) {
        var bt = view?.findViewById<LoadingButton>(R.id.bt_follow)
        if (isFollowed) {
            bt?.setBackgroundResource(R.drawable.shortvideo_upper_follow_white_bg)
            bt?.setText(mContext.getString(R.string.upper_followed))
            bt?.setTextColor(mContext.resources.getColor(R.color.letv_color_ff666666))

        } else {
            bt?.setBackgroundResource(R.drawable.shortvideo_upper_follow_yellow_bg)
            bt?.setText(mContext.getString(R.string.upper_follow))
            bt?.setTextColor(mContext.resources.getColor(R.color.letv_color_ff0b0b0b))
        }
    }

    /**
     * Reads the shown number back from the label and moves it by one, clamping at 0 when
     * decrementing: "5" becomes "6" on follow, and "0" stays "0" on unfollow. It writes plain
     * digits rather than formatCount output.
     */
    private fun updateFansNumber(isFollowed: Boolean) {
        var tv: TextView? = view?.findViewById<TextView>(R.id.tv_fans_count)
        val count = (tv?.getText()?.toString())?.let { Integer.parseInt(it) } ?: 0
        if (isFollowed) {
            tv?.setText((count + 1).toString())
        } else {
            tv?.setText(if (count - 1 < 0) "0" else (count - 1).toString())
        }

    }

    /**
     * updateUserInfo fires once per load; setHoverFollowStatus fires on every follow change from
     * the helper or from channel 255.
     */
    interface OnUpdateUserInfoListener {
        fun updateUserInfo(upperInfo: UpperInfo?)

        fun setHoverFollowStatus(isFollowed: Boolean)
    }

    /**
     * Kept so that unRegisterMessages can release the same subscriptions.
     */
    private var mUpdateFollowSubject: LeSubject? = null
    private var mUpdateThumbsUpSubject: LeSubject? = null

    private fun registerMessages() {
        // Bound to this fragment's lifecycle, so it is not removed in unRegisterMessages.
        LiveEventBus.get("msg_login", Int::class.java).observe(this, { integer ->
            LogUtil.d(TAG, "收到登录消息@UpperInfoFragment..." + integer)
            if (integer != null && integer == 1) {
                // Uses mFollowId from the response, so a login before the load finishes checks
                // with a null id.
                mFollowHelper?.checkFollowStatus(mContext, mFollowId)
            }
        })
        //更新关注消息
        mUpdateFollowSubject = LeMessageManager.getInstance().registerRxOnMainThread(255).subscribe {
            var message = it.data as UpperFollowMessage?
            if (message?.userId != mFollowId) return@subscribe
            view?.findViewById<LoadingButton>(R.id.bt_follow)?.stopAnim()
            var isFans = if (message!!.isFollowed) 1 else 0
            mIsFollowed = isFans!=0
            LogUtil.d("devtrace", "收到更新关注状态@UpperInfoFragment" + ",message:" + message.userId + "," + message.isFollowed)
            upperInfo?.isFollowed = isFans
            setFollowStatus(isFans!=0)
            mUpdateUserInfoListener?.setHoverFollowStatus(isFans!=0)
            // Moves the fans label by one in the direction of the new state.
            updateFansNumber(isFans!=0)
        }
        //更新点赞消息
        mUpdateThumbsUpSubject = LeMessageManager.getInstance().registerRxOnMainThread(256).subscribe {
            var message = it.data as UpperThumbsUpMessage?
            LogUtil.d("devtrace", "收到更新关注状态@UpperInfoFragment" + ",message:" + message!!.vid + "," + message.isThumbsUp)
            var count = 0L
            try {
                count = upperInfo?.upNums?.toLong() ?: 0L
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // With upNums "0" and an un-thumbs message, thumbsUpNumber stays 0 and the label shows
            // "0".
            var thumbsUpNumber = (count + (if (message.isThumbsUp) 1 else -1)).coerceAtLeast(0L)
            upperInfo?.upNums = thumbsUpNumber.toString() + ""

            // Shown as plain digits, unlike the formatCount text that initData wrote.
            view?.findViewById<TextView>(R.id.tv_like_count)?.setText(if (thumbsUpNumber < 0) 0.toString() else thumbsUpNumber.toString() + "")

        }
    }

    private fun unRegisterMessages() {
        LeMessageManager.getInstance().unregisterRx(mUpdateFollowSubject)
        LeMessageManager.getInstance().unregisterRx(mUpdateThumbsUpSubject)
    }

    /**
     * Releases the helper and both Rx subscriptions; the LiveEventBus observer ends with the
     * lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFollowHelper?.onDestroy()
        unRegisterMessages()
    }

    companion object {
        const val FRAGMENT_UPPER_INFO = "UpperInfoFragment"
        /**
         * @return a new instance of [UpperInfoFragment]
         */
        @JvmStatic
        fun newInstance(followId: String?): UpperInfoFragment {
            val args = Bundle().apply {
                // Stored with putSerializable but read back with getString in initView, which
                // works because the value is a String; a null id is stored as null.
                putSerializable("follow_id", followId)
            }
            return UpperInfoFragment().apply {
                arguments = args
            }
        }
    }
}
