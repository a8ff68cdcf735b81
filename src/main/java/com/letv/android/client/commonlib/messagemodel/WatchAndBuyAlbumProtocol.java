/*
 * Adds what album playback needs to the shopping overlay: initial video and user flags, a view
 * callback and the current play position.
 */
package com.letv.android.client.commonlib.messagemodel;

import com.letv.core.bean.VideoBean;

public interface WatchAndBuyAlbumProtocol extends WatchAndBuyBaseProtocol {
    public void initAlbumAd(VideoBean vInfo, String aid, boolean isLand, boolean isFix, boolean isVip);
    public void setAlbumCallback(AlbumWatchAndBuyViewCallback callback);
    /**
     * The play position is passed together with its video id.
     */
    public void setCurrPlayTime(long pos, String videoId);
}
