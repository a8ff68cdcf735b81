package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the recommendations page of the player.
 */
public class RecommendFragmentActivityConfig extends LeIntentConfig {

    public RecommendFragmentActivityConfig(Context context) {
        super(context);
    }
}
