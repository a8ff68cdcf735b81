package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the list of booked live shows.
 */
public class LiveBookActivityConfig extends LeIntentConfig {

    public LiveBookActivityConfig(Context context) {
        super(context);
    }
}
