/*
 * Follows a push message from arrival to the screen it opens. Privacy consent is set and the
 * module inits run as at app start, then a JPush custom-message broadcast is sent to the app's own
 * package. The test waits for the notification the receiver posts and checks its title. It then
 * starts JiGuangTubeActivity with the notification's saved intent and reads the intent that
 * activity launches.
 */
package com.letv.android.client.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jaldavan.base.base.BaseApplication;
import com.jaldavan.common.config.ModuleLifecycleConfig;
import com.letv.android.client.push.jiguang.JiGuangTubeActivity;
import com.letv.core.db.PreferencesManager;
import com.letv.shortvideo.android.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

/** Push set up at start (task 12000); a pushed message shows a notification whose click JiGuangTubeActivity routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushJobsTest {

    @Test
    public void pushedVideoNotificationOpensThePlayPage() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start: the module inits send task 12000 (push set up)
        PreferencesManager.getInstance().setAgreePrivacyProtocol(true);
        ModuleLifecycleConfig.getInstance().initModuleAhead((BaseApplication) app);

        // JPush hands a custom message to the app's receiver
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // setPackage makes the broadcast explicit to this app, so only receivers in this package
        // get it.
        message.setPackage(app.getPackageName());
        // The payload sets type 2 and resid "42", and the last assertion expects "42" back as
        // playId.
        message.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"title\":\"New\",\"content\":\"A video\",\"type\":2,\"resid\":\"42\"}");
        message.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        app.sendBroadcast(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously, so the test waits until at least one exists
        // and then takes the first.
        TestServer.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New", shadowOf(shown).getContentTitle().toString());

        // the click: JiGuangTubeActivity routes type 2 (video) to the main page's player
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(JiGuangTubeActivity.class.getName(), click.getComponent().getClassName());
        // This drains every queued started activity, so the read after JiGuangTubeActivity's setup
        // returns only what that activity started.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Robolectric.buildActivity(JiGuangTubeActivity.class, click).setup();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("42", main.getStringExtra("playId"));
    }
}
