/*
 * Defines the app upgrade check, the exit action and cleanup when the upgrade activity is
 * destroyed.
 */
package com.letv.android.client.commonlib.messagemodel;

import android.app.Activity;

import com.letv.android.client.commonlib.listener.IMainPopDialogHandler;

public interface UpgradeProtocol {
    void upgradeActivityDestroy();

    void exitApp();

    void checkUpgrade(Activity activity);

    /**
     * Overload that also takes the main screen's popup dialog handler.
     */
    void checkUpgrade(Activity activity, IMainPopDialogHandler handler);
}
