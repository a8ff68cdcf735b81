/*
 * Exercises the app-wide LeMessageManager in three ways. A task registered for a message id
 * answers dispatchMessage. The Rx path delivers messages for one id to main-thread subscribers.
 * Message id 1 carries an activity config and starts the activity BaseApplication has registered
 * for that config class. Test-only ids lie between 90000 and 90099 and are unregistered after
 * every test, because the bus is a singleton shared by all tests. Started activities are read from
 * Robolectric shadows of the application or the calling activity.
 */
package com.letv.core.messagebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.letv.android.client.commonlib.config.DownloadVideoPageActivityConfig;
import com.letv.android.client.commonlib.config.FeedUpperActivityConfig;
import com.letv.core.BaseApplication;
import com.letv.core.messagebus.manager.LeMessageManager;
import com.letv.core.messagebus.message.LeMessage;
import com.letv.core.messagebus.message.LeResponseMessage;
import com.letv.core.messagebus.message.LeSubject;
import com.letv.core.messagebus.task.LeMessageTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeMessageManagerTest {

    /**
     * The same singleton each test registers on and dispatches through.
     */
    private final LeMessageManager bus = LeMessageManager.getInstance();

    /**
     * An empty activity used as the registered target; only its class name is checked.
     */
    public static class TargetActivity extends Activity {
    }

    @After
    public void tearDown() {
        // Unregisters the test id range after each test so the shared bus carries no test tasks or
        // subscriptions into the next one.
        bus.unRegister(90000, 90099);
    }

    @Test
    public void theStaticClassesRegisterTheirTasksWhenTheAppStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // Checks one id expected to be registered during application startup, with the application
        // being a BaseApplication.
        assertTrue(bus.isRegistered(12000));
    }

    @Test
    public void aRegisteredTaskAnswersItsMessageWithTheSendersContext() {
        Context context = RuntimeEnvironment.getApplication();
        bus.registerTask(new LeMessageTask(90001, new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                // Echoes the data only when the message carries the same context given to
                // dispatchMessage, and answers null otherwise. A passing test therefore proves the
                // sender's context is forwarded.
                return new LeResponseMessage(message.getId(), message.getContext() == context ? message.getData() : null);
            }
        }));

        LeResponseMessage response = bus.dispatchMessage(context, new LeMessage(90001, "hello"));
        assertEquals(90001, response.getId());
        // Valid means a non-null response whose data is a String.
        assertTrue(LeResponseMessage.checkResponseMessageValidity(response, String.class));
        assertEquals("hello", response.getData());

        bus.unRegister(90001);
        // Once unregistered, dispatching to the id returns null. This uses the overload without a
        // context.
        assertNull(bus.dispatchMessage(new LeMessage(90001, "hello")));
    }

    @Test
    public void rxMessagesArriveOnTheMainThreadForTheirIdUntilUnregistered() throws Exception {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        // The subscription is tied to id 90002 and delivers on the main thread. The returned
        // subject is kept so it can be unregistered later.
        LeSubject subject = bus.registerRxOnMainThread(90002).subscribe(message -> {
            received.add(message.getData());
            threads.add(Thread.currentThread());
        });

        // Sending from a background thread makes main-thread delivery a real thread switch. The
        // 90003 message must not reach the 90002 subscriber.
        Thread sender = new Thread(() -> {
            bus.sendMessageByRx(new LeResponseMessage(90003, "other id"));
            bus.sendMessageByRx(new LeResponseMessage(90002, "first"));
        });
        sender.start();
        sender.join();
        // Deliveries are posted to the main looper; idling runs them, so the count is final here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("first", received.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        bus.unregisterRx(subject);
        // After unregisterRx, a send for the same id must not reach the old subscriber, so the
        // count stays at 1.
        bus.sendMessageByRx(90002);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void messageOneStartsTheActivityRegisteredForTheConfig() {
        BaseApplication app = BaseApplication.getInstance();
        app.registerActivity(FeedUpperActivityConfig.class, TargetActivity.class);

        // Id 1 carries the config. Its create call puts follow id u42 into the intent it builds.
        bus.dispatchMessage(new LeMessage(1, new FeedUpperActivityConfig(app).create("u42", 1)));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u42", started.getStringExtra(FeedUpperActivityConfig.INTENT_FOLLOWID));
        // The start comes from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aConfigForAResultIsStartedForItsRequestCodeFromTheActivity() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.getInstance().registerActivity(DownloadVideoPageActivityConfig.class, TargetActivity.class);

        // The config is built from an activity, so the start goes through that activity for a
        // result rather than through the application.
        bus.dispatchMessage(new LeMessage(1, new DownloadVideoPageActivityConfig(caller).create(caller, 7L, 1, 2)));

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(TargetActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code this config uses for this create call.
        assertEquals(1002, started.requestCode);
    }

    @Test
    public void aConfigWithoutRegisteredActivityStartsNothing() {
        BaseApplication app = BaseApplication.getInstance();
        // Removes the config's registration so it has no target activity. Dispatching it must then
        // start nothing.
        app.getActivityMap().remove(FeedUpperActivityConfig.class);

        bus.dispatchMessage(new LeMessage(1, new FeedUpperActivityConfig(app)));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
