package com.dorteto.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldavan.base.base.BaseApplication;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;
import com.letv.shortvideo.dsbridge.DWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/** The game tab (/game/GameFragment): its page loads with the user's token and the page's JS calls reach the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GameTabTest {

    @Before
    public void routesUseThisApp() throws Exception {
        TestServer.routesUseThisApp();
    }

    @Test
    public void gamePageLoadsAndTheVipCallOpensTheMemberPage() throws Exception {
        PreferencesManager.getInstance().setSso_tk("tk42");
        Fragment game = (Fragment) ARouter.getInstance().build("/game/GameFragment").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, game).commitNow();
        ShadowLooper.idleMainLooper();

        DWebView web = find(game.getView());
        assertNotNull("no game web view", web);
        assertEquals("https://games.host.example/index.html?sso_token=tk42", shadowOf(web).getLastLoadedUrl());

        // the page calls window._dsbridge.call("yzOpenVipPage", ...)
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        String answer = (String) call.invoke(bridge, "yzOpenVipPage", "{\"data\":null,\"_dscbstub\":\"cb1\"}");
        assertEquals(0, new org.json.JSONObject(answer).getInt("code"));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the call opened nothing", started);
        assertEquals("com.jaldavan.home.makemoney.HomeMemberActivity", started.getComponent().getClassName());
        assertEquals("game-yz", started.getStringExtra("from"));
    }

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
