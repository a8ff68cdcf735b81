package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens a star's page: extras starId, name and oldPageId (the page it was opened from).
 */
public class StarActivityConfig extends LeIntentConfig {

    public StarActivityConfig(Context context) {
        super(context);
    }

    public StarActivityConfig create(String starId, String name, String oldPageId) {
        getIntent().putExtra("starId", starId);
        getIntent().putExtra("name", name);
        getIntent().putExtra("oldPageId", oldPageId);
        return this;
    }
}
