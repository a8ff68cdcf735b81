package com.letv.android.client.album.flow;

import android.content.Context;
import android.os.Bundle;

import com.letv.android.client.album.player.AlbumPlayer;

/**
 * The flow of a topic launch (AlbumPlayActivityConfig.LAUNCH_MODE_TOPIC): it plays like an album flow;
 * the "more" panel tells it apart.
 */
public class AlbumPlayTopicFlow extends AlbumPlayFlow {

    public AlbumPlayTopicFlow(Context context, int launchMode, Bundle bundle, AlbumPlayer player) {
        super(context, launchMode, bundle, player);
    }
}
