/*
 * Replaces the feed pager's channel request with one that keeps only the first channel returned.
 * When that channel exists, it hides the channel icon and container and shows the check title
 * instead. The request is tagged, and any queued request with the same tag is cancelled before a
 * new one is added. The callback always finishes the root view first, then, depending on the
 * state, shows a network error, builds the pager, or shows a data error.
 */
package com.dorteto.shortvideo.video.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View

import com.dorteto.shortvideo.video.bean.FeedChannelListBean
import com.dorteto.shortvideo.video.parser.FeedChannelParser
import com.letv.android.client.tools.util.LogUtil
import com.letv.core.api.LetvRequest
import com.letv.core.api.LetvUrlMaker
import com.letv.core.bean.DataHull
import com.letv.core.network.volley.Volley
import com.letv.core.network.volley.VolleyRequest
import com.letv.core.network.volley.VolleyResponse
import com.letv.core.network.volley.toolbox.SimpleResponse

/**
 * 审核版本Feed主Fragment
 *
 */
@Route(path = "/shortvideo/ShortVideoCheckPage")
class FeedPagerCheckFragment : FeedPagerFragment() {
    override val TAG = LogUtil.createTag(FeedPagerCheckFragment::class.java)

    override fun startRequest() {
        requestTag = "feed_type_list_check"
        // Cancelling by tag before adding keeps repeated calls from stacking pending channel
        // requests under the same tag.
        Volley.getQueue().cancelWithTag(requestTag)
        val url = LetvUrlMaker.getLetvFeedChannel()
        LogUtil.d(TAG, "请求 Feed 频道 url:" + url)
        LetvRequest<FeedChannelListBean>()
                .setUrl(url)
                .setParser(FeedChannelParser())
                .setTag(requestTag)
                .setPriority(VolleyRequest.RequestPriority.HIGH)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(object : SimpleResponse<FeedChannelListBean>() {
                    override fun onNetworkResponse(request: VolleyRequest<FeedChannelListBean>?, result: FeedChannelListBean?, hull: DataHull?, state: VolleyResponse.NetworkResponseState?) {
                        mRootView?.finish()
                        when (state) {
                            VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE, VolleyResponse.NetworkResponseState.NETWORK_ERROR -> {
                                mRootView?.netError(false)
                            }
                            VolleyResponse.NetworkResponseState.SUCCESS -> {
                                LogUtil.d(TAG, "审核版本,只显示关注频道...")
                                // The pager is built from a fresh list holding at most one
                                // channel. With a null or empty result, initViewPager still runs
                                // on an empty list, and the channel views keep their current
                                // visibility.
                                var tempFollowChannelListBean = FeedChannelListBean()
                                if (result?.feedList != null && result.feedList.size > 0) {
                                    mFeedIvChannel?.visibility = View.GONE
                                    tempFollowChannelListBean.feedList.add(result.feedList.get(0))
                                    mFeedChannelContainer?.visibility = View.GONE
                                    mCheckTitle?.visibility = View.VISIBLE
                                }
                                initViewPager(tempFollowChannelListBean)
                                // The coin timer is hidden on every success, even when no channel
                                // came back.
                                letvCoinTimerLayout?.visibility = View.GONE
                            }
                            else -> {
                                // Any other state, including RESULT_ERROR and a null state, shows
                                // the data error with true, where the network branch passes false.
                                mRootView?.dataError(true)
                            }
                        }

                    }

                }).add()
    }
}
