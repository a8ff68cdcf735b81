/*
 * Runs the main screen's startup flow and the dialogs that follow it. When the model is set up, it
 * checks for an upgrade and shows either an upgrade dialog or a stop-service dialog with a poster
 * picture. Later calls from the view enter handleDialog, which picks the login screen, the guide
 * or the invite dialog from the login state, a welfare preference, an inviter lookup and the
 * clipboard text. Callback-based EasyHttp requests become suspend functions through
 * suspendCoroutine and run in one shared MainScope, so view calls resume on the main thread.
 */
package com.jaldavan.main.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.jaldavan.base.model.BaseModel
import com.jaldavan.base.model.IModelListener
import com.jaldavan.base.utils.GsonUtils
import com.jaldavan.base.viewmodel.MvmBaseViewModel
import com.jaldavan.main.bean.InviterResponseBean
import com.jaldavan.main.bean.PosterResponseBean
import com.jaldavan.main.bean.ServerResponse
import com.jeremyliao.liveeventbus.LiveEventBus
import com.letv.android.client.tools.ReportManager
import com.letv.android.client.tools.feed.helper.TimeStampHelper
import com.letv.android.client.tools.upgrade.SyAutoUpdateLoader
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.db.PreferencesManager
import com.letv.core.utils.LetvUtils
import com.tencent.mmkv.MMKV
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpHeaders
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Acts as a presenter for IMainView. It also takes IModelListener callbacks for the MainModel it
 * registers with, though both callback bodies are empty here.
 */
class MainViewModel :
    MvmBaseViewModel<IMainView, MainModel<InviterResponseBean>>(),
    IModelListener<InviterResponseBean> {

    private val TAG = LogUtil.createTag(MainViewModel::class.java)

    /**
     * The two LOGIN_FROM values go in the "from" extra when routing to /user/Login.
     * SERVER_TIME_STAMP is the key in the "main" MMKV store.
     */
    companion object {
        const val LOGIN_FROM_AUTO_LOGIN = "auto_login"
        const val LOGIN_FROM_MAIN_POSTER = "main_poster"
        const val SERVER_TIME_STAMP = "server_time_stamp"
    }


    /**
     * The model is created and registered first. checkUpgrade only launches a coroutine and
     * returns, so init's preference writes run before the upgrade result arrives.
     */
    override fun initModel() {
        model = MainModel()
        model.register(this)

        checkUpgrade()
        init()
    }

    /**
     * Every launch in this class shares this scope, so its coroutines run on the main dispatcher
     * and may call the page view directly.
     */
    private val mainScope = MainScope()
    private fun checkUpgrade() {
        mainScope.launch {
            val upgradeBean = SyAutoUpdateLoader.checkUpdate()
            val current = LetvUtils.getClientVersionName()
            // This flag is only logged. If the check fails, upgradeBean is null and a version such
            // as "1.2" is compared with null, so the flag is true.
            val isUpdateVision = current != upgradeBean?.version
            LogUtil.d(TAG, "check upgrade@MainActivity:$isUpdateVision")


            ReportManager.umengReport(
                "检测升级", "lesee_start_interface",
                "upgrade_${upgradeBean?.let { it.status }}"
            )
            // 1、2 弹升级弹窗，其余显示停服弹窗
            when (upgradeBean?.let { it.status }) {
                // A null bean gives a null status, which falls to the else branch. So a failed
                // upgrade check also leads to the stop-service dialog.
                1, 2 -> {
                    getPageView()?.showUpgradeDialog(upgradeBean)
                }
                else -> {
                    showStopServiceDialog()
                }
            }
        }
    }

    fun showStopServiceDialog() {
        mainScope.launch {
            val posterData = loadPoster()

            // Takes the first poster's pic_url. It becomes an empty string when the request
            // failed, data was null, the list was empty or the picture URL was null.
            val posterUrl = posterData?.let {
                it.data?.let {
                    it.firstOrNull()?.pic_url
                }
            } ?: ""
            LogUtil.d(TAG, "显示停服弹窗，url:$posterUrl")

            getPageView()?.showStopServiceDialog(posterUrl)
        }
    }


    /**
     * Is called again from clickPoster after a non-poster dialog is closed. All three branches end
     * in a view call: login plus stepWelfare, showGuide, or the clipboard check.
     */
    fun handleDialog() {
        mainScope.launch {
            val isLogin = PreferencesManager.getInstance().isLogin
            ReportManager.umengReport(
                "用户登录状态", "lesee_start_interface",
                "login_$isLogin"
            )
            LogUtil.d(TAG, "处理弹窗逻辑,isLogin:$isLogin")
            if (!isLogin) {
                // isCheck is the negation of lejwelfareEnable. With welfare enabled, isCheck is
                // false and the user is sent to login; with it disabled, the clipboard is read.
                val isCheck = !PreferencesManager.getInstance().lejwelfareEnable()

                //带报表
                ReportManager.umengReport(
                    "自动登录前检测审核开关", "lesee_start_interface",
                    "check_switch_status_$isCheck"
                )

                LogUtil.d(TAG, "处理弹窗逻辑,isCheck:$isCheck")

                if (!isCheck) {
                    LogUtil.d(TAG, "非审核版本，弹用户登录...")
                    ARouter.getInstance().build("/user/Login")
                        .withString("from", LOGIN_FROM_AUTO_LOGIN).navigation()
                    // Runs right after navigation is started. It does not wait for the login
                    // screen to return.
                    getPageView()?.stepWelfare(true)
                } else handleClipboard(mPosterUrl)
            } else {
                //已登录 检测是否绑定师徒关系
                LogUtil.d(TAG, "登录,检测师徒关系...")
                // A failed request resumes with null. That makes data null, so a network error
                // takes the clipboard path just as a missing inviter does.
                val inviterData = loadInviter()
                val data = inviterData?.let {
                    it.data?.let {
                        it.inviter
                    }
                }

                data?.let {
                    //有关系显示引导页
                    LogUtil.d(TAG, "存在师徒关系，显示新手引导...")
                    getPageView()?.showGuide(mPosterUrl)
                } ?: run {
                    //没关系 读剪切板逻辑
                    LogUtil.d(TAG, "不存在师徒关系,读取剪切板...")
                    handleClipboard(mPosterUrl)
                }
            }
        }
    }


    /**
     * 初始化偏好设置
     */
    private fun init() {
        // These preference writes run on every initModel, so they reset both values each time the
        // view model is set up.
        PreferencesManager.getInstance().setShow3gDialog(true)
        PreferencesManager.getInstance().setBritness(0f)
    }

    /**
     * Is passed to showGuide on each handleDialog path, whether directly or through
     * handleClipboard.
     */
    var mPosterUrl = ""
    fun showPoster() {
        mainScope.launch {
        }
    }

    /**
     * 点击弹窗
     *
     * @param isPoster
     * @param closed
     */
    fun clickPoster(isPoster: Boolean, closed: Boolean) {
        if (isPoster) {
            // Runs for both the close button and the poster click. The time is fetched in a
            // coroutine, so it is stored only after this method returns.
            recordServerTime()
            if (closed) {
                getPageView()?.showPoster(false)
                ReportManager.umengReport("拉新弹窗关闭按钮点击", "lesee_homepage_popupclose_click")
            } else {
                getPageView()?.showPoster(false)
                ReportManager.umengReport("拉新弹窗点击", "lesee_homepage_popup_click")

                // Logged-in users go to the invite page. Others go to login, tagged with
                // LOGIN_FROM_MAIN_POSTER.
                if (PreferencesManager.getInstance().isLogin) {
                    ARouter.getInstance().build("/user/inviteMain").navigation()
                } else ARouter.getInstance().build("/user/Login")
                    .withString("from", LOGIN_FROM_MAIN_POSTER).navigation()
            }
        } else {
            if (closed) {
                getPageView()?.showPoster(false)

                // Closing the other dialog continues the startup flow instead of ending it.
                handleDialog()
            } else {
                ARouter.getInstance().build("/tools/leview_webview")
                    .withInt(
                        "type_key",
                        1
                    )
                    .withString("type_load_url", "https://news.videoapp.example/news").navigation()
            }
        }
    }

    fun recordServerTime() {
        mainScope.launch {
            // Suspends until the server time is fetched, then writes it under SERVER_TIME_STAMP in
            // the "main" MMKV instance.
            val timeLong = TimeStampHelper.getServerTimeByCoroutine()
            MMKV.mmkvWithID("main").encode(SERVER_TIME_STAMP, timeLong)
        }
    }

    fun clearServerTime() {
        // Writes 0 under the same key in the same "main" store that recordServerTime uses.
        MMKV.mmkvWithID("main").encode(SERVER_TIME_STAMP, 0)
    }

    fun handleClipboard(posterUrl: String) {
        // 处理剪切板逻辑
        val application = BaseApplication.getInstance()
        val clipboard =
            application.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val primaryClip = clipboard?.primaryClip
        // A missing clipboard service, a missing clip or a clip with no items all fall through to
        // the guide.
        if (primaryClip != null && primaryClip.itemCount > 0) {
            // coerceToText turns non-text items, such as a URI or an intent, into text. Only the
            // first item is read.
            val clipText = primaryClip.getItemAt(0).coerceToText(application).toString()
            LogUtil.d(TAG, "读取剪切板内容:$clipText")
            if (clipText.isBlank()) {
                getPageView()?.showGuide(posterUrl)
            } else if (clipText.startsWith("dorteto")) {
                // The invite code is the text between the first '=' and the last '&'; for
                // "dorteto?c=AB12&t=1" it is "AB12". If either mark is missing or the '&' comes
                // before the '=', subSequence throws, the exception is caught here, and the guide
                // is shown instead.
                try {
                    // 获取等号和与符号的位置
                    val equalsIndex = clipText.indexOf('=')
                    val ampersandIndex = clipText.lastIndexOf('&')
                    // 截取邀请码
                    val inviterCode = clipText.subSequence(equalsIndex + 1, ampersandIndex)
                    LogUtil.d(TAG, "showInviteDialog")
                    getPageView()?.showInviteDialog(inviterCode.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    getPageView()?.showGuide(posterUrl)
                }
            } else {
                LogUtil.d(TAG, "剪切板内容不匹配,显示新手引导...")
                getPageView()?.showGuide(posterUrl)
            }
        } else {
            LogUtil.d(TAG, "没有读到剪切板内容,显示新手引导...")
            getPageView()?.showGuide(posterUrl)
        }
    }

    fun clearHandleClipboard() {
        val application = BaseApplication.getInstance()
        val clipboard =
            application.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.let {
            // Replaces the clip with an empty plain-text item. A later handleClipboard then reads
            // blank text and shows the guide.
            val clip = ClipData.newPlainText(null, null) // 清空剪贴板内容
            clipboard.setPrimaryClip(clip)
        }

    }


    /**
     * Suspends until EasyHttp calls back. Each callback resumes exactly once, with the parsed bean
     * or with null on ApiException.
     */
    private suspend fun loadPoster() = suspendCoroutine<PosterResponseBean?> {
        EasyHttp.get("/v1/launch")
            .cacheMode(CacheMode.NO_CACHE)
            .execute(object : SimpleCallBack<String?>() {
                override fun onError(e: ApiException) {
                    it.resume(null)
                }

                override fun onSuccess(response: String?) {
                    val bean = GsonUtils.fromLocalJson(response, PosterResponseBean::class.java)
                    it.resume(bean)
                }
            })
    }

    private suspend fun loadInviter() = suspendCoroutine<InviterResponseBean?> {
        val header = HttpHeaders()
        // The SSO token is read again from preferences on each call and added to EasyHttp's common
        // headers. So it is set on the shared client, not only on this request.
        header.put("SSOTK", PreferencesManager.getInstance().sso_tk)
        EasyHttp.getInstance().addCommonHeaders(header)
        EasyHttp.get("/v1/invite/list")
            .cacheMode(CacheMode.NO_CACHE)
            .params(
                "uid",
                PreferencesManager.getInstance().userId
            )
            .execute(object : SimpleCallBack<String?>() {
                override fun onError(e: ApiException) {
                    it.resume(null)
                }

                override fun onSuccess(response: String?) {
                    val bean = GsonUtils.fromLocalJson(response, InviterResponseBean::class.java)
                    it.resume(bean)
                }
            })
    }


    override fun onLoadFinish(model: BaseModel<*>?, responseBean: InviterResponseBean?) {

    }

    /**
     * 统一处理token过期
     */
    fun handleTokenExpired(message: String?) {

        // A null or empty message is ignored. Otherwise the message is parsed as a ServerResponse,
        // and only code 400501 triggers a logout.
        if (message != null && message.isNotEmpty()) {
            val bean = GsonUtils.fromLocalJson(message, ServerResponse::class.java)
            LogUtil.d(TAG, "token message:" + bean.code + "," + bean.message)
            if (bean.code == 400501) {
                LogUtil.d(TAG, "token expired...")
                //token过期 清空用户信息
                //给用户id 用户名置空
                MMKV.defaultMMKV().putString("user_infostr", "")
                MMKV.defaultMMKV().putString("user_uid", "")
                // The MMKV entries and the PreferencesManager fields are both cleared, so neither
                // store keeps the old user.
                PreferencesManager.getInstance().userId = ""
                PreferencesManager.getInstance().userName = ""
                //置空头像
                PreferencesManager.getInstance().userHeadImage = ""
                PreferencesManager.getInstance().sso_tk = ""
                // Posts 0 on the "msg_login" channel, so observers of that key learn the user was
                // logged out.
                LiveEventBus.get<Int>("msg_login").post(0)
                //延迟跳登录
                Handler(Looper.getMainLooper()).postDelayed({
                    LogUtil.d(TAG, "延迟显示登录弹窗...")
                    val instance = BaseApplication.getInstance()
                    ARouter.getInstance().build("/user/Login").navigation(instance)
                }, 3000)
            }
        }
    }

    override fun onLoadFail(model: BaseModel<*>?, prompt: String?) {

    }

    fun handleDeepLink(intent: Intent?) {

    }
}
