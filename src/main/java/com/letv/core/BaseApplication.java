package com.letv.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.pp.func.CdeHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The core library's application. It is not the app's Application by itself: the app's
 * Application (com.jaldavan.base.base.BaseApplication and its subclass AppApplication) extends it,
 * so {@link #getInstance()} returns the running Application. It holds the LeIntentConfig-to-Activity
 * registry read by message 1 of the bus, tracks the top and foreground activity, and loads the
 * {@link com.letv.core.messagebus.StaticInterface} classes that register the bus tasks.
 */
public class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";

    /**
     * The *Static classes; each registers its bus tasks and activity configs when loaded.
     */
    private static final String[] STATIC_CLASSES = {
            "com.letv.shortvideo.android.overall.MainActivityStatic",
            "com.dorteto.shortvideo.upper.activity.FeedUpperActivityStatic",
            "com.letv.android.client.webview.LetvWebViewActivityStatic",
            "com.letv.android.client.album.AlbumPlayActivityStatic",
            "com.letv.android.client.album.AlbumHalfStatic",
            "com.letv.android.client.letvadthird.AdClientStatic",
            "com.letv.android.client.push.LetvPushStatic",
            "com.letv.android.client.share.ShareStatic",
            "com.letv.android.client.share.ShareFloatStatic",
            "com.letv.android.client.letvplayrecord.MyPlayRecordActivityStatic",
            "com.jaldavan.user.LoginMessageStatic",
    };

    public static BaseApplication instance;

    /** Whether the anti-fraud SDK was set up; cleared when the privacy consent is withdrawn. */
    public static boolean mHasSYInited;

    /** The JS bridge the ad web pages use (set by LetvWebViewActivityStatic). */
    public Object iAdJSBridge;

    public boolean mHasLoadDrmSo;

    /** Greater than 0 when the player should use a big buffer after stalls. */
    public int hasCartonEnable;

    private final Map<Class<?>, Class<?>> mActivityMap = new HashMap<>();

    private final List<Activity> mActivities = new ArrayList<>();
    private WeakReference<Activity> mTopActivity;
    private int mStartedActivities;
    private boolean mWxisShare;
    private String mVideoFormat = "ios";
    private int mMemoryPlayLevel;
    private Bundle mLiveLunboBundle;
    private List<?> mVideoList;
    private boolean mCarrierFlowInited;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        initWorkManager();
        loadStaticClasses();
    }

    private static boolean sWorkManagerInited;

    /**
     * WorkManager runs the push worker; the merged manifest's start-up provider is not here, so the
     * app sets it up, once a process.
     */
    private void initWorkManager() {
        if (!sWorkManagerInited) {
            sWorkManagerInited = true;
            androidx.work.WorkManager.initialize(this, new androidx.work.Configuration.Builder().build());
        }
    }

    /**
     * Loads every *Static class once, so their static blocks register tasks and activities.
     */
    public void loadStaticClasses() {
        for (String name : STATIC_CLASSES) {
            try {
                Class.forName(name, true, getClassLoader());
            } catch (Throwable e) {
                LogInfo.log(TAG, "static class not loaded: " + name + " " + e);
            }
        }
    }

    /**
     * Maps a LeIntentConfig class to the Activity message 1 starts for it.
     */
    public void registerActivity(Class<?> config, Class<?> activity) {
        if (config != null && activity != null) {
            mActivityMap.put(config, activity);
        }
    }

    public Map<Class<?>, Class<?>> getActivityMap() {
        return mActivityMap;
    }

    /** The last resumed (or created) activity that is not destroyed; null if none. */
    public Activity getTopActivity() {
        return mTopActivity == null ? null : mTopActivity.get();
    }

    /** The created, not yet destroyed activities, oldest first. */
    public List<Activity> getActivities() {
        return new ArrayList<>(mActivities);
    }

    /** True while at least one activity of the app is started. */
    public boolean isForeground() {
        return mStartedActivities > 0;
    }

    public void setBritness(float britness) {
        PreferencesManager.getInstance().setBritness(britness);
    }

    public float getBritness() {
        return PreferencesManager.getInstance().getBritness();
    }

    public boolean hasNavigationBar() {
        Resources res = getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public int getNavigationBarLandscapeWidth() {
        Resources res = getResources();
        int id = res.getIdentifier("navigation_bar_width", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public boolean isWxisShare() {
        return mWxisShare;
    }

    public void setWxisShare(boolean wxisShare) {
        mWxisShare = wxisShare;
    }

    /** "ios" asks the server for m3u8 streams (the hardware-decoded format). */
    public String getVideoFormat() {
        return mVideoFormat;
    }

    public boolean getDefaultHardStreamDecorder() {
        return true;
    }

    /** Google IMA ads are not used. */
    public boolean isImaOn() {
        return false;
    }

    public void setMemoryPlayLevel(int playLevel) {
        mMemoryPlayLevel = playLevel;
    }

    public int getMemoryPlayLevel() {
        return mMemoryPlayLevel;
    }

    public void setLiveLunboBundle(Bundle bundle) {
        mLiveLunboBundle = bundle;
    }

    public void setmVideoList(List<?> videoList) {
        mVideoList = videoList;
    }

    public void initCarrierFlow() {
        if (!mCarrierFlowInited) {
            mCarrierFlowInited = true;
            LogInfo.log(TAG, "carrier flow: no carrier free-data service");
        }
    }

    /** The local streaming engine that turns link-shell URLs into play URLs. */
    public CdeHelper getCdeHelper() {
        return CdeHelper.getInstance();
    }

    public void stopCde() {
        CdeHelper.getInstance().stop();
    }

    /**
     * Starts the analytics once the user has agreed to the privacy protocol; reports are sent only
     * after that (see StatisticsUtils).
     */
    public void initUmeng() {
        if (PreferencesManager.getInstance().getAgreePrivacyProtocol()) {
            MobclickAgent.onEvent(this, "app_start");
        }
    }

    /** Asks the caches (Glide registers itself) to give back memory. */
    public void onAppMemoryLow() {
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivities.add(activity);
            mTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mStartedActivities > 0) {
                mStartedActivities--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivities.remove(activity);
            if (getTopActivity() == activity) {
                mTopActivity = null;
            }
        }
    }
}
