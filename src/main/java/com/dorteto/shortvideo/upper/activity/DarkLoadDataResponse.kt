/*
 * Handles the reply to a video-list request for DarkActivity. Type 2 skips finishing the root
 * view. A type 1 success also resets playback before the list is refreshed.
 */
package com.dorteto.shortvideo.upper.activity

import com.dorteto.shortvideo.upper.bean.UpperVideoData
import com.letv.core.bean.DataHull
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse

class DarkLoadDataResponse(val type: Int, private val activity: DarkActivity) : SimpleResponse<UpperVideoData>() {
    override fun onNetworkResponse(
        request: VolleyRequest<UpperVideoData>?,
        result: UpperVideoData?,
        hull: DataHull?,
        state: VolleyResponse.NetworkResponseState?
    ) {
        // For any type other than 2, the root view is finished before the state is read, so this
        // happens on success and on error alike.
        if (type != 2) {
            activity.mRootView?.finish()
        }
        when (state) {
            VolleyResponse.NetworkResponseState.SUCCESS -> {
                // The player is released, row 0's playing status is updated and the playing flag
                // is reset before refreshView gets the list, which is null when result is null.
                if (type == 1) {
                    activity.releasePlayer("loadData")
                    activity.mListAdapter?.updatePlayingVideoStatusInPos("loadData",0)
                    activity.mListAdapter?.resetPlayingFlag()
                }
                activity.refreshView(type, result?.videoList)
            }

            // Errors show the network or data error page whatever the type; any other or null
            // state does nothing more.
            VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE, VolleyResponse.NetworkResponseState.NETWORK_ERROR ->{
                activity.mRootView?.netError(false)
            }
            VolleyResponse.NetworkResponseState.RESULT_ERROR ->{
                activity.mRootView?.dataError(false)
            }
            else -> {

            }
        }
    }
}
