/*
 * Reaches LeViewWebViewActivity two ways: through ARouter navigation, whose started intent is
 * captured, and from a hand-built intent with the same extras. In both, Robolectric builds the
 * activity from the intent, and the AgentWebFragment is found by its class's simple name used as
 * tag. The route test walks the fragment's view tree to find the WebView and checks the last URL
 * it loaded. The menu test taps the more button and expects a popup menu.
 */
package com.letv.android.client.tools.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;

/**
 * The in-app web page: the route the app's screens navigate to opens LeViewWebViewActivity, which
 * puts AgentWebFragment in its container and loads the given URL.
 */
@RunWith(RobolectricTestRunner.class)
public class LeViewWebViewActivityTest {

    @Before
    public void initRoutes() throws Exception {
        // Warehouse.clear is a static method that is not public, so it is reached by reflection
        // and invoked with a null receiver. It empties the routing tables that initRoutes then
        // fills again for this test's application.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        TestServer.initRoutes(RuntimeEnvironment.getApplication());
    }

    @Test
    public void routeOpensAgentWebPageWithTheUrl() {
        String url = "http://127.0.0.1/h5/task.html";
        ARouter.getInstance().build("/tools/leview_webview")
                .withInt(LeViewWebViewActivity.INTENT_KEY, LeViewWebViewActivity.TYPE_LOAD)
                .withString(LeViewWebViewActivity.INTENT_LOAD_URL, url)
                .navigation();
        // Runs pending main-looper work, so an activity start posted during navigation has
        // happened before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("route /tools/leview_webview started nothing", started);
        assertEquals(LeViewWebViewActivity.class.getName(), started.getComponent().getClassName());

        // Navigation only records the intent; Robolectric must build and set up the activity from
        // it before the fragment and web view exist.
        LeViewWebViewActivity activity = Robolectric.buildActivity(LeViewWebViewActivity.class, started).setup().get();
        // The lookup relies on the activity adding the fragment under a tag equal to the
        // fragment's simple class name.
        AgentWebFragment fragment = (AgentWebFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AgentWebFragment.class.getSimpleName());
        assertNotNull("no web fragment", fragment);
        WebView webView = findWebView(fragment.getView());
        assertNotNull("no web view", webView);
        // The shadow reports the URL passed to the WebView's most recent load call.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void firstTapOnMoreShowsTheMenu() {
        // The intent is built directly, without the router, so this test depends only on the
        // activity reading its extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeViewWebViewActivity.class)
                .putExtra(LeViewWebViewActivity.INTENT_KEY, LeViewWebViewActivity.TYPE_LOAD)
                .putExtra(LeViewWebViewActivity.INTENT_LOAD_URL, "http://127.0.0.1/h5/task.html");
        LeViewWebViewActivity activity = Robolectric.buildActivity(LeViewWebViewActivity.class, intent).setup().get();
        AgentWebFragment fragment = (AgentWebFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AgentWebFragment.class.getSimpleName());
        fragment.getView().findViewById(com.letv.android.client.tools.R.id.iv_more).performClick();
        // getLatestPopupMenu stays null unless a PopupMenu was shown, so a non-null value proves
        // the first tap opened one.
        assertNotNull("the first tap on more showed no menu", ShadowPopupMenu.getLatestPopupMenu());
    }

    /**
     * Depth-first search that returns the first WebView in the tree, v itself included. It returns
     * null when none is found or v is null, because instanceof is false for null.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
