package com.jaldavan.common;

import android.content.Context;

import com.jaldavan.base.base.BaseApplication;
import com.letv.core.config.LeViewConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The common module's init: registers the app with WeChat, whose API object login, pay and share use.
 */
public class CommonModuleInit implements IModuleInit {

    private static IWXAPI sWXApi;

    /**
     * The app's WeChat API object, registered with the app id on first use.
     */
    public static synchronized IWXAPI getWXInstancce(Context context) {
        if (sWXApi == null) {
            sWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), LeViewConfig.getWxKEY(), true);
            sWXApi.registerApp(LeViewConfig.getWxKEY());
        }
        return sWXApi;
    }

    @Override
    public boolean onInitAhead(BaseApplication application) {
        getWXInstancce(application);
        return false;
    }

    @Override
    public boolean onInitLow(BaseApplication application) {
        return false;
    }
}
