package com.letv.android.client.album.flow;

import android.os.Bundle;

import com.letv.android.client.album.player.AlbumPlayer;
import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.android.client.commonlib.config.AlbumPlayActivityConfig;

/**
 * Builds the play flow for a launch. Launch modes: 1 a local file or URI, 2 an album or video,
 * 3 a downloaded file, 4 a topic (AlbumPlayActivityConfig; an AlbumPlayTopicFlow). Every mode plays through
 * AlbumPlayFlow, which reads the ids and the position from the bundle.
 */
public class AlbumFlowUtils {

    public static AlbumPlayFlow getPlayFlow(LetvBaseActivity activity, int launchMode, Bundle bundle, AlbumPlayer player) {
        if (activity == null || player == null) {
            return null;
        }
        if (launchMode == AlbumPlayActivityConfig.LAUNCH_MODE_TOPIC) {
            return new AlbumPlayTopicFlow(activity, launchMode, bundle, player);
        }
        return new AlbumPlayFlow(activity, launchMode, bundle, player);
    }
}
