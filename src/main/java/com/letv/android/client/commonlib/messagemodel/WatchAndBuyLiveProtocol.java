/*
 * Live version of the shopping overlay: init takes a live id and URL. The nested event interfaces
 * carry an enable flag, a visibility flag and a URL.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface WatchAndBuyLiveProtocol extends WatchAndBuyBaseProtocol {
    /**
     * Event types defined here; each one exposes a single value.
     */
    public interface WatchAndBuyEnableEvent {
        boolean isEnable();
    }

    public interface WatchAndBuyShowHideEvent {
        boolean isVisible();
    }

    public interface WatchAndBuyInitEvent {
        String getUrl();
    }

    void init(String liveId, String url);
}
