/*
 * Sends like and unlike requests for a video id and keeps a per-video liked flag in the
 * "thumbs_up" SharedPreferences store, where the presence of a key means liked. thumbsUp checks
 * for network and login first. It then fires one uncached request and, on a 200 reply, announces
 * the new state on the message bus. onDestroy cancels every request whose tag starts with the
 * helper's tag, so it belongs with the owner's teardown.
 */
package com.letv.android.client.tools.feed.helper

import android.content.Context
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.letv.android.client.tools.R
import com.letv.android.client.tools.feed.bean.ResponseBean
import com.letv.android.client.tools.feed.parser.ResponseParser
import com.letv.android.client.tools.messages.UpperThumbsUpMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.api.LetvRequest
import com.letv.core.api.LetvUrlMaker
import com.letv.core.bean.DataHull
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.network.volley.toolbox.VolleyNoCache
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.SharedPreferenceUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils

/**
 * 点赞
 */
class HotFeedThumbsUpHelper {

    private val TAG = LogUtil.createTag(HotFeedThumbsUpHelper::class.java)

    //点赞状态保存在SharedPreferences中
    fun checkThumbsUpStatus(vid: Long): Boolean {
        return SharedPreferenceUtils.contains(
            BaseApplication.getInstance(),
            "thumbs_up",
            vid.toString()
        )
    }

    private fun updateThumbsUpStatus(isCanceled: Boolean, vid: Long) {
        // Cancelling removes the key rather than storing false, because checkThumbsUpStatus tests
        // only whether the key exists.
        if (isCanceled) {
            SharedPreferenceUtils.remove(
                BaseApplication.getInstance(),
                "thumbs_up", vid.toString()
            )
        } else {
            SharedPreferenceUtils.put(
                BaseApplication.getInstance(),
                "thumbs_up", vid.toString(), true
            )
        }
    }

    fun thumbsUp(context: Context, vid: Long, isCanceled: Boolean) {
        // With no network, a toast is shown and neither a request nor a status change happens.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("1201", R.string.load_data_no_net))
            return
        }

        //跳转到登录页面
        if (!PreferencesManager.getInstance().isLogin) {
            // When not logged in, the login route opens and this tap is dropped, so the user has
            // to tap again after signing in.
            ARouter
                .getInstance()
                .build("/user/Login")
                .navigation()
            return
        }

        // The action value is -1 to cancel and 1 to like, so liking vid 42 calls getThumbsUpUrl(1,
        // "42").
        val url = LetvUrlMaker.getThumbsUpUrl(if (isCanceled) -1 else 1, vid.toString())

        LogUtil.d(TAG, "点赞接口:${url}")

        val tag="${TAG}"+"_follow"
        // Cancelling any pending request with the same tag first means rapid taps leave only the
        // latest request in flight, and only its reply can announce a state.
        Volley.getQueue().cancelWithTag(tag)
        LetvRequest<ResponseBean>()
            .setTag(tag)
            .setUrl(url)
            .setParser(ResponseParser())
            .setCache(VolleyNoCache())
            .setCallback(object :SimpleResponse<ResponseBean>(){
                override fun onNetworkResponse(
                    request: VolleyRequest<ResponseBean>,
                    result: ResponseBean?,
                    hull: DataHull?,
                    state: VolleyResponse.NetworkResponseState?
                ) {
                    // A reply counts only when the state is SUCCESS and the body code is 200. A
                    // null result or any other state leaves this false, and no message is sent.
                    var requestSuccess:Boolean = false
                    if (state== VolleyResponse.NetworkResponseState.SUCCESS){
                        requestSuccess = result?.code==200
                    }
                    if(requestSuccess) {
                        //得告诉外界，我点赞了
                        LogUtil.d("sguotao", (if(isCanceled) "取消" else "")+" 点赞成功,发送消息...")
                        val message:UpperThumbsUpMessage = UpperThumbsUpMessage(vid,!isCanceled)
                        LeMessageManager
                            .getInstance()
                            .sendMessageByRx(
                                LeResponseMessage(
                                    256,
                                    message
                                ))
                    }
                }

            }).add()


    }

    fun onDestroy() {
        // The prefix match also catches the like request, since its tag is TAG followed by
        // "_follow". Requests with a null or empty tag are skipped.
        Volley.getQueue().cancelAll { request ->
            request != null && !TextUtils.isEmpty(request.tag) && request.tag.startsWith(TAG)
        }
    }
}
