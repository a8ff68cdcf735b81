/*
 * Puts a live room's streamer id, screenshot, nickname, game id, game name and full-screen flag on
 * the launch intent under fixed keys; create returns this so it can be chained.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens a game-live room: extras uid, screenshot, nick, gid, gameName, isFullScreen.
 */
public class HuyaPlayActivityConfig extends LeIntentConfig {

    public HuyaPlayActivityConfig(Context context) {
        super(context);
    }

    public HuyaPlayActivityConfig create(String uid, String screenshot, String nick, String gid, String gameName, boolean isFullScreen) {
        Intent intent = getIntent();
        intent.putExtra("uid", uid);
        intent.putExtra("screenshot", screenshot);
        intent.putExtra("nick", nick);
        intent.putExtra("gid", gid);
        intent.putExtra("gameName", gameName);
        // Stored as a boolean extra, unlike the other five values, which are strings.
        intent.putExtra("isFullScreen", isFullScreen);
        return this;
    }
}
