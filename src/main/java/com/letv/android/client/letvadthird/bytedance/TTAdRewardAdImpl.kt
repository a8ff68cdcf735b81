/*
 * Requests and shows a rewarded video through the TTAdSdk loader. getRewardAd stores the caller's
 * callback and reporter, builds an AdSlot and starts an asynchronous load, whose result arrives in
 * mRewardVideoListener. That listener keeps the ad, attaches the interaction and download
 * listeners, and once the video is cached it either shows it at once or, when isPreLoad is true,
 * leaves it for showRewardAd. Playback events then go to whichever callback and reporter the
 * latest getRewardAd call stored. One shared instance comes from getInstance, and from, userId and
 * isPreLoad must be set on it before the request they should affect.
 */
package com.letv.android.client.letvadthird.bytedance

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.letvadthird.AdReportInterface
import com.letv.android.client.letvadthird.interface_.RewardAdInterface
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.db.PreferencesManager

/**
 * mContext serves twice: to create the SDK loader, and as the Activity the video is shown in, so
 * showing needs it to be an Activity.
 */
class TTAdRewardAdImpl(val mContext: Context) : RewardAdInterface {
    private val TAG = "TTAD"
    private val codeId = "945872795"
    var from = ""
    var userId = ""
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the permission
     * request below runs before adNative is created from this manager.
     */
    private var adManager : TTAdManager? = TTAdSdk.getAdManager()

    init {
        adManager?.requestPermissionIfNecessary(mContext)
    }

    /**
     * If the SDK returns no manager, adNative stays null and getRewardAd returns without any
     * callback firing.
     */
    private var adNative : TTAdNative? = adManager?.createAdNative(mContext)

    private var mIsLoaded: Boolean = false
    private var mRewardVideoAd: TTRewardVideoAd? = null
    /**
     * When false, the cached callbacks show the video as soon as it is stored; when true, the
     * caller must call showRewardAd later.
     */
    var isPreLoad = false

    /**
     * These two are replaced on every getRewardAd call, so a second request made before the first
     * ad finishes sends the first ad's later events to the new callback.
     */
    private var mRewardAdCallback: LetvAdThirdProtocol.ThirdRewardAdCallback? = null
    private var mAdReportInterface: AdReportInterface? = null

    companion object {
        private var sInstance : TTAdRewardAdImpl? = null
        @JvmStatic
        fun getInstance(context: Context): TTAdRewardAdImpl? {
            // The outer check skips the lock in the common case; the inner check repeats it
            // because another thread may have created the instance while this one waited.
            if (sInstance == null || isStale(sInstance!!.mContext)) {
                synchronized(TTAdRewardAdImpl::class.java) {
                    if (sInstance == null || isStale(sInstance!!.mContext)) {
                        // The kept context is replaced only once it is a finishing or destroyed
                        // Activity. Otherwise later calls return this instance and ignore their
                        // argument, so showing works only if the kept context is an Activity.
                        sInstance = TTAdRewardAdImpl(context)
                    }
                }
            }
            return sInstance
        }

        /**
         * Only an Activity can be stale; an application or other non-Activity context is kept for
         * the life of the process.
         */
        private fun isStale(context: Context): Boolean =
            context is Activity && (context.isFinishing || context.isDestroyed)
    }


    override fun getRewardAd(adReportInterface: AdReportInterface?, callback: LetvAdThirdProtocol.ThirdRewardAdCallback?, adId: String?) {
        mAdReportInterface = adReportInterface
        mRewardAdCallback = callback

        // For example, with from equal to "game-yz" and userId "42", the slot carries "42"; any
        // other from value uses the stored user id from PreferencesManager.
        val rewardUserId = if (from.equals("game-yz")) {
            userId
        } else {
            PreferencesManager.getInstance().getUserId()
        }
        LogUtil.d(TAG, "TTAD,from:" + from + ",tagId:" + adId + ",userId:" + userId)
        val adSlot = AdSlot.Builder()
            .setCodeId(adId)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(1)  //奖励的数量
            .setUserID(rewardUserId)//用户id
            .setMediaExtra("media_extra") //附加参数
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
            .build()

        // Returns at once; success, caching and errors are reported later through
        // mRewardVideoListener.
        adNative?.loadRewardVideoAd(adSlot, mRewardVideoListener)
    }

    /**
     * The ad is shown at most once: the reference is cleared after showing, so a second call
     * without a new load only logs.
     */
    override fun showRewardAd() {
        if (mRewardVideoAd != null && mContext is Activity) {
            mRewardVideoAd?.showRewardVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scense")
            mRewardVideoAd = null
        } else {
            LogUtil.d(TAG,"请先加载广告@showRewardAd...")
        }
    }

    //激励广告回调
    private val mRewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            LogUtil.d(TAG,"激励广告展示回调...")
            mRewardAdCallback?.onAdShow()
            mAdReportInterface?.adExposureReport()
        }

        override fun onAdVideoBarClick() {
            LogUtil.d(TAG,"激励广告下载bar点击回调...")
            mRewardAdCallback?.onAdClick()
            mAdReportInterface?.adClick()
        }

        override fun onAdClose() {
            LogUtil.d(TAG,"激励关闭回调...")
            mRewardAdCallback?.onAdClose()
        }

        override fun onVideoComplete() {
            LogUtil.d(TAG,"激励广告播放完成回调...")
            mRewardAdCallback?.onAdFinish()
        }

        override fun onVideoError() {
            LogUtil.d(TAG,"激励广告播放错误回调...")
            mRewardAdCallback?.onAdError()
            mAdReportInterface?.adFail()
        }

        // The reward is granted only on a true verification; the amount and name passed in are not
        // forwarded to the callback.
        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, code: Int, msg: String?) {
            LogUtil.d(TAG,"奖励验证回调," + rewardVerify + "," + code + "," + msg)
            if (rewardVerify) {
                mRewardAdCallback?.onReward()
            }
        }

        override fun onSkippedVideo() {
            LogUtil.d(TAG,"激励广告跳过回调...")
        }
    }

    //下载回调
    private var mHasShowDownloadActive = false
    /**
     * These callbacks only log progress, apart from the flag, which is set on the first
     * active-download event and cleared when the download goes idle.
     */
    private val mRewardAdDownloadListener = object : TTAppDownloadListener {
        override fun onIdle() {
            mHasShowDownloadActive = false
        }

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            LogUtil.d(TAG,"下载中，点击下载区域暂停..." +
                    "totalBytes:" + totalBytes +
                    ",currBytes:" + currBytes +
                    ",fileName:" + fileName +
                    ",appName:" + appName
            )
            if (!mHasShowDownloadActive) {
                mHasShowDownloadActive = true
            }
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            LogUtil.d(TAG,"下载暂停，点击下载区域继续..." +
                    "totalBytes:" + totalBytes +
                    ",currBytes:" + currBytes +
                    ",fileName:" + fileName +
                    ",appName:" + appName
            )
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            LogUtil.d(TAG,"下载失败，点击下载区域重新下载..." +
                    "totalBytes:" + totalBytes +
                    ",currBytes:" + currBytes +
                    ",fileName:" + fileName +
                    ",appName:" + appName
            )
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            LogUtil.d(TAG,"下载完成，点击下载区域重新下载..." +
                    "totalBytes:" + totalBytes +
                    ",fileName:" + fileName +
                    ",appName:" + appName
            )
        }

        override fun onInstalled(fileName: String?, appName: String?) {
            LogUtil.d(TAG,"安装完成，点击下载区域打开..." +
                    "fileName:" + fileName +
                    ",appName:" + appName
            )
        }
    }

    //声明广告请求回调
    private val mRewardVideoListener = object : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
            LogUtil.d(TAG,"穿山甲广告请求失败:" + code + "," + message)
            mRewardAdCallback?.onAdError()
            mAdReportInterface?.adFail()
        }

        // mIsLoaded is reset to false here and becomes true only when caching finishes. Listeners
        // are attached at this point so every later show event reaches the stored callback.
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            LogUtil.d(TAG,"穿山甲视频广告素材加载完毕..." + ad?.rewardVideoAdType)
            mIsLoaded = false
            mRewardVideoAd = ad
            mRewardVideoAd?.setRewardAdInteractionListener(mRewardAdInteractionListener)
            mRewardVideoAd?.setDownloadListener(mRewardAdDownloadListener)
            mAdReportInterface?.requestPresentReport()
        }

        // When isPreLoad is false, the ad stored at load time is shown here and then cleared, so
        // the caller never needs showRewardAd.
        override fun onRewardVideoCached() {
            LogUtil.d(TAG,"穿山甲视频广告缓存到本地完毕1...")
            mIsLoaded = true
            if (!isPreLoad) {
                LogUtil.d(TAG,"没有预加载，直接显示广告1...")
                if (mRewardVideoAd != null && mIsLoaded && mContext is Activity) {
                    mRewardVideoAd?.showRewardVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scense")
                    mRewardVideoAd = null
                } else {
                    LogUtil.d(TAG,"请先加载广告1...")
                }
            }
        }

        // Does the same as the no-argument overload. If both overloads fire for one load, the
        // first shows and clears the ad and the second finds it null and only logs.
        override fun onRewardVideoCached(rewardVideoAd: TTRewardVideoAd?) {
            LogUtil.d(TAG,"穿山甲视频广告缓存到本地完毕2...")
            mIsLoaded = true
            if (!isPreLoad) {
                LogUtil.d(TAG,"没有预加载，直接显示广告2...")
                if (mRewardVideoAd != null && mIsLoaded && mContext is Activity) {
                    mRewardVideoAd?.showRewardVideoAd(mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scense")
                    mRewardVideoAd = null
                } else {
                    LogUtil.d(TAG,"请先加载广告2...")
                }
            }
        }
    }
}
