/*
 * Module startup hook: the early phase sets the QR-code scanning library's display options from
 * the application, and both phases return false.
 */
package com.jaldavan.user;

import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.IModuleInit;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class UserModuleInit implements IModuleInit {
    @Override
    public boolean onInitAhead(BaseApplication baseApplication) {
        ZXingLibrary.initDisplayOpinion(baseApplication);
        return false;
    }

    @Override
    public boolean onInitLow(BaseApplication baseApplication) {
        return false;
    }
}
