/*
 * Backs a short-video feed list: each FeedBean's styleType picks both the inflated layout and the
 * bind routine, which fills video covers, author bars, extra bars, follower cards or third-party
 * ad containers. Playback state lives in a per-vid status map together with the current playing
 * bean and its position. play() writes that state and asks the fragment callback to create a
 * player, and rebinding reads the state back to show or hide the player layout, play icon and
 * replay overlay. The fragment drives everything else through the public update methods, which
 * change beans or the status map and then refresh the rows involved. Click and exposure statistics
 * use 1-based positions, and exposures are reported once per vid.
 */
package com.dorteto.shortvideo.video.adapter

import android.content.Context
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

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.activity.UpperActivity
import com.dorteto.shortvideo.upper.adapter.FeedViewHolder
import com.dorteto.shortvideo.video.bean.FeedBean
import com.dorteto.shortvideo.video.fragment.FeedFragment
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.commonlib.view.RoundedImageView
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.android.client.tools.util.SpannableStringUtil
import com.letv.android.client.tools.view.LoadingButton
import com.letv.core.BaseApplication
import com.letv.core.bean.thirdAd.AdBodyBean
import com.letv.core.db.PreferencesManager
import com.letv.core.download.image.ImageDownloader
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.recommenddatareport.RecommendDataReportUtils
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.letv.core.utils.UIsUtils
import com.letv.datastatistics.constant.PageIdConstant

/**
 * Player creation, pause and resume, follow, share and thumbs-up are handed to mItemCallBack;
 * their results come back through updateFollowStatus, updateThumbsUpStatus and the playback status
 * methods, which refresh the affected rows.
 */
class FeedAdapter(val mContext: Context, val mItemCallBack: FeedFragment.IAdapterItemCallBack) : RecyclerView.Adapter<FeedViewHolder>() {

    val TAG: String = LogUtil.createTag(FeedAdapter::class.java)
    /**
     * Backing list for every position used in this adapter, including mPlayingVideoPosition and
     * mLastPlayingPositon.
     */
    private val datas = ArrayList<FeedBean>()
    /**
     * Keyed by vid; getStatus reads a missing key as 0, and initVideoView also treats the value 4
     * like playing or paused.
     */
    private val mVideoStatusMap = HashMap<Long, Int>() //记录视频播放状态(0未播放,1播放中,2暂停,3播放完成)，不重新加载或关闭应用则一直保持
    /**
     * setLastPlayVideoStatus refreshes this row before pointing it at the current video; a value
     * of -1 skips that refresh.
     */
    var mLastPlayingPositon = 0 //上一次播放的位置，用于更新它的状态
    /**
     * Entries are vid strings, and no code here removes them, not even clear or onDestroy, so each
     * vid is reported at most once per adapter instance.
     */
    val mExposuredSet = HashSet<String>() //记录已经上报曝光的vid
    /**
     * This and mPlayingVideoBean are written together by play(); updatePlayingVideoStatusInPos and
     * setLastPlayVideoStatus rely on both still describing the same row.
     */
    var mPlayingVideoPosition = 0
    var mPlayingVideoBean: FeedBean? = null
    /**
     * Main-thread handler that play() uses to defer player creation and the row refresh until the
     * current click has been handled.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The item constants equal FeedBean.styleType values, because getItemViewType returns
     * styleType unchanged; any value not listed falls to the CMS layout and binder.
     */
    companion object {
        const val ITEM_HEADER = 0
        const val ITEM_NO_EXTRA = 11
        const val ITEM_EXTRA = 12
        const val ITEM_ALBUM = 13
        const val ITEM_AD = 21
        const val ITEM_CMS_ALBUM = 32
        const val ITEM_CMS_VIDEO = 33
        const val ITEM_CMS_H5 = 34
        const val ITEM_FOLLOWER = 51
        // Computed once, when the companion is initialized, as 11/20 of the shorter screen side; a
        // 1080 px side gives 1080 * 11 / 20 = 594 px. Every cover, replay and player layout is
        // sized from it.
        public var VIDEO_LAYOUT_HEIGHT = UIsUtils.getMinScreen() * 11 / 20
    }

    /**
     * 根据类型加载item布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        var view: View
        // ITEM_EXTRA and ITEM_ALBUM share one layout, while ITEM_CMS_ALBUM, ITEM_CMS_VIDEO and
        // unknown types share the CMS layout. onBindViewHolder uses the same grouping, so each
        // binder finds the views it expects.
        when (viewType) {
            ITEM_AD -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_dark_ad_item, parent, false)
                return FeedViewHolder(mContext, view)
            }
            ITEM_HEADER -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_hot_feed_header, parent, false)
                return FeedViewHolder(mContext, view)
            }
            ITEM_FOLLOWER -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_feed_follower_item, parent, false)
                return FeedViewHolder(mContext, view)
            }
            ITEM_CMS_H5 -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_hot_feed_cms_h5_item, parent, false)
                return FeedViewHolder(mContext, view)
            }
            ITEM_NO_EXTRA -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_hot_feed_no_extra_item, parent, false)
                return FeedViewHolder(mContext, view)
            }
            ITEM_EXTRA, ITEM_ALBUM -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_hot_feed_extra_item, parent, false)
                return FeedViewHolder(mContext, view)
            }
            else -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_hot_feed_cms_item, parent, false)
                return FeedViewHolder(mContext, view)
            }
        }
    }

    /**
     * 设置默认的静态广告视图
     */
    protected fun setDefaultAdView(view: View) {
        val tvTitle = view.findViewById(R.id.ad_title) as TextView
        val ivThird = view.findViewById(R.id.ad_third_iv) as ImageView
        val ivIcon = view.findViewById(R.id.ad_third_icon) as ImageView
        val tvSubTitle = view.findViewById(R.id.ad_subtitle) as TextView
        // The image is 9/16 of the shorter screen side, so 1080 px gives 607 px after integer
        // division. The same fixed text fills both the title and the subtitle.
        ivThird.layoutParams.height = UIsUtils.getMinScreen() * 9 / 16
        ivIcon.setImageResource(R.drawable.hot_feed_default_ad_small_image)
        val text = "Bee语音，女神等你来撩~"
        tvSubTitle.text = text
        tvTitle.text = text
    }

    /**
     * 通过position获取item的类型,不同的类型进行不同的布局绑定,包括extra\cms\ad\follower
     * video的播放与暂停\upper的头像、昵称、粉丝;extra的大条
     */
    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        // The type read here is the one getItemViewType returned, so the holder always has the
        // layout that this binder expects.
        val bean = datas[position]
        val type = bean.styleType
        when (type) {
            ITEM_AD -> bindAd(holder, bean, position)
            ITEM_CMS_H5 -> bindH5(holder, bean, position)
            ITEM_HEADER -> bindHeader(holder, bean, position)
            ITEM_NO_EXTRA-> bindNoExtra(holder, bean, position)
            ITEM_EXTRA, ITEM_ALBUM -> bindExtra(holder, bean, position)
            ITEM_FOLLOWER -> bindFollower(holder, bean, position)
            else -> bindCms(holder, bean, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return datas[position].styleType
    }

    fun getCount() = datas.size

    /**
     * 绑定广告视图
     */
    private fun bindAd(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        LogUtil.d(TAG, "bindAd...${position},${data?.adHasExposed}")
        // With the third-party ad preference off, nothing is bound, and the row keeps whatever the
        // holder already shows.
        if (PreferencesManager.getInstance().thirdAdEnable) {
            val adContainer = holder.getView<ViewGroup>(R.id.ad_third_root)
            // These statistics values travel with the ad request; the rank is the raw 0-based
            // adapter position.
            val params = Bundle()
            params.putString("statistic_pageid", PageIdConstant.byFunPage)
            params.putString("statistic_fl", "h50")
            params.putInt("statistic_wz", 2)
            params.putInt("statistic_rank", position)
            // A nonzero adHasExposed means this bean's ad was already requested. Rebinding it
            // reuses the stored adView instead of asking again, so scrolling doesn't cause a new
            // request for every bind.
            if (data?.adHasExposed != 0) {//已请求过广告,取缓存视图
                LogUtil.d(TAG, "bindAd...取缓存广告1...$position")
                if (data != null && data.adView != null) {//有缓存视图布局
                    val adView = data.adView
                    LogUtil.d(TAG, "bindAd...取缓存广告2...$position,adView:$adView")
                    // A View can have only one parent, so the cached ad is detached from the
                    // holder that last showed it; otherwise addView would throw.
                    if (adView!!.parent != null) {
                        (adView.parent as ViewGroup).removeView(adView)
                    }
                    adContainer?.removeAllViews()
                    adContainer?.addView(adView)
                }
            } else {
                if (data != null) {
                    // Marked before the request so that every later bind of this bean takes the
                    // cached branch.
                    data.adHasExposed = 1
                }
                // The ad provider comes from the message bus. Its root view is attached to the
                // container and saved on the bean at once, without waiting for any callback.
                val adMessage = LeMessageManager.getInstance().dispatchMessage(mContext, LeMessage(3400, params))
                val protocol = adMessage.data as LetvAdThirdProtocol
                val adView = protocol.rootView
                protocol.getThirdAd(data?.feedAdposid.toString(),object: LetvAdThirdProtocol.ThirdAdCallback {
                    override fun onVideoAdStart(postion: Int) {
                    }

                    override fun onVideoAdComplete() {
                    }

                    override fun onClickAd(adBodyBean: AdBodyBean?) {
                        // isAdClick makes the click message go out only once per bean, however
                        // often the ad is tapped.
                        if (data!!.isAdClick == 0) {
                            LogUtil.d(TAG, "点击广告...")
                            LeMessageManager.getInstance().sendMessageByRx(LeResponseMessage(3412, adBodyBean))
                            data.isAdClick = 1
                        }
                    }
                    override fun onAdFinish() {
                    }
                    override fun onAdError() {
                    }
                })
                adContainer?.removeAllViews()
                adContainer?.addView(adView)
                LogUtil.d(TAG, "bindAd...请求新广告...$position,adView:$adView")
                if (data != null) {
                    data.adView = adView
                }
            }
        }
    }

    /**
     * 绑定纯视频视图
     */
    private fun bindNoExtra(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        initVideoView(holder, data, position)
        initUpperView(holder, data, position)
        // Exposure is reported on each bind, but statisticsExposure drops repeats of the same vid.
        statisticsExposure(data?.styleType, data, position)
    }

    /**
     * 绑定有extra条的视图
     */
    private fun bindExtra(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        initVideoView(holder, data, position)
        initUpperView(holder, data, position)
        initExtraView(holder, data, position)
        statisticsExposure(data?.styleType, data, position)
    }

    /**
     * 绑定cms h5视图
     */
    private fun bindH5(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        initVideoView(holder, data, position)
        statisticsExposure(data?.styleType, data, position)
    }

    private fun bindHeader(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        val tvHeader = holder.getView<TextView>(R.id.feed_header_tips)
        tvHeader?.text = data?.headerTips
    }

    /**
     * 推荐关注列表
     */
    private fun bindFollower(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        // Tapping the card or its check image toggles the selection, and getFollowedList later
        // collects the uids of selected cards.
        holder.getView<View>(R.id.feed_follower_item)?.setOnClickListener(View.OnClickListener {
            setFollowerCheckStatus(data, position)
        })
        val ivIcon = holder.getView<ImageView>(R.id.feed_follower_img)
        ImageDownloader.getInstance().download(ivIcon, data?.picture, R.drawable.bg_head_default, ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))
        val tvTitle = holder.getView<TextView>(R.id.feed_follower_title)
        tvTitle?.text = data?.userNickName
        val tvSubTitle = holder.getView<TextView>(R.id.feed_follower_subtitle)
        tvSubTitle?.text = data?.description
        val tvFans = holder.getView<TextView>(R.id.feed_follower_fans)
        tvFans?.text = "${data?.fansNum}个粉丝 ${data?.videoNum}视频"
        val ivCheckView = holder.getView<ImageView>(R.id.feed_follower_checkview)
        val btnFollow = holder.getView<LoadingButton>(R.id.feed_follow)
        // followerStyle 1 shows a follow button; any other value, null included, shows the check
        // image.
        if (data?.followerStyle != 1) {//再逛逛
            btnFollow?.visibility = View.GONE
            ivCheckView?.visibility = View.VISIBLE
            if (data?.followerCheckStatus == 1) { //选中
                ivCheckView?.setImageResource(R.drawable.follower_checked)
            } else {//未选中
                ivCheckView?.setImageResource(R.drawable.follower_uncheck)
            }

            ivCheckView?.setOnClickListener {
                setFollowerCheckStatus(data, position)
            }
        } else {//强制关注
            btnFollow?.visibility = View.VISIBLE
            ivCheckView?.visibility = View.GONE
            // The loading animation starts here and keeps running until the row is rebound;
            // updateFollowStatus triggers that rebind once the follow result arrives.
            btnFollow?.setOnClickListener {
                btnFollow?.startAnim()
                mItemCallBack.follow(data!!.uid,data!!.isFollow == 1)
            }
            // Stopped on every bind so that a recycled button, or one whose follow request has
            // finished, does not keep spinning.
            btnFollow?.stopAnim()
            if (data!!.isFollow == 1) {//已关注
                btnFollow?.setBackgroundResource(R.drawable.shortvideo_upper_follow_white_bg)
                btnFollow?.setText(mContext.getString(R.string.upper_followed))
                btnFollow?.setTextColor(mContext.resources.getColor(R.color.letv_color_ff666666))
            } else { //未关注
                btnFollow?.setBackgroundResource(R.drawable.shortvideo_upper_follow_yellow_bg)
                btnFollow?.setText(mContext.getString(R.string.upper_follow))
                btnFollow?.setTextColor(mContext.resources.getColor(R.color.letv_color_ff0b0b0b))

            }
        }

    }

    /**
     * 绑定cms视频视图
     */
    private fun bindCms(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        initVideoView(holder, data, position)
        initCmsBar(holder, data, position)
        statisticsExposure(data?.styleType, data, position)
    }

    /**
     * Shared by every video-style binder. It sizes the cover, replay and player layouts, takes the
     * cover and title from feedExtra for CMS types and from the bean otherwise, and restores the
     * player and icons from the vid's status.
     */
    private fun initVideoView(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        val videoLayout = holder.getView<ViewGroup>(R.id.hot_feed_item_video_layout)
        // The vid goes into the player layout's tag; this same layout is passed to playVideoView
        // below.
        videoLayout?.tag = data?.feedVid
        val videoCover = holder.getView<RelativeLayout>(R.id.hot_feed_item_cover_layout)
        videoCover?.layoutParams?.height = VIDEO_LAYOUT_HEIGHT
        val ivCover = holder.getView<ImageView>(R.id.hot_feed_item_image)
        ivCover?.layoutParams?.height = VIDEO_LAYOUT_HEIGHT
        // CMS items show the extra's image, and all other types show the bean's own cover.
        if (isCmsType(data)) {
            val url = data?.feedExtra?.extraImageUrl
            ImageDownloader.getInstance().download(ivCover, url, R.drawable.placeholder_corner, ImageView.ScaleType.CENTER_CROP, true, false)
        } else {
            ImageDownloader.getInstance().download(ivCover, data?.feedCoverUrl, R.drawable.placeholder_corner, ImageView.ScaleType.CENTER_CROP, true, false)
        }
        val replacerLayout = holder.getView<RelativeLayout>(R.id.hot_feed_item_replay_layout)
        replacerLayout?.layoutParams?.height = VIDEO_LAYOUT_HEIGHT
        val replayContainer = holder.getView<View>(R.id.replay_container)
        replayContainer?.setOnClickListener {
            play(data, position, true)
        }
        val shareContainer = holder.getView<View>(R.id.share_container)
        shareContainer?.setOnClickListener { mItemCallBack.share(data) }

        val durationView = holder.getView<TextView>(R.id.hot_feed_duration)
        // Duration is shown only for non-CMS items; a null duration is formatted as 0.
        if(isCmsType(data)) {
            durationView?.visibility = View.GONE
        } else {
            durationView?.visibility = View.VISIBLE
            durationView?.text = NumberUtil.formatDuration(data?.feedDuration ?: 0)
        }
        val topShade = holder.getView<View>(R.id.top_shade)
        val videoDescription = holder.getView<TextView>(R.id.hot_feed_item_title)
        val videoTitle = if (isCmsType(data)) {
            data?.feedExtra?.extraName
        } else {
            data?.feedName
        }
        // Album items get an album tag in front of the title; everything else shows the plain
        // title.
        if (data?.styleType == ITEM_ALBUM) {
            videoDescription?.text = SpannableStringUtil.getAlbumTag(videoTitle)
        } else {
            videoDescription?.text = videoTitle
        }
        val playImage = holder.getView<ImageView>(R.id.hot_feed_item_play_icon)
        if (isCmsType(data)) {
            playImage?.visibility = View.GONE
            // H5 items skip the CMS play icon. Its top margin centers a 14 dp object in the video
            // height: with 594 px and 14 dp at 42 px, the margin is (594 - 42) / 2 = 276 px.
            if (data?.styleType != ITEM_CMS_H5) {
                val cmsImage = holder.getView<RelativeLayout>(R.id.hot_feed_cms_play_icon)
                val cmsParams = cmsImage?.layoutParams as RelativeLayout.LayoutParams
                cmsParams.setMargins(0, (VIDEO_LAYOUT_HEIGHT - UIsUtils.dipToPx(14f)) / 2, 0, 0)
                cmsImage?.setOnClickListener { stepAlbumHalfFragment(data, position) }
            }
        } else {
            playImage?.visibility = View.VISIBLE
            // Passing true lets a second tap on a playing item pause or resume it instead of
            // restarting it.
            playImage?.setOnClickListener {
                statisticsClick("短带长短视频推荐", position + 1, "17", data?.feedVid.toString(), "d01", data?.feedVid ?: 0L)
                play(data, position, true)
            }
        }
        // For non-CMS items a visible replay layout means status 3, and then only the replay
        // container restarts playback, so cover taps are ignored.
        ivCover?.setOnClickListener{
            if (isCmsType(data)) {
                stepAlbumHalfFragment(data, position)
            } else if (replacerLayout?.visibility != View.VISIBLE) {//非cms且非重播状态才能点击
                statisticsClick("短带长短视频推荐", position + 1, "17", data?.feedVid.toString(), "d01", data?.feedVid ?: 0L)
                play(data, position, false)
            }
        }

        /**
         * 根据播放状态，控制显示
         */
        val status = getStatus(data?.feedVid)
        // Statuses 1, 2 and 4 hide the overlays and show the player layout. Only status 1 calls
        // playVideoView, so a rebound playing row hands its layout to the fragment, while a paused
        // row just keeps its layout visible.
        if (status == 1
                || status == 2
                || status == 4) {
            topShade?.visibility = View.GONE
            durationView?.visibility = View.GONE
            videoDescription?.visibility = View.GONE
            videoLayout?.visibility = View.VISIBLE
            videoLayout?.layoutParams?.height = VIDEO_LAYOUT_HEIGHT
            if (status == 1) {
                LogUtil.d(TAG, "initVideoView@FeedAdapter:${data?.feedVid}--mVideoLayout:$videoLayout")
                mItemCallBack.playVideoView(videoLayout)
            }
        } else {
            videoLayout?.visibility = View.GONE
            topShade?.visibility = View.VISIBLE
            // The duration stays hidden for CMS items even when the overlays return.
            if (!isCmsType(data)) {
                durationView?.visibility = View.VISIBLE
            }
            videoDescription?.visibility = View.VISIBLE
        }
        // CMS rows never change the play icon or replay layout according to status.
        if (!isCmsType(data)) {
            setPlayOrPauseImageVisible(playImage, replacerLayout, status)
        }
    }

    private fun initUpperView(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        val barContainer = holder.getView<View>(R.id.hot_feed_item_upper_bar_layout)
        barContainer?.setOnClickListener { stepAlbumHalfFragment(data, position) }
        val upperIcon = holder.getView<RoundedImageView>(R.id.hot_feed_upper_img)
        ImageDownloader.getInstance().download(upperIcon, data?.authorIcon,
                R.drawable.bg_head_default,
                ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))
        // The avatar and the name do the same thing: they record the statistics and open the
        // author page with the current follow flag.
        upperIcon?.setOnClickListener {
            StatisticsUtils.setActionProperty("d08", position + 1, "132")
            UpperActivity.launch(mContext, data?.authorId, data?.isFollow?:0, 1)
            StatisticsUtils.statisticsActionInfo(mContext, "132", "0", "d08", "拌饭首页up主头像区", 1, "", null, null, "", null, null);
        }
        val upperName = holder.getView<TextView>(R.id.hot_feed_upper_name)
        upperName?.text = data?.authorName
        upperName?.setOnClickListener {
            StatisticsUtils.setActionProperty("d08", position + 1, "132")
            UpperActivity.launch(mContext, data?.authorId, data?.isFollow?:0, 1)
            StatisticsUtils.statisticsActionInfo(mContext, "132", "0", "d08", "拌饭首页up主头像区", 1, "", null, null, "", null, null);
        }
        val followContainer = holder.getView<View>(R.id.hot_feed_upper_follow_container)
        val followLogo = holder.getView<ImageView>(R.id.hot_feed_upper_follow_plus)
        val followText = holder.getView<LoadingButton>(R.id.hot_feed_upper_follow)
        // Both branches stop the loading animation, because a follow tap leaves it running until
        // updateFollowStatus rebinds the row.
        if (data?.isFollow == 1) {
            followText?.stopAnim()
            followText?.setTextColor(mContext.resources.getColor(R.color.letv_color_999999))
            followText?.setText(mContext.getString(R.string.star_followed))
            followLogo?.visibility = View.INVISIBLE
        } else {
            followText?.stopAnim()
            followText?.setTextColor(0xffe42112.toInt())
            followText?.setText(mContext.getString(R.string.star_follow))
            followLogo?.visibility = View.VISIBLE
        }
        followContainer?.setOnClickListener {
            followText?.startAnim()
            // The callback receives whether the author is already followed, together with the
            // author id.
            mItemCallBack.follow(data?.authorId, data?.isFollow == 1)
            StatisticsUtils.statisticsActionInfo(mContext, "132", "0", "d08", "拌饭首页up主头像区", 2, "", null, null, "", null, null);
        }
        val moreContainer = holder.getView<View>(R.id.hot_feed_more_container)
        moreContainer?.setOnClickListener { stepAlbumHalfFragment(data, position) }
        val thumbsUpContainer = holder.getView<View>(R.id.hot_feed_thumb_up_container)
        thumbsUpContainer?.setOnClickListener {
            mItemCallBack.thumbsUp(data)
            StatisticsUtils.statisticsActionInfo(mContext, "132", "0", "d06", "拌饭首页点赞", -1, "", null, null, "", null, null);
        }
        val thumbsUpText = holder.getView<TextView>(R.id.hot_feed_thumb_up_count)
        // A zero or missing count shows empty text rather than 0.
        if (data?.upCount ?: 0 > 0) {
            thumbsUpText?.text = NumberUtil.formatCount2(data?.upCount?.toLong() ?: 0)
        } else {
            thumbsUpText?.text = ""
        }

        val thumbsUpImage = holder.getView<ImageView>(R.id.hot_feed_thumb_up)
        if (data?.isThumbsUp == 1) { //已点赞
            thumbsUpImage?.setImageResource(R.drawable.feed_thumbup_red)
            thumbsUpText?.setTextColor(mContext.resources.getColor(R.color.letv_color_FFE42112))
        } else {
            thumbsUpImage?.setImageResource(R.drawable.feed_thumbup_gray)
            thumbsUpText?.setTextColor(mContext.resources.getColor(R.color.letv_color_ff666666))
        }
    }

    private fun initExtraView(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        val extraContainer = holder.getView<View>(R.id.hot_feed_item_extra_bar_layout)
        // The container, image, title and watch-full label all open the same page through
        // stepAlbumHalfFragment.
        extraContainer?.setOnClickListener { stepAlbumHalfFragment(data, position) }
        val extraImage = holder.getView<ImageView>(R.id.hot_feed_item_extra_img)
        val url = data?.feedExtra?.extraImageUrl
        ImageDownloader.getInstance().download(extraImage, url, R.drawable.placeholder_corner, ImageView.ScaleType.CENTER_INSIDE, ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.CORNER,
                BaseApplication.getInstance().resources.getDimensionPixelSize(R.dimen.letv_dimens_3)))
        val folderLineOne = holder.getView<View>(R.id.folder_line_one)
        val folderLineTwo = holder.getView<View>(R.id.folder_line_two)
        val extraTitle = holder.getView<TextView>(R.id.hot_feed_item_extra_name)
        // Album items show both folder lines, wrap the name in 《》 and shift it left by 2 dp.
        if(data?.styleType == ITEM_ALBUM) {
            folderLineOne?.visibility = View.VISIBLE
            folderLineTwo?.visibility = View.VISIBLE
            extraTitle?.text = "《${data?.feedExtra?.extraName}》"
            extraTitle?.setPadding(UIsUtils.dipToPx(-2f), 0, 0, 0)
        } else {
            folderLineOne?.visibility = View.GONE
            folderLineTwo?.visibility = View.GONE
            extraTitle?.text = data?.feedExtra?.extraName
        }
        extraImage?.setOnClickListener { stepAlbumHalfFragment(data, position) }
        extraTitle?.setOnClickListener { stepAlbumHalfFragment(data, position) }

        //设置更多集的点击区域和箭头
        val watchFull = holder.getView<TextView>(R.id.hot_feed_extra_icon)
        if (data?.styleType == ITEM_ALBUM) {
            watchFull?.text = mContext.resources.getString(R.string.hot_feed_watch_album)
            watchFull?.setTextColor(mContext.resources.getColor(R.color.letv_color_10a6f7))
            val arrowIconGray = mContext.resources.getDrawable(R.drawable.hot_feed_extra_icon_blue)
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // first; the top of 1 moves the arrow down one pixel.
            arrowIconGray.setBounds(0, 1, arrowIconGray.minimumWidth, arrowIconGray.minimumHeight)
            watchFull?.setCompoundDrawables(null, null, arrowIconGray, null)
        } else {
            watchFull?.text = mContext.resources.getString(R.string.hot_feed_watch_full)
            watchFull?.setTextColor(mContext.resources.getColor(R.color.letv_main_red))
            val arrowIconGray = mContext.resources.getDrawable(R.drawable.hot_feed_extra_icon_red)
            arrowIconGray.setBounds(0, 1, arrowIconGray.minimumWidth, arrowIconGray.minimumHeight)
            watchFull?.setCompoundDrawables(null, null, arrowIconGray, null)
        }
        watchFull?.setOnClickListener { stepAlbumHalfFragment(data, position) }
    }

    private fun initCmsBar(holder: FeedViewHolder, data: FeedBean?, position: Int) {
        val star = holder.getView<TextView>(R.id.hot_feed_cms_actor)
        // These fields may be null, in which case the TextView shows empty text.
        star?.text = data?.feedExtra?.starring
        val category = holder.getView<TextView>(R.id.hot_feed_cms_category)
        category?.text = data?.feedExtra?.category
        val area = holder.getView<TextView>(R.id.hot_feed_cms_area)
        area?.text = data?.feedExtra?.extraArea
    }

    /**
     * 根据播放状态控制播放图标和重播布局的显示
     */
    private fun setPlayOrPauseImageVisible(playImg: ImageView?, layout: View?, status: Int) {
        // Status 3 shows only the replay layout, 0 and 2 show only the play icon, and 1 or any
        // other value hides both.
        when (status) {
            0, 2 -> {//初始态或暂停态，显示播放图标
                playImg?.let {
                    playImg.visibility = View.VISIBLE
                    playImg.setImageResource(R.drawable.hot_feed_play_bt)
                }
                layout?.visibility = View.GONE
            }
            3 -> {//播放完成
                playImg?.visibility = View.GONE
                layout?.visibility = View.VISIBLE
            }
            1 -> {//播放中
                playImg?.visibility = View.GONE
                layout?.visibility = View.GONE
            }
            else -> {
                playImg?.visibility = View.GONE
                layout?.visibility = View.GONE
            }
        }
    }

    private fun getStatus(vid: Long?): Int {
        // A null vid, or a vid that never played, reads as 0.
        return vid?.let { mVideoStatusMap[it] } ?: 0
    }

    /**
     * 获取当前正在播放的视频位置
     */
    fun getPlayingVideoPosition() = mPlayingVideoPosition

    fun getList(): List<FeedBean> = datas
    /**
     * 开始播放视频,记录当前播放的position与视频
     * @param isFromPlayImage 是否来自点击播放图标(而非封面图片)
     */
    fun play(data: FeedBean?, position: Int, isFromPlayImage: Boolean) {
        // Any status other than 1, paused (2) and finished (3) included, goes through this branch
        // and starts playback; only a playing vid reaches the pause and resume branch.
        if (getStatus(data?.feedVid) != 1) {
            RecommendDataReportUtils.exposureReport(mContext, true, data?.globalId, data?.feedVid.toString(), data?.aid.toString(), data?.recId, data?.recsource, data?.expvarid, data?.cid.toString(), data?.area)
            StatisticsUtils.setActionProperty("d01", position + 1, "132")

            // Without a network, only a toast is shown. The previous video keeps its state, and
            // the new one is not marked.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
            } else {
                // The previous video is reset to 0 at mPlayingVideoPosition before that position
                // is overwritten below. A finished video (3) keeps its replay state, and the same
                // vid is not reset.
                mPlayingVideoBean?.let {
                    if (data?.feedVid != it.feedVid && getStatus(it.feedVid) != 3) {
                        updatePlayingVideoStatusInPos("play", 0)
                    }
                }
                // Assigned even when data is null; status and position are written only for a
                // non-null bean.
                mPlayingVideoBean = data
                data?.let {
                    mPlayingVideoPosition = position
                    mVideoStatusMap.put(it.feedVid, 1)
                    // Posting defers the work to a later turn of the main loop. The refresh
                    // rebinds the row with status 1, so initVideoView shows the player layout and
                    // calls playVideoView.
                    mHandler.post {
                                mItemCallBack.createPlayerView(it)
                                notifyItemChanged(mPlayingVideoPosition)
                                LogUtil.d(TAG, "playing,pos:$position,title:${it.feedName}")
                            }
                }
            }
        } else {
            // While a video plays, cover taps do nothing. A play icon tap toggles playback based
            // on the fragment's current state and records status 2 for the current bean.
            if (isFromPlayImage) {
                mItemCallBack.pauseOrResumePlay(mItemCallBack.isVideoPlaying())
                mPlayingVideoBean?.let { mVideoStatusMap.put(it.feedVid, 2) }
            }
        }
    }

    //是否是cms视频
    private fun isCmsType(data: FeedBean?): Boolean = data?.styleType == ITEM_CMS_ALBUM || data?.styleType == ITEM_CMS_VIDEO || data?.styleType == ITEM_CMS_H5

    //切换选中状态
    private fun setFollowerCheckStatus(data: FeedBean?, position: Int) {
        // 0 becomes 1 and any other value becomes 0; the refresh then redraws the check image.
        if(data?.followerCheckStatus == 0) {
            data!!.followerCheckStatus = 1
        } else {
            data?.followerCheckStatus = 0
        }
        notifyItemChanged(position)
    }

    /**
     * 点击依据不同的type进入不同页面
     */
    private fun stepAlbumHalfFragment(data: FeedBean?, position: Int) {
        // Positions in statistics are 1-based, so row 0 reports wz 1.
        val wz = position + 1
        StatisticsUtils.setActionProperty("d01", wz, "132")
        // Header, follower, ad and unknown types match no branch, so only the action property
        // above is set.
        when (data?.styleType) {
            ITEM_NO_EXTRA -> {
                statisticsClick("短带长短视频推荐", wz, "17", data.feedVid.toString(), "d01", data.feedVid!!)
                LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageManager.MSG_START_ACTIVITY, AlbumPlayActivityConfig(mContext).create4HotFeed(data.cid ?: 0, data.aid
                        ?: 0, data.feedVid, 33, false)))
            }
            ITEM_EXTRA -> {
                statisticsClick("短带长剧集推荐", wz, "17", data.feedVid.toString(), "d02", data.feedVid!!)
                LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageManager.MSG_START_ACTIVITY, AlbumPlayActivityConfig(mContext).create4HotFeed(data.cid ?: 0, data.aid
                ?: 0, data.feedVid, 33, false)))
            }
            ITEM_ALBUM -> {
                statisticsClick("拌饭首页看合集", wz, "0", data.feedVid.toString(), "d07", data.feedVid!!)
                LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageManager.MSG_START_ACTIVITY, AlbumPlayActivityConfig(mContext).create4HotFeed(data.cid ?: 0, data.aid
                ?: 0, data.feedVid, 33, false)))
            }
            ITEM_CMS_ALBUM, ITEM_CMS_VIDEO -> {
                statisticsClick("拌饭首页推广位", wz, "0", data.feedVid.toString(), "d03", data.feedVid!!)
                // CMS album and video items open the page with the extra's aid in both of the
                // first two slots and the extra's vid.
                LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageManager.MSG_START_ACTIVITY, AlbumPlayActivityConfig(mContext).create4HotFeed(data.feedExtra?.extraAid
                        ?: 0, data.feedExtra?.extraAid ?: 0, data.feedExtra?.extraVid
                        ?: 0, 33, false)))
            }
            ITEM_CMS_H5 -> {
                statisticsClick("拌饭首页推广位", wz, "0", data.feedVid.toString(), "d03", data.feedVid!!)
                // H5 items open the web route with the extra's URL.
                ARouter.getInstance().build("/tools/leview_webview").withInt("type_key", 1)
                        .withString("type_load_url", data.feedExtra?.extraH5Url).navigation()
            }
        }
    }

    private fun statisticsClick(actionName: String, wz: Int, acode: String, vid: String, fl: String, rvid: Long) {
        LogUtil.d(TAG, "点击上报:${actionName},wz:${wz},vid:${vid},rvid:${rvid}")
        // rvid is sent inside an "rvid=" string, and vid is sent as its own argument.
        StatisticsUtils.statisticsActionInfo(mContext, "132", acode, fl, actionName, wz, "rvid=${rvid}", null, null, vid, null, null);
    }

    /**
     * The vid string is the key for skipping repeats. A vid is recorded even when its type has no
     * branch below, and then only the log line runs, so that vid is never reported later.
     */
    private fun statisticsExposure(styletype: Int?, data: FeedBean?, position: Int) {
        val rvid = data?.feedVid ?: 0
        val vid = data?.feedVid.toString()
        // For example, position 4 is reported as wz 5; a missing vid gives rvid 0.
        val wz = position + 1
        var pname = ""
        if(!mExposuredSet.contains(vid)) {
            mExposuredSet.add(vid)
            when (styletype) {
                ITEM_NO_EXTRA -> {
                    pname = "短带长短视频推荐"
                    StatisticsUtils.statisticsActionInfo(mContext, "132", "25", "d01", pname, wz, "rvid=${rvid}", null, null, vid, null, null)
                }
                ITEM_EXTRA -> {
                    pname = "短带长剧集推荐"
                    StatisticsUtils.statisticsActionInfo(mContext, "132", "25", "d02", pname, wz, "rvid=${rvid}", null, null, vid, null, null)
                }
                ITEM_ALBUM -> {
                    pname = "拌饭首页看合集"
                    StatisticsUtils.statisticsActionInfo(mContext, "132", "19", "d07", pname, wz, "rvid=${rvid}", null, null, vid, null, null)
                }
                ITEM_CMS_ALBUM, ITEM_CMS_VIDEO, ITEM_CMS_H5 -> {
                    pname = "拌饭首页推广位"
                    StatisticsUtils.statisticsActionInfo(mContext, "132", "19", "d03", pname, wz, "rvid=${rvid}", null, null, vid, null, null)
                }
            }
            LogUtil.d(TAG, "曝光上报:${pname},wz:${wz},vid:${vid},rvid:${rvid}")
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Type 2 appends and every other type prepends; with [A, B] and [C], type 2 gives [A, B, C]
     * and any other gives [C, A, B]. A null list changes nothing and sends no refresh.
     */
    fun setData(type: Int, feedList: ArrayList<FeedBean>?) {
        feedList?.let {
            when (type) {
                2 -> {
                    datas.addAll(feedList)
                }
                else -> {
                    datas.addAll(0, feedList)
                }
            }
            notifyDataSetChanged()
            LogUtil.d(TAG, "notifyDataSetChanged@setData()")
        }
    }

    fun getData() = datas

    fun clear() {
        // Only the list is emptied; the status map, exposure set and current playing bean stay as
        // they are.
        datas.clear()
        notifyDataSetChanged()
        LogUtil.d(TAG, "notifyDataSetChanged@clear()")
    }

    /**
     * Only the current bean's status changes, whatever pos is; pos only selects the row to
     * refresh, and -1 skips the refresh. A finished video (3) is left alone here, so these calls
     * do not overwrite completion.
     */
    fun updatePlayingVideoStatusInPos(tag: String, status: Int, pos: Int = mPlayingVideoPosition) {
        mPlayingVideoBean?.let {
            if (getStatus(it.feedVid) != 3) {
                LogUtil.d(TAG, "更新视频${it.feedVid},播放状态...${status},@${tag}")
                mVideoStatusMap.put(it.feedVid, status)
                if (pos != -1) {
                    notifyItemChanged(pos)
                }
            }
        }
    }

    fun updateFollowStatus(userId: String, isFollowed: Boolean) {
        // Follower cards match on uid and other rows on authorId. Every matching row is updated,
        // because one author may appear in several rows.
        for (i in 0..getCount() - 1) {
            var data = datas.get(i)
            //推荐关注
            if(data.styleType == ITEM_FOLLOWER) {
                if (data.uid == userId) {
                    if (isFollowed) {
                        data.isFollow = 1
                    } else {
                        data.isFollow = 0
                    }
                    notifyItemChanged(i)
                }
            } else if(data.authorId == userId) {
                if (isFollowed) {
                    data.isFollow = 1
                } else {
                    data.isFollow = 0
                }
                notifyItemChanged(i)
            }
        }
    }

    fun updateThumbsUpStatus(vid: Long, isThumbsUp: Int) {
        for (i in 0..getCount() - 1) {
            var data = datas.get(i)
            // Every row with this vid is updated. With upCount 5, isThumbsUp 1 gives 6, and any
            // other value gives 4.
            if(data.feedVid == vid) {
                data.isThumbsUp = isThumbsUp
                var upCount = data.upCount
                if(isThumbsUp == 1) {
                    ++upCount
                } else {
                    --upCount
                }
                data.upCount = upCount
                notifyItemChanged(i)
            }
        }
    }
    /**
     * 将之前播放完成的数据置为初始状态,并将当前播放的视频置为重播状态
     */
    fun setLastPlayVideoStatus() {
        // Earlier finished videos go back to 0 first, so the current one is the only video in
        // replay. For example, row 2 finished earlier and row 5 finishes now: row 2's vid becomes
        // 0 and that row rebinds, then row 5's vid becomes 3, mLastPlayingPositon becomes 5 and
        // row 5 rebinds with the replay layout.
        val iterator = mVideoStatusMap.entries.iterator()
        while(iterator.hasNext()) {
            val entry = iterator.next()
            if(entry.value == 3) {
                entry.setValue(0)
            }
        }
        //更新前一个
        if(mLastPlayingPositon != -1) {
            notifyItemChanged(mLastPlayingPositon)
        }
        //重播
        mPlayingVideoBean?.let {
            mLastPlayingPositon = mPlayingVideoPosition
            mVideoStatusMap.put(it.feedVid, 3)
            LogUtil.d(TAG, "更新视频${it.feedVid},为重播状态...")
            notifyItemChanged(mLastPlayingPositon)
        }
    }

    /**
     * 置空当前播放的对象
     */
    fun resetPlayingFlag() {
        // After this call, updatePlayingVideoStatusInPos, the replay step of
        // setLastPlayVideoStatus and the pause branch of play have no bean to act on; the statuses
        // in the map are kept.
        mPlayingVideoBean = null
    }

    /**
     * 获取当前选中视频的播放状态
     */
    fun getCurrentSelectVideoStatus(): Int {
        // Returns 0 when there is no current bean or when its vid has no entry.
        if(mPlayingVideoBean != null && mVideoStatusMap.contains(mPlayingVideoBean!!.feedVid)) {
            return mVideoStatusMap.get(mPlayingVideoBean!!.feedVid) ?: 0
        }
        return 0
    }

    /**
     * 获取被选的推荐关注
     */
    fun getFollowedList(): String {
        // Selected uids are joined with commas, and the trailing comma is removed: "a" and "b"
        // give "a,b", and no selection gives an empty string.
        var builder = StringBuilder()
        for (i in 0..getCount() - 1) {
            var data = datas.get(i)
            if(data.followerCheckStatus == 1 && !TextUtils.isEmpty(data.uid)) {
                builder.append(data.uid)
                builder.append(",")
            }
        }
        var followedList = builder.toString()
        if(followedList.endsWith(",")) {
            followedList = followedList.substring(0, followedList.length - 1)
        }
        return followedList
    }

    fun onDestroy() {
        // No refresh is sent here, and mExposuredSet keeps its entries.
        mVideoStatusMap.clear()
        datas.clear()
        resetPlayingFlag()
    }
}
