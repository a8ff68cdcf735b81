/*
 * Sends follow, unfollow and follow-status requests for a user id and shows toasts for the
 * outcomes. Status results go to an IFollowListener. follow results are broadcast as an
 * UpperFollowMessage, and followByCoroutine results resume a suspended caller. Every request tag
 * starts with TAG, so a new call first cancels the earlier request of its kind, and onDestroy
 * cancels all of them. At most one coroutine caller waits, in mPendingFollow. takePendingFollow
 * hands it out under the object's lock so that it is resumed once, and a newer follow call or
 * onDestroy releases it with false.
 */
package com.le

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.letv.android.client.tools.R
import com.letv.android.client.tools.feed.bean.ResponseBean
import com.letv.android.client.tools.feed.bean.UpperFollowStatusBean
import com.letv.android.client.tools.feed.parser.ResponseParser
import com.letv.android.client.tools.feed.parser.UpperFollowStatusParser
import com.letv.android.client.tools.messages.UpperFollowMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.api.LetvRequest
import com.letv.core.api.MediaAssetApi
import com.letv.core.bean.DataHull
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.network.volley.toolbox.VolleyNoCache
import com.letv.core.utils.LetvUtils
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class HotFeedFollowHelper(var listener: IFollowListener? = null) {
    private val TAG = LogUtil.createTag(HotFeedFollowHelper::class.java)
    /**
     * Used by toast(textId) to move toasts from background threads onto the main looper.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the continuation of the followByCoroutine call whose request is still in flight, or
     * null when no caller waits.
     */
    private var mPendingFollow: Continuation<Boolean>? = null

    private fun takePendingFollow(expected: Continuation<Boolean>? = null): Continuation<Boolean>? =
        synchronized(this) {
            val pending = mPendingFollow
            // When expected is given, only that exact continuation is taken. For example, the late
            // callback of a request superseded by a newer call finds the newer continuation here
            // and gets null, so it cannot resume the wrong caller.
            if (expected != null && pending !== expected) return null
            mPendingFollow = null
            pending
        }

    /**
     * Reports the current status through listener.onFollow. A logged-out user is sent to the login
     * route instead, and the listener is not called.
     */
    fun checkFollowStatus(context: Context, userId: String?) {
        if (!PreferencesManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/user/Login").navigation()
            return
        }
        val tag = TAG + "_check_follow"
        // Cancels any earlier status request with the same tag before queuing this one.
        Volley.getQueue().cancelWithTag(tag)
        val url = MediaAssetApi.getInstance().getUpperFollowStatus(userId)
        LogUtil.d(TAG, "查询当前用户对 up 主的关注状态接口:" + url)
        LetvRequest<UpperFollowStatusBean>()
            .setTag(tag)
            .setUrl(url)
            .setParser(UpperFollowStatusParser())
            .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
            .setCache(VolleyNoCache())
            .setCallback(object : SimpleResponse<UpperFollowStatusBean>() {
                override fun onNetworkResponse(
                    request: VolleyRequest<UpperFollowStatusBean>?, result: UpperFollowStatusBean?,
                    dataHull: DataHull?, state: VolleyResponse.NetworkResponseState?
                ) {
                    when (state) {
                        VolleyResponse.NetworkResponseState.SUCCESS -> result?.let {
                            // Trace: a responseCode of "200" gives false and any other non-null
                            // code gives true. A null responseCode makes null == false evaluate to
                            // false, so it is reported as not followed.
                            val isFollow = it.responseCode?.equals("200") == false
                            this@HotFeedFollowHelper.listener?.onFollow(isFollow)
                        }

                        // Network failures show a toast. Every other non-success state is dropped,
                        // and the listener is not called.
                        VolleyResponse.NetworkResponseState.NETWORK_ERROR, VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE -> ToastUtils.showToast(
                            TipUtils.getTipMessage("1201", R.string.load_data_no_net)
                        )
                        else -> {}
                    }
                }
            })
            .add()
    }

    @JvmOverloads
    fun follow(
        context: Context,
        userId: String?,
        isFollow: Boolean,
        from: String = "",
        isBatch: Boolean = false
    ) {
        // Each early exit broadcasts the unchanged isFollow, so observers get the prior state
        // back.
        if (!NetworkUtils.isNetworkAvailable()) {//网络未链接提示
            toast(R.string.load_data_no_net)
            sendFollowMessage(userId, isFollow)
            return
        }
        if (isBatch && TextUtils.isEmpty(userId)) {
            toast(R.string.feed_no_one_checked)
            sendFollowMessage(userId, isFollow)
            return
        }
        if (TextUtils.isEmpty(userId)) {//参数非法
            sendFollowMessage(userId, isFollow)
            return
        }
        if (!PreferencesManager.getInstance().isLogin()) {
            // from is forwarded to the login route as an extra.
            ARouter.getInstance().build("/user/Login").withString("from", from).navigation()
            sendFollowMessage(userId, isFollow)
            return
        }
        val tag = TAG + "_follow"
        // follow and followByCoroutine share this tag. Calling follow therefore releases any
        // waiting coroutine with false and cancels its request.
        takePendingFollow()?.resume(false)
        Volley.getQueue().cancelWithTag(tag)
        // isFollow is the state before the action. For example, isFollow = false picks the follow
        // URL and, on success, broadcasts true.
        val willFollow = !isFollow
        val url =
            if (willFollow) MediaAssetApi.getInstance().getUserFollowUrl(userId, "follow")
            else MediaAssetApi.getInstance().getUserUnFollowUrl(userId, "follow")
        LogUtil.d(
            TAG,
            if (!willFollow) "取消关注接口:" + url else "关注接口:" + url
        )
        LetvRequest<ResponseBean>()
            .setTag(tag)
            .setUrl(url)
            .setParser(ResponseParser())
            .setCache(VolleyNoCache())
            .setCallback(object : SimpleResponse<ResponseBean>() {
                override fun onNetworkResponse(
                    request: VolleyRequest<ResponseBean>?,
                    result: ResponseBean?,
                    dataHull: DataHull?,
                    state: VolleyResponse.NetworkResponseState?
                ) {
                    val code = result?.code
                    // Success requires the SUCCESS state plus a code of 200 or 403. A null result
                    // yields a null code and is treated as failure.
                    val success = state == VolleyResponse.NetworkResponseState.SUCCESS && (code == 200 || code == 403)
                    toast(willFollow, success, isBatch)
                    LogUtil.d("dev_user", "发送更新关注状态的消息:" + result?.code)
                    // On failure, the old isFollow is broadcast, so observers keep the previous
                    // state.
                    if (success) sendFollowMessage(
                        userId,
                        willFollow
                    ) else sendFollowMessage(userId, isFollow)
                }
            })
            .add()
    }

    private fun sendFollowMessage(targetId: String?, isFollow: Boolean) {
        val followMessage = UpperFollowMessage(targetId, isFollow)
        // The target id and state are wrapped in an UpperFollowMessage and posted through
        // LeMessageManager's Rx path.
        LeMessageManager.getInstance().sendMessageByRx(
            LeResponseMessage(
                255,
                followMessage
            )
        )
    }

    /**
     * Runs the same checks and request as follow but returns the outcome as a Boolean and
     * broadcasts nothing. Every early exit resumes with false immediately.
     */
    suspend fun followByCoroutine(
        userId: String?,
        isFollow: Boolean,
        from: String? = "",
        isBatch: Boolean = false
    ) =
        suspendCoroutine<Boolean> { continuation ->
            if (!NetworkUtils.isNetworkAvailable()) {//网络未链接提示
                toast(R.string.load_data_no_net)
                continuation.resume(false)
            } else if (isBatch && TextUtils.isEmpty(userId)) {
                toast(R.string.feed_no_one_checked)
                continuation.resume(false)
            } else if (TextUtils.isEmpty(userId)) {//参数非法
                continuation.resume(false)
            } else if (!PreferencesManager.getInstance().isLogin()) {
                ARouter.getInstance().build("/user/Login").withString("from", from).navigation()
                continuation.resume(false)
            } else {
                val tag = TAG + "_follow"
                takePendingFollow()?.resume(false)
                Volley.getQueue().cancelWithTag(tag)
                // The continuation is stored before the request is queued, so that the callback,
                // onDestroy or a newer call can find it.
                synchronized(this) { mPendingFollow = continuation }

                val willFollow = !isFollow
                val url =
                    if (willFollow) MediaAssetApi.getInstance().getUserFollowUrl(userId, "follow")
                    else MediaAssetApi.getInstance().getUserUnFollowUrl(userId, "follow")
                LogUtil.d(
                    TAG,
                    if (!willFollow) "取消关注接口:" + url else "关注接口:" + url
                )
                LetvRequest<ResponseBean>()
                    .setTag(tag)
                    .setUrl(url)
                    .setParser(ResponseParser())
                    .setCache(VolleyNoCache())
                    .setCallback(object : SimpleResponse<ResponseBean>() {
                        override fun onNetworkResponse(
                            request: VolleyRequest<ResponseBean>?,
                            result: ResponseBean?,
                            dataHull: DataHull?,
                            state: VolleyResponse.NetworkResponseState?
                        ) {
                            val code = result?.code
                            val success = state == VolleyResponse.NetworkResponseState.SUCCESS && (code == 200 || code == 403)
                            toast(willFollow, success, isBatch)
                            // Resumes with the outcome only if this continuation is still the
                            // pending one.
                            takePendingFollow(continuation)?.resume(success)
                        }
                    })
                    .add()
            }
        }


    private fun toast(isFollow: Boolean, success: Boolean, isBatch: Boolean) {
        // This flag marks whether the one-time first-follow message is still due.
        val needFirstTips = PreferencesManager.getInstance().isFirstFollowTips()
        // The flag is cleared only after a successful follow, so a failed attempt keeps the
        // special text for the next success. Batch calls otherwise always use the single
        // follow-success text, while single calls pick one of four texts by direction and outcome.
        if (isFollow && success && needFirstTips) {
            toast(R.string.upper_first_follow_success)
            PreferencesManager.getInstance().setFirstFollowTips(false)
        } else if (isBatch)
            toast(R.string.upper_follow_success)
        else
            toast(
                when {
                    isFollow && success -> R.string.upper_follow_success
                    isFollow && !success -> R.string.upper_follow_failed
                    !isFollow && success -> R.string.upper_unfollow_success
                    !isFollow && !success -> R.string.upper_unfollow_failed
                    else -> R.string.upper_follow_failed
                }
            )
    }

    private fun toast(textId: Int) {
        // Toasts may be requested from network callbacks on any thread, so off-main calls are
        // posted to mHandler.
        if (LetvUtils.isMainThread()) {
            ToastUtils.showToast(BaseApplication.getInstance().getString(textId))
        } else {
            mHandler.post { ToastUtils.showToast(BaseApplication.getInstance().getString(textId)) }
        }
    }

    fun onDestroy() {
        takePendingFollow()?.resume(false)
        // Cancels every queued request whose non-empty tag begins with TAG, which covers both the
        // _check_follow and _follow tags. Requests with an empty tag are kept.
        Volley.getQueue().cancelAll { request ->
            request?.let {
                if (!TextUtils.isEmpty(it.getTag())) return@cancelAll it.getTag().startsWith(TAG)
            }
            return@cancelAll false
        }
    }
}
