/*
 * Opens LetvSearchWebViewActivity through its static launch on the application and builds the
 * activity from the captured intent. It checks the X5 web view's loaded URL and the title before
 * and after the page finishes. The page-finished event is fired by hand through the shadow's
 * WebViewClient. The main looper is then idled so a title update posted with a delay can run.
 */
package com.letv.android.client.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jaldavan.base.base.BaseApplication;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The search results page (a third-party site in the X5 web view): it opens on the url and, once loaded, shows its title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LetvSearchWebViewActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the server once for the class; the test reads its base URL again to build the
        // page URL.
        TestServer.start();
    }

    @Test
    public void launchLoadsTheServersPageAndTitleTurnsToSearchAfterLoad() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        String url = TestServer.start() + "/h5/privacy";
        LetvSearchWebViewActivity.launch(app, url, app.getString(R.string.search_name));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("launch opened nothing", started);
        LetvSearchWebViewActivity activity = Robolectric.buildActivity(LetvSearchWebViewActivity.class, started).setup().get();
        LeSoX5WebView web = activity.findViewById(R.id.leso_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.letv_webview_title);
        // Before the page finishes, the title shows this fixed text, not the search name passed to
        // launch.
        assertEquals("正在跳转第三方网站", title.getText().toString());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Advances the main looper's clock by two seconds, running tasks posted with delays up to
        // that long.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.search_name), title.getText().toString());
    }
}
