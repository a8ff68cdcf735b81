package com.jaldavan.base.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The app's Application base. Over the core application (activity registry, bus registrars) it sets
 * up what every screen needs before any module init: MMKV storage and the ARouter route tables.
 */
public class BaseApplication extends com.letv.core.BaseApplication {

    private static final String TAG = "BaseApplication";

    /**
     * The route tables the route processor generates: ARouter's own (its interceptor and
     * autowired services) and the app's. ARouter finds them by scanning the installed dex; they are
     * handed to it by name, so a host that cannot scan (a test host) gets the same routes.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
    };

    /**
     * The app's R classes, set by the app, for code that looks resources up by name.
     */
    public static Class<?> sStringCls;
    public static Class<?> sDrawableCls;
    public static Class<?> sColorCls;
    public static Class<?> sDimenCls;
    public static Class<?> sStyleCls;

    private static boolean sDebug;
    private String mProcessName;

    /**
     * The application context for code that has no other.
     */
    public static class App {
        public static Context AppContext;
    }

    public static BaseApplication getInstance() {
        return (BaseApplication) com.letv.core.BaseApplication.getInstance();
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public void setsDebug(boolean debug) {
        sDebug = debug;
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.AppContext = this;
        if (isMainProcess()) {
            MMKV.initialize(this);
            initRouter(this);
        }
    }

    /**
     * Registers the route tables, then starts ARouter.
     */
    static void initRouter(Application application) {
        try {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                try {
                    Class.forName(table);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "route tables not registered", e);
        }
        ARouter.init(application);
    }

    /**
     * True in the app's main process (the one named after the package).
     */
    public boolean isMainProcess() {
        String name = getCurrentProcessName();
        return TextUtils.isEmpty(name) || name.equals(getPackageName());
    }

    /**
     * True in the process the message-bus verify service runs in.
     */
    public boolean isVerifyMessageBusProcess() {
        String name = getCurrentProcessName();
        return name != null && name.endsWith(":verify");
    }

    /**
     * Starts the P2P streaming engine. This build has no such engine: players take the play URLs
     * directly.
     */
    public void startCde() {
        Log.i(TAG, "startCde: no P2P streaming engine, play URLs are used directly");
    }

    /**
     * Reads the device's advertising id (OAID) through the MSA SDK. The SDK is not part of this
     * build, so no OAID is stored and its users take their paths without one.
     */
    public void initMdidSdk() {
        Log.i(TAG, "initMdidSdk: no MSA SDK, no OAID");
    }

    private String getCurrentProcessName() {
        if (mProcessName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mProcessName = Application.getProcessName();
            }
            if (TextUtils.isEmpty(mProcessName)) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                if (processes != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid) {
                            mProcessName = info.processName;
                        }
                    }
                }
            }
        }
        return mProcessName;
    }
}
