/*
 * Handles the reply to a video-list request for FeedDarkActivity's pull-to-refresh list. Unless
 * type is 2, it first ends the root loading state and the pull refresh. On success it refreshes
 * the list, resetting playback first when type is 1. On failure it always sets mCanLoadData and
 * shows an error page when the list reports no rows. It then shows the footer error for type 2, or
 * checks the adapter again for type 0.
 */
package com.dorteto.shortvideo.upper.activity

import com.dorteto.shortvideo.upper.bean.UpperVideoData
import com.letv.core.bean.DataHull
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse

class FeedDarkLoadDataResponse(val type: Int, private val activity: FeedDarkActivity) : SimpleResponse<UpperVideoData>() {
    override fun onNetworkResponse(
        request: VolleyRequest<UpperVideoData>?,
        result: UpperVideoData?,
        hull: DataHull?,
        state: VolleyResponse.NetworkResponseState?
    ) {
        if (type != 2) {
            activity.mRootView?.finish()
            activity.mPullListView?.onRefreshComplete(true)
        }

        when (state) {
            VolleyResponse.NetworkResponseState.SUCCESS -> { // 没有错误
                if (type == 1) {
                    activity.releasePlayer("loadData")
                    activity.mListAdapter?.updatePlayingVideoStatus("loadData",0,false)
                    activity.mListAdapter?.resetPlayingFlag()
                }
                activity.refreshView(type, result?.videoList)
            }else ->{
                // A null list or adapter makes this compare null with 0, which counts as having
                // rows, so no error page is shown in that case.
                if (activity.mPullListView?.adapter?.count != 0) {
                    // 有了缓存数据需要考虑是否提示错误，需要考虑当前刷新的是哪一步，上啦加载>>>>底部加载提示相关
                    activity.mCanLoadData = true
                } else { // 无缓存数据需要提示错误页面
                activity.mCanLoadData = true
                // RESULT_ERROR shows the data error page; every other failure, including a null
                // state, shows the network error page.
                if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                    activity.mRootView?.dataError(false)
                } else {
                    activity.mRootView?.netError(false)
                }
            }
            // Type 2 returns here after showing the footer error, so the type 0 checks below never
            // run for it.
            if (type == 2) {
                // 网络问题等引起的下一页数据加载错误，需要主动触发显示底部加载错误文案
                activity.showFooter(true)
                return
            } else if (type == 0) {
                // For type 0 the error page is shown again only when the adapter has 0 rows; for
                // example, a network error with 0 rows calls netError, while one with rows leaves
                // the list as it is.
                when (state) {
                    VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE, VolleyResponse.NetworkResponseState.NETWORK_ERROR -> {
                        if (activity.mListAdapter?.count == 0) {
                            activity.mRootView?.netError(false)
                        }
                    }
                    VolleyResponse.NetworkResponseState.RESULT_ERROR -> {
                        if (activity.mListAdapter?.count == 0) {
                            activity.mRootView?.dataError(false)
                        }
                    }
                    else -> {
                        activity.mCanLoadData = true
                    }
                }
            }
        }
        }
    }
}
