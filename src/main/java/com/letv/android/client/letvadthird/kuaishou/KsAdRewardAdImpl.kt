/*
 * Loads and plays Kuaishou reward videos through KsAdSDK, keeping one shared instance per context.
 * getRewardAd stores the callback and report hooks, turns adId into posId and starts a load;
 * mRequestAdCallback keeps the first ad returned and, unless isPreLoad is set, calls showRewardAd
 * right away. showRewardAd needs a loaded, enabled ad and an Activity context; it resets
 * mRewardVerified and attaches mAdInteractionListener, which forwards playback events to the
 * callback and report hooks. isPreLoad, userId and from are read during loading, so callers set
 * them before getRewardAd.
 */
package com.letv.android.client.letvadthird.kuaishou

import android.app.Activity
import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.letvadthird.AdReportInterface
import com.letv.android.client.letvadthird.interface_.RewardAdInterface
import com.letv.android.client.tools.util.LogUtil

/**
 * kuaishou的广告单例，目前只有激励视频广告
 */
class KsAdRewardAdImpl(val mContext: Context) : RewardAdInterface {

    /**
     * The latest caller's context is kept; a call with a different context creates a new instance.
     */
    companion object {
        var sInstance: KsAdRewardAdImpl? = null

        @JvmStatic
        fun getInstance(context: Context): KsAdRewardAdImpl? {
            // The check uses identity (!==), so even a distinct context object that is equal
            // replaces the instance; it is checked again inside the lock.
            if (sInstance == null || sInstance?.mContext !== context) {
                synchronized(KsAdRewardAdImpl::class.java) {
                    if (sInstance == null || sInstance?.mContext !== context) {
                        sInstance = KsAdRewardAdImpl(context)
                    }
                }
            }
            return sInstance
        }

    }

    private val TAG = "KSAD"

    private var mAdReportInterface: AdReportInterface? = null
    private var mRewardVideoAd: KsRewardVideoAd? = null
    /**
     * Default position id, used when adId is null or does not parse as a Long.
     */
    private var posId = 5938000002//广告位id
    private var mRewardAdCallback: LetvAdThirdProtocol.ThirdRewardAdCallback? = null
    /**
     * Set only by onRewardVerify, cleared on each successful showRewardAd, and read in
     * onPageDismiss.
     */
    private var mRewardVerified = false
    /**
     * Sent as thirdUserId only when from equals "game-yz".
     */
    var userId = ""
    var from = ""


    override fun getRewardAd(adReportInterface: AdReportInterface?, callback: LetvAdThirdProtocol.ThirdRewardAdCallback?, adId: String?) {
        mAdReportInterface = adReportInterface
        mRewardAdCallback= callback

        // Example: adId "123" gives 123; "abc" throws NumberFormatException, which is caught and
        // gives the default; null also gives the default.
        posId = try {
            adId?.toLong() ?: 5938000002L
        } catch (e: Exception) {
            e.printStackTrace()
            5938000002
        }

        // Dropping the previous ad means a showRewardAd call made before the new load completes
        // takes the error branch.
        mRewardVideoAd = null

        val builder = KsScene.Builder(posId)
                .screenOrientation(1)
        //传递第三方用户id
        if (from == "game-yz") {
            builder.rewardCallbackExtraData(hashMapOf("thirdUserId" to userId))
        }


        LogUtil.d(TAG, "KSAD,from:$from,tagId:$posId,userId:$userId")

        val scene = builder.build()
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, mRequestAdCallback)
    }

    override fun showRewardAd() {
        // With a non-Activity context this branch is never taken, and every call reports an error.
        if (mRewardVideoAd?.isAdEnable == true && mContext is Activity) {
            mRewardVerified = false
            mRewardVideoAd?.setRewardAdInteractionListener(mAdInteractionListener)
            mRewardVideoAd?.showRewardVideoAd(mContext, null)
            // requestPresentReport is also called in onRewardVideoAdLoad, so a load followed by a
            // show sends it twice.
            mAdReportInterface?.requestPresentReport()
        } else {
            LogUtil.d(TAG, "暂无可用激励视频广告，请等待缓存加载或者重新刷新...")
            mRewardAdCallback?.onAdError()
            mAdReportInterface?.adFail()
        }
    }


    //广告回调
    private val mRequestAdCallback = object : KsLoadManager.RewardVideoAdListener {
        override fun onError(code: Int, msg: String?) {
            LogUtil.d(TAG, "激励广告请求失败,code:$code,msg:$msg")
            mRewardAdCallback?.onAdError()
            mAdReportInterface?.adFail()
        }

        override fun onRequestResult(adNumber: Int) {
            LogUtil.d(TAG, "激励广告请求结果:$adNumber")
        }

        override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
            // A null or empty list leaves mRewardVideoAd null and calls no callback.
            if (adList != null && adList.isNotEmpty()) {
                LogUtil.d(TAG, "激励广告请求成功...")
                mRewardVideoAd = adList[0]
                mAdReportInterface?.requestPresentReport()
                // When isPreLoad is true, the ad is kept for a later explicit showRewardAd call.
                if (!isPreLoad) {
                    //展现广告
                    showRewardAd()
                }
            }
        }

    }

    /**
     * Read only when the load result arrives, so setting it any time before that takes effect.
     */
    var isPreLoad = false

    //广告播放回调
    private val mAdInteractionListener = object : KsRewardVideoAd.RewardAdInteractionListener {
        override fun onVideoSkipToEnd(playTime: Long) {

        }

        override fun onAdClicked() {
            LogUtil.d(TAG, "激励广告点击")
            mRewardAdCallback?.onAdClick()
            mAdReportInterface?.adClick()
        }

        override fun onPageDismiss() {
            LogUtil.d(TAG, "激励广告关闭")
            // onReward fires on dismiss, before onAdClose, only if onRewardVerify
            // ran.
            if (mRewardVerified) {
                mRewardAdCallback?.onReward()
            }
            mRewardAdCallback?.onAdClose()
        }

        override fun onVideoPlayError(code: Int, extra: Int) {
            LogUtil.d(TAG, "激励广告播放出错,code:$code,extra:$extra")
            // Handled the same way as a load failure: onAdError plus an adFail report.
            mRewardAdCallback?.onAdError()
            mAdReportInterface?.adFail()
        }

        override fun onVideoPlayEnd() {
            LogUtil.d(TAG, "激励广告播放完成")
            // Signals that playback ended; the reward is decided separately, at page dismissal.
            mRewardAdCallback?.onAdFinish()
        }

        override fun onVideoPlayStart() {
            LogUtil.d(TAG, "激励广告播放开始")
            mRewardAdCallback?.onAdShow()
            mAdReportInterface?.adExposureReport()
        }

        override fun onRewardVerify() {
            LogUtil.d(TAG, "激励广告获取激励")
            // Only records the verification; onReward is delivered later from onPageDismiss.
            mRewardVerified = true
        }

        override fun onRewardStepVerify(step: Int, total: Int) {

        }
    }
}
