/*
 * Exposes methods that web pages call through the JavaScript bridge. Each method completes the
 * caller's handler with no value, logs, and then turns the call into an app action. These actions
 * are LiveEventBus posts, ARouter navigations, or RxBus tab events sent after a half-second delay.
 * Every method except the inviter one also sends an analytics report.
 */
package com.dorteto.game.api

import android.os.Handler
import android.webkit.JavascriptInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.commonlib.event.LetvRxBusEvent
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.utils.RxBus
import com.letv.shortvideo.dsbridge.CompletionHandler

class JsApi {
    private val TAG = "game_js"

    /**
     * 跳转到我的邀请人页面
     */
    @JavascriptInterface
    fun yzOpenMyInviterPage(arg: Any?, handler: CompletionHandler<String>) {
        // The handler is completed before the native action runs, so the page gets its reply at
        // once, with no result value.
        handler.complete()
        LogUtil.d(TAG, "js打开我的邀请人页面")
        // Posts the Int 0 on the inviter channel; the arg is not forwarded.
        LiveEventBus.get("msg_game_load_my_inviter", Int::class.java).post(0)
    }

    /**
     * 跳转到会员购买页面
     */
    @JavascriptInterface
    fun yzOpenVipPage(arg: Any?, handler: CompletionHandler<String>) {
        handler.complete()
        LogUtil.d(TAG, "js打开购买会员页面")
        ReportManager.umengReport("js-打开购买会员页", "lesee_feedpigs_open_vip_page")
        // Passes from set to game-yz as an extra on the member screen route.
        ARouter.getInstance().build("/home/HomeMemberActivity").withString("from", "game-yz").navigation()
    }

    /**
     * 调起激励广告
     */
    @JavascriptInterface
    fun yzWatchRewardAdv(arg: Any?, handler: CompletionHandler<String>) {
        handler.complete()
        LogUtil.d(TAG, "js调起激励广告")
        ReportManager.umengReport("js-调起激励广告", "lesee_feedpigs_watch_reward_ad")
        // A String arg is forwarded as it is; null or any other type fails the cast and is
        // replaced by an empty string.
        val adParams = try { arg as String } catch (e: Exception) { e.printStackTrace(); "" }
        LiveEventBus.get<String>("msg_game_reward_ad").post(adParams)
    }

    /**
     * 分享二维码
     */
    @JavascriptInterface
    fun yzShareQRCode(arg: Any?, handler: CompletionHandler<String>) {
        handler.complete()
        LogUtil.d(TAG, "js分享二维码")
        ReportManager.umengReport("js-分享二维码", "lesee_feedpigs_share_qr_code")
        // Opens the share-picture route with no extras; the arg is ignored.
        ARouter.getInstance().build("/user/sharePic").navigation()
    }

    /**
     * 跳转到在线赚钱页面
     */
    @JavascriptInterface
    fun yzOpenDoWorkPage(arg: Any?, handler: CompletionHandler<String>) {
        handler.complete()
        LogUtil.d(TAG, "js打开在线赚钱页")
        ReportManager.umengReport("js-打开在线赚钱页", "lesee_feedpigs_open_dowork_page")
        // Sends a main tab event with index 1 after 500 ms; the Handler uses the looper of the
        // thread running this call.
        Handler().postDelayed({ RxBus.getInstance().send(LetvRxBusEvent.MianTabEvent(1)) }, 500)
    }

    /**
     * 跳转到福利页面
     */
    @JavascriptInterface
    fun yzOpenWelfarePage(arg: Any?, handler: CompletionHandler<String>) {
        handler.complete()
        LogUtil.d(TAG, "js打开福利页")
        ReportManager.umengReport("js-打开福利页", "lesee_feedpigs_open_dailytask_page")
        // Same delayed pattern as the earn page, but with tab index 4.
        Handler().postDelayed({ RxBus.getInstance().send(LetvRxBusEvent.MianTabEvent(4)) }, 500)
    }
}
