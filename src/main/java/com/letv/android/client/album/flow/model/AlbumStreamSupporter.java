package com.letv.android.client.album.flow.model;

/**
 * The stream levels the current video offers, for the stream pop's buttons.
 */
public class AlbumStreamSupporter {
    public boolean has1080p;
    public boolean has720p;
    public boolean hasSuperHd;
    public boolean hasHd;
    public boolean hasStandard;
    public boolean hasLow;

    public void reset() {
        has1080p = has720p = hasSuperHd = hasHd = hasStandard = hasLow = false;
    }
}
