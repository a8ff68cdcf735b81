/*
 * Robolectric tests of the settings screen. Before each test a session (token and user id 700) is
 * stored, then the screen is opened through its route and built from the intent the route started.
 * Each test taps one entry and checks its effect: an emptied cache folder, a hidden update hint
 * when the upgrade check fails, the feedback SDK's user id, the recorded errors on the log screen,
 * and a cleared session after logout.
 */
package com.dorteto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorteto.settings.settings.SettingsActivity;
import com.jaldavan.base.base.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen (/settings/settings): cache clean, feedback, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingsScreenTest {

    @BeforeClass
    public static void server() {
        // The server is started once for the class, before any test.
        TestServer.start();
    }

    @Before
    public void routesUseThisApp() throws Exception {
        // Runs before each test, because Robolectric builds a fresh application for each one.
        TestServer.routesUseThisApp();
        PreferencesManager.getInstance().setSso_tk("tk-settings");
        // User id 700 is the value the feedback test expects to reach the feedback SDK.
        PreferencesManager.getInstance().setUserId("700");
    }

    private static SettingsActivity open() {
        ARouter.getInstance().build("/settings/settings").navigation();
        // Runs the navigation's posted work so the started intent is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route started nothing", started);
        return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    @Test
    public void cleanCacheEmptiesTheCacheFolder() throws Exception {
        // A 4096-byte file in the cache folder gives the clean something to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingsActivity activity = open();
        activity.findViewById(R.id.settings_clean_cache).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the toast the screen shows once the clean is done, and only then checks the
        // file.
        TestServer.idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void aFailedUpgradeCheckOffersNoUpdate() {
        // The base URL is saved so the finally block can restore it, keeping later tests on the
        // right server.
        String base = com.zhouyou.http.EasyHttp.getBaseUrl();
        com.zhouyou.http.EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1");   // the check gets no answer
        try {
            SettingsActivity activity = open();
            android.view.View upgrade = activity.findViewById(R.id.settings_upgrade);
            TestServer.idleUntil(upgrade::hasOnClickListeners);   // set once the check is over
            // GONE means the screen offers no update.
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.settings_upgrade_tips).getVisibility());
        } finally {
            com.zhouyou.http.EasyHttp.getInstance().setBaseUrl(base);
        }
    }

    @Test
    public void feedbackOpensTheFeedbackPageWithTheUser() throws Exception {
        SettingsActivity activity = open();
        activity.findViewById(R.id.settings_feedback).performClick();
        // appExtInfo is a private static field of the feedback SDK, read by reflection to see
        // which user id the tap passed on.
        java.lang.reflect.Field info = com.alibaba.sdk.android.feedback.impl.FeedbackAPI.class.getDeclaredField("appExtInfo");
        info.setAccessible(true);
        assertEquals("700", ((JSONObject) info.get(null)).getString("userid"));
    }

    @Test
    public void logScreenShowsTheRecordedErrors() {
        // Records an error line directly into the app's log before the screen opens.
        com.letv.android.client.tools.util.LogUtil.record("api:/v1/app/config请求失败:timeout");
        SettingsActivity activity = open();
        activity.findViewById(R.id.settings_version).performLongClick();   // shows the pcode
        activity.findViewById(R.id.settings_pcode).performLongClick();     // opens the log
        // The second long press starts the log screen, which is then built from that intent.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.app.Activity log = Robolectric.buildActivity(com.dorteto.settings.settings.LogActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.TextView) log.findViewById(R.id.tv_log)).getText().toString().contains("api:/v1/app/config请求失败:timeout"));
    }

    @Test
    public void logoutClearsTheSessionAndClosesTheScreen() {
        SettingsActivity activity = open();
        // Opens the logout confirmation; its positive button confirms.
        activity.findViewById(R.id.settings_login_out).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Logout must empty the stored token and finish the screen.
        assertEquals("", PreferencesManager.getInstance().getSso_tk());
        assertTrue(activity.isFinishing());
    }
}
