/*
 * Robolectric tests of the game tab. Each test runs the app's module init, waits for the config,
 * builds the tab from its route inside a plain FragmentActivity and finds the DWebView in the
 * tab's view tree. It then drives the page's JS bridge by reflection, calling call(method, args)
 * as a page script would. The first test follows the VIP and reward-ad calls to their effects; the
 * second checks that an ad queued just before the tab's view goes away is never shown.
 */
package com.dorteto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.config.ModuleLifecycleConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;
import com.letv.shortvideo.dsbridge.DWebView;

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

import java.lang.reflect.Method;
import java.time.Duration;

/** The game tab (/game/GameFragment): its page loads with the user's token and the page's JS calls reach the app (a reward ad at the served position rewards the page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GameTabTest {

    /**
     * The server is started once for the whole class, before any test.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Runs before each test, because Robolectric builds a fresh application for each one.
     */
    @Before
    public void routesUseThisApp() throws Exception {
        TestServer.routesUseThisApp();
    }

    @Test
    public void gamePageLoadsTheVipCallOpensTheMemberPageAndTheRewardAdCallRewardsThePage() throws Exception {
        // the app's start after the privacy consent: module init fetches /v1/app/config (adcoin, lejvideoAD)
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ModuleLifecycleConfig.getInstance().initModuleAhead(app);
        ModuleLifecycleConfig.getInstance().initModuleLow(app);
        // Waits until lejwelfareEnable() is true, which the test takes as the sign that the
        // fetched config has been stored.
        TestServer.idleUntil(() -> PreferencesManager.getInstance().lejwelfareEnable());
        // Stored before the tab is built, since the loaded page URL must carry this token as
        // sso_token.
        PreferencesManager.getInstance().setSso_tk("tk42");
        Fragment game = (Fragment) ARouter.getInstance().build("/game/GameFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and idling the main looper then runs whatever
        // the tab posted while creating its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, game).commitNow();
        ShadowLooper.idleMainLooper();

        DWebView web = find(game.getView());
        assertNotNull("no game web view", web);
        assertEquals("https://games.host.example/index.html?sso_token=tk42", shadowOf(web).getLastLoadedUrl());

        // the page calls window._dsbridge.call("yzOpenVipPage", ...)
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // call(String, String) takes the bridge method name and a JSON string holding data and the
        // _dscbstub callback id.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        String answer = (String) call.invoke(bridge, "yzOpenVipPage", "{\"data\":null,\"_dscbstub\":\"cb1\"}");
        // The synchronous answer must carry code 0; the opened screen is checked only after the
        // looper has run.
        assertEquals(0, new org.json.JSONObject(answer).getInt("code"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the call opened nothing", started);
        assertEquals("com.jaldavan.home.makemoney.HomeMemberActivity", started.getComponent().getClassName());
        // The member page must be opened with the from extra set to game-yz.
        assertEquals("game-yz", started.getStringExtra("from"));

        // the page calls yzWatchRewardAdv with {"adtype":"coin",...}: the served adcoin position's reward ad
        call.invoke(bridge, "yzWatchRewardAdv", "{\"data\":\"{\\\"adtype\\\":\\\"coin\\\",\\\"userid\\\":\\\"u7\\\"}\",\"_dscbstub\":\"cb2\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the tab takes the last call of a second
        // That toast text is what the tab shows when no ad is ready, so its absence shows the
        // served coin position was used.
        assertNotEquals("广告正在路上，请稍后再试", ShadowToast.getTextOfLatestToast());
        // "广告加载中", then the reward ad over the tab, which closes the loading dialog
        TestServer.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getShownDialogs().get(0).isShowing());
        // The latest dialog is the reward ad, the second of the two shown.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();   // its "close": watched to the end
        // Runs the close handling so the reward reaches the web view before the script is read.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(web).getLastEvaluatedJavascript();   // the reward reaches the page's nativeCallJs handler
        // The script must name nativeCallJs and contain leview; a failure prints the whole script.
        assertTrue(js, js.contains("\"method\":\"nativeCallJs\"") && js.contains("leview"));
    }

    @Test
    public void aRewardAdAskedForAsTheTabsViewGoesAwayIsNotShown() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ModuleLifecycleConfig.getInstance().initModuleAhead(app);
        ModuleLifecycleConfig.getInstance().initModuleLow(app);
        TestServer.idleUntil(() -> PreferencesManager.getInstance().lejwelfareEnable());
        // No token is stored here, since this test needs only the bridge.
        Fragment game = (Fragment) ARouter.getInstance().build("/game/GameFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, game).commitNow();
        ShadowLooper.idleMainLooper();

        Object bridge = shadowOf(find(game.getView())).getJavascriptInterface("_dsbridge");
        bridge.getClass().getMethod("call", String.class, String.class).invoke(bridge, "yzWatchRewardAdv",
                "{\"data\":\"{\\\"adtype\\\":\\\"coin\\\",\\\"userid\\\":\\\"u7\\\"}\",\"_dscbstub\":\"cb2\"}");
        ShadowLooper.idleMainLooper();   // the tab has queued the ad for a second later
        host.getSupportFragmentManager().beginTransaction().detach(game).commitNow();   // as the main pager drops a far tab's view
        // Two seconds cover the one-second delay with room to spare, so a still-queued ad would
        // have shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No dialog may appear at all, neither the loading dialog nor the ad.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /**
     * Depth-first search of the view tree; returns the first DWebView met, or null if there is
     * none.
     */
    private static DWebView find(View v) {
        if (v instanceof DWebView) return (DWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DWebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
