/*
 * Fills the closure player's launch intent with a video's ids and texts. Two builders do this:
 * they differ in how the source arrives and in whether a picture is added. Each returns this so
 * calls can be chained.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the player of an outside-site ("closure") video: extras pid, vid, from, source, title, img.
 */
public class ClosurePlayActivityConfig extends LeIntentConfig {

    public ClosurePlayActivityConfig(Context context) {
        super(context);
    }

    public ClosurePlayActivityConfig create(String pid, String vid, int from, int source, String title) {
        Intent intent = getIntent();
        intent.putExtra("pid", pid);
        intent.putExtra("vid", vid);
        intent.putExtra("from", from);
        // The int source is stored as its decimal text, e.g. 3 becomes "3", so the "source" extra
        // is a String in both builders.
        intent.putExtra("source", String.valueOf(source));
        intent.putExtra("title", title);
        return this;
    }

    public ClosurePlayActivityConfig create(String pid, String vid, int from, String source, String title, String img) {
        Intent intent = getIntent();
        intent.putExtra("pid", pid);
        intent.putExtra("vid", vid);
        intent.putExtra("from", from);
        intent.putExtra("source", source);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        return this;
    }
}
