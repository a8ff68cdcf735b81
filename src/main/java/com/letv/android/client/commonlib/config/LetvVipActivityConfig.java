/*
 * Two builders fill the membership screen's intent: one picks the tab by membership level, the
 * other passes a title and the source page. Both carry the statistics text and return this for
 * chaining.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the membership purchase screen.
 */
public class LetvVipActivityConfig extends LeIntentConfig {

    public LetvVipActivityConfig(Context context) {
        super(context);
    }

    /** @param isSuperVip the higher membership tab first */
    public LetvVipActivityConfig createWithVipType(boolean isSuperVip, String statistics) {
        Intent intent = getIntent();
        intent.putExtra("isSuperVip", isSuperVip);
        intent.putExtra("statistics", statistics);
        return this;
    }

    /**
     * Calling both builders on one config keeps both sets of extras, and statistics holds
     * whichever value was put last.
     */
    public LetvVipActivityConfig createWithFrom(String title, String from, String statistics) {
        Intent intent = getIntent();
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        intent.putExtra("statistics", statistics);
        return this;
    }
}
