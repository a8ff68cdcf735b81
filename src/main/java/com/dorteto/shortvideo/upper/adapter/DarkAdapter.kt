/*
 * Feeds a RecyclerView with UpperVideo rows, each drawn as a video card or as a third-party ad
 * slot according to its styleType. Video cards read a per-video play status from mVideoStatusMap,
 * keyed by video id. play, the update methods and setLastPlayVideoStatus change that map through
 * mPlayingVideoBean and then ask RecyclerView to rebind. Follow, share, collect, thumbs-up and
 * player creation are handed to the IAdapterItemCallBack, while updateThumbsUpStatus and
 * updateCollectStatus rewrite the matching rows. Ad slots cache one ad protocol and its view per
 * list position and move that view into whichever holder binds that position.
 */
package com.dorteto.shortvideo.upper.adapter

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.activity.DarkActivity
import com.dorteto.shortvideo.upper.activity.UpperActivity
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.utils.StatisticsUtil
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.commonlib.view.RoundedImageView
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.util.NumberUtil
import com.letv.android.client.tools.view.LoadingButton
import com.letv.core.bean.thirdAd.AdBodyBean
import com.letv.core.db.PreferencesManager
import com.letv.core.download.image.ImageDownloader
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.StatisticsUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils
import com.letv.core.utils.UIsUtils

/**
 * mContext is used for inflation, resources, image loading and launching screens; mItemCallBack
 * receives every row action that needs the hosting screen.
 */
class DarkAdapter(val mContext:Context,val mItemCallBack:DarkActivity.IAdapterItemCallBack):RecyclerView.Adapter<FeedViewHolder>()  {

    companion object {
        /**
         * Computed once, when the companion object is first used, as a 16:9 height for the
         * narrower screen side; integer math multiplies first, so 1080 gives 9720 / 16 = 607.
         */
        val VIDEO_LAYOUT_HEIGHT = UIsUtils.getMinScreen() * 9 / 16
        /**
         * These values are compared against UpperVideo.styleType, which serves both as the
         * RecyclerView view type and as the bind switch.
         */
        const val ITEM_VIDEO = 0
        const val ITEM_AD = 1
    }

    private val TAG = LogUtil.createTag(DarkAdapter::class.java)

    private var mPlayStateConvertView: View? = null
    /**
     * Every status write in the update methods goes to this video's id; while it is null, those
     * methods change nothing.
     */
    var mPlayingVideoBean:UpperVideo? = null
    /**
     * Default row for updatePlayingVideoStatusInPos; play sets it together with mPlayingVideoBean.
     */
    var playingVideoPosition = 0
    /**
     * Both ad caches are keyed by the list position turned into a string, so "3" holds the ad for
     * row 3 whatever video it carries.
     */
    private var mMapAdThirdProtocol: HashMap<String, LetvAdThirdProtocol>? = null
    private var mMapAdThirdView: HashMap<String, View>? = null
    var upperInfo: UpperInfo? = null
    private val datas= ArrayList<UpperVideo>()
    /**
     * Last ad position reported by onVideoAdStart or by an ad callback; onVideoAdStop looks up the
     * protocol under this key.
     */
    var adPos:Int = 0
    /**
     * Adapter-wide follow flag: every video card shows the same follow label, and the follow click
     * passes this value, not the per-row data.
     */
    var isFollowed = false
    //记录播放状态
    private val mVideoStatusMap: HashMap<Int, Int> = HashMap()


    /**
     * Appends to the current rows rather than replacing them, then redraws the whole list; a null
     * list does nothing.
     */
    fun setData(videos:ArrayList<UpperVideo>?){
        videos?.run {
            this@DarkAdapter.datas.addAll(this)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return this.datas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        // Both branches build the same holder type and differ only in layout; any viewType other
        // than ITEM_AD gets the video layout.
        var holder:FeedViewHolder? = null
        if (viewType == ITEM_AD){
            val view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_dark_ad_item,parent,false)
            holder = FeedViewHolder(mContext, view)
        }else{
            val view = LayoutInflater.from(mContext).inflate(R.layout.shortvideo_upper_video_dark_item,parent,false)
            holder = FeedViewHolder(mContext, view)
        }
        return holder
    }

    /**
     * A styleType other than ITEM_VIDEO or ITEM_AD leaves the recycled holder unbound.
     */
    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val bean = this.datas.get(position)
        when (bean.styleType) {
            ITEM_VIDEO->{
                bindVideo(holder,bean,position)
            }
            ITEM_AD->{
                bindAd(holder,bean,position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val bean = this.datas.get(position)
        return bean.styleType
    }

    private fun bindVideo(holder: FeedViewHolder, data: UpperVideo?, position: Int){
        // Kept so the foreground mask can be switched below when play state changes.
        val itemView = holder.getView<View>(R.id.upper_video_dark_item)
        //header
        val header = holder.getView(R.id.dark_upper_header) as RoundedImageView?
        val name = holder.getView(R.id.dark_upper_name) as TextView?
        ImageDownloader.getInstance().download(header,upperInfo?.userpicture,R.drawable.bg_head_default,ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))
        name?.text = upperInfo?.userNickName
        //jump upper
        header?.setOnClickListener {
            StatisticsUtils.setActionProperty("d30",position+1,"165")
            StatisticsUtil.statisticsClickAndExposure(true, "165", "拌饭-沉浸式播放页up主头像区", 1, "0", "", "d30", null)
            // The follow state sent to the uploader screen is upperInfo.isFollowed, defaulting to
            // 0 when upperInfo or the value is missing.
            UpperActivity.launch(mContext,data?.userId,upperInfo?.isFollowed ?: 0,2)
        }
        name?.setOnClickListener {
            StatisticsUtils.setActionProperty("d30",position+1,"165")
            StatisticsUtil.statisticsClickAndExposure(true, "165", "拌饭-沉浸式播放页up主头像区", 1, "0", "", "d30", null)
            UpperActivity.launch(mContext,data?.userId,upperInfo?.isFollowed ?: 0,2)
        }
        //follow
        val follow = holder.getView(R.id.dark_upper_follow) as LoadingButton?
        follow?.stopAnim()
        // The spinner is stopped before the label is set, so a rebind after the follow callback
        // ends any running animation.
        if (isFollowed){
            follow?.setText(mContext.getString(R.string.upper_followed))
            follow?.setTextColor(mContext.resources.getColor(R.color.letv_color_999999))
        }else{
            follow?.setText(mContext.getString(R.string.upper_follow))
            follow?.setTextColor(mContext.resources.getColor(R.color.letv_color_ffe42112))
        }
        follow?.setOnClickListener {
            follow?.startAnim()
            StatisticsUtil.statisticsClickAndExposure(true, "165", "拌饭-沉浸式播放页up主头像区", 2, "0", "", "d30", null)
            // The callback gets the state before the tap; the new label only appears after
            // isFollowed changes and the row is rebound.
            mItemCallBack.follow(data?.userId,isFollowed)
        }
        //video layout height 16:9
        val videoLayout = holder.getView(R.id.upper_video_dark_cover_layout) as RelativeLayout?
        videoLayout?.layoutParams?.height = VIDEO_LAYOUT_HEIGHT
        //title
        val title = holder.getView(R.id.dark_title) as TextView?
        title?.text = data?.name
        //play overlay in top
        val topShade = holder.getView<View>(R.id.dark_top_shade)
        //duration
        val duration = holder.getView(R.id.dark_duration) as TextView?
        duration?.text = data?.duration
        //play icon that can click
        val playIcon = holder.getView(R.id.dark_play_icon) as ImageView?
        playIcon?.setOnClickListener {
            StatisticsUtils.setActionProperty("d30",position+1,"165")
            // Cover and play icon clicks both pass false, so tapping a row whose status is 1
            // returns from play without pausing.
            play(data,position,false)
            mItemCallBack.setSelection(position)
        }
        //cover image
        val cover = holder.getView(R.id.dark_cover) as ImageView?
        cover?.layoutParams?.height = VIDEO_LAYOUT_HEIGHT
        // The cover is always loaded, even for a playing row, because it sits under the player
        // view.
        ImageDownloader.getInstance().download(cover,data?.pic,R.drawable.placeholder_corner,ImageView.ScaleType.CENTER_CROP,true,false)
        cover?.setOnClickListener {
            StatisticsUtils.setActionProperty("d30",position+1,"165")
            play(data,position,false)
            mItemCallBack.setSelection(position)
        }
        //for play video
        val playerParent = holder.getView(R.id.dark_video_layout) as ViewGroup?
        playerParent?.setTag(data?.id)
        //share
        holder.getView<View>(R.id.dark_share_container)?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true, "165", "拌饭-沉浸式播放页功能", 1, "0", "", "d31", null)
            mItemCallBack.share(data)
        }
        //collect
        holder.getView<View>(R.id.dark_collect_container)?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true, "165", "拌饭-沉浸式播放页功能", 2, "0", "", "d31", null)
            mItemCallBack.collect(data)
        }
        val collect = holder.getView(R.id.dark_collect) as ImageView?
        if (data?.isCollected ?: false){
            collect?.setImageResource(R.drawable.feed_dark_collected)
        }else{
            collect?.setImageResource(R.drawable.feed_dark_collect)
        }
        //more menu
        holder.getView<View>(R.id.dark_more_container)?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true, "165", "拌饭-沉浸式播放页功能", 3, "0", "", "d31", null)
            // A missing row id becomes 0 before widening to Long.
            stepAlbumPlayActivity((data?.id ?: 0).toLong())
        }
        //thumb up
        holder.getView<View>(R.id.dark_thumb_up_container)?.setOnClickListener {
            StatisticsUtil.statisticsClickAndExposure(true, "165", "拌饭-沉浸式播放页功能", 4, "0", "", "d31", null)
            mItemCallBack.thumbsup(data)
        }
        val thumbUpIcon = holder.getView(R.id.dark_thumb_up_icon) as ImageView?
        if (data?.isThumbsUp ?: false){
            thumbUpIcon?.setImageResource(R.drawable.feed_thumbup_red)
        }else{
            thumbUpIcon?.setImageResource(R.drawable.feed_dark_thumbup_gray)
        }
        val thumbUpText = holder.getView(R.id.dark_thumb_up_text) as TextView?
        var defaultText:String? = data?.up
        // A null, non-numeric or overflowing up string yields 0; for example "1200" parses to 1200
        // and is formatted by formatCount2.
        val thumbUpNum:Long = try {
            if (defaultText != null){
                defaultText.toLong()
            }else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // Zero or negative counts show the plain thumbs-up label instead of a number.
        thumbUpText?.text = if (thumbUpNum > 0){
            NumberUtil.formatCount2(thumbUpNum)
        }else{
            mContext.getString(R.string.hot_feed_thumb_up)
        }

        //play video
        val status = getStatus(data?.id ?: 0)
        // Statuses 1, 2 and 4 count as playing and keep the player container visible; any other
        // value, including a missing one read as 0, shows the cover overlay.
        val isPlaying = status == 1||status == 2||status == 4
        when { isPlaying -> {
            //playing now
            if (status == 1) {
                // Only status 1 hides the icon here; the call to setPlayOrPauseImageVisible at the
                // end decides the final icon state for all statuses.
                playIcon?.visibility = View.GONE
            }
            topShade?.visibility = View.GONE
            duration?.visibility = View.GONE
            title?.visibility = View.GONE
            // View.foreground exists only from API 23, so older devices keep the layout's own
            // foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && itemView != null) {
                itemView.foreground = mContext.resources.getDrawable(R.color.transparent)
            }
            playerParent?.visibility = View.VISIBLE
            playerParent?.layoutParams?.height = VIDEO_LAYOUT_HEIGHT
            if (status == 1) {
                LogUtil.d(TAG, "call in adapter getView()...bean:" + (data?.id ?: null))
                // Only status 1 hands the container to the callback, so a row rebound after play
                // attaches the player, while paused rows keep what they already hold.
                mItemCallBack.playVideoView(playerParent)
            }
        } else  -> {
            //no playing
            playerParent?.visibility = View.GONE
            topShade?.visibility = View.VISIBLE
            duration?.visibility = View.VISIBLE
            title?.visibility = View.VISIBLE
            playIcon?.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && itemView != null) {
                itemView.foreground = mContext.resources.getDrawable(R.drawable.shortvideo_hot_feed_bg_mask)
            }
        }
        }
        // Runs after both branches and overrides their icon choice: status 3 takes the not-playing
        // branch, which shows the icon, and is then hidden here.
        setPlayOrPauseImageVisible(playIcon, status)

    }

    /**
     * When thirdAdEnable is false the ad row keeps its inflated layout untouched.
     */
    private fun bindAd(holder: FeedViewHolder,  data: UpperVideo?, position: Int){
        LogUtil.d(TAG,"bindAd...$position,"+data?.adHasExposed)
        //wrap ad data
        if (PreferencesManager.getInstance().thirdAdEnable) {
            //ad
            val adThirdlLayout = holder.getView(R.id.ad_third_root) as ViewGroup?
            if (mMapAdThirdView == null) {
                mMapAdThirdView = HashMap()
            }
            if (mMapAdThirdProtocol == null) {
                mMapAdThirdProtocol = HashMap()
            }
            // The protocol for a position is requested only once; later binds of the same position
            // reuse it.
            if (mMapAdThirdProtocol?.get(position.toString()) == null) {
                var bundle = Bundle()
                bundle.putString("statistic_pageid", "165")
                bundle.putString("statistic_fl", "h51")
                bundle.putInt("statistic_wz", 2)
                bundle.putInt("statistic_rank", position)
                //up info
                bundle.putString("dark_upper_header_imgurl", upperInfo?.userpicture)
                bundle.putString("dark_upper_name", upperInfo?.userNickName)
                bundle.putString("dark_upper_uid", upperInfo?.userId)
                bundle.putBoolean("dark_upper_isfollowed", upperInfo?.isFollowed == 1)
                // The message bus returns the ad protocol in the response data, built from the
                // statistics and uploader fields in the bundle.
                var msg = LeMessageManager.getInstance().dispatchMessage(mContext, LeMessage(3400, bundle))
                var protocol = msg.data as LetvAdThirdProtocol
                mMapAdThirdProtocol?.put(position.toString(), protocol)
            }
            if (mMapAdThirdView?.get(position.toString()) == null) {
                if (mMapAdThirdProtocol?.get(position.toString()) != null) {
                    // If the protocol has no root view, an empty View is cached instead, so the
                    // slot stays blank but the ad request still runs.
                    var adRootView: View = mMapAdThirdProtocol?.get(position.toString())?.rootView?: View(mContext)
                    mMapAdThirdView?.put(position.toString(), adRootView)
                    // getThirdAd runs only when the view is first cached, so each position
                    // registers its callback and requests its ad once.
                    mMapAdThirdProtocol?.get(position.toString())?.getThirdAd(data?.adposid.toString(), object : LetvAdThirdProtocol.ThirdAdCallback {
                        override fun onAdFinish() {

                        }

                        override fun onAdError() {

                        }

                        override fun onVideoAdStart(adPosition: Int) {
                            // Ad-driven start updates the same adPos that onVideoAdStop later
                            // reads.
                            adPos = adPosition
                            LogUtil.d(TAG,"adPos==onVideoAdStart==2="+adPos)
                        }

                        override fun onVideoAdComplete() {
                            mItemCallBack.videoAdComplete()
                        }

                        override fun onClickAd(adBodyBean: AdBodyBean?) {
                            // isAdClick lives on the row object, so the first message goes out
                            // once per row even after rebinding.
                            if (data?.isAdClick == 0) {//防止点击穿透重复点击
                                LogUtil.d(TAG,"点击广告...")
                                LeMessageManager.getInstance().sendMessageByRx(LeResponseMessage(3412, adBodyBean));
                                data?.isAdClick = 1
                            }
                            // Sent on every ad click, unlike the guarded message above.
                            LeMessageManager.getInstance().sendMessageByRx(LeResponseMessage(21006, "adtype_countdownend_ad"));
                        }

                    })
                }
            }
            var rootView: View? = mMapAdThirdView?.get(position.toString())
            if (rootView == null) {
                rootView = View(mContext);
            }
                LogUtil.d(TAG,"playnext:bindAd...")
                // A View can have only one parent, so the cached view is detached from any holder
                // it was moved to earlier; addView would otherwise throw IllegalStateException.
                adThirdlLayout?.removeAllViews()
                if (rootView.parent != null) {
                    val parent = rootView.parent as ViewGroup
                    parent.removeView(rootView)
                }
                adThirdlLayout?.addView(rootView)
        }
    }

    /**
     * pos is both the cache key and the value stored in adPos; with no protocol cached for that
     * position, adPos is left unchanged.
     */
    fun onVideoAdStart(pos:Int){
        var adThirdProtocol = mMapAdThirdProtocol?.get(pos.toString())
        adThirdProtocol?.run {
            adThirdProtocol?.onVideoAdStart(pos)
            adPos = pos
            LogUtil.d("snoway","adPos==onVideoAdStart==1="+adPos)
        }
    }
    /**
     * Stops the ad at the last started position, for example 4 after onVideoAdStart(4).
     */
    fun onVideoAdStop(){
        LogUtil.d("snoway","adPos==onVideoAdStop="+adPos)
        var adThirdProtocol = mMapAdThirdProtocol?.get(adPos.toString())
        adThirdProtocol?.run {
            adThirdProtocol?.onVideoAdStop()
        }
    }
    /**
     * 设置播放列表item的播放、暂停状态
     *
     * @param imageView
     * @param status
     */
    private fun setPlayOrPauseImageVisible(imageView: ImageView?, status: Int) {

        // 0 and 2 show the play button; every other status, including 1, 3 and 4, hides it.
        when(status){
            0,2->{
                imageView?.visibility = View.VISIBLE
                imageView?.setImageResource(R.drawable.hot_feed_play_bt)
            }
            else-> imageView?.visibility = View.GONE
        }

    }

    /**
     * 返回当前播放视频的播放状态
     *
     * @return
     */
    fun getCurrentSelectVideoStatus(): Int {
        // Returns the stored status of the current video, or 0 when nothing is playing or no
        // status has been stored.
        return if (mPlayingVideoBean != null) {
            val position: Int = mVideoStatusMap!!.get(mPlayingVideoBean!!.id)?:0
            position
        } else
            0
    }

    /**
     * Returns the backing list itself, so later setData or onDestroy calls are visible through it.
     */
    fun getList():List<UpperVideo>{
        return datas
    }

    /**
     * 重置播放标识
     */
    fun resetPlayingFlag() {
        // The status map is kept, so getStatus still returns the old value for that id.
        mPlayingVideoBean = null
    }

    /**
     * Linear scan that returns the first row with the given id; no match and an empty list both
     * return 0, the same as a match in the first row.
     */
    fun findPositionInList(vid:Int):Int{
        val size = datas.size
        if (size > 0) {
            var i = 0
            while (true) {
                val bean = datas[i]
                if (bean is UpperVideo){
                    if (bean.id == vid){
                       return i
                    }
                }
                if (i + 1 >= size) {
                    break
                }
                i++
            }
        }
        return 0
    }

    private fun stepAlbumPlayActivity(vid: Long) {
        // Opens the full player screen for one video; both album arguments are -1.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageManager.MSG_START_ACTIVITY, AlbumPlayActivityConfig(mContext).create4HotFeed(-1L, -1L,vid,33, false)))
    }

    /**
     * Writes status for the current video only; passing false lets callers batch several changes
     * before a redraw.
     */
    fun updatePlayingVideoStatus(tag: String, status: Int, notifyDataSetChanged: Boolean) {
        if (mPlayingVideoBean != null){
            LogUtil.d(TAG,"更新视频"+mPlayingVideoBean?.id+",播放状态..."+status+" @"+tag)
            mVideoStatusMap.put(mPlayingVideoBean!!.id,status)
            if (notifyDataSetChanged){
                this.notifyDataSetChanged()
            }
        }
    }

    /**
     * pos defaults to playingVideoPosition; -1 stores the status without a rebind.
     */
    fun updatePlayingVideoStatusInPos(tag:String,status:Int, pos:Int = playingVideoPosition) {
        if (mPlayingVideoBean != null){
            LogUtil.d(TAG,"更新视频"+mPlayingVideoBean?.id+",播放状态...@"+tag)
            mVideoStatusMap.put(mPlayingVideoBean!!.id,status)
            if (pos != -1) this.notifyItemChanged(pos)
        }
    }

    /**
     * Every row with this id is updated, not only the first; the count is parsed with toIntOrNull,
     * so "12" becomes "13" on a thumbs-up, and a null or non-numeric value starts from 0 and
     * becomes "1".
     */
    fun updateThumbsUpStatus(vid:Long,isThumbsUp:Boolean) {
        val size = this.datas!!.size
        if (size > 0) {
            var i = 0
            while (true) {
                val video = this.datas!![i]
                if (video.id.toLong() == vid) {
                    video.isThumbsUp = isThumbsUp
                    var up = video.up
                    var thumbsupCount = up?.toIntOrNull() ?: 0
                    if (isThumbsUp){
                        thumbsupCount++
                    }else{
                        thumbsupCount--
                    }
                    video.up = thumbsupCount.toString()
                    this.notifyItemChanged(i)
                }
                if (i + 1 >= size) {
                    break
                }
                i++
            }
        }
    }

    /**
     * A null vid matches no row; each matching row gets the new flag and its own rebind.
     */
    fun updateCollectStatus(vid:Long?,isCollected:Boolean) {
        val size = this.datas!!.size
        if (size > 0) {
            var i = 0
            while (true) {
                val video = this.datas!![i]
                if (video.id.toLong() == vid) {
                    video.isCollected = isCollected
                    this.notifyItemChanged(i)
                }
                if (i + 1 >= size) {
                    break
                }
                i++
            }
        }

    }

    /**
     * 将当前播放视频设为重播状态，其余重播状态重置
     */
    fun setLastPlayVideoStatus() {
        // Replacing the value for an existing key is not a structural change to a HashMap, so
        // writing during iteration does not throw ConcurrentModificationException.
        var entries = mVideoStatusMap.entries.iterator()
        while (entries.hasNext()) {
            var entry = entries.next()

            if (entry.value == 3) {

                mVideoStatusMap.put(entry.key,0)

            }
        }
        // Example: with {5:3, 7:1} and video 7 current, the loop gives {5:0, 7:1} and this step
        // gives {5:0, 7:3}.
        if (mPlayingVideoBean != null){
            mVideoStatusMap.put(mPlayingVideoBean!!.id,3)
            LogUtil.d(TAG,"更新视频 "+mPlayingVideoBean?.id+",为重播状态...")
            notifyDataSetChanged()
        }
    }
    /**
     * 播放视频
     */
    fun play(upperVideo:UpperVideo?, position:Int, isFromPlayImage:Boolean) {
        // A null video returns before any status or network check.
        if(upperVideo == null){
            return
        }
        val status = getStatus(upperVideo.id)
        // A row already at status 1 is never restarted; only a play-icon call toggles it.
        if (status == 1) {
            if (isFromPlayImage) {//播放按钮触发，点击暂停，直接生效

                // The status becomes 2 whatever isVideoPlaying returned, so a toggle that resumes
                // still leaves the row marked 2.
                mItemCallBack.pauseOrResumePlay(mItemCallBack.isVideoPlaying())
                if (mPlayingVideoBean != null){
                    mVideoStatusMap.put(mPlayingVideoBean!!.id,2)
                }

            }
            return
        } else {
            // Offline taps show a tip and leave all statuses and the current video unchanged.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
                return
            }

            if (mPlayingVideoBean != null) {
                //更新播放状态
                if (upperVideo.id != mPlayingVideoBean?.id) {
                    // The previous video is reset to 0 after the network check. When offline, the
                    // old row keeps its state and the new one is not started.
                    updatePlayingVideoStatusInPos("play",0)
                }
            }

            // Current video, position and status 1 are stored before the post, so the rebind it
            // triggers sees status 1 and bindVideo calls playVideoView.
            mPlayingVideoBean = upperVideo
            playingVideoPosition = position
            //设置播放状态
            mVideoStatusMap.put(upperVideo!!.id, 1)
            // Runs as a later message on the main thread: createPlayerView runs first, then the
            // row is rebound and its container is handed over.
            mHandler.post {
                mItemCallBack.createPlayerView(upperVideo)
                this@DarkAdapter.notifyItemChanged(position)
                LogUtil.d(TAG,"playing,pos:"+position+",title:"+upperVideo.name)
            }
        }
    }

    fun removePlayStateConvertView() {
        mPlayStateConvertView = null
    }

    /**
     * Bound to the main looper so posted work from play runs on the UI thread, where RecyclerView
     * notifications must happen.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    /**
     * 根据视频id取出当前播放状态
     *
     * @param vid
     * @return
     */
    fun getStatus(vid: Int): Int {
        // Ids never stored read as 0, the not-playing state.
        return mVideoStatusMap.get(vid)?:0
    }

    /**
     * Same status set that bindVideo treats as playing: 1, 2 and 4.
     */
    fun isPlayState(vid:Int):Boolean{
        val status = getStatus(vid)
        return if (status == 1||status == 4||status == 2) true else false
    }
    /**
     * 清空mVideoStatusMap，适配器销毁时调用
     */
    fun onDestroy() {
        // Clears rows and caches without notifying RecyclerView, so the adapter should not be
        // bound again afterwards.
        mVideoStatusMap.clear()
        datas.clear()
        mPlayStateConvertView = null
        resetPlayingFlag()
        mMapAdThirdView?.clear()
        mMapAdThirdProtocol?.clear()
    }


}
