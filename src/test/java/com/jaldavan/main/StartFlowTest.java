/*
 * Runs the app's cold start in Robolectric with AppApplication as the application. SplashActivity
 * is launched as the launcher activity, the privacy dialog is answered, and agreeAndOpenMain
 * follows the started Intents to the splash ad and MainActivity. MMKV is cleared before every test
 * so each starts without stored consent or config, while the TestServer started once for the class
 * keeps its data across tests. Tests that change server data reach into AppServer's state by
 * reflection and undo the change in a finally block, so later tests see the usual config and
 * launch data. Private MainActivity views are read by reflection through field.
 */
package com.jaldavan.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldavan.main.ui.AdsActivity;
import com.jaldavan.main.ui.MainActivity;
import com.jaldavan.main.ui.SplashActivity;
import com.jaldavan.main.views.ExitAppRetainDialog;
import com.jaldavan.main.views.UserConfirmDialog;
import com.jaldavan.main.views.UserPrivacyProtocolDialog;
import com.jaldavan.user.LoginActivity;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.AppApplication;
import com.letv.shortvideo.android.testing.TestServer;
import com.letv.shortvideo.server.AppServer;
import com.letv.shortvideo.server.ServerData;
import com.letv.shortvideo.server.ServerState;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The app's start: splash, privacy consent, module inits, splash ad, the main screen's tabs, its login gate, coin timer and exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class StartFlowTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void firstStart() {
        // the MMKV stand-in keeps its values for the whole sandbox: each test is a first start
        MMKV.defaultMMKV().clearAll();
    }

    /**
     * Starts SplashActivity with a MAIN/LAUNCHER Intent and takes it through setup(), so its first
     * dialog is already the latest one when the caller looks.
     */
    private static Activity splash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Looks the view up by its resource name in the dialog's own package. It then idles the main
     * looper so whatever the click posted has run before the caller checks the outcome.
     */
    private static void click(Dialog dialog, String idName) {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Written by agreeAndOpenMain and read by the splash-ad test, which must call agreeAndOpenMain
     * before using it; being static, it keeps its value between tests.
     */
    private static Intent splashAd;

    /** Splash, agree, and the main screen the splash starts once the module inits ran. */
    private static MainActivity agreeAndOpenMain() {
        Activity splash = splash();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserPrivacyProtocolDialog && privacy.isShowing());
        click(privacy, "privacy_protocol_rightbutton");
        // message 249 ran initModuleAhead/initModuleLow: /v1/app/config turned the welfare switch on, /v1/tool/ip was saved
        TestServer.idleUntil(() -> PreferencesManager.getInstance().lejwelfareEnable()
                && MMKV.defaultMMKV().decodeString("dorteto_ip") != null);
        assertTrue(PreferencesManager.getInstance().getAgreePrivacyProtocol());
        // Three seconds of looper time let the splash's delayed start run. The two Intents are
        // then popped newest first: the ad, then the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splashAd = shadowOf(splash).getNextStartedActivity();   // the config turned the ads on: the splash ad, started over the main screen
        assertEquals(AdsActivity.class.getName(), splashAd.getComponent().getClassName());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // MainActivity is built from the splash's own Intent so it sees whatever extras the splash
        // set.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Reads a private MainActivity field by name. A renamed field throws NoSuchFieldException and
     * a non-View value throws ClassCastException, either of which fails the calling test.
     */
    private static View field(MainActivity main, String name) throws Exception {
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (View) f.get(main);
    }

    @Test
    public void agreeingRunsTheModuleInitsAndOpensTheMainScreenWithSixTabs() throws Exception {
        MainActivity main = agreeAndOpenMain();
        ViewPager pager = main.findViewById(R.id.cv_content_view);
        assertEquals(6, pager.getAdapter().getCount());
        // the welfare switch from the config shows the earning tabs
        assertEquals(View.VISIBLE, field(main, "itemTab2").getVisibility());
        assertEquals(View.VISIBLE, field(main, "itemTab4").getVisibility());
        assertEquals(View.VISIBLE, field(main, "itemTab3").getVisibility());   // the game tab
    }

    /** Changes a switch of the server's /v1/app/config in the data it holds (one server for the class). */
    private static void serverConfig(String key, String value) throws Exception {
        // ServerState.data and ServerData.find are private, so both are opened by reflection; the
        // server comes from the leview.api_server system property. find is invoked with "config",
        // "key" and the key, and the JsonObject it returns is edited in place, so the running
        // server's later answers carry the new value.
        java.lang.reflect.Field data = ServerState.class.getDeclaredField("data");
        data.setAccessible(true);
        java.lang.reflect.Method find = ServerData.class.getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        Object state = ((AppServer) System.getProperties().get("leview.api_server")).state();
        ((JsonObject) find.invoke(data.get(state), "config", "key", key)).addProperty("value", value);
    }

    @Test
    public void theSplashAdShowsOverTheMainScreenAndEndsIntoIt() throws Exception {
        agreeAndOpenMain();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();   // Robolectric keeps no task list: the ad is on top
        top.topActivity = splashAd.getComponent();
        // setTasks makes the ActivityManager report the ad as the top activity of the only task.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        AdsActivity ad = Robolectric.buildActivity(AdsActivity.class, splashAd).setup().get();
        View background = ad.findViewById(R.id.splash_ad_default_background);
        TestServer.idleUntil(() -> ad.findViewById(R.id.splash_icon_view_container).isShown() && background.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the ad ends after 3 s
        assertTrue(ad.isFinishing());
        serverConfig("kaiping", "0");   // the server turns the splash ad off: the next start opens the main screen alone
        try {
            Activity again = splash();
            // The wait ends once the stored kaiping switch reads off, meaning this start saw the
            // changed config.
            TestServer.idleUntil(() -> !PreferencesManager.getInstance().getKaipingEnable());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));   // the poster's 5 s, then the main screen
            // the last activity started (Robolectric hands them back newest first) is the main screen: no splash ad after it
            assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Put back to "1" even when the test fails, because agreeAndOpenMain in the other
            // tests asserts that a splash ad is started.
            serverConfig("kaiping", "1");
        }
    }

    @Test
    public void withNoStartPosterOnTheServerTheMainScreenShowsTheBundledOne() throws Exception {
        // The launch array is fetched as the same object the server holds, so emptying it in place
        // changes what the server answers; the deep copy keeps its rows for refilling.
        java.lang.reflect.Field data = ServerState.class.getDeclaredField("data");
        data.setAccessible(true);
        java.lang.reflect.Method array = ServerData.class.getDeclaredMethod("array", String.class);
        array.setAccessible(true);
        JsonArray launch = (JsonArray) array.invoke(data.get(((AppServer) System.getProperties().get("leview.api_server")).state()), "launch");
        JsonArray kept = launch.deepCopy();
        while (launch.size() > 0) launch.remove(0);   // /v1/launch answers an empty list
        try {
            MainActivity main = agreeAndOpenMain();
            View poster = main.findViewById(R.id.main_poster);
            TestServer.idleUntil(() -> poster.getVisibility() == View.VISIBLE);
        } finally {
            // Refills that same array object in finally, so later tests get the posters back even
            // if this one fails.
            launch.addAll(kept);
        }
    }

    @Test
    public void aSessionTheServerRefusesIsLoggedOutAtStart() {
        // Stored before the splash starts, so the start begins with a token the server does not
        // recognise; the test ends once isLogin reads false.
        PreferencesManager.getInstance().setSso_tk("dropped-session");   // a login the server no longer knows
        agreeAndOpenMain();
        TestServer.idleUntil(() -> !PreferencesManager.getInstance().isLogin());
    }

    @Test
    public void declineTwiceFinishesTheSplash() {
        Activity splash = splash();
        // The first decline brings a confirm dialog rather than closing, so a second left-button
        // click is needed to finish.
        click(ShadowDialog.getLatestDialog(), "privacy_protocol_leftbutton");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UserConfirmDialog && confirm.isShowing());
        click(confirm, "privacy_protocol_confirm_leftbutton");
        assertTrue(splash.isFinishing());
        // Neither the consent nor the config's welfare switch is stored when both dialogs are
        // declined.
        assertFalse(PreferencesManager.getInstance().getAgreePrivacyProtocol());
        assertFalse(PreferencesManager.getInstance().lejwelfareEnable());
    }

    @Test
    public void aGatedTabOpensLoginWhenLoggedOut() throws Exception {
        MainActivity main = agreeAndOpenMain();
        // Nothing in this class logs in, so the gated tab is clicked while logged out. The pager
        // staying on page 0 shows the tab switch did not happen.
        field(main, "itemTab2").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.cv_content_view)).getCurrentItem());
    }

    @Test
    public void inLandscapeTheCoinTimerShowsAndItsCoinAsksALoggedOutUserToLogIn() {
        MainActivity main = agreeAndOpenMain();
        // setQualifiers changes the configuration Robolectric reports but does not recreate the
        // built activity, so onConfigurationChanged is called by hand with the new configuration.
        RuntimeEnvironment.setQualifiers("+land");
        main.onConfigurationChanged(main.getResources().getConfiguration());
        View timer = main.findViewById(R.id.letv_coin_timer_layout);
        assertEquals(View.VISIBLE, timer.getVisibility());
        timer.findViewById(R.id.letv_coin_timer_gold).performClick();
        // in landscape the coin turns the screen upright and opens the login page a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitDialogWhoseExitFinishesTheApp() {
        MainActivity main = agreeAndOpenMain();
        // onKeyDown returning true means MainActivity consumed the back key; the activity must
        // still not be finishing afterwards.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAppRetainDialog && exit.isShowing());
        TestServer.idleUntil(() -> exit.findViewById(R.id.ad_third_title) != null);   // the exit ad
        assertEquals("海边日落", ((TextView) exit.findViewById(R.id.ad_third_title)).getText().toString());
        assertFalse(main.isFinishing());
        // The left button is the exit; MainActivity was not finishing before the click and must be
        // finishing after it.
        click(exit, "exit_retain_dialog_leftbutton");
        assertTrue(main.isFinishing());
    }
}
