/*
 * Launch config that stores a collection id in the "collid" extra of the inherited intent; create
 * returns this for chaining.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;

public class AlbumCollectionActivityConfig extends LeIntentConfig {

    public static final String INTENT_KEY_COLLID = "collid";

    public AlbumCollectionActivityConfig(Context context) {
        super(context);
    }

    public AlbumCollectionActivityConfig create(String collId) {
        getIntent().putExtra(INTENT_KEY_COLLID, collId);
        return this;
    }

}
