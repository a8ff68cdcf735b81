/*
 * Stores a user id in PreferencesManager, opens the page through LetvWebViewActivityConfig and
 * builds LetvWebViewActivity from the captured intent. It checks the loaded URL and the title. It
 * then calls the registered JS bridge directly with a core_getUserInfo request. The answer is read
 * as the last URL the web view loaded, because the bridge replies by loading a javascript: URL
 * that calls the page's callback.
 */
package com.letv.android.client.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldavan.base.base.BaseApplication;
import com.letv.android.client.commonlib.config.LetvWebViewActivityConfig;
import com.letv.core.db.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The web screen a LetvWebViewActivityConfig launches (push, ads, player): the page loads and its JS bridge answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LetvWebViewActivityTest {

    @Test
    public void configOpensThePageAndTheBridgeGivesThePageTheUser() throws Exception {
        // Set before launch so the user info the bridge returns carries uid 321.
        PreferencesManager.getInstance().setUserId("321");
        Application app = (Application) RuntimeEnvironment.getApplication();
        new LetvWebViewActivityConfig(app).launch("http://127.0.0.1/h5/privacy", "隐私政策");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the config opened nothing", started);
        LetvWebViewActivity activity = Robolectric.buildActivity(LetvWebViewActivity.class, started).setup().get();
        WebView web = activity.findViewById(R.id.letv_webview);
        assertEquals("http://127.0.0.1/h5/privacy", shadowOf(web).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.letv_webview_title)).getText().toString());

        // The shadow returns the object registered on the web view under JavaScriptinterface.NAME.
        JavaScriptinterface bridge = (JavaScriptinterface) shadowOf(web).getJavascriptInterface(JavaScriptinterface.NAME);
        // The request names the bridge method, the page function to call back (cb) and the
        // callback id. The reply must start by calling cb with '7'.
        bridge.invoke("{\"name\":\"core_getUserInfo\",\"callback\":\"cb\",\"callback_id\":\"7\"}");
        ShadowLooper.idleMainLooper();
        String call = shadowOf(web).getLastLoadedUrl();
        // The loaded URL doubles as the failure message, so a mismatch shows what the bridge
        // actually sent.
        assertTrue(call, call.startsWith("javascript:cb('7',") && call.contains("\"uid\":\"321\""));
    }
}
