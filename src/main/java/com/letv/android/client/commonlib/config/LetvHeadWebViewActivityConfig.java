/*
 * Sets a page's url and title on the intent and at once asks the message bus to start the screen,
 * so the caller gets no config back to add more extras to.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;

/**
 * Opens a news page (LetvHeadWebViewActivity) with the url and title extras of the web screen.
 */
public class LetvHeadWebViewActivityConfig extends LeIntentConfig {

    public LetvHeadWebViewActivityConfig(Context context) {
        super(context);
    }

    public void launch(String url, String title) {
        getIntent().putExtra(LetvWebViewActivityConfig.URL, url);
        // A null title is stored as an empty string, so the "loadType" extra put here is never
        // null.
        getIntent().putExtra(LetvWebViewActivityConfig.LOAD_TYPE, title == null ? "" : title);
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, this));
    }
}
