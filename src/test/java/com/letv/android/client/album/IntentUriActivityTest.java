/*
 * Checks that the manifest routes a letvshortvideo play link to IntentUriActivity. Building that
 * activity must start AlbumPlayActivity with aid, vid and from taken from the link's query, and
 * must record ref in StatisticsUtils.sLoginRef.
 */
package com.letv.android.client.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.letv.android.client.commonlib.activity.LetvBaseActivity;
import com.letv.core.BaseApplication;
import com.letv.core.utils.StatisticsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The album deep link: a VIEW intent with the link opens the detail page it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IntentUriActivityTest {

    @Test
    public void deepLinkOpensTheDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission in LetvBaseActivity.APPLY_PERMISSIONS is granted to the app before the
        // activity is built.
        shadowOf(app).grantPermissions(LetvBaseActivity.APPLY_PERMISSIONS);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("letvshortvideo://play?aid=80001&vid=80102&from=5&ref=push"));
        // the manifest sends the link to IntentUriActivity
        assertEquals(IntentUriActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup runs the activity's lifecycle, which hands the link on. The started intent is then
        // read from the application's shadow rather than actually launched.
        Robolectric.buildActivity(IntentUriActivity.class, link).setup();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), started.getComponent().getClassName());
        // The extras are read with a default of 0, so a missing extra fails. An extra stored with
        // another type, such as an int read back as a long, also comes back as 0.
        assertEquals(80001L, started.getLongExtra("aid", 0));
        assertEquals(80102L, started.getLongExtra("vid", 0));
        assertEquals(5, started.getIntExtra("from", 0));
        assertEquals("push", StatisticsUtils.sLoginRef);
    }
}
