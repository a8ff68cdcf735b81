/*
 * Loads a Bytedance open-ad SDK splash ad into a TTAdSplashView and relays the ad's lifecycle to
 * the app's message bus and report hooks. getSplashAdView builds an AdSlot, starts an asynchronous
 * load with this object as listener, and returns the container's root view before any ad exists;
 * onSplashAdLoad later places the ad view in it. getSplashAd only stores the report hooks, so it
 * must run before the ad shows for reports to be sent. Error, timeout, show, click and dismissal
 * all dispatch message 245, each with a different Constants value. mHasClick, set on click, delays
 * the dismiss message by one second.
 */
package com.letv.android.client.letvadthird.bytedance

import android.content.Context
import android.os.Handler
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.letv.android.client.letvadthird.AdReportInterface
import com.letv.android.client.letvadthird.AdSplashInterface
import com.letv.android.client.letvadthird.utils.Constants
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.bean.thirdAd.AdBodyBean
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.messagebus.message.LeResponseMessage

class TTAdSplashImpl(val context: Context, bean: AdBodyBean?) : AdSplashInterface, TTAdNative.SplashAdListener {

    private val TAG = "TTAD"
    /**
     * Passed to loadSplashAd as the load time limit; when it runs out the SDK calls onTimeout.
     */
    private val AD_TIME_OUT = 3500
    private var mCodeId: String? = "887454080"//广告位id
    /**
     * Chooses the slot form in getSplashAdView: express uses float accepted sizes, the other
     * branch uses integer image sizes.
     */
    private var mIsExpress = true //是否请求模板广告
    private var adManager: TTAdManager? = TTAdSdk.getAdManager()
    private var mTTAdNative: TTAdNative? = adManager?.createAdNative(context)
    /**
     * Created eagerly so getSplashAdView can return its root view at once; onSplashAdLoad fills it
     * later.
     */
    private var mSplashContainer: TTAdSplashView? = TTAdSplashView(context)
    private var adReportInterface: AdReportInterface? = null
    /**
     * Set in onAdClicked and read by onAdSkip/onAdTimeOver to pick a 1000 ms or 0 ms dismiss
     * delay; the delayed runnable clears it.
     */
    private var mHasClick = false

    init {
        // Replaces the literal default with the bean's tagid, which is null when bean is null.
        mCodeId = bean?.tagid
    }


    override fun getSplashAdView(): View? {
        // Both branches ask for 1080 x 1920; only the setter and its number type differ.
        var mAdSlot = if (mIsExpress) {
            AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setExpressViewAcceptedSize(1080f, 1920f)
                    .build()
        } else {
            AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setImageAcceptedSize(1080, 1920)
                    .build()
        }
        LogUtil.d(TAG, "getSplashAdView...")
        // Returns at once; the outcome arrives later through onSplashAdLoad, onError or onTimeout
        // on this object.
        mTTAdNative?.loadSplashAd(mAdSlot, this, AD_TIME_OUT)

        // The root view is still empty here; the caller attaches it and the ad view is added to it
        // on a successful load.
        return mSplashContainer?.rootView
    }

    override fun getSplashAd(adReportInterface: AdReportInterface?) {
        this.adReportInterface = adReportInterface
    }

    override fun onError(code: Int, message: String?) {
        LogUtil.d(TAG, "开屏广告失败,${code},${message}")
        // onTimeout sends the same message, so a receiver cannot tell a failure from a timeout.
        LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_ERR))
    }

    override fun onTimeout() {
        LogUtil.d(TAG, "开屏广告加载超时...")
        LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_ERR))
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        LogUtil.d(TAG, "开屏广告请求成功...")
        // On a null ad the method only logs; the container stays empty and no listener is
        // attached.
        if (ad == null) {
            LogUtil.d(TAG, "开屏广告为null...")
            return
        }
        var mSplashView: View = ad.splashView

        if (null != mSplashContainer) {
            // Clearing first keeps only one ad view in the container if a second load arrives.
            mSplashContainer?.rootView?.removeAllViews()
            mSplashContainer?.rootView?.addView(mSplashView)
        }

        ad.setSplashInteractionListener(mAdInteractionListener)

        // 4: 下载类广告
        if (ad.interactionType == 4) {
            ad.setDownloadListener(mAdAppDownloadListener)
        }
    }

    private val mAdInteractionListener = object : TTSplashAd.AdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
            LogUtil.d(TAG, "开屏广告点击")
            LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_CLICKED))
            // Besides the bus message, a LeResponseMessage 3412 carrying the constructor's bean is
            // sent through sendMessageByRx.
            LeMessageManager.getInstance().sendMessageByRx(LeResponseMessage(3412, bean))
            mHasClick = true
            adReportInterface?.adClick()
        }

        override fun onAdShow(view: View?, type: Int) {
            LogUtil.d(TAG, "开屏广告展示")
            LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_SHOWN))
            // One show event sends both the present report and the exposure report.
            adReportInterface?.requestPresentReport()
            adReportInterface?.adExposureReport()
        }

        override fun onAdSkip() {
            LogUtil.d(TAG, "开屏广告跳过")
            // Handler() binds to the calling thread's Looper; for example, after a click the
            // dismiss message waits 1000 ms, otherwise it is posted with 0 ms delay.
            Handler().postDelayed(Runnable {
                LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_DISMISSED))
                // Cleared inside the runnable so the flag stays set for the whole delay.
                mHasClick = false
            }, if (mHasClick) 1000L else 0L)
        }

        override fun onAdTimeOver() {
            LogUtil.d(TAG, "开屏广告倒计时结束")
            Handler().postDelayed(Runnable {
                LeMessageManager.getInstance().dispatchMessage(context, LeMessage(245, Constants.SPLASH_AD_DISMISSED))
                mHasClick = false
            }, if (mHasClick) 1000L else 0L)
        }
    }
    /**
     * Attached only to ads whose interactionType is 4; its callbacks only log.
     */
    private val mAdAppDownloadListener = object : TTAppDownloadListener {
        // Makes the "downloading" log appear once per TTAdSplashImpl instance, since this listener
        // object is a single field.
        var hasShow = false

        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            if (!hasShow) {
                LogUtil.d(TAG, "下载中..")
                hasShow = true
            }
        }

        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            LogUtil.d(TAG, "下载暂停..")
        }

        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            LogUtil.d(TAG, "下载失败..")
        }

        override fun onIdle() {

        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            LogUtil.d(TAG, "下载完成..")
        }

        override fun onInstalled(fileName: String, appName: String) {
            LogUtil.d(TAG, "安装完成..")
        }
    }
}
