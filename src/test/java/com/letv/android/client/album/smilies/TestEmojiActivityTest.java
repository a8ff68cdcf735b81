/*
 * Checks under Robolectric that the emoji test screen is declared in the manifest and survives a
 * full launch. One test resolves an explicit intent through the package manager, then drives the
 * activity through setup and checks its lifecycle state.
 */
package com.letv.android.client.album.smilies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.letv.core.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The emoji test screen: the manifest names it and it opens (its onCreate now calls super). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TestEmojiActivityTest {

    @Test
    public void screenOpens() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TestEmojiActivity.class);
        // If the manifest has no entry, resolveActivity gives null, and this line fails with a
        // NullPointerException rather than a name mismatch.
        assertEquals(TestEmojiActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup runs create, start, postCreate, resume and visible in order, so any step that
        // throws fails the test here.
        ActivityController<TestEmojiActivity> screen = Robolectric.buildActivity(TestEmojiActivity.class, intent).setup();
        assertEquals(Lifecycle.State.RESUMED, screen.get().getLifecycle().getCurrentState());
        // RESUMED alone does not catch a screen that calls finish on itself during creation, so
        // this check covers that case.
        assertFalse(screen.get().isFinishing());
    }
}
