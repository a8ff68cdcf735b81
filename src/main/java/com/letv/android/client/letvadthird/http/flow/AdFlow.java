/*
 * Fetches the third-party ad settings for a user with a network-only GET, parses them with
 * AdParser into an AdBodyBean, and passes the outcome to the listener given at construction. The
 * splash and reward flags are not sent with the request; they are handed back unchanged with the
 * result, so the caller knows which request it was.
 */
package com.letv.android.client.letvadthird.http.flow;

import com.letv.android.client.letvadthird.AdClient;
import com.letv.android.client.letvadthird.http.parser.AdParser;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.thirdAd.AdBodyBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.utils.LogInfo;

public class AdFlow {
    private static final String REQUEST_TAG = "AdFlow";

    private AdClient.IAdNetworkCallBackListener mAdClientListener;

    public AdFlow(AdClient.IAdNetworkCallBackListener listener) {
        this.mAdClientListener = listener;
    }

    /**
     * The request skips any cache, and the answer arrives later through the callback.
     */
    public void getAd(String uid, final boolean isSplashAd, final boolean isRewardAd) {
        final LetvRequest<AdBodyBean> request = new LetvRequest<AdBodyBean>(AdBodyBean.class)
                .setUrl(LetvUrlMaker.getThirdAdUrl(uid))
                .setParser(new AdParser())
                .setTag(REQUEST_TAG)
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setHttpMethod(VolleyRequest.HttpRequestMethod.GET)
                .setCallback(new SimpleResponse<AdBodyBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<AdBodyBean> request, AdBodyBean result, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                        // SUCCESS passes the parsed bean on, and the five listed failure states
                        // call onAdLoadFailed.
                        switch (state) {
                            case SUCCESS:
                                mAdClientListener.onAdLoaded(result, isSplashAd, isRewardAd);
                                break;
                            case PRE_FAIL:
                            case RESULT_ERROR:
                            case NETWORK_ERROR:
                            case RESULT_NOT_UPDATE:
                            case NETWORK_NOT_AVAILABLE:
                                mAdClientListener.onAdLoadFailed();
                                LogInfo.log("yangkaiad", "apiad"+"Error");
                                break;
                            // Any other state produces no listener call at all.
                            default:
                                break;
                        }
                    }
                });

        // Queues the request; getAd returns before any response.
        request.add();
    }

}
