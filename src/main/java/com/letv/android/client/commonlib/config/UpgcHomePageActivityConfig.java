/*
 * Puts an uploader's userId and the ref of the opening page on the intent; create returns this so
 * the caller can chain it.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens an uploader's home page: extras userId and ref.
 */
public class UpgcHomePageActivityConfig extends LeIntentConfig {

    public UpgcHomePageActivityConfig(Context context) {
        super(context);
    }

    public UpgcHomePageActivityConfig create(String userId, String ref) {
        getIntent().putExtra("userId", userId);
        getIntent().putExtra("ref", ref);
        return this;
    }
}
