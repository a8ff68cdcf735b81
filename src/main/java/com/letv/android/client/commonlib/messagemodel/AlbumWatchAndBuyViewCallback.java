/*
 * Callback for the watch-and-buy view: close, seek to a time, start showing, and check whether an
 * ad is playing.
 */
package com.letv.android.client.commonlib.messagemodel;

public interface AlbumWatchAndBuyViewCallback {
    void onClickClose();

    void seek(long time);

    void onStartToShow();
    
    boolean isPlayingAd();
}
