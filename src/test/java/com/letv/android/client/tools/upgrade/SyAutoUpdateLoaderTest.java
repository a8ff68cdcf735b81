/*
 * Points EasyHttp at the test server before each test and drives SyAutoUpdateLoader three ways.
 * checkUpdate is called with a version sent as a common request parameter. showUpdateInfo runs on
 * a host activity, and its dialog's right button starts the download. onDestory cancels that
 * download. Outcomes are read from Robolectric shadows: the latest dialog, the next started
 * activity and the notification manager. Each test that needs a version adds it to EasyHttp's
 * common params itself.
 */
package com.letv.android.client.tools.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AppCompatActivity;

import com.letv.android.client.tools.R;
import com.letv.shortvideo.android.testing.TestServer;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The upgrade check (/v1/app/upgrade): an older app gets the newest version as an optional upgrade,
 * the newest app gets "already latest" (status 0), and a failed request answers null; the upgrade's package is
 * downloaded and handed to the installer through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class SyAutoUpdateLoaderTest {

    @Before
    public void server() {
        EasyHttp.init((Application) RuntimeEnvironment.getApplication());
        EasyHttp.getInstance().setBaseUrl(TestServer.start());
    }

    /**
     * The version rides on every EasyHttp request as a common param, so the server sees it on the
     * check. A separate answered flag is needed because the callback can deliver null, which the
     * bean reference alone can't tell apart from no answer yet.
     */
    private static UpdateBean check(String version) {
        EasyHttp.getInstance().addCommonParams(new HttpParams("version", version));
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<UpdateBean> bean = new AtomicReference<>();
        SyAutoUpdateLoader.checkUpdate(b -> {
            bean.set(b);
            answered.set(true);
        });
        TestServer.idleUntil(answered::get);
        return bean.get();
    }

    @Test
    public void olderVersionGetsTheUpgradeNewestGetsLatest() {
        // For example, 0.9.0 is below the server's newest version, so the bean carries status 1
        // and version 1.0.0. Asking with 1.0.0 itself then gives status 0.
        UpdateBean optional = check("0.9.0");
        assertNotNull(optional);
        assertEquals(1, optional.getStatus());
        assertEquals("1.0.0", optional.getVersion());
        assertEquals(0, check("1.0.0").getStatus());
    }

    @Test
    public void upgradeDownloadsThePackageAndInstallsItThroughTheFileProvider() throws Exception {
        // The older version makes the check offer an upgrade, so showUpdateInfo has a dialog to
        // show.
        EasyHttp.getInstance().addCommonParams(new HttpParams("version", "0.9.0"));
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SyAutoUpdateLoader.showUpdateInfo(host);
        // No dialog exists when showUpdateInfo returns, so the loopers are idled until one does.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sy_base_dialog_right).performClick();   // 升级

        Intent[] install = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, because
        // getNextStartedActivity removes it from the shadow's queue.
        TestServer.idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // An authority equal to the package name shows that the URI is the app's FileProvider
        // content URI, not a bare file path.
        assertEquals(app.getPackageName(), install[0].getData().getAuthority());
        try (Cursor apk = app.getContentResolver().query(install[0].getData(), null, null, null, null)) {   // the provider's file
            apk.moveToFirst();
            // Querying the content URI returns OpenableColumns rows. The file behind it must
            // report the byte size the test expects for the downloaded package.
            assertEquals(131072, apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
        }
        // the finished download's notification opens the installer too (immutable, as target SDK 31+ demands)
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow of the notification's PendingIntent reports whether it was created immutable.
        assertTrue(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).isImmutable());
    }

    @Test
    public void anUpgradeCancelledWithTheMainScreenStartsAgainOnTheNextTap() {
        EasyHttp.getInstance().addCommonParams(new HttpParams("version", "0.9.0"));
        // Clears the path and download flag that the singleton INSTANCE can carry over from an
        // earlier test, since either would change what the upgrade tap does.
        SyAutoUpdateLoader.INSTANCE.setFilePath("");
        SyAutoUpdateLoader.INSTANCE.setMIsStartDownload(false);
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SyAutoUpdateLoader.showUpdateInfo(host);
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.sy_base_dialog_right).performClick();   // 升级
        // Tearing down while the download is still running is the case under test. The next tap
        // must start a new download rather than treat the old one as ongoing.
        SyAutoUpdateLoader.INSTANCE.onDestory();   // the main screen goes away before the download ends

        SyAutoUpdateLoader.showUpdateInfo(host);
        // The latest-dialog slot still holds the first dialog, so the wait is for a different one.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != first);
        ShadowDialog.getLatestDialog().findViewById(R.id.sy_base_dialog_right).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one posted notification means the restarted download put up its progress
        // notification again.
        assertEquals(1, shadowOf(notifications).size());   // the download's progress notification is back
        // Cancels the second download so it does not keep running into later tests.
        SyAutoUpdateLoader.INSTANCE.onDestory();
    }

    @Test
    public void failedRequestAnswersNull() {
        // Port 1 on loopback is where the test expects no listener, so the request fails and
        // checkUpdate must call back with null.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1");
        assertNull(check("0.9.0"));
    }
}
