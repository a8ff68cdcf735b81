/*
 * Hosts a web game inside a fragment and links it to native events and rewarded ads. onViewCreated
 * first registers event-bus observers, then builds a DWebView with a JS object, then hands that
 * view to AgentWeb, which loads the game URL with the stored token appended. Bus messages for
 * login, tab clicks and network recovery reload that URL, and invite and payment messages are
 * pushed into the page through callHandler. A reward-ad request is debounced through a main-looper
 * Handler, mapped to an ad placement id and passed to an ad protocol object; that object's reward
 * callback calls back into the page. mIsVisible, set from setUserVisibleHint, decides whether
 * network recovery reloads the page and whether onPause pauses it.
 */
package com.dorteto.game

import android.app.Dialog
import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jaldavan.base.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebListenerManager
import com.just.agentweb.WebViewClient
import com.dorteto.game.api.JsApi
import com.dorteto.game.test.GameTestJsCallNativeFragment
import com.dorteto.game.test.GameTestNativeCallJsFragment
import com.letv.android.client.commonlib.fragement.LetvBaseFragment
import com.letv.android.client.commonlib.messagemodel.LetvAdThirdProtocol
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.net.NetWorkHelper
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.config.LeViewConfig
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeMessage
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.ToastUtils
import com.letv.shortvideo.dsbridge.DWebView

import java.lang.reflect.Type
import java.util.HashMap

/**
 * Registered under this route path so it can be looked up through ARouter by path rather than
 * constructed directly.
 */
@Route(path = "/game/GameFragment")
class GameFragment : LetvBaseFragment() {
    private val TAG = LogUtil.createTag(GameFragment::class.java)

    /**
     * Base game URL. The token read from preferences is appended as-is, with no encoding, each
     * time the page is loaded.
     */
    private val mGameUrl = "https://games.host.example/index.html?sso_token="
    /**
     * Created in initDsBridge and then handed to AgentWeb, so every native-to-JS callHandler call
     * goes through this instance.
     */
    private var mWebView: DWebView? = null
    private var mAgentWeb: AgentWeb? = null
    /**
     * Holds the last setUserVisibleHint value. It starts false, so until a hint arrives, network
     * recovery does not reload and onPause does not pause the page.
     */
    private var mIsVisible: Boolean = false
    private var adThirdProtocol: LetvAdThirdProtocol? = null
    /**
     * userid from the latest reward-ad request, kept here so loadRewardAd can pass it to the ad
     * provider.
     */
    private var mUserId = ""
    /**
     * Replaced on every showAdLoadingDialog call. Only onAdShow and onAdError dismiss it.
     */
    private var mAdLoadingDialog: Dialog? = null

    companion object {
        /**
         * what code of the debounced reward-ad message. Pending copies are removed on each new
         * request and in onDestroyView.
         */
        const val MSG_LOAD_REWARD_AD = 100
    }

    override fun getTagName(): String {
        return GameFragment::class.java.simpleName
    }

    override fun getContainerId(): Int {
        return 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.d(TAG, "onCreateView...")
        return inflater.inflate(R.layout.game_view_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "onViewCreated...")
        // Observers are bound to viewLifecycleOwner, so they stop with the view. initDsBridge must
        // run before initAgentWeb because setWebView reads mWebView; reversing them would pass
        // null.
        registerMessages()
        //初始化Js交互
        initDsBridge()
        //初始化AgentWeb
        initAgentWeb()
        //初始化网络监听器
        NetWorkHelper.initMonitor()
    }

    private fun initAgentWeb() {
        // The token is read once here. Every reload path reads it again, so a token stored after
        // login is picked up.
        val sso_tk: String = PreferencesManager.getInstance().sso_tk
        // Attaches to the fragment's root view, which must therefore be a ViewGroup, at full size.
        // It uses strict security checks and a custom main-frame error layout, asks before opening
        // other apps, and intercepts unknown URLs.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                view as ViewGroup,
                -1,
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator(-1, 3)
            .setAgentWebWebSettings(getSettings())
            .setWebViewClient(mWebViewClient)
            .setWebChromeClient(mWebChromeClient)
            .setWebView(mWebView)
            .setPermissionInterceptor(mPermissionInterceptor)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(com.letv.android.client.tools.R.layout.agentweb_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(mGameUrl + sso_tk)
        val wv: WebView? = mAgentWeb?.webCreator?.webView
        // The AgentWeb view is the DWebView passed in above. Only its overscroll effect is turned
        // off here.
        wv?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun initDsBridge() {
        DWebView.setWebContentsDebuggingEnabled(LeViewConfig.isDebug())
        // Uses activity, so it must run while the fragment is attached. JsApi is registered with a
        // null namespace, so its methods are exposed without a prefix.
        mWebView = DWebView(activity)
        mWebView?.addJavascriptObject(JsApi(), null)
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        // Start times keyed by URL. If onPageFinished reports a different URL than onPageStarted,
        // for example after a redirect, the lookup falls back to 0 and the logged duration is the
        // full current time in milliseconds.
        private val timer: MutableMap<String, Long> = HashMap()
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.d(TAG, "onPageStarted:mUrl:$url")
            timer[url] = System.currentTimeMillis()
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            val overTime = System.currentTimeMillis()
            // Example: a start at 1000 and a finish at 1450 logs 450 ms.
            val startTime = timer[url] ?: 0L
            LogUtil.d(TAG, "onPageFinished:page mUrl:" + url + " ,used time:" + (overTime - startTime))
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            handler.cancel() // 拒绝证书有误的页面
            super.onReceivedSslError(view, handler, error)
            LogUtil.d(TAG, "onReceivedSslError...")
        }
    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            LogUtil.d(TAG, "onReceivedTitle...$title")
        }
    }


    /**
     * Returns false for every URL and permission set, so this interceptor never blocks a
     * permission request.
     */
    private val mPermissionInterceptor: PermissionInterceptor = object : PermissionInterceptor {
        override fun intercept(url: String, permissions: Array<out String>?, action: String): Boolean {
            return false
        }
    }

    /**
     * Shows the test dialog in childFragmentManager under its tag. If the instance is null,
     * nothing is shown.
     */
    fun loadTestNativeCallJsFragment() {
        val gameTestNativeCallJsFragment = GameTestNativeCallJsFragment.instance
        gameTestNativeCallJsFragment?.show(childFragmentManager, "game_native_js")
    }

    /**
     * Same pattern as the other test helper, with its own tag.
     */
    fun loadTestJsCallNativeFragment() {
        val fragment = GameTestJsCallNativeFragment.getInstance()
        fragment?.show(childFragmentManager, "game_js_native")
    }

    /**
     * 注册消息
     */
    private fun registerMessages() {
        // Only the value 1 reloads the game with a freshly read token. Any other value is only
        // logged.
        LiveEventBus
            .get("msg_login", Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                LogUtil.d(TAG, "收到登录消息...")
                if (it == 1) {
                    val sso_tk: String = PreferencesManager.getInstance().sso_tk
                    val webView: WebView? = mAgentWeb?.webCreator?.webView
                    webView?.loadUrl(mGameUrl + sso_tk)
                }
            })
        // Any payload reloads the game. This lets a tap on the tab refresh the page and its token.
        LiveEventBus
            .get<Any>("msg_game_tab")
            .observe(viewLifecycleOwner, Observer {
                LogUtil.d(TAG, "收到点击游戏底导消息...")
                val sso_tk: String = PreferencesManager.getInstance().sso_tk
                val webView: WebView? = mAgentWeb?.webCreator?.webView
                webView?.loadUrl(mGameUrl + sso_tk)
            })
        // 0 only shows a toast and leaves the page as it is. Any other value reloads, but only
        // while the fragment is marked visible.
        LiveEventBus
            .get("msg_network_status", Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                LogUtil.d(TAG, "收到网络状态..." + it)
                if (it == 0) {
                    ToastUtils.showToast("网络异常，请检查网络！")
                } else {
                    if (mIsVisible) {
                        val sso_tk: String = PreferencesManager.getInstance().sso_tk
                        val webView: WebView? = mAgentWeb?.webCreator?.webView
                        webView?.loadUrl(mGameUrl + sso_tk)
                    }
                }
            })
        // The invite payload is passed as the single argument to the page handler bdSuccess. The
        // handler's Int reply is only logged.
        LiveEventBus
            .get("msg_game_invite_success", String::class.java)
            .observe(viewLifecycleOwner, Observer {
                LogUtil.d(TAG, "绑定邀请人成功:$it")
                mWebView?.callHandler("bdSuccess", arrayOf<Any>(it)) { value: Int? ->
                    LogUtil.d(TAG, value.toString())
                }
            })
        // The Int payload is only logged. The page handler receives the fixed string "leview"
        // instead.
        LiveEventBus
            .get("msg_game_pay_success", Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                LogUtil.d(TAG, "游戏支付成功:$it")
                mWebView?.callHandler("paySuccess", arrayOf<Any>("leview")) { value: Int? ->
                    LogUtil.d(TAG, value.toString())
                }
            })
        // Debounce: removing the pending message before posting a new one delayed by 1000 ms means
        // only the last request in a burst runs. Requests at 0 s and 0.5 s produce one ad load at
        // 1.5 s, using the second payload.
        LiveEventBus
            .get("msg_game_reward_ad", String::class.java)
            .observe(viewLifecycleOwner, Observer {
                LogUtil.d(TAG, "游戏调起激励广告,类型:$it")
                mHandler.removeMessages(MSG_LOAD_REWARD_AD)
                val msg = Message()
                msg.what = MSG_LOAD_REWARD_AD
                msg.obj = it
                mHandler.sendMessageDelayed(msg, 1000)
            })
    }

    /**
     * Runs on the main looper, so startRewardAd and the dialog it shows run on the UI thread.
     * msg.obj must be a String or null, or the cast throws.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_LOAD_REWARD_AD -> {
                    startRewardAd(msg.obj as String?)
                }
            }
        }
    }

    /**
     * Parse errors are printed and leave adBean null. That yields an empty post id and an empty
     * mUserId, and loadRewardAd still runs.
     */
    private fun startRewardAd(adParams: String?) {
        var adBean: GameAdBean? = null
        try {
            val type: Type = object : TypeToken<GameAdBean?>() {
            }.type
            adBean = GsonUtils.fromLocalJson(adParams, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val rewardPostId: String = if (adBean == null) {
            ""
        } else {
            // Maps adtype to one of five placement ids in preferences. For example,
            // {"adtype":"coin","userid":"u1"} gives gameRewardAdCoin with mUserId "u1". An unknown
            // type gives "".
            when (adBean.adtype) {
                "vip" -> {
                    PreferencesManager.getInstance().gameRewardAdVip
                }
                "energy" -> {
                    PreferencesManager.getInstance().gameRewardAdEnergy
                }
                "coin" -> {
                    PreferencesManager.getInstance().gameRewardAdCoin
                }
                "score" -> {
                    PreferencesManager.getInstance().gameRewardAdScore
                }
                "offlinecoin" -> {
                    PreferencesManager.getInstance().gameRewardAdOffline
                }
                else -> {
                    ""
                }
            }
        }
        mUserId = adBean?.userid ?: ""
        LogUtil.d(TAG, "游戏调起激励广告,postId:$rewardPostId,adtype:${adBean?.adtype},userId:$mUserId")
        //加载广告
        loadRewardAd(rewardPostId)
    }

    /**
     * 加载激励广告
     * @param postId 广告位id
     */
    private fun loadRewardAd(postId: String) {
        // With no network, it returns before any dialog is shown or any protocol call is made.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(context, "网络异常")
            return
        }
        val bundle = Bundle()
        bundle.putString("reward_post_id", postId)
        val adProtocolMessage: LeMessage =
            LeMessage(3400, bundle)
        // The dispatched message carries the post id in its bundle. The cast below is
        // non-nullable, so null data, or data of another type, throws here before the dialog
        // appears.
        val messageResult = LeMessageManager.getInstance().dispatchMessage(context, adProtocolMessage)
        adThirdProtocol = messageResult.data as LetvAdThirdProtocol
        // The dialog goes up before the request starts and cannot be cancelled. onAdShow and
        // onAdError are the only callbacks that dismiss it.
        showAdLoadingDialog()
        // Each callback logs and reports its event. The first argument is a fixed string, and the
        // user id comes from the last parsed request.
        adThirdProtocol?.getThirdRewardAd("game-yz", mUserId, object : LetvAdThirdProtocol.ThirdRewardAdCallback {
            override fun onAdShow() {
                LogUtil.d(TAG, "养猪-广告开始播放...")
                ReportManager.umengReport("养猪-广告开始播放", "lesee_feedpigs_show")
                dismissLoadingDialog()
            }

            override fun onAdClick() {
                LogUtil.d(TAG, "养猪-广告点击...")
            }

            override fun onAdFinish() {
                LogUtil.d(TAG, "养猪-广告完整播放结束...")
                ReportManager.umengReport("养猪-广告完整播放结束", "lesee_feedpigs_finnish")
            }

            override fun onAdClose() {
                LogUtil.d(TAG, "养猪-广告关闭...")
                ReportManager.umengReport("养猪-广告关闭", "lesee_feedpigs_close")
            }

            override fun onAdError() {
                ReportManager.umengReport("养猪-广告失败", "lesee_feedpigs_fail")
                dismissLoadingDialog()
                ToastUtils.showToast(context, "广告正在路上，请稍后再试")
                LogUtil.d(TAG, "养猪-广告获取失败...")
            }

            // Tells the page the reward was granted through its nativeCallJs handler. Closing or
            // finishing the ad alone sends nothing to the page.
            override fun onReward() {
                LogUtil.d(TAG, "养猪-广告激励发放...")
                ReportManager.umengReport("养猪-广告奖励发放回调", "lesee_feedpigs_reward")
                mWebView?.callHandler("nativeCallJs", arrayOf<Any>("leview")) { value: Int? ->
                    LogUtil.d(TAG, value.toString())
                }
            }
        })
    }

    /**
     * With no context, no dialog is built and the field keeps its previous value. Otherwise a
     * fresh dialog replaces the field on each call.
     */
    private fun showAdLoadingDialog() {
        context?.let {
            mAdLoadingDialog = Dialog(it, com.letv.android.client.tools.R.style.ad_loading_progress_dialog)
            mAdLoadingDialog?.setContentView(com.letv.android.client.tools.R.layout.ad_loading_dialog)
            mAdLoadingDialog?.setCancelable(false)
            mAdLoadingDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val ivLoading: TextView =
                mAdLoadingDialog?.findViewById<View>(com.letv.android.client.tools.R.id.id_tv_loadingmsg) as TextView
            ivLoading.text = "广告加载中"
            mAdLoadingDialog?.show()
        }
    }

    private fun dismissLoadingDialog() {
        mAdLoadingDialog?.dismiss()
    }

    private fun getSettings(): IAgentWebSettings<*> {
        // Keeps the bound AgentWeb in its own field, separate from the fragment's. Downloads are
        // delegated unchanged to the base settings.
        return object : AbsAgentWebSettings() {
            private var mAgentWeb: AgentWeb? = null
            override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                mAgentWeb = agentWeb
            }

            override fun setDownloader(
                webView: WebView?,
                downloadListener: DownloadListener?
            ): WebListenerManager {
                return super.setDownloader(
                    webView, downloadListener
                )
            }
        }
    }


    override fun onResume() {
        LogUtil.d(TAG, "onResume...")
        // The web view resumes before super.onResume, and it resumes whether or not the fragment
        // is marked visible.
        mAgentWeb?.getWebLifeCycle()?.onResume()
        super.onResume()
    }

    override fun onPause() {
        LogUtil.d(TAG, "onPause...$mIsVisible")
        // The page is paused only when the fragment is marked visible, which mirrors the check in
        // the network observer.
        if (mIsVisible) mAgentWeb?.getWebLifeCycle()?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        LogUtil.d(TAG, "onDestroyView...")
        // Dropping the pending reward message keeps an ad from starting after the view is gone.
        // The cache is cleared before the web lifecycle is destroyed.
        mHandler.removeMessages(MSG_LOAD_REWARD_AD)
        mAgentWeb?.clearWebCache()
        mAgentWeb?.getWebLifeCycle()?.onDestroy()
        super.onDestroyView()
    }

    /**
     * The visibility flag is updated before the check, and an exposure event is reported every
     * time the fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisible = isVisibleToUser
        LogUtil.d(TAG, "setUserVisibleHint:$isVisibleToUser")
        if (isVisibleToUser) {
            ReportManager.umengReport("【底导-养猪赚】曝光", "lesee_feedpigs_index_exposure")
        }
    }
}
