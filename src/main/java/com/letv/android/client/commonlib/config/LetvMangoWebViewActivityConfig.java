package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Start of the partner web screen (LetvMangoWebViewActivity); registered with it for message 1.
 */
public class LetvMangoWebViewActivityConfig extends LeIntentConfig {

    public LetvMangoWebViewActivityConfig(Context context) {
        super(context);
    }
}
