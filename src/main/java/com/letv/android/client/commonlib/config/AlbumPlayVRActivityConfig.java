package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the VR player for a video: the player page's aid, vid, from and copyright extras.
 */
public class AlbumPlayVRActivityConfig extends LeIntentConfig {

    public AlbumPlayVRActivityConfig(Context context) {
        super(context);
    }

    public AlbumPlayVRActivityConfig create(long aid, long vid, int from, boolean noCopyright, String noCopyrightUrl) {
        Intent intent = getIntent();
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        intent.putExtra("from", from);
        intent.putExtra("no_copyright", noCopyright);
        intent.putExtra("no_copyright_url", noCopyrightUrl);
        return this;
    }
}
