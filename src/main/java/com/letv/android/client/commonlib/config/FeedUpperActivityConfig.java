/*
 * Launch config for the followed-upper page: create writes the follow id as a String extra and
 * turns the int follow state into a boolean extra.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * FeedUpperActivity启动配置
 */
public class FeedUpperActivityConfig extends LeIntentConfig {

    public static final String INTENT_FOLLOWID = "follow_id";
    public static final String INTENT_IS_FOLLOWED = "is_followed";

    public FeedUpperActivityConfig(Context context) {
        super(context);
    }

    /**
     * isFollowed (1 followed) travels as the boolean extra UpperActivity reads. followId is a
     * String.
     */
    public FeedUpperActivityConfig create(String followId, int isFollowed) {
        Intent intent = getIntent();
        intent.putExtra(INTENT_FOLLOWID, followId);
        // Only 1 becomes true; 0, 2 or any other value is sent as false.
        intent.putExtra(INTENT_IS_FOLLOWED, isFollowed == 1);
        return this;
    }

}
