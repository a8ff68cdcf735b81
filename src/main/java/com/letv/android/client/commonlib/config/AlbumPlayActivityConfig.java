package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.constant.PlayConstant;
import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Starts the player page (AlbumPlayActivity). The extras are the ones the player reads: aid, vid,
 * from, launchMode (1 a local file, 2 an online album or video, 3 a download, 4 a topic), seek,
 * is_pay, no_copyright, no_copyright_url, videoType, force_full, zid, cid, isFromHot.
 */
public class AlbumPlayActivityConfig extends LeIntentConfig {

    public static final int LAUNCH_MODE_URI = 1;
    public static final int LAUNCH_MODE_ALBUM = 2;
    public static final int LAUNCH_MODE_DOWNLOAD = 3;
    public static final int LAUNCH_MODE_TOPIC = 4;

    public AlbumPlayActivityConfig(Context context) {
        super(context);
    }

    private AlbumPlayActivityConfig fill(long aid, long vid, int from) {
        Intent intent = getIntent();
        intent.putExtra("launchMode", LAUNCH_MODE_ALBUM);
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        intent.putExtra("from", from);
        return this;
    }

    /** A video or album, starting at seek milliseconds. */
    public AlbumPlayActivityConfig create(long aid, long vid, int from, long seek) {
        fill(aid, vid, from);
        getIntent().putExtra("seek", seek);
        return this;
    }

    public AlbumPlayActivityConfig create(long aid, long vid, int from, boolean isPay) {
        fill(aid, vid, from);
        getIntent().putExtra("is_pay", isPay);
        return this;
    }

    /**
     * @param noCopyright    the video plays from an outside site (noCopyrightUrl)
     * @param forceFull      open in full screen
     */
    public AlbumPlayActivityConfig create(long aid, long vid, int from, boolean noCopyright, String noCopyrightUrl,
                                          boolean forceFull, boolean isPay) {
        fill(aid, vid, from);
        Intent intent = getIntent();
        intent.putExtra("no_copyright", noCopyright);
        intent.putExtra("no_copyright_url", noCopyrightUrl);
        intent.putExtra("force_full", forceFull);
        intent.putExtra("is_pay", isPay);
        return this;
    }

    /** The half page's cards open a video this way (not in full screen). */
    public AlbumPlayActivityConfig create(long aid, long vid, int from, boolean noCopyright, String noCopyrightUrl,
                                          boolean isPay) {
        return create(aid, vid, from, noCopyright, noCopyrightUrl, false, isPay);
    }

    public AlbumPlayActivityConfig create(long aid, long vid, PlayConstant.VideoType videoType, int from,
                                          boolean noCopyright, String noCopyrightUrl, boolean isPay) {
        fill(aid, vid, from);
        Intent intent = getIntent();
        intent.putExtra("videoType", videoType);
        intent.putExtra("no_copyright", noCopyright);
        intent.putExtra("no_copyright_url", noCopyrightUrl);
        intent.putExtra("is_pay", isPay);
        return this;
    }

    /** A video of the short-video feeds (played as a hot feed). */
    public AlbumPlayActivityConfig create4HotFeed(long cid, long aid, long vid, int from, boolean forceFull) {
        fill(aid, vid, from);
        Intent intent = getIntent();
        intent.putExtra("cid", cid);
        intent.putExtra("isFromHot", true);
        intent.putExtra("force_full", forceFull);
        return this;
    }

    public AlbumPlayActivityConfig create4HotFeed(long aid, long vid, int from) {
        return create4HotFeed(0L, aid, vid, from, false);
    }

    /** An album or video of a topic (zid). */
    public AlbumPlayActivityConfig createTopic(long zid, long aid, long vid, int from, boolean isPay) {
        fill(aid, vid, from);
        Intent intent = getIntent();
        intent.putExtra("launchMode", LAUNCH_MODE_TOPIC);
        intent.putExtra("zid", zid);
        intent.putExtra("is_pay", isPay);
        return this;
    }

    public AlbumPlayActivityConfig createTopic(long zid, int from) {
        return createTopic(zid, 0L, 0L, from, false);
    }

    /** A video a web page sold (isPay: the page says it is paid). */
    public AlbumPlayActivityConfig createForWebPay(long aid, long vid, int from, boolean isPay) {
        return create(aid, vid, from, isPay);
    }
}
