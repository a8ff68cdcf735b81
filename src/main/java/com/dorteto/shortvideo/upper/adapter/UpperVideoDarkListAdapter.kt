/*
 * Builds the list rows for a dark, full-screen video feed belonging to one uploader. Rows whose
 * styleType is 1 become cached third-party ad views, and all other rows are video rows. Each
 * video's playback state is an integer in mVideoStatusMap, keyed by video id. play,
 * updatePlayingVideoStatus and setLastPlayVideoStatus write that state, and getView reads it to
 * choose between the cover overlay and the embedded player container. mPlayingVideoBean marks the
 * current video, and mPlayStateConvertView remembers the recycled row that holds the player. User
 * actions go to the IAdapterItemCallBack given at construction, and onDestroy clears all state and
 * destroys the ad protocols.
 */
package com.dorteto.shortvideo.upper.adapter

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.activity.FeedDarkActivity
import com.dorteto.shortvideo.upper.activity.UpperActivity
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.utils.StatisticsUtil
import com.letv.android.client.commonlib.adapter.LetvBaseAdapter
import com.letv.android.client.commonlib.adapter.ViewHolder
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.commonlib.view.RoundedImageView
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.core.bean.LetvBaseBean
import com.letv.core.db.PreferencesManager
import com.letv.core.download.image.ImageDownloader
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.network.volley.ThreadManager
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.letv.core.utils.UIsUtils

/**
 * Adapter over LetvBaseBean items that mixes UpperVideo rows with ad rows, and keeps per-video
 * play state alongside the list.
 */
@Deprecated("deprecated", ReplaceWith("DarkAdapter"))
class UpperVideoDarkListAdapter(context: Context, val mItemCallBack: FeedDarkActivity.IAdapterItemCallBack) : LetvBaseAdapter<LetvBaseBean>(context) {
    private val TAG = LogUtil.createTag(UpperVideoDarkListAdapter::class.java)
    /**
     * Maps a video id to its play state. A missing key reads as 0 in getStatus and
     * currentSelectVideoStatus. This file writes 0, 1, 2 and 3, and reads 4 only as one of the
     * states that keep the player container visible.
     */
    private val mVideoStatusMap = HashMap<Int, Int>()
    /**
     * Adapter-wide follow flag that drives the follow label on every video row and is passed to
     * the follow callback. It is separate from upperInfo.isFollowed, which feeds the ad bundle and
     * the UpperActivity launch.
     */
    var isFollowed: Boolean = false
    /**
     * One ad protocol per row position, keyed by position.toString(). Entries are created lazily
     * in getAdView and destroyed in clearAd.
     */
    private var mMapAdThirdProtocol: HashMap<String, LetvAdThirdProtocol>? = null
    /**
     * Supplies the header picture and nickname shown on every video row and in the ad bundle;
     * while null, those fields are passed as null.
     */
    var upperInfo:UpperInfo? = null
    /**
     * Ad root view cached per position string. clearAdInPosition drops an entry, and the next
     * getAdView for that position then re-caches the protocol's rootView and calls getThirdAd
     * again.
     */
    private var mMapAdThirdView: HashMap<String, View>? = null


    /**
     * 获取当前正在播放的视频bean
     */
    var mPlayingVideoBean: UpperVideo? = null

    /**
     * 获取当前播放的视频在列表中的索引
     */
    private var mPlayingVideoPosition = -1

    /**
     * Exposes the backing mList without a setter.
     */
    val list: List<LetvBaseBean>
        get() = mList
    /**
     * Records the position most recently served by getAdView.
     */
    var adPos: Int = 0

    /**
     * Recycled row that is treated as hosting the player. getViewHolder picks it, and
     * playViewHolder reads its tag.
     */
    private var mPlayStateConvertView: View? = null
    /**
     * Main-thread handler used by play to defer player creation and the list refresh.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    /**
     * 业务逻辑，重置置空
     */
    fun resetPlayingFlag() {
        // Clears only the bean. mPlayingVideoPosition and the status map keep their values.
        mPlayingVideoBean = null
    }

    /**
     * 找到vid视频在list中的索引
     *
     * @return 索引，未找到时为0
     */
    fun findPositionInList(vid: Int): Int {
        // Walks the list in order and keeps the first UpperVideo whose id matches. Items of other
        // types are skipped, and the loop breaks on the first hit.
        var position = 0
        val size = mList.size
        if (size > 0) {
            var index = 0
            do {
                val bean = mList.get(index)
                if (bean != null && bean is UpperVideo) {
                    if (bean.id == vid) {
                        position = index
                        break
                    }
                }
                index++
            } while (index < size)
        }
        return position
    }

    /**
     * Rows with styleType 1 are routed to getAdView, which ignores convertView. Every other row
     * goes through the recycled video layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View?
        val videoItem = getVideoItem(position)
        // styleType 1 为广告条目
        if (videoItem != null && videoItem.styleType == 1) {
            view = getAdView(videoItem, position)
        } else {
            view = getUpperVideoView(convertView, position)
        }
        return view
    }

    /**
     * Ads are requested once per position and then served from the cache, so scrolling back to a
     * row returns the same view instance.
     */
    private fun getAdView(bean: UpperVideo, position: Int): View {
        LogUtil.d("adtrace", "getAdView...")
        // With third-party ads disabled, a blank View is returned and nothing is cached, so
        // enabling ads later still triggers a request.
        if (!PreferencesManager.getInstance().thirdAdEnable) {
            return View(mContext)
        }

        if (mMapAdThirdView == null) {
            mMapAdThirdView = HashMap()
        }
        if (mMapAdThirdProtocol == null) {
            mMapAdThirdProtocol = HashMap()
        }

        // Dispatches a LeMessage carrying this bundle and stores the response data as this
        // position's protocol. The `as` cast requires that data to be a non-null
        // LetvAdThirdProtocol.
        if (mMapAdThirdProtocol!![position.toString()] == null) {
            LogUtil.d("adtrace", "ad view register message...")
            val bundle = Bundle()
            bundle.putString("statistic_pageid", "1")//哪个频道     做不区分标识
            bundle.putString("statistic_fl", "h51")
            bundle.putInt("statistic_wz", 2)//1 左 2 右 3 中
            bundle.putInt("statistic_rank", position)//楼层
            // Uploader fields come from upperInfo. When upperInfo is null the strings are null and
            // the followed flag is false, since the comparison with 1 fails.
            bundle.putString("dark_upper_header_imgurl",upperInfo?.userpicture )
            bundle.putString("dark_upper_name",upperInfo?.userNickName )
            bundle.putString("dark_upper_uid",upperInfo?.userId )
            bundle.putBoolean("dark_upper_isfollowed",upperInfo?.isFollowed == 1 )

            val message: LeResponseMessage = LeMessageManager.getInstance().dispatchMessage(mContext, LeMessage(3400, bundle))
            val protocol = message.data as LetvAdThirdProtocol
            mMapAdThirdProtocol!![position.toString()] = protocol
        }

        // Runs only while no view is cached for this position, so getThirdAd is called once per
        // cached view, using the row's adposid as a string.
        if (mMapAdThirdView!![position.toString()] == null) {
            if (mMapAdThirdProtocol!![position.toString()] != null) {
                // A null rootView falls back to a blank View, which is still cached for the
                // position.
                val rootView : View = mMapAdThirdProtocol!![position.toString()]?.rootView ?: View(mContext)
                mMapAdThirdView!![position.toString()] = rootView

                mMapAdThirdProtocol!![position.toString()]?.getThirdAd(bean.adposid.toString())
            }
        }
        adPos =  position
        return mMapAdThirdView!![position.toString()] ?: View(mContext)
    }

    /**
     * Appends to the existing list instead of replacing it. A null argument changes nothing and
     * skips the refresh.
     */
    fun setData(videos: ArrayList<UpperVideo>?) {
        if (videos != null) {
            if(mList == null){
                mList = ArrayList()
            }
            mList.addAll(videos)
            notifyDataSetChanged()
        }
    }

    private fun getUpperVideoView(convertView: View?,position: Int):View? {
        // Rows that reach this method are cast to UpperVideo.
        val bean = getItem(position) as UpperVideo
        // May mark this row as the play-state row; see getViewHolder.
        val viewHolder = getViewHolder(convertView, R.layout.shortvideo_upper_video_dark_item)

        val layout = viewHolder?.getView(R.id.upper_video_dark_item)

        // The header and name show the same uploader on every row, taken from upperInfo rather
        // than from the bean.
        val header = viewHolder?.getView(R.id.dark_upper_header) as RoundedImageView?
        val name = viewHolder?.getView(R.id.dark_upper_name) as TextView?
        ImageDownloader.getInstance().download(header,upperInfo?.userpicture,R.drawable.bg_head_default,ImageDownloader.CustomConfig( ImageDownloader.BitmapStyle.ROUND, 0))
        name?.text = upperInfo?.userNickName
        header?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true,"165","拌饭-沉浸式播放页up主头像区",1,"0","","d30",null)
            // Opens the uploader page with the bean's userId. When upperInfo is null, the follow
            // value defaults to 0.
            UpperActivity.launch(mContext, bean.userId, upperInfo?.isFollowed ?: 0,2)
        }
        name?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true,"165","拌饭-沉浸式播放页up主头像区",1,"0","","d30",null)
            UpperActivity.launch(mContext, bean.userId, upperInfo?.isFollowed ?: 0,2)
        }
        val follow = viewHolder?.getView(R.id.dark_upper_follow) as TextView?
        if (isFollowed) {
            follow?.text = mContext.getString(R.string.upper_followed)
            follow?.setTextColor(mContext.resources.getColor(R.color.letv_color_999999))
        } else {
            follow?.text = mContext.getString(R.string.upper_follow)
            follow?.setTextColor(mContext.resources.getColor(R.color.letv_color_ffe42112))
        }

        follow?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true,"165","拌饭-沉浸式播放页up主头像区",2,"0","","d30",null)
            // Sends the current flag so the callback can decide whether to follow or unfollow. The
            // adapter does not change isFollowed itself.
            mItemCallBack.follow(bean.userId,isFollowed)
        }
        var topLayout = viewHolder?.getView(R.id.upper_video_dark_cover_layout) as RelativeLayout?
        var topLayoutParams = topLayout?.layoutParams
        // The cover area uses the shared 16:9 height from VIDEO_LAYOUT_HEIGHT. The image and
        // player container below get the same height.
        topLayoutParams?.height = Companion.VIDEO_LAYOUT_HEIGHT

        val playerTitle = viewHolder?.getView(R.id.dark_title) as TextView?
        playerTitle?.text = bean.name

        val top_shade = viewHolder?.getView(R.id.dark_top_shade)
        val playerDuration = viewHolder?.getView(R.id.dark_duration) as TextView?
        playerDuration?.text = bean.duration

        val playButton = viewHolder?.getView(R.id.dark_play_icon) as ImageView?
        playButton?.setOnClickListener {
            // The play icon and the cover image both call play with both flags false, then ask the
            // owner to select this video's id.
            play(bean, position, false, false)
            mItemCallBack.setSelection(bean.id)
        }
        val playerImage = viewHolder?.getView(R.id.dark_cover) as ImageView?
        val playerImageParams = playerImage?.layoutParams
        playerImageParams?.height = Companion.VIDEO_LAYOUT_HEIGHT

        ImageDownloader.getInstance().download(
                playerImage,
                bean.pic,
                R.drawable.placeholder_corner,
                ImageView.ScaleType.CENTER_CROP,
                true,
                false)
        playerImage?.setOnClickListener {
            play(bean, position, false, false)
            mItemCallBack.setSelection(bean.id)
        }

        // Tagging the container with the video id lets code holding the container tell which video
        // it belongs to.
        val playViewGroup = viewHolder?.getView(R.id.dark_video_layout) as ViewGroup?
        playViewGroup?.tag = bean.id

        //*--------------------功能区----------------*//
        //分享
        val shareContainer = viewHolder?.getView(R.id.dark_share_container)
        shareContainer?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true,"165","拌饭-沉浸式播放页功能",1,"0","","d31",null)
            mItemCallBack.share(bean)
        }
        //收藏
        val collectContainer = viewHolder?.getView(R.id.dark_collect_container)
        collectContainer?.setOnClickListener { v ->
            StatisticsUtil.statisticsClickAndExposure(true,"165","拌饭-沉浸式播放页功能",2,"0","","d31",null)
            mItemCallBack.collect(bean)
        }
        val collect = viewHolder?.getView(R.id.dark_collect) as ImageView?
        if (bean.isCollected) {
            collect?.setImageResource(R.drawable.feed_dark_collected)
        } else {
            collect?.setImageResource(R.drawable.feed_dark_collect)
        }

        //分集
        val moreContainer = viewHolder?.getView(R.id.dark_more_container)
        moreContainer?.setOnClickListener { v ->
            StatisticsUtil.statisticsClickAndExposure(true,"165","拌饭-沉浸式播放页功能",3,"0","","d31",null)
            // Opens the album play screen for this video's id.
            stepAlbumPlayActivity(bean?.id!!.toLong())
        }

        //点赞
        val thumbUpContainer = viewHolder?.getView(R.id.dark_thumb_up_container)
        thumbUpContainer?.setOnClickListener { v ->
            StatisticsUtil.statisticsClickAndExposure(true,"165","拌饭-沉浸式播放页功能",4,"0","","d31",null)
            mItemCallBack.thumbsup(bean)
        }
        val thumbUpIcon = viewHolder?.getView(R.id.dark_thumb_up_icon) as ImageView?
        if (bean.isThumbsUp) {
            thumbUpIcon?.setImageResource(R.drawable.feed_thumbup_red)
        } else {
            thumbUpIcon?.setImageResource(R.drawable.feed_dark_thumbup_gray)
        }
        val thumbUpText = viewHolder?.getView(R.id.dark_thumb_up_text) as TextView?
        var text: String
        // The up count is parsed from a string. A non-numeric value throws inside the try and
        // leaves 0, and 0 or less shows the generic thumb-up label. For example, "1234" is passed
        // to formatCount2(1234).
        var thumbUpCount: Long = 0
        try {
            thumbUpCount = (bean?.up?.toLong() ?: 0)?.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if(thumbUpCount > 0){
            text = NumberUtil.formatCount2(thumbUpCount)
        }else{
            text = mContext.getString(R.string.hot_feed_thumb_up)
        }
        thumbUpText?.text = text
        // States 1, 2 and 4 hide the cover text and show the player container. Only state 1 also
        // hides the play icon and hands the container to playVideoView. States 0 and 3, and
        // unknown ids, restore the cover, the overlay and the play icon.
        val status = getStatus(bean.id)
        if (status == 1 || status == 2 || status == 4) {
            if (status == 1) {
                playButton?.visibility = View.GONE
            }
            top_shade?.visibility = View.GONE
            playerDuration?.visibility = View.GONE
            playerTitle?.visibility = View.GONE
            // View.setForeground exists on API 23 and later, so older devices keep the layout's
            // default foreground.
            if (Build.VERSION.SDK_INT >= 23 && layout != null) {
                layout.foreground = mContext.resources.getDrawable(R.color.transparent)
            }
            playViewGroup?.visibility = View.VISIBLE
            val playViewGroupParams = playViewGroup?.layoutParams
            playViewGroupParams?.height = Companion.VIDEO_LAYOUT_HEIGHT
            if (status == 1) {
                LogUtil.d(TAG, "call in adapter getView()...bean:" + bean.id)
                // Runs on every getView of the playing row, so each refresh hands the container to
                // the callback again.
                mItemCallBack.playVideoView(playViewGroup)
            }
        } else {
            playViewGroup?.visibility = View.GONE
            top_shade?.visibility = View.VISIBLE
            playerDuration?.visibility = View.VISIBLE
            playerTitle?.visibility = View.VISIBLE
            playButton?.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= 23 && layout != null) {
                layout.foreground = mContext.resources.getDrawable(R.drawable.shortvideo_hot_feed_bg_mask)
            }
        }
        // Runs after the per-row settings, so the play-state row's icon follows
        // currentSelectVideoStatus even when getView is drawing a different row.
        setPlayOrPauseImageVisible()
        return viewHolder?.convertView
    }

    /**
     * Changes only the row held in mPlayStateConvertView. States 0 and 2 show the play image, and
     * every other state hides it. For example, a paused current video in state 2 shows the icon.
     */
    private fun setPlayOrPauseImageVisible() {
        val holder = playViewHolder
        if (holder != null) {
            val playButton = holder.getView(R.id.dark_play_icon) as ImageView
            when (currentSelectVideoStatus) {
                0, 2 -> {
                    playButton.setVisibility(View.VISIBLE)
                    playButton.setImageResource(R.drawable.hot_feed_play_bt)
                }
                3 -> playButton.setVisibility(View.GONE)
                else -> playButton.setVisibility(View.GONE)
            }
        }
    }

    /**
     * State of mPlayingVideoBean, or 0 when there is no current video or it has no entry in the
     * map.
     */
    val currentSelectVideoStatus: Int
        get() {
            var status = 0
            val bean = mPlayingVideoBean
            if (bean != null) {
                val s = mVideoStatusMap[bean.id]
                if (s == null) {
                    status = 0
                } else {
                    status = s
                }
            }
            return status
        }

    fun getPlayingVideoPosition(): Int {
        return mPlayingVideoPosition
    }

    /**
     * 更新视频点赞状态
     *
     * @param vid 当前视频id
     */
    fun updateThumbsUpStatus(vid: Long, isThumbsUp: Boolean) {
        // Updates every item with a matching id, with no early break. The count string moves by
        // one: "10" becomes "11" when liked and "9" when unliked. An unparsable count is treated
        // as 0 first. The list is refreshed even when nothing matched.
        val len = getCount()
        if (len > 0) {
            var index = 0
            do {
                val videoItem = getVideoItem(index)
                if (videoItem != null) {
                    if (videoItem.id.toLong() == vid) {
                        videoItem.isThumbsUp = isThumbsUp
                        val thumbUpCount = videoItem.up?.toLongOrNull() ?: 0L
                        if (isThumbsUp) {
                            videoItem.up = (thumbUpCount + 1).toString()
                        } else {
                            videoItem.up = (thumbUpCount - 1).toString()
                        }
                    }
                }
                index++
            } while (index < len)
        }
        notifyDataSetChanged()
    }


    /**
     * 更新视频收藏状态
     *
     * @param vid 当前视频id
     */
    fun updateCollectStatus(vid: Long?, isCollected: Boolean) {
        // A null vid never equals a Long, so nothing changes except the list refresh.
        val len = getCount()
        if (len > 0) {
            var index = 0
            do {
                val videoItem = getVideoItem(index)
                if (videoItem != null) {
                    if (videoItem?.id!!.toLong() == vid) {
                        videoItem.isCollected = isCollected
                    }
                }
                index++
            } while (index < len)
        }
        notifyDataSetChanged()
    }

    private fun stepAlbumPlayActivity(vid: Long) {
        // Builds a hot-feed album play config for this vid and dispatches it through the message
        // manager.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, AlbumPlayActivityConfig(mContext).create4HotFeed(-1, -1, vid, 33, false)))
    }

    /**
     * Reads the ViewHolder stored as the tag of the remembered play-state row. It is null when no
     * row is remembered.
     */
    private val playViewHolder: ViewHolder?
        get() = if (mPlayStateConvertView != null) mPlayStateConvertView!!.tag as ViewHolder? else null

    /**
     * Both branches obtain the holder the same way. If convertView is already bound to the playing
     * video, it becomes the play-state row. Otherwise the first holder created while none is
     * remembered takes that role.
     */
    private fun getViewHolder(convertView: View?, layoutId: Int): ViewHolder? {
        val viewHolder: ViewHolder
        if (isPlayStateView(convertView)) {
            viewHolder = ViewHolder.get(mContext, convertView, layoutId)
            mPlayStateConvertView = convertView
        } else {
            viewHolder = ViewHolder.get(mContext, convertView, layoutId)
            if (mPlayStateConvertView == null) {
                mPlayStateConvertView = viewHolder.convertView
            }
        }

        // Stamps the playing id into the play-state holder's bindObj. isPlayingHolder compares
        // against this value when the view is recycled.
        if (mPlayStateConvertView != null && mPlayStateConvertView?.tag is ViewHolder && mPlayingVideoBean != null) {
            val playHoder = mPlayStateConvertView?.tag as ViewHolder
            playHoder.bindObj = mPlayingVideoBean?.id
        }
        return viewHolder
    }

    /**
     * 更新正在播放中的视频播放状态
     *
     * @param tag   tag
     * @param status 播放状态
     * @param notifyDataSetChanged 是否刷新列表
     */
    fun updatePlayingVideoStatus(tag: String, status: Int, notifyDataSetChanged: Boolean) {
        // Does nothing without a current video. The refresh is optional, so play can reset the old
        // video and mark the new one before a single refresh.
        if (mPlayingVideoBean != null) {
            LogUtil.d(TAG, "更新视频" + mPlayingVideoBean!!.id + ",播放状态..." + status + " @" + tag)
            mVideoStatusMap[mPlayingVideoBean!!.id] = status
            if (notifyDataSetChanged) {
                notifyDataSetChanged()
            }
        }

    }

    /**
     * 更新视频播放状态
     */
    fun setLastPlayVideoStatus() {
        // Keeps at most one video in state 3. Earlier 3s are reset to 0, then the current video is
        // set to 3. Writing to an existing key changes no structure, so the map can be updated
        // while it is being iterated.
        var key: Int
        var value: Int
        for (entry in mVideoStatusMap.entries) {
            value = entry.value
            if (value == 3) {
                key = entry.key
                mVideoStatusMap[key] = 0
            }
        }
        if (mPlayingVideoBean != null) {
            mVideoStatusMap[mPlayingVideoBean!!.id] = 3
            LogUtil.d(TAG, "更新视频 " + mPlayingVideoBean!!.id + ",为重播状态...")
            notifyDataSetChanged()
        }
    }

    /**
     * A safe cast, so ad or other non-UpperVideo items yield null instead of throwing.
     */
    fun getVideoItem(position: Int): UpperVideo? {
        return getItem(position) as? UpperVideo
    }

    /**
     * Example: A is playing in state 1 and the user taps B, which is in state 0. With the network
     * up, A is reset to 0, B becomes current at this position with state 1, and the player is
     * created for B after a posted refresh.
     */
    fun play(upperVideo: UpperVideo?, position: Int, isFromPlayImage: Boolean, isAutoPlay: Boolean) {
        if (upperVideo != null) {
            var status = getStatus(upperVideo.id)
            // Tapping the already-playing video does nothing. When isFromPlayImage is true, the
            // current video is also set to 2, with no refresh.
            if (status == 1) {
                if (isFromPlayImage && mPlayingVideoBean != null) {
                    mVideoStatusMap[mPlayingVideoBean!!.id] = 2
                }
                return
            }

            // With no network, a toast is shown and both the current video and its states stay
            // unchanged.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
                return
            }

            // Before switching to another video, the old one goes back to 0 unless it is in state
            // 3 (replay), which it keeps. This runs after the network check, so with no network
            // the old video keeps its state.
            if (mPlayingVideoBean != null && upperVideo.id != mPlayingVideoBean?.id && getStatus(mPlayingVideoBean!!.id) != 3) {
                updatePlayingVideoStatus("play", 0, false)
            }

            mPlayingVideoBean = upperVideo
            mPlayingVideoPosition = position
            mVideoStatusMap[upperVideo.id] = 1
            // Posted to the main looper, so the player view is created and the list redrawn after
            // this call returns, with the new state already stored.
            mHandler.post {
                mItemCallBack.createPlayerView(upperVideo)
                notifyDataSetChanged()
            }

            // Dispatches a separate message through ThreadManager.startRun instead of inline.
            ThreadManager.startRun {
                LeMessageManager.getInstance().dispatchMessage(mContext, LeMessage(801))
            }

        }

    }

    /**
     * Forgets the play-state row, so the next getViewHolder can choose a new one.
     */
    fun removePlayStateConvertView() {
        mPlayStateConvertView = null
    }

    /**
     * Ids with no entry in the map report state 0.
     */
    fun getStatus(vid: Int): Int {
        val status: Int
        val statusVal = mVideoStatusMap[vid]
        if (statusVal == null) {
            status = 0
        } else {
            status = statusVal
        }
        return status
    }

    /**
     * True for the same states (1, 2 and 4) that make getView show the player container.
     */
    fun isPlayState(vid: Int): Boolean {
        val status = getStatus(vid)
        return status == 1 || status == 4 || status == 2
    }

    /**
     * A recycled view counts as the play-state row only if its tag is a ViewHolder bound to the
     * current video's id.
     */
    private fun isPlayStateView(convertView: View?): Boolean {
        var isPlayView = false
        if (convertView != null) {
            val holder = convertView.tag
            if (holder is ViewHolder && isPlayingHolder(holder as ViewHolder)) {
                isPlayView = true
            }
        }
        return isPlayView
    }

    private fun isPlayingHolder(viewHolder: ViewHolder?): Boolean {
        var isPlayHolder = false
        // bindObj must be a Number, and it is compared as an Int with the current video's id. With
        // no current video the answer is false.
        if (viewHolder != null && viewHolder.bindObj is Number && mPlayingVideoBean != null) {
            val vid = (viewHolder.bindObj as Number).toInt()
            if (vid == mPlayingVideoBean?.id) {
                isPlayHolder = true
            }
        }
        return isPlayHolder
    }

    /**
     * Clears state, rows and the play-state row, drops the current video, then removes cached ad
     * views and destroys each ad protocol.
     */
    fun onDestroy() {
        mVideoStatusMap.clear()
        mList.clear()
        mPlayStateConvertView = null
        resetPlayingFlag()
        clearAd()
    }

    /**
     * The key must be the position string that getAdView used, for example "5".
     */
    fun clearAdInPosition(position: String) {
        mMapAdThirdView?.remove(position)
    }

    /**
     * Destroys each cached protocol after the cached ad views are removed.
     */
    private fun clearAd() {
        if (mMapAdThirdView != null) {
            mMapAdThirdView?.clear()
        }

        if (mMapAdThirdProtocol != null) {
            for ((_, value) in mMapAdThirdProtocol!!) {
                val protocol = value as LetvAdThirdProtocol
                protocol.destroy()
            }
        }
    }

    companion object {
        /**
         * Computed once when the companion initialises, as the smaller screen dimension times 9/16
         * with integer division. For example, 1080 gives 9720 / 16 = 607.
         */
        @JvmStatic
        var VIDEO_LAYOUT_HEIGHT = UIsUtils.getMinScreen() * 9 / 16
    }
}
