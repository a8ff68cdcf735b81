/*
 * Sets up the application singleton and the resource class references, but only in the main
 * process. Module initialization runs early there only once the user has agreed to the privacy
 * protocol. Debug builds also call isVerifyMessageBusProcess while the base context is attached,
 * which is before onCreate.
 */
package com.letv.shortvideo.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.config.ModuleLifecycleConfig;
import com.letv.android.client.tools.util.LogUtil;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.messagebus.verify.VerifyService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppApplication extends BaseApplication {

    public static AppApplication instance;
    public static IWXAPI mWxApi;

    public static synchronized AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the main process assigns instance, so getInstance returns null in any other process
        // of the app.
        if (isMainProcess()) {
            LogUtil.d("AppApplication","onCreate...");
            setsDebug(false);

            instance = this;
            // Until the privacy protocol is accepted, initModuleAhead is not run at startup.
            if (PreferencesManager.getInstance().getAgreePrivacyProtocol()) {
                ModuleLifecycleConfig.getInstance().initModuleAhead(this);
            }
            initResClass();
        }
    }

    private void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mWxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // for debug
        if (LetvConfig.isDebug()) {
            isVerifyMessageBusProcess();
        }
    }

    private void startVerifyMessageBus(Context ctx) {
        Intent service = new Intent();
        service.setComponent(new ComponentName("com.letv.shortvideo.android", VerifyService.class.getName()));
        ctx.startService(service);
    }

    /**
     * Stores the app's generated R classes in the base class's static fields for string, drawable,
     * color, dimen and style resources.
     */
    private void initResClass() {

        sStringCls = R.string.class;
        sDrawableCls = R.drawable.class;
        sColorCls = R.color.class;
        sDimenCls = R.dimen.class;
        sStyleCls = R.style.class;
    }
}
