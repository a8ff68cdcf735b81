package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the search page: extras ref (where it was opened from) and searchType.
 */
public class SearchMainActivityConfig extends LeIntentConfig {

    public SearchMainActivityConfig(Context context) {
        super(context);
    }

    public SearchMainActivityConfig create(String ref, int searchType) {
        getIntent().putExtra("ref", ref);
        getIntent().putExtra("searchType", searchType);
        return this;
    }
}
