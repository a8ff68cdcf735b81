/*
 * Keeps the favorite state of one video and changes it on the server when the user is logged in,
 * or in the local favorites database otherwise. setData must run first, because getCollectState
 * and collect return early while mAlbumInfo is null or its vid is 0. Server replies and the
 * background database query arrive later and only then write mIsCollected, so that flag lags
 * behind the calls. Successful server changes and every local change are broadcast through
 * LeMessageManager, while checkCollectStatus reads a separate SharedPreferences file and consults
 * neither that flag nor the database.
 */
package com.dorteto.shortvideo.utils

import android.os.AsyncTask
import com.dorteto.shortvideo.R
import com.dorteto.shortvideo.upper.bean.UpperVideo
import com.letv.android.client.tools.messages.UpperCollectMessage
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.BaseApplication
import com.letv.core.bean.AlbumInfo
import com.letv.core.bean.CodeBean
import com.letv.core.bean.DataHull
import com.letv.core.db.DBManager
import com.letv.core.db.PreferencesManager
import com.letv.core.messagebus.manager.LeMessageManager
import com.letv.core.messagebus.message.LeResponseMessage
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse
import com.letv.core.utils.NetworkUtils
import com.letv.core.utils.SharedPreferenceUtils
import com.letv.core.utils.TipUtils
import com.letv.core.utils.ToastUtils

class FeedCollectHelper {
    private val TAG = LogUtil.createTag(FeedCollectHelper::class.java)

    /**
     * Last known favorite state, set only from asynchronous callbacks and never synchronously by
     * collect.
     */
    private var mIsCollected = false
    private var mAlbumInfo: AlbumInfo? = null

    /**
     * Each call replaces mAlbumInfo with a new object. A null video or id leaves vid at 0, which
     * the other methods treat as no data.
     */
    fun setData(upperVideo: UpperVideo?) {
        mAlbumInfo = AlbumInfo()
        mAlbumInfo?.run {
            nameCn = upperVideo?.name
            pic320_200 = upperVideo?.pic
            vid = upperVideo?.id?.toLong() ?: 0L
            type = 3
        }
    }

    /**
     * Callbacks of requests already in flight still run after this.
     */
    fun onDestroy() {
        mAlbumInfo = null
    }

    /**
     * Returns at once, and the answer reaches mIsCollected later. When the user is logged in but
     * offline, the flag is left unchanged.
     */
    fun getCollectState() {
        if (mAlbumInfo == null || mAlbumInfo?.vid == 0L) {
            return
        }
        if (PreferencesManager.getInstance().isLogin()) {
            if (!NetworkUtils.isNetworkAvailable()) return
            // The non-null assertion relies on the check made above in this same call.
            DBManager.getInstance().favoriteTrace.requestGetIsFavourite(0, mAlbumInfo!!.vid, 1,
                    object : SimpleResponse<CodeBean>() {
                        override fun onNetworkResponse(request: VolleyRequest<CodeBean>?, result: CodeBean, hull: DataHull?,
                                                       state: VolleyResponse.NetworkResponseState) {
                            // A failed request and a non-success reply both count as not
                            // collected.
                            mIsCollected = state == VolleyResponse.NetworkResponseState.SUCCESS && result.isSuccess
                        }
                    })
        } else {
            // The database lookup runs off the main thread, and the flag is written in
            // onPostExecute. The serial executor queues it behind other tasks on that executor.
            object : AsyncTask<Void, Void, Boolean>() {
                override fun doInBackground(vararg params: Void): Boolean {
                    return DBManager.getInstance().favoriteTrace.hasFavoriteTrace(mAlbumInfo)
                }

                override fun onPostExecute(aBoolean: Boolean) {
                    super.onPostExecute(aBoolean)
                    mIsCollected = aBoolean
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        }
    }

    /**
     * isCanceled true removes the favorite, false adds it. The network check comes first, so even
     * the logged-out local path changes nothing while offline.
     */
    fun collect(isCanceled: Boolean) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TipUtils.getTipMessage("500003", R.string.network_unavailable))
            return
        }
        if (mAlbumInfo == null || mAlbumInfo?.vid == 0L) {
            LogUtil.d(TAG, "数据为空,收藏失败...")
            return
        }

        if (PreferencesManager.getInstance().isLogin()) {
            changeCloudCollectState(isCanceled)
        } else {
            changeLocalCollectState(isCanceled)
        }
    }

    /**
     * mIsCollected, the success toast and the broadcast change only on a successful reply.
     * Failures just show an error toast.
     */
    private fun changeCloudCollectState(isCanceled: Boolean) {
        if (isCanceled) {
            DBManager.getInstance().favoriteTrace.requestGetDeleteFavourite(0, mAlbumInfo?.vid ?: 0L, 1,
                    object : SimpleResponse<CodeBean>() {
                        override fun onNetworkResponse(request: VolleyRequest<CodeBean>, result: CodeBean, hull: DataHull,
                                                       state: VolleyResponse.NetworkResponseState) {
                            super.onNetworkResponse(request, result, hull, state)
                            if (state == VolleyResponse.NetworkResponseState.SUCCESS && result.isSuccess) {
                                mIsCollected = false
                                ToastUtils.showToast(R.string.hot_feed_uncollect_success)
                                updateCollectStatus(mAlbumInfo?.vid ?: 0L, false)
                            } else {
                                ToastUtils.showToast(R.string.toast_favorite_cancel_failed)
                            }
                        }
                    })
        } else {
            DBManager.getInstance().favoriteTrace.requestGetAddFavourite(0, mAlbumInfo?.vid ?: 0L, 1,3,
                    object : SimpleResponse<CodeBean>() {
                        override fun onNetworkResponse(request: VolleyRequest<CodeBean>?, result: CodeBean?, hull: DataHull?,
                                                       state: VolleyResponse.NetworkResponseState?) {
                            super.onNetworkResponse(request, result, hull, state)
                            if (state == VolleyResponse.NetworkResponseState.SUCCESS && result?.isSuccess == true) {
                                mIsCollected = true
                                ToastUtils.showToast(R.string.hot_feed_collect_success)
                                updateCollectStatus(mAlbumInfo?.vid ?: 0L, true)
                            } else {
                                ToastUtils.showToast(R.string.toast_favorite_failed)
                            }
                        }
                    })
        }
    }

    /**
     * Writes happen on the calling thread and are reported as success without checking a result,
     * then the new state is broadcast.
     */
    private fun changeLocalCollectState(isCanceled: Boolean) {
        if (isCanceled) {
            DBManager.getInstance().favoriteTrace.remove(mAlbumInfo)
            ToastUtils.showToast(R.string.hot_feed_uncollect_success)
        } else {
            // The timestamp is stored in whole seconds.
            DBManager.getInstance().favoriteTrace.saveFavoriteTrace(mAlbumInfo, System.currentTimeMillis() / 1000)
            ToastUtils.showToast(R.string.hot_feed_collect_success)
        }
        updateCollectStatus(mAlbumInfo?.vid ?: 0L, !isCanceled)
    }

    /**
     * Announces the new state for this vid on the message bus so other listeners can update.
     */
    private fun updateCollectStatus(vid: Long, isCollected: Boolean) {
        val message = UpperCollectMessage(vid, isCollected)
        LeMessageManager.getInstance().sendMessageByRx(LeResponseMessage(257, message))
    }

    /**
     * True when the vid string is a key in the COLLECT_FILE preferences, whatever its value. This
     * class never writes that file.
     */
    fun checkCollectStatus(vid: Long): Boolean {
        return SharedPreferenceUtils.contains(BaseApplication.getInstance(), FeedCollectHelper.COLLECT_FILE, vid.toString() + "")
    }

    companion object {
        const val COLLECT_FILE = "collect"
    }
}
