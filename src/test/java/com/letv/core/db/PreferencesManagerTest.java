/*
 * Writes login, privacy consent, play speed and one ad cooling time through PreferencesManager,
 * simulates a process restart, and checks that a new PreferencesManager instance reads the same
 * values back. The restart first flushes pending SharedPreferences writes and empties the
 * framework's static cache of loaded preference files. Without both steps, the new instance could
 * be served in-memory values and the test would pass without anything reaching disk.
 */
package com.letv.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.letv.core.BaseApplication;
import com.letv.shortvideo.android.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    @Test
    public void settingsAndLoginSurviveARestartOfTheApplication() throws Exception {
        PreferencesManager before = PreferencesManager.getInstance();
        // A fresh app starts logged out, without privacy consent, and at speed 1.0.
        assertFalse(before.isLogin());
        assertFalse(before.getAgreePrivacyProtocol());
        assertEquals(1.0f, before.getAlbumPlaySpeed(), 0f);

        before.setSso_tk("token-1");
        before.setUserId("1001");
        before.setAgreePrivacyProtocol(true);
        before.setAlbumPlaySpeed(1.5f);
        before.setAdCoolingTime("48", 30000);

        restartApplication();

        PreferencesManager after = PreferencesManager.getInstance();
        // The new application's onCreate must have replaced the singleton. The same instance would
        // mean nothing was read again from disk.
        assertNotSame(before, after);
        // Login follows the stored token: the non-empty token restored here gives true, and
        // setting it to "" below gives false.
        assertTrue(after.isLogin());
        assertEquals("1001", after.getUserId());
        assertTrue(after.getAgreePrivacyProtocol());
        assertEquals(1.5f, after.getAlbumPlaySpeed(), 0f);
        assertEquals(30000, after.getAdCoolingTime("48"));
        // An ad id that was never stored reads as 0.
        assertEquals(0, after.getAdCoolingTime("49"));

        after.setSso_tk("");
        assertFalse(after.isLogin());
    }

    /**
     * Writes pending preferences to disk, forgets the process's loaded preference files and starts
     * a new Application on the same app data, as a new process would.
     */
    private static void restartApplication() throws Exception {
        Class<?> queuedWork = Class.forName("android.app.QueuedWork");
        // QueuedWork is a hidden framework class, so it is reached by reflection. waitToFinish
        // blocks until queued apply() writes have reached disk.
        queuedWork.getMethod("waitToFinish").invoke(null);
        // sSharedPrefsCache is ContextImpl's static map of loaded preference files. Clearing it
        // makes the next getSharedPreferences load the files from disk again.
        Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        cache.setAccessible(true);
        Object loaded = cache.get(null);
        if (loaded != null) {
            ((Map<?, ?>) loaded).clear();
        }
        // The old base context is reused so the new application works on the same data directory.
        Context base = BaseApplication.getInstance().getBaseContext();
        AppApplication restarted = new AppApplication();
        // attachBaseContext is protected, so it is called by reflection to wire the new
        // application to the base context before onCreate, the order the framework uses.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, base);
        restarted.onCreate();
    }
}
