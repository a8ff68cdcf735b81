/*
 * Either fills the "from" extra on a config that the caller then starts, or, through the static
 * launch, starts the history screen over the message bus at once.
 */
package com.letv.android.client.commonlib.config;

import android.content.Context;

import com.letv.core.messagebus.config.LeIntentConfig;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;

/**
 * Opens the play history; extra "from" tells which list to show first.
 */
public class MyPlayRecordActivityConfig extends LeIntentConfig {

    public MyPlayRecordActivityConfig(Context context) {
        super(context);
    }

    public MyPlayRecordActivityConfig create(int from) {
        getIntent().putExtra("from", from);
        return this;
    }

    /**
     * The config is created fresh here, so the screen started this way gets no "from" extra.
     */
    public static void launch(Context context) {
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageManager.MSG_START_ACTIVITY, new MyPlayRecordActivityConfig(context)));
    }
}
