/*
 * Registers UpperActivity as the activity for FeedUpperActivityConfig with the application
 * instance, once, when this class is loaded.
 */
package com.dorteto.shortvideo.upper.activity;

import com.letv.android.client.commonlib.config.FeedUpperActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.StaticInterface;

public class FeedUpperActivityStatic implements StaticInterface {
    static {
        BaseApplication.getInstance().registerActivity(FeedUpperActivityConfig.class,UpperActivity.class);
    }

}
