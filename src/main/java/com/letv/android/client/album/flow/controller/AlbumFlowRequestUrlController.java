package com.letv.android.client.album.flow.controller;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.android.client.commonlib.messagemodel.LeCarrierProtocol;

import java.util.List;

/**
 * The flow's real-url request state: the channel the url came through, and the carrier free-traffic
 * protocol (message 2501) with its badge and toast. Without a carrier answer there is no badge.
 */
public class AlbumFlowRequestUrlController {

    public enum VideoPlayChannel {
        CDE, CDN
    }

    public LeCarrierProtocol mCarrierProtocol;
    public boolean mShouldShowCarrierToast;

    /** The badge of the carrier's free traffic, 0 when there is none. */
    public int getCarrierIcon() {
        return 0;
    }

    /** The ad urls are in; the feature's real url does not wait on them here. */
    public void handleADUrlAcquireDone(List<AdElementMime> frontAd, List<AdElementMime> midAd, long duration) {
    }

    public void showCarrierToast() {
        mShouldShowCarrierToast = false;
    }
}
