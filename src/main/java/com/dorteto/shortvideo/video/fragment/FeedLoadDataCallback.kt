/*
 * Applies a feed list response to the FeedFragment it was built with. Failure states show an error
 * view and send a report. Success resets exposure and playback state, then hands the result to the
 * follow-channel handler or to refreshView, passing along the type given at construction.
 */
package com.dorteto.shortvideo.video.fragment

import com.dorteto.shortvideo.video.bean.FeedListBean
import com.letv.android.client.tools.ReportManager
import com.letv.core.bean.DataHull
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse

class FeedLoadDataCallback(private val type: Int, private val fragment: FeedFragment) : SimpleResponse<FeedListBean>() {

    override fun onNetworkResponse(request: VolleyRequest<FeedListBean>?, result: FeedListBean?, hull: DataHull?, state: VolleyResponse.NetworkResponseState?) {
        // Every type except 2 finishes the root view before the state is examined.
        if (type != 2) {
            fragment.mRootView?.finish()
        }
        when (state) {
            // Both network states share one error view and one report event.
            VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE, VolleyResponse.NetworkResponseState.NETWORK_ERROR -> {
                fragment.mRootView?.netError(false)
                ReportManager.umengReport("请求feed接口失败", "lesee_homepage", "requestfailed")
            }
            VolleyResponse.NetworkResponseState.RESULT_ERROR -> {
                fragment.mRootView?.dataError(false)
                ReportManager.umengReport("请求feed接口失败", "lesee_homepage", "requestfailed")
            }
            VolleyResponse.NetworkResponseState.SUCCESS -> {
                fragment.mRefreshHeader?.mRefreshType = type
                // mSize becomes null when either the result or its list is null.
                fragment.mRefreshHeader?.mSize = result?.feedList?.size

                // Exposure records and player state from the old list are cleared in this order
                // (release the player, mark position 0, reset the flag) before any new items are
                // applied.
                if (fragment.mListAdapter != null) {
                    fragment.mListAdapter?.mExposuredSet?.clear()
                    fragment.releasePlayer("loadData")
                    fragment.mListAdapter?.updatePlayingVideoStatusInPos("loadData", 0)
                    fragment.mListAdapter?.resetPlayingFlag()
                }

                if (fragment.mChannelId == "follow") {
                    // Only type 1 on the follow channel resets paging to page 1 and empties the
                    // adapter first; other types go straight to handleFollowChannel.
                    if (type == 1) {
                        fragment.page = 1
                        fragment.mListAdapter?.clear()
                    }
                    fragment.handleFollowChannel(type, result)
                } else {
                    fragment.refreshView(type, result)
                }
            }
            else -> {
                // 其他状态不处理
            }
        }
    }
}
