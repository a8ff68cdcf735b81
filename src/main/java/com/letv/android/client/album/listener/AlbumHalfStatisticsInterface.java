package com.letv.android.client.album.listener;

/** A half-screen card that reports which of its items were shown and when its full list was opened. */
public interface AlbumHalfStatisticsInterface {
    void statisticsCardExposure();

    void statisticsCardExpandMore();
}
