/*
 * Fills the dialog screen's intent either for a plain membership prompt with a position or for a
 * single paid video with its two prices; each builder returns this for chaining.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;
import android.content.Intent;

import com.letv.core.messagebus.config.LeIntentConfig;

/**
 * Opens the "become a member" dialog screen: extras title, position, statistics; for a single
 * paid video (TVOD) also price and memberPrice.
 */
public class LetvVipDialogActivityConfig extends LeIntentConfig {

    public LetvVipDialogActivityConfig(Context context) {
        super(context);
    }

    /**
     * Leaves isTVOD unset, so only createForTVOD marks the intent as a single-video purchase.
     */
    public LetvVipDialogActivityConfig create(String title, int position, String statistics) {
        Intent intent = getIntent();
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        intent.putExtra("statistics", statistics);
        return this;
    }

    /**
     * Both prices travel as text, passed on unchanged; no position is put in this case.
     */
    public LetvVipDialogActivityConfig createForTVOD(String title, String price, String memberPrice, String statistics) {
        Intent intent = getIntent();
        intent.putExtra("title", title);
        intent.putExtra("isTVOD", true);
        intent.putExtra("price", price);
        intent.putExtra("memberPrice", memberPrice);
        intent.putExtra("statistics", statistics);
        return this;
    }
}
