/*
 * Adapts the KsAdSDK splash-screen ad to AdSplashInterface. The constructor fixes the position id
 * and builds an empty container view. getSplashAdView starts an asynchronous load and returns that
 * container at once, and the load listener later swaps the SDK's ad view into it. The interaction
 * listener turns SDK show, click, skip and error events into LeMessageManager messages. Show and
 * click reports go only to an AdReportInterface stored through getSplashAd before those events
 * fire.
 */
package com.letv.android.client.letvadthird.kuaishou

import android.content.Context
import android.os.Handler
import android.view.View
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.letv.android.client.letvadthird.AdReportInterface
import com.letv.android.client.letvadthird.AdSplashInterface
import com.letv.android.client.letvadthird.utils.Constants
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.bean.thirdAd.AdBodyBean
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeResponseMessage

class KsAdSplashImpl(val context: Context, bean: AdBodyBean?) : AdSplashInterface {

    private val TAG = "KSAD"
    private var mSplashContainer: KsAdSplashView? = null
    /**
     * Default position id, kept when bean or its tagid is null or when the tagid cannot be parsed
     * as a Long.
     */
    private var posId: Long = 4000000042
    /**
     * Set by a click so the dismissal after show end or skip waits 1000 ms instead of 0; cleared
     * once that message is sent.
     */
    private var mHasClick = false
    private var adReportInterface: AdReportInterface? = null

    init {

        try {
            // A non-numeric tagid makes toLong throw NumberFormatException, which is caught below
            // and leaves the default posId in place.
            bean?.tagid?.let { posId = bean.tagid.toLong() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mSplashContainer = KsAdSplashView(context)
    }


    private val mSplashAdListener = object : KsLoadManager.SplashScreenAdListener {
        override fun onError(code: Int, msg: String?) {
            LogUtil.d(TAG, "开屏广告请求失败,code:$code,msg:$msg")
            LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_ERR))
        }

        override fun onRequestResult(adNumber: Int) {
            LogUtil.d(TAG, "开屏广告请求填充:$adNumber")
        }

        override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
            LogUtil.d(TAG, "开屏广告请求成功")
            // The view is built with mSplashInteractionListener, so its show, click, skip and
            // error events reach the handlers below.
            var view = splashScreenAd?.getView(context, mSplashInteractionListener)
            if (view != null) {
                // Clearing first keeps at most one ad view in the container if a load result
                // arrives again.
                mSplashContainer?.rootView?.removeAllViews()
                mSplashContainer?.rootView?.addView(view)
            }
        }
    }


    private val mSplashInteractionListener = object : KsSplashScreenAd.SplashScreenAdInteractionListener {
        override fun onAdClicked() {
            LogUtil.d(TAG, "开屏广告点击")
            LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_CLICKED))
            LeMessageManager.getInstance().sendMessageByRx(LeResponseMessage(3412, bean))
            mHasClick = true
            adReportInterface?.adClick()
        }

        override fun onAdShowError(code: Int, extra: String?) {
            LogUtil.d(TAG, "开屏广告显示错误,code:$code,extra:$extra")
            LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_ERR))
        }

        override fun onAdShowEnd() {
            LogUtil.d(TAG, "开屏广告显示结束")
            // Handler() binds to the calling thread's Looper, so this callback has to arrive on a
            // thread that has one.
            var handler = Handler()
            // after a click, wait a moment before signalling that the ad has finished
            handler.postDelayed({
                LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_DISMISSED))
                mHasClick = false
            }, if (mHasClick) 1000L else 0L)

        }

        override fun onAdShowStart() {
            LogUtil.d(TAG, "开屏广告显示开始")
            LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_SHOWN))
            adReportInterface?.requestPresentReport()
            adReportInterface?.adExposureReport()
        }

        override fun onDownloadTipsDialogCancel() {
        }

        override fun onDownloadTipsDialogDismiss() {
        }

        override fun onDownloadTipsDialogShow() {
        }

        override fun onSkippedAd() {
            LogUtil.d(TAG, "用户跳过开屏广告")
            var handler = Handler()
            // Same delayed dismissal as onAdShowEnd: if mHasClick is true the message waits 1000
            // ms, otherwise it is posted with no delay.
            handler.postDelayed({
                LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_DISMISSED))
                mHasClick = false
            }, if (mHasClick) 1000L else 0L)

        }

    }

    /**
     * Each call starts a new load for posId and returns the container right away, still empty
     * until onSplashScreenAdLoad fills it. If the SDK returns no load manager, no load starts.
     */
    override fun getSplashAdView(): View? {
        val scene = KsScene.Builder(posId).build()
        KsAdSDK.getLoadManager()?.loadSplashScreenAd(scene, mSplashAdListener)
        return mSplashContainer?.rootView
    }

    /**
     * Only stores the reporter; the show and click handlers use it later.
     */
    override fun getSplashAd(adReportInterface: AdReportInterface?) {
        this.adReportInterface = adReportInterface
    }
}
