package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the downloads; extra "page" is the tab shown first.
 */
public class MyDownloadActivityConfig extends LeIntentConfig {

    public MyDownloadActivityConfig(Context context) {
        super(context);
    }

    public MyDownloadActivityConfig create(int page) {
        getIntent().putExtra("page", page);
        return this;
    }
}
