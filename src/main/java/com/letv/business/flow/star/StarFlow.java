/*
 * Sends the user's star follow requests to the server and hands each answer to the
 * StarFlowCallback passed with the call. Both methods build a network-only, uncached LetvRequest
 * whose URL comes from MediaAssetApi with the type "star", so nothing is kept between requests. A
 * status query reports either a result or a network error. A follow or unfollow always reports its
 * outcome, after first signalling any network error through netError.
 */
package com.letv.business.flow.star;

import android.content.Context;
import android.text.TextUtils;

import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.FollowStatusMapBean;
import com.letv.core.bean.ResultBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.StarFollowStatusParser;
import com.letv.core.parser.StarSingleFollowStatusParser;

import java.util.List;

/** The user's follows of stars (performers) on the server: the states of a few stars, a follow or unfollow. */
public class StarFlow {
    /**
     * Sent with every URL, so these requests only concern stars.
     */
    private static final String FOLLOW_TYPE = "star";

    public StarFlow(Context context) {
    }

    /** Asks whether the user follows each of the stars. */
    public void requestFollowStatus(final StarFlowCallback callback, List<String> starIds) {
        // The ids are joined with commas, so ["12","34"] asks about "12,34" in one request.
        new LetvRequest<FollowStatusMapBean>(FollowStatusMapBean.class)
                .setUrl(MediaAssetApi.getInstance().getUserFollowStatusUrl(TextUtils.join(",", starIds), FOLLOW_TYPE))
                .setParser(new StarFollowStatusParser())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCache(new VolleyNoCache())
                .setCallback(new SimpleResponse<FollowStatusMapBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<FollowStatusMapBean> request, FollowStatusMapBean result, DataHull hull,
                                                  NetworkResponseState state) {
                        // Any other state, such as a success with no parsed result or a
                        // non-network failure, reports nothing, so the caller hears neither a
                        // result nor an error.
                        if (state == NetworkResponseState.SUCCESS && result != null) {
                            callback.onAskFollowStatusList(result);
                        } else if (isNetError(state)) {
                            callback.netError(StarFlowCallback.StarFollowType.ASK_FOLLOW_STATUS);
                        }
                    }
                }).add();
    }

    /** follow 1 follows the star, 0 unfollows it; the answer comes in onStarFollow. */
    public void requestStarFollow(final StarFlowCallback callback, String starId, final int follow) {
        // Only 0 picks the unfollow URL; any other value, not just 1, follows.
        new LetvRequest<ResultBean>(ResultBean.class)
                .setUrl(follow == 0 ? MediaAssetApi.getInstance().getUserUnFollowUrl(starId, FOLLOW_TYPE)
                        : MediaAssetApi.getInstance().getUserFollowUrl(starId, FOLLOW_TYPE))
                .setParser(new StarSingleFollowStatusParser())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCache(new VolleyNoCache())
                .setCallback(new SimpleResponse<ResultBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<ResultBean> request, ResultBean result, DataHull hull,
                                                  NetworkResponseState state) {
                        if (isNetError(state)) {
                            callback.netError(StarFlowCallback.StarFollowType.FOLLOW);
                        }
                        // Runs on every response, also after netError, so the caller always gets
                        // an outcome. True needs success, a parsed result and code 200: a success
                        // with code 500 gives false, with follow passed back unchanged.
                        callback.onStarFollow(state == NetworkResponseState.SUCCESS && result != null && result.code == 200, follow);
                    }
                }).add();
    }

    /**
     * Only these two states count as network errors.
     */
    private static boolean isNetError(NetworkResponseState state) {
        return state == NetworkResponseState.NETWORK_ERROR || state == NetworkResponseState.NETWORK_NOT_AVAILABLE;
    }
}
