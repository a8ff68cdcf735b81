/*
 * Shows an uploader's profile page, with a header fragment, a floating top bar and a tabbed pager
 * of that uploader's videos and albums. The launching intent supplies the follow id, the starting
 * follow state and the entry source. Control runs onCreate, then initView, then loadData, and the
 * network callback leads through initData to initViewPager. UpperInfoFragment reports back through
 * OnUpdateUserInfoListener, which is wired in onAttachFragment: updateUserInfo fills the top bar
 * and setHoverFollowStatus restyles its follow button. requestTag is shared by loadData and
 * onDestroy, so a request still in flight is cancelled when the page is destroyed.
 */
package com.dorteto.shortvideo.upper.activity

import android.app.Activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.adapter.UpperVideoPagerAdapter
import com.dorteto.shortvideo.upper.bean.UpperInfo
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.dorteto.shortvideo.upper.bean.UpperVideoData
import com.dorteto.shortvideo.upper.fragment.UpperInfoFragment
import com.dorteto.shortvideo.upper.parser.UpperVideosParser
import com.dorteto.shortvideo.utils.StatisticsUtil
import com.dorteto.shortvideo.view.UpperVideoTabPageIndicator
import com.letv.android.client.commonlib.activity.LetvBaseActivity
import com.letv.android.client.commonlib.view.RoundedImageView
import com.letv.android.client.tools.util.LogUtil
import com.letv.android.client.tools.view.LoadingButton
import com.letv.core.api.LetvRequest
import com.letv.core.api.MediaAssetApi
import com.letv.core.bean.DataHull
import com.letv.core.download.image.ImageDownloader
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.view.LeTouchImageView

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * Registered with ARouter under this path, so the page can be opened by route as well as through
 * launch.
 */
@Route(path = "/shortvideo/upper")
class UpperActivity : LetvBaseActivity(), UpperInfoFragment.OnUpdateUserInfoListener {
    override fun getAllFragmentTags(): Array<String>? = UPPER_FRAGMENT_ARRAY

    override fun getActivityName(): String = UpperActivity::class.java.simpleName

    override fun getActivity(): Activity = this

    /**
     * Entry source read from INTENT_FROM, defaulting to 0 when absent; it also becomes part of the
     * request tag.
     */
    private var from: Int = 0
    /**
     * Created in initView before any request is sent, so initData and updateUserInfo can reach it
     * once callbacks arrive.
     */
    private var mPagerAdapter: UpperVideoPagerAdapter? = null
    /**
     * Stays null until loadData builds it; onDestroy cancels whatever request carries this tag.
     */
    private var requestTag: String? = null

    private var upperInfoFragment: UpperInfoFragment? = null
    private val TAG = LogUtil.createTag(UpperActivity::class.java)
    private var followId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and the offset listener run, because both look up
        // views by id.
        setContentView(R.layout.shortvideo_activity_upper)
        initView()
        addOffsetChangedListener()
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, not only on creation, so returning to the page reports it again.
        StatisticsUtil.statisticsClickAndExposure(false, "166", "", -1,
                "19", "", "", null)
    }

    override fun onDestroy() {
        // Cancelled before super so the network callback cannot touch views of a destroyed
        // activity.
        Volley.getQueue().cancelWithTag(requestTag)
        super.onDestroy()
    }

    override fun onAttachFragment(fragment: Fragment) {
        // Setting the listener here also covers an UpperInfoFragment that the system restores, not
        // only the one added in initView.
        if (fragment is UpperInfoFragment) {
            val infoFragment = fragment as UpperInfoFragment
            infoFragment.mUpdateUserInfoListener = this
        }
    }

    /**
     * 给AppBarLayout添加offset改变监听
     */
    private fun addOffsetChangedListener() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.upper_appBar_layout)
        if (appBarLayout != null) appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val content = appBarLayout.measuredHeight // 这其中包括appBar的高度和header的高度
            // Fades the toolbar in at twice the collapse rate. With a measured height of 600 and
            // an offset of -150, the ratio is 0.5; from an offset of -300 onward it stays clamped
            // at 1.
            val ratio = (2 * Math.abs(verticalOffset).toFloat() / content)
            var alpha = ratio
            if (ratio > 1) {
                alpha = 1f // 超过1 效果一样
            }
            // Looked up on every offset change rather than cached in a field.
            val toolBar = findViewById<Toolbar>(R.id.upper_tool_bar)
            if (toolBar != null) toolBar.alpha = alpha
        })
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mPagerAdapter = UpperVideoPagerAdapter(supportFragmentManager, mContext)

        val intent = intent
        // A missing extra becomes an empty string, so loadData and the request tag always receive
        // a non-null id.
        followId = intent.getStringExtra(INTENT_FOLLOWID) ?: ""
        val isFollowed = intent.getBooleanExtra(INTENT_FOLLOW_STATUS, false)
        from = intent.getIntExtra(INTENT_FROM, 0)

        // commitAllowingStateLoss lets the replace go through even if state has already been
        // saved. The follow state from the intent is set on the instance right after the
        // transaction is scheduled.
        upperInfoFragment = UpperInfoFragment.newInstance(followId)
                .also {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.frag_upper_info, it).commitAllowingStateLoss()
                    it.mIsFollowed = isFollowed
                }

        loadData(followId)
    }

    /**
     * 网络请求数据
     */
    private fun loadData(followId: String) {

        // The tag joins TAG, "_upper_info", the follow id and from; for id "123" and from 1 it
        // ends in "_upper_info1231". Cancelling that same tag first means a repeated load does not
        // leave two matching requests queued.
        requestTag = TAG + "_upper_info" + followId + from
        LogUtil.d(TAG, "cancel in loadData...")
        Volley.getQueue().cancelWithTag(requestTag)

        val url = MediaAssetApi.getInstance().getUpperInfoVideoUrl(followId, 1, true)
        LogUtil.d(TAG, "请求up主videos:" + url)
        LetvRequest<UpperVideoData>()
                .setUrl(url)
                .setParser(UpperVideosParser())
                .setTag(requestTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(object : SimpleResponse<UpperVideoData>() {
                    override fun onNetworkResponse(request: VolleyRequest<UpperVideoData>, result: UpperVideoData?,
                                                   hull: DataHull?, state: VolleyResponse.NetworkResponseState?) {
                        // A null result is passed on unchanged; initData treats it as having no
                        // videos.
                        initData(result)
                    }
                })
                .add()
    }

    private fun initData(result: UpperVideoData?) {
        // A null result or missing count shows 0 videos in the header.
        upperInfoFragment?.updateVideoNumber(result?.videoNums
                ?: 0)
        initViewPager(result?.videoList, result?.albumList)
    }


    /**
     * 初始化viewpager
     */
    private fun initViewPager(videoList: ArrayList<UpperVideo>?, albumList: ArrayList<UpperVideo>?) {
        val viewPager = findViewById<ViewPager>(R.id.upper_video_viewpager)
        if (viewPager != null) {
            // The adapter is attached before its tabs and videos are set.
            viewPager.setAdapter(mPagerAdapter)
        }

        // A null or empty album list gives only the video tab; otherwise there are two tabs, with
        // video first and album second.
        val tabs: ArrayList<String> =
                if (albumList.isNullOrEmpty()) arrayListOf(getString(R.string.upper_video))
                else arrayListOf(getString(R.string.upper_video), getString(R.string.upper_album))
        mPagerAdapter?.setData(tabs)
        mPagerAdapter?.setUpperVideos(videoList, albumList)

        val indicator = findViewById<UpperVideoTabPageIndicator>(R.id.upper_video_indicator)
        // The indicator is bound only after the pager has its adapter and data, so it reads the
        // tab titles just set.
        if (indicator != null) indicator.setViewPager(findViewById<ViewPager>(R.id.upper_video_viewpager))
        val pageIndicator = findViewById<UpperVideoTabPageIndicator>(R.id.upper_video_indicator)
        if (pageIndicator != null) pageIndicator.setCurrentItem(0)
        val pageIndicator2 = findViewById<UpperVideoTabPageIndicator>(R.id.upper_video_indicator)
        if (pageIndicator2 != null) {
            pageIndicator2.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    LogUtil.d(TAG, "position:" + position)
                    // Reports position + 1, so the first tab is counted as 1.
                    StatisticsUtil.statisticsClickAndExposure(true, "166", "拌饭-up主页内容分类入口", position + 1,
                            "0", "", "d41", null)
                }

            })
        }
    }

    /**
     * 顶部悬浮部分的显示
     */
    override fun updateUserInfo(upperInfo: UpperInfo?) {
        // Loads the avatar as a round bitmap into the hover header, falling back to the default
        // head drawable.
        ImageDownloader.getInstance().download(findViewById<RoundedImageView>(R.id.upper_hover_header), upperInfo?.userpicture,
                R.drawable.bg_head_default,
                ImageDownloader.CustomConfig(ImageDownloader.BitmapStyle.ROUND, 0))

        val nameTV = findViewById<TextView>(R.id.upper_hover_name)
        if (nameTV != null) nameTV.setText(upperInfo?.userNickName)

        val back = findViewById<LeTouchImageView>(R.id.upper_hover_back)
        if (back != null) back.setOnClickListener(View.OnClickListener { finish() })

        val follow = findViewById<LoadingButton>(R.id.upper_hover_follow)
        if (follow != null) {
            // Starts the button's loading animation and asks the fragment's follow helper to act
            // on its current follow state; setHoverFollowStatus later stops the animation.
            follow.setOnClickListener(View.OnClickListener {
                val v = findViewById<LoadingButton>(R.id.upper_hover_follow)
                if (v != null) v.startAnim()
                upperInfoFragment?.mFollowHelper?.follow(mContext, upperInfo?.userId,
                        upperInfoFragment?.mIsFollowed ?: false)
                StatisticsUtil.statisticsClickAndExposure(true, "166", "拌饭-up主页-up主信息区", 5,
                        "0", "", "d40", null)
            })
        }

        // The adapter receives the same uploader info that fills the top bar.
        mPagerAdapter?.mUpperInfo = upperInfo
    }

    /**
     * 根据重新请求数据的回调  更新悬浮部分的关注按钮状态
     */
    override fun setHoverFollowStatus(isFollowed: Boolean) {
        val v = findViewById<LoadingButton>(R.id.upper_hover_follow)
        // Ends the loading animation started by the follow click before the button is restyled.
        if (v != null) v.stopAnim()

        // Followed shows the white background, "followed" text and grey text; otherwise it shows
        // the yellow background, "follow" text and dark text.
        if (isFollowed) {
            val hover = findViewById<LoadingButton>(R.id.upper_hover_follow)
            if (hover != null) hover.setBackgroundResource(R.drawable.shortvideo_upper_follow_white_bg)
            val hover2 = findViewById<LoadingButton>(R.id.upper_hover_follow)
            if (hover2 != null) hover2.setText(mContext.getString(R.string.upper_followed))
            val hover3 = findViewById<LoadingButton>(R.id.upper_hover_follow)
            if (hover3 != null) hover3.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff666666))
        } else {
            val hover = findViewById<LoadingButton>(R.id.upper_hover_follow)
            if (hover != null) hover.setBackgroundResource(R.drawable.shortvideo_upper_follow_yellow_bg)
            val hover2 = findViewById<LoadingButton>(R.id.upper_hover_follow)
            if (hover2 != null) hover2.setText(mContext.getString(R.string.upper_follow))
            val hover3 = findViewById<LoadingButton>(R.id.upper_hover_follow)
            if (hover3 != null) hover3.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff0b0b0b))
        }
    }

    /**
     * Jumps the pager to the tab the adapter maps to channelId, with no animation. A null id does
     * nothing, and a missing adapter or an unmatched id gives -1, which is only logged.
     */
    private fun setTabs(channelId: String?) {
        if (channelId != null) {
            val index = mPagerAdapter?.getIndex(channelId) ?: -1
            if (index >= 0) {
                val viewPager = findViewById<ViewPager>(R.id.upper_video_viewpager)
                if (viewPager != null) viewPager.setCurrentItem(index, false)
                LogUtil.d(TAG, "index:" + index)
            } else {
                LogUtil.d(TAG, "index:" + index + " not found...")
            }
        }
    }

    companion object {
        /**
         * Returned by getAllFragmentTags as the tags of this page's fragments.
         */
        val UPPER_FRAGMENT_ARRAY = arrayOf("UpperInfoFragment", "UpperVideoFragment")
        const val INTENT_FROM = "from"
        const val INTENT_FOLLOW_STATUS = "is_followed"
        const val INTENT_FOLLOWID = "follow_id"
        const val INTENT_UPPER_VIDEO_LIST = "upper_video_list"
        const val INTENT_UPPER_VIDEO_TYPE = "upper_video_type"
        const val INTENT_UPPER_ALBUM_LIST = "upper_album_list"
        const val INTENT_UPPERINFO = "upper_info"

        /**
         * Values that callers pass as from to launch.
         */
        const val FROM_HOME = 1
        const val FROM_DARK = 2
        const val FROM_FANS = 3

        @JvmStatic
        fun launch(context: Context, followId: String?, isFollowed: Int, from: Int) {
            val intent = Intent(context, UpperActivity::class.java)
            intent.putExtra(UpperActivity.INTENT_FOLLOWID, followId)
            intent.putExtra(UpperActivity.INTENT_FROM, from)
            intent.putExtra(UpperActivity.INTENT_FOLLOW_STATUS, isFollowed == 1)
            context.startActivity(intent)
        }
    }
}
