/*
 * Runs the hot-video branch of the album play flow. It picks DD URLs for the saved play level and
 * requests the real play URL over the network. It then decides how the attached view's player
 * starts: directly from the CDE link shell URL or the fetched URL, or, on a mobile network with
 * carrier flow enabled, through the carrier protocol. The carrier answers arrive in callback,
 * which routes them to the free-URL and order handlers. Fields set in earlier asynchronous steps
 * (view, channel, free-play bean) are read by later callbacks.
 */
package com.letv.android.client.album.flow.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.letv.android.client.album.R;
import com.letv.android.client.album.flow.AlbumPlayFlow;
import com.letv.android.client.album.flow.AlbumPlayHotFlow;
import com.letv.android.client.commonlib.messagemodel.LeCarrierProtocol;
import com.letv.core.BaseApplication;
import com.letv.core.api.LetvRequest;
import com.letv.core.bean.DDUrlsResultBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.RealPlayUrlInfoBean;
import com.letv.core.bean.flowsdk.LeCarrierFlowOrderFlowBean;
import com.letv.core.bean.flowsdk.LeCarrierFlowVideoIdentifyBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.parser.RealPlayUrlInfoParser;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;

public class AlbumFlowControllerHot extends AlbumFlowControllerSeparate {

    /**
     * Static, so it is shared by all instances; it is only ever set to true here, so the order
     * prompt is requested at most once while it stays set.
     */
    public static boolean sHasSdkShowOrder;
    /**
     * Last usable free-URL result; onFetchOrderBean needs it to fall back to its
     * nonFreeFlowVideoUrl after a failed order.
     */
    private LeCarrierFlowVideoIdentifyBean mFreePlayBean;
    /**
     * View captured in onAfterFetchRealUrl; when it is null, later carrier callbacks play nothing.
     */
    private View mView;
    /**
     * Channel remembered so that a successful order can rerun onAfterFetchRealUrl with the same
     * channel.
     */
    private AlbumFlowRequestUrlController.VideoPlayChannel mChannel;
    private AlbumPlayHotFlow mHotFlow;

    public AlbumFlowControllerHot(Context context, AlbumPlayFlow flow) {
        super(context, flow);
        // The flow must be an AlbumPlayHotFlow, or the cast throws ClassCastException during
        // construction.
        this.mHotFlow = (AlbumPlayHotFlow) flow;
    }

    @Override
    protected void initCarrierProtocol() {
        // The response data becomes the carrier protocol only if it is a LeCarrierProtocol;
        // otherwise mCarrierProtocol is left unchanged, and a null value sends onAfterFetchRealUrl
        // down the non-carrier path.
        LeMessage msg = new LeMessage(2501, this);
        LeResponseMessage response = LeMessageManager.getInstance().dispatchMessage(msg);
        if (LeResponseMessage.checkResponseMessageValidity(response, LeCarrierProtocol.class)) {
            this.mCarrierProtocol = (LeCarrierProtocol) response.getData();
        }
    }

    @Override
    protected boolean onPreRequestRealPlayUrl() {
        // Both the video file and the current video are needed; without them it returns false and
        // leaves the DD state untouched.
        if (this.mFlow.mVideoFile == null || this.mFlow.mCurrentPlayingVideo == null) {
            return false;
        }
        int playLevel = PreferencesManager.getInstance().getPlayLevel();
        // pay == 1 is passed as the paid flag; the resolved bean's playLevel then replaces the
        // flow's level, so playback uses the level actually picked rather than the preference.
        DDUrlsResultBean bean = PlayUtils.getDDUrls(this.mFlow.mVideoFile, playLevel, this.mFlow.mCurrentPlayingVideo.pay == 1, this.mFlow.mVideoType);
        if (bean != null) {
            this.mFlow.mDdUrlsResult = bean;
            this.mFlow.mPlayLevel = this.mFlow.mDdUrlsResult.playLevel;
            return true;
        }
        return false;
    }

    @Override
    protected void onAfterFetchRealUrl(String url, AlbumFlowRequestUrlController.VideoPlayChannel channel) {
        this.mChannel = channel;
        // The attach view is looked up again on every call, and no player is created without one.
        this.mView = this.mHotFlow.mListener.getAttachView();
        if (this.mView == null) {
            return;
        }
        this.mHotFlow.mListener.dismissErrorLayout(this.mView.getTag());
        // This path is taken when there is no carrier protocol or the network is not mobile.
        if (this.mCarrierProtocol == null || !NetworkUtils.isMobileNetwork()) {
            LogInfo.log("CarrierFlow", "AlbumFlowControllerHot " + (channel == AlbumFlowRequestUrlController.VideoPlayChannel.CDE) + " 走cde ");
            if (channel == AlbumFlowRequestUrlController.VideoPlayChannel.CDE) {
                // On CDE the url argument is ignored; realUrl comes from the CDE helper only when
                // a link shell URL exists, and playback starts either way.
                if (!TextUtils.isEmpty(this.mHotFlow.mAlbumUrl.linkShellUrl)) {
                    this.mHotFlow.mAlbumUrl.realUrl = BaseApplication.getInstance().getCdeHelper().getPlayUrl(this.mHotFlow.mAlbumUrl.linkShellUrl, "", "");
                }
            } else if (TextUtils.isEmpty(url)) {
                // An empty URL on a non-CDE channel shows the network error and returns before any
                // player is created.
                this.mHotFlow.mListener.setErrorText(R.string.hot_play_error_net_null, true, this.mView.getTag(), this.mView);
                return;
            } else {
                this.mHotFlow.mAlbumUrl.realUrl = url;
                this.mHotFlow.addPlayInfo("不走p2p,请求获取真实地址 realUrl", this.mHotFlow.mAlbumUrl.realUrl);
            }
            this.mHotFlow.mListener.dismissErrorLayout(this.mView.getTag());
            this.mHotFlow.mListener.createPlayerForPlay(this.mView.getTag(), this.mView);
            LogInfo.log("CarrierFlow", "AlbumFlowControllerHot  未订购");
            this.mHotFlow.startPlayNet();
        } else if (PreferencesManager.getInstance().isCarrierFlowEnabled()) {
            // On mobile networks ask the carrier for a free-traffic URL; the result arrives in callback()
            if (this.mFlow.mCurrentPlayingVideo != null) {
                // The same url is passed in both URL slots, together with the current play level;
                // when no video is playing, "-" placeholders replace the vid and name.
                this.mCarrierProtocol.getFreeUrl(String.valueOf(this.mHotFlow.mCurrentPlayingVideo.vid), this.mHotFlow.mCurrentPlayingVideo.nameCn, url, "1", false, url, this.mFlow.mPlayLevel, null);
            } else {
                this.mCarrierProtocol.getFreeUrl("-", "-", url, "1", false, url, this.mFlow.mPlayLevel, null);
            }
        } else {
            // With the carrier switch off, the URL is played as given. Unlike the non-carrier
            // path, this branch does not check for an empty URL.
            AlbumPlayHotFlow.sIsWo3GUser = false;
            this.mHotFlow.mAlbumUrl.realUrl = url;
            this.mHotFlow.addPlayInfo("运营商开关 关闭了，不走免流量，不走p2p,请求获取真实地址 realUrl", this.mHotFlow.mAlbumUrl.realUrl);
            this.mHotFlow.mListener.dismissErrorLayout(this.mView.getTag());
            this.mHotFlow.mListener.createPlayerForPlay(this.mView.getTag(), this.mView);
            LogInfo.log("CarrierFlow", "运营商开关 关闭了...   直接用流量");
            this.mHotFlow.startPlayNet();
        }
    }

    @Override
    public void callback(LeResponseMessage response) {
        // Only CarrierResult payloads are handled; any other response is ignored.
        if (LeResponseMessage.checkResponseMessageValidity(response, LeCarrierProtocol.CarrierResult.class)) {
            LeCarrierProtocol.CarrierResult result = (LeCarrierProtocol.CarrierResult) response.getData();
            if (result.messageId == "le_carrier_get_free_url") {
                onFetchFreeBean(result);
            } else if (result.messageId == "le_carrier_order") {
                onFetchOrderBean(result);
            }
        }
    }

    private void onFetchFreeBean(LeCarrierProtocol.CarrierResult result) {
        LeCarrierFlowVideoIdentifyBean bean = (LeCarrierFlowVideoIdentifyBean) result.bean;
        // A missing bean, a lost view or a fetch error reports a data error when a view and
        // listener exist, and mFreePlayBean keeps its earlier value.
        if (bean == null || this.mView == null || bean.isFetchFreeUrlError()) {
            if (this.mView != null && this.mHotFlow.mListener != null) {
                this.mHotFlow.mListener.onDataError(true, this.mView.getTag(), this.mView);
            }
            return;
        }
        this.mFreePlayBean = bean;
        String freeUrl = bean.object;
        String orderUrl;
        // The paid URL prefers the bean's nonFreeFlowVideoUrl and falls back to the URL carried in
        // the result.
        if (TextUtils.isEmpty(this.mFreePlayBean.nonFreeFlowVideoUrl)) {
            orderUrl = result.url;
        } else {
            orderUrl = this.mFreePlayBean.nonFreeFlowVideoUrl;
        }
        // A free URL takes priority: it marks the flow as playing free traffic, sets the static
        // sIsWo3GUser flag and turns off the play listener's toast.
        if (!TextUtils.isEmpty(freeUrl)) {
            this.mHotFlow.mAlbumUrl.realUrl = freeUrl;
            this.mFlow.addPlayInfo("热点请求免流量地址结束，免流量地址:", freeUrl);
            this.mHotFlow.mIsPlayFreeUrl = true;
            AlbumPlayHotFlow.sIsWo3GUser = true;
            if (this.mHotFlow.mPlayListener != null) {
                this.mHotFlow.mPlayListener.setShowToast(false);
            }
            this.mHotFlow.mListener.createPlayerForPlay(this.mView.getTag(), this.mView);
            this.mHotFlow.startPlayNet();
        } else if (!TextUtils.isEmpty(orderUrl)) {
            // The first result that asks for an order starts doOrder and returns; the outcome
            // comes back through callback as an order result. Later such results fall through and
            // play the paid URL.
            if (bean.showNeedOrder() && !sHasSdkShowOrder) {
                sHasSdkShowOrder = true;
                this.mCarrierProtocol.doOrder("play", "", "", "", "", result.url, null);
                return;
            }
            // When both the free URL and the paid URL are empty, neither branch runs, so nothing
            // is played and no error is shown.
            AlbumPlayHotFlow.sIsWo3GUser = false;
            this.mHotFlow.mAlbumUrl.realUrl = orderUrl;
            this.mHotFlow.mListener.dismissErrorLayout(this.mView.getTag());
            this.mHotFlow.mListener.createPlayerForPlay(this.mView.getTag(), this.mView);
            this.mFlow.addPlayInfo("热点联通未订购,直接用流量，非流量地址:", orderUrl);
            this.mHotFlow.startPlayNet();
        }
    }

    private void onFetchOrderBean(LeCarrierProtocol.CarrierResult result) {
        LeCarrierFlowOrderFlowBean bean = (LeCarrierFlowOrderFlowBean) result.bean;
        // With no view to play in, the hosting screen is closed if the context is an Activity.
        if (this.mView == null) {
            if (this.mContext instanceof Activity) {
                ((Activity) this.mContext).finish();
            }
        } else if (bean == null || this.mFreePlayBean == null) {
            // Reached also when an order result arrives before any usable free-URL result has been
            // stored.
            this.mHotFlow.mListener.setErrorText(R.string.network_unavailable, true, this.mView.getTag(), this.mView);
        } else if (LeCarrierFlowOrderFlowBean.isOrderSuccess(bean)) {
            // A successful order reruns the playback decision with result.url; on a mobile network
            // with carrier flow on, this asks for a free URL again.
            onAfterFetchRealUrl(result.url, this.mChannel);
        } else if (this.mFreePlayBean != null) {
            AlbumPlayHotFlow.sIsWo3GUser = false;
            // A failed order plays the non-free URL when the stored bean has one, and otherwise
            // shows the network-unavailable error.
            if (TextUtils.isEmpty(this.mFreePlayBean.nonFreeFlowVideoUrl)) {
                this.mHotFlow.mListener.setErrorText(R.string.network_unavailable, true, this.mView.getTag(), this.mView);
                return;
            }
            this.mHotFlow.mAlbumUrl.realUrl = this.mFreePlayBean.nonFreeFlowVideoUrl;
            this.mFlow.addPlayInfo("热点请求免流量地址结束，非免流量地址:", this.mFreePlayBean.nonFreeFlowVideoUrl);
            this.mHotFlow.mListener.dismissErrorLayout(this.mView.getTag());
            this.mHotFlow.mListener.createPlayerForPlay(this.mView.getTag(), this.mView);
            LogInfo.log("CarrierFlow", "AlbumFlowControllerHot  未订购");
            this.mHotFlow.startPlayNet();
        }
    }

    @Override
    protected void getRealUrlFromNet() {
        // Held in a final local so the response reports errors on this view even if mView changes
        // in the meantime.
        final View view = this.mHotFlow.mListener.getAttachView();
        if (view == null) {
            return;
        }
        // type9 first holds the start time; the response replaces it with the elapsed time, e.g. a
        // start at 1000 ms and a response at 1350 ms store 350.
        this.mFlow.mPlayInfo.type9 = System.currentTimeMillis();
        String url = PlayUtils.getLinkShell(this.mFlow.mAlbumUrl.dispatchUrl, PlayUtils.getPlayToken(this.mFlow.mDdUrlsResult, this.mFlow.mPayInfo), PlayUtils.getPlayUid(this.mFlow.mPayInfo), this.mFlow.mVid + "", this.mFlow.mPlayInfo.mUuidTimp, "");
        // In listen mode the URL is rewritten: both M3V and TSS parts are replaced when CDE is
        // enabled, and only M3V when it is not.
        if (PreferencesManager.getInstance().getListenModeEnable() && this.mCdeEnable) {
            url = PlayUtils.listenModeReplaceM3VAndTss(url);
        } else if (PreferencesManager.getInstance().getListenModeEnable() && !this.mCdeEnable) {
            url = PlayUtils.listenModeReplaceM3V(url);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cancels any pending real-URL request with the same tag, so only the newest response
        // drives playback.
        Volley.getQueue().cancelWithTag("albumFlowTag_requestRealurl");
        ((LetvRequest) new LetvRequest().setUrl(url)).setParser(new RealPlayUrlInfoParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setTag("albumFlowTag_requestRealurl").setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean result, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                AlbumFlowControllerHot.this.mFlow.mPlayInfo.type9 = System.currentTimeMillis() - AlbumFlowControllerHot.this.mFlow.mPlayInfo.type9;
                if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    // A successful fetch always continues as the CDN channel, so the CDE branch of
                    // onAfterFetchRealUrl is not taken from here.
                    AlbumFlowControllerHot.this.mFlow.mAlbumUrl.realUrl = result.realUrl;
                    AlbumFlowControllerHot.this.onAfterFetchRealUrl(result.realUrl, AlbumFlowRequestUrlController.VideoPlayChannel.CDN);
                } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                    AlbumFlowControllerHot.this.mHotFlow.mListener.onNetError(true, view.getTag(), view);
                } else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                    AlbumFlowControllerHot.this.mHotFlow.mListener.onDataError(true, view.getTag(), view);
                }
            }
        }).add();
    }
}
